/*
 * Command-line entry point that starts TestRunner.runTests, ignoring its arguments.
 */
package com.testng;

import app.core.TestRunner;

public class TestNGInitiator {

        public static void main (String [] args) {

            TestRunner.runTests();
        }
}
