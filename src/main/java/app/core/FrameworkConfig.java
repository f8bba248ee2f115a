/*
 * Reads three switches and a page-load strategy from advancedframework.properties in the working
 * directory into public static fields once, when the class loads. The static block calls
 * setProperties, which parses each value through getProperty, falling back to the given default,
 * and then prints them via propertyMap.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This sets the framework configuration from advancedframework.properties
 */
public class FrameworkConfig {

    public static boolean nativeEvents;
    public static boolean windowFocus;
    public static boolean persistentHovering;
    public static String pageLoadStrategy;
    private static Properties properties;
    /**
     * Initialized before the static block below, since static initializers run in textual order;
     * placed after it, getPropertyDetails would meet a null map.
     */
    static Map<String, String> propertyMap = new LinkedHashMap<String, String>();

    static {
        setProperties();
    }

    public static String getProperty(String key, String defaultValue) {

        if (null == properties) {
            // Assigned before loading, so a failed read leaves an empty set: every lookup returns
            // its default and the file is never retried.
            properties = new Properties();
            try {
                File propFile = new File("advancedframework.properties");
                try (FileInputStream propStream = new FileInputStream(propFile)) {
                    properties.load(propStream);
                }

            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
        }
        return properties.getProperty(key, defaultValue);
    }

    private static void setProperties() {
        // parseBoolean gives true only for "true" in any letter case; any other text, such as
        // "yes", gives false.
        nativeEvents = Boolean.parseBoolean(getProperty("native.events", "true"));
        windowFocus = Boolean.parseBoolean(getProperty("window.focus", "true"));
        persistentHovering = Boolean.parseBoolean(getProperty("persistent.hovering", "true"));

        pageLoadStrategy = getProperty("edge.pageloadstartegy", "normal");

        displayConfiguredProperties();
    }

    public static void displayConfiguredProperties() {

        try {

            System.out.println();
            System.out.println("Configured Properites:");
            Map<String, String> propMap = getPropertyDetails();
            Set<Map.Entry<String, String>> setProperty = propMap.entrySet();
            // Iterate to filter out empty or null properties
            for (Map.Entry<String, String> obj : setProperty) {
                if ((obj.getValue() != null) && (obj.getValue().length() != 0) && (!(obj.getValue().startsWith("$")))) {
                    System.out.println("\t\tProperty: " + obj.getKey() + ", value: " + obj.getValue());
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public static Map<String, String> getPropertyDetails() {
        // Refilled from the current fields on each call; the LinkedHashMap keeps this insertion
        // order and repeated puts overwrite the same keys.
        propertyMap.put("native.events", Boolean.toString(nativeEvents));
        propertyMap.put("window.focus", Boolean.toString(windowFocus));
        propertyMap.put("persistent.hovering", Boolean.toString(persistentHovering));

        propertyMap.put("edge.pageloadstartegy", pageLoadStrategy);
        return propertyMap;
    }
}
