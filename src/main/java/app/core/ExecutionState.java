/*
 * Holds a test name and a header flag for each thread; getCurrent returns the calling thread's
 * instance, which the ThreadLocal creates on that thread's first access.
 */
package app.core;

public class ExecutionState {

	private String testName;
	private boolean headerFlag=false;

public	boolean getHeaderFlag(){

    return headerFlag;
}
public	void setHeaderFlag(boolean headerFlag){
    this.headerFlag = headerFlag;
}
	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public static ExecutionState getCurrent() {

		return current.get();
	}

	/**
	 * initialValue delegates to createState, so each thread gets its own ExecutionState with
	 * headerFlag false.
	 */
	public static ThreadLocal<ExecutionState> current = new ThreadLocal() {
		protected ExecutionState createState() {
			return new ExecutionState();
		}

		@Override
		protected Object initialValue() {
			return createState();
		}

	};

}
