package app.core;

import com.obmefen.framework.components.Target;

/**
 * Lightweight custom wait. Subclasses define isSatisfied for the condition to
 * wait for and getFailureMessage for the message of the timeout exception.
 */
public abstract class ElementWait {

    /**
     * Override this to describe the specific criteria of the element waiting.
     *
     * @return true once the condition is met
     */
    protected abstract boolean isSatisfied();

    /**
     * @return the message of the exception thrown when the wait times out
     */
    protected abstract String getFailureMessage();

    /**
     * @return the current test session
     */
    public TestContext getSession() {
        return TestContext.getCurrent();
    }

    /**
     * @return the command of the current test session
     */
    public SeleniumCommand getCommand() {
        return getSession().getCommand();
    }

    /**
     * Override this to add functionality to be executed immediately after the
     * element wait!
     */
    protected void cancel() {
    }

    /**
     * Waits up to 60 seconds.
     */
    public boolean waitDefault() {
        return waitForSeconds(60);
    }

    /**
     * This is the amount of time to wait between each attempt for the element.
     */
    protected void pauseOneSecond() {
        getCommand().waitFor(1);
    }

    /**
     * Pauses test execution until the element was found or the timeout was
     * reached.
     *
     * @param seconds The amount of wait time in seconds.
     */
    public boolean waitForSeconds(long seconds) {
        // This makes at most `seconds` checks, each followed by a 1 s pause, so a timeout takes
        // about `seconds` seconds. With 0, it never checks and throws immediately.
        for (int i = 1; i <= seconds; i++) {
            if (isSatisfied()) {
                cancel();
                return true;
            }
            pauseOneSecond();
        }
        cancel();
        // Throws an unchecked WaitTimeoutException, so the `false` return value is never produced.
        throw new WaitTimeoutException(getFailureMessage());
    }

    /**
     * Prepares the wait to wait to completion of an element isPresent
     *
     * @param targetToWaitFor
     *            The Target object to wait for
     */
    public static ElementWait forPresence(final Target targetToWaitFor) {
        return new ElementWait() {
            @Override
            public boolean isSatisfied() {
                return getCommand().isTargetPresent(targetToWaitFor);
            }

            protected String getFailureMessage() {
                return "Element [" + targetToWaitFor.getTargetName()
                        + "] is not present.";
            }
        };
    }

    /**
     * Prepares the wait to wait to completion of an element isVisible
     *
     * @param targetToWaitFor
     *            The Target object to wait for
     */
    public static ElementWait forVisibility(final Target targetToWaitFor) {
        return new ElementWait() {
            @Override
            public boolean isSatisfied() {
                return getCommand().isTargetVisible(targetToWaitFor);
            }

            protected String getFailureMessage() {
                return "Element [" + targetToWaitFor.getTargetName()
                        + "] is not visible.";
            }
        };
    }
}
