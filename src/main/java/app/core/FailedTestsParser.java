/*
 * Reads a failed-tests XML file and turns each class element and its include children into
 * FailedClass objects that map method names to invocation numbers. The VariableStore counter
 * decides how those numbers are kept: on retry 1 as read, and on later retries translated through
 * the previous run's entry in FailureRegistry. Each parse records its results in that registry
 * under the current counter, so a later counter needs its predecessor's entry to be present.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FailedTestsParser {
    /**
     * Static, so every instance shares the last loaded document and each call overwrites it.
     */
    private static Document document = null;

    public ArrayList<FailedClass> parseFailedTests(String failedXmlPath) throws Exception {
        HashMap<String, ArrayList<Integer>> listOfMethods = new HashMap<String, ArrayList<Integer>>();
        ClassFailures failedTestObj = new ClassFailures();
        ArrayList<ClassFailures> failedTests = new ArrayList<ClassFailures>();
        ArrayList<FailedClass> listOfClasses = new ArrayList<FailedClass>();

        int retry = VariableStore.getCounter();
        // This is loaded outside the try, so a load failure propagates as it was thrown and does
        // not get the file-name message below.
        document = new XmlLoader().loadDocument(failedXmlPath);
        try {
            Element rootElement = document.getDocumentElement();
            NodeList classNode = rootElement.getElementsByTagName("class");
            int classNodes = classNode.getLength();

            for (int counter = 0; counter < classNodes; counter++) {
                listOfMethods.clear();
                FailedClass fClass = new FailedClass();
                fClass.setClassName(classNode.item(counter).getAttributes().getNamedItem("name").getNodeValue());
                NodeList methodNodes = classNode.item(counter).getChildNodes();
                // Index 1 and the odd indices below assume whitespace text nodes sit between the
                // elements, which leaves the elements at odd positions.
                NodeList includeTags = methodNodes.item(1).getChildNodes();

                for (int count = 1; count < includeTags.getLength(); count += 2) {
                    FailedMethod fMethod = new FailedMethod();
                    Node includeMethod = includeTags.item(count);
                    fMethod.methodName = includeMethod.getAttributes().getNamedItem("name").getNodeValue();

                    if (includeMethod.getAttributes().getNamedItem("invocation-numbers") != null) {
                        String[] invocationCount = includeMethod.getAttributes().getNamedItem("invocation-numbers").getNodeValue().split(" ");
                        for (String eachInvocation : invocationCount) {
                            // A non-numeric token, such as the empty string that a double space
                            // produces, throws NumberFormatException and reaches the catch.
                            int invocationNum = Integer.valueOf(eachInvocation);
                            if (!fMethod.getInvocations().contains(invocationNum)) {
                                fMethod.getInvocations().add(invocationNum);
                            }
                            if (retry == 1) {
                                if (!fMethod.getRetryInvocations().contains(invocationNum)) {
                                    fMethod.getRetryInvocations().add(invocationNum);
                                }
                            } else if (retry > 1) {
                                // map the invocation number back through the previous run's recorded invocations
                                ClassFailures testObj = FailureRegistry.failuresByRun.get(retry - 1).get(0);
                                FailedMethod oldMethod = testObj.getMethods().get(fMethod.methodName);
                                // invocationNum is an index into the previous run's list: if that
                                // list is [3, 5, 7] and the numbers are "0 2", the stored retry
                                // invocations are 3 and 7.
                                Integer oldInvocationNumber = oldMethod.getRetryInvocations().get(invocationNum);
                                if (!fMethod.getRetryInvocations().contains(oldInvocationNumber)) {
                                    fMethod.getRetryInvocations().add(oldInvocationNumber);
                                }
                            }
                        }
                    }
                    failedTestObj.getMethods().put(fMethod.methodName, fMethod);
                    failedTests.add(failedTestObj);
                    listOfMethods.put(fMethod.methodName, fMethod.getRetryInvocations());
                }
                fClass.addFailedMethods(listOfMethods);
                listOfClasses.add(fClass);
            }

            // Stored under the current counter so the next retry can translate its numbers through
            // it.
            FailureRegistry.failuresByRun.put(retry, failedTests);
            return listOfClasses;
        } catch (Exception e) {

            e.printStackTrace();
            // Only the text after the last backslash is kept; if there is no backslash,
            // lastIndexOf gives -1, the increment makes it 0, and the whole path is reported.
            int indexOfFileName = failedXmlPath.lastIndexOf("\\");
            indexOfFileName++;
            throw new Exception(failedXmlPath.substring(indexOfFileName) + " file cannot be processed");
        }
    }
}
