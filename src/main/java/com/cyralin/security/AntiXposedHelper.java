package com.cyralin.security;

/**
 * Detects whether the app runs in an Xposed environment
 */
public class AntiXposedHelper {

    /**
     * -1 means not yet checked. getEnvironmentMode computes it once; prepare always recomputes.
     */
    static int environmentMode = -1;
    /**
     * Set only when the stack scan returns a count above 1; holds the exception whose stack was
     * scanned.
     */
    static Throwable antiXposedThrowable;


    /**
     * Get environment mode
     *
     * @return 1 : Xposed detected
     */
    public static int getEnvironmentMode() {
        if (environmentMode == -1) {
            environmentMode = checkEnvironmentMode();
        }
        return environmentMode;
    }

    public static void prepare() {
        environmentMode = checkEnvironmentMode();
    }

    /**
     * 1. Tries to instantiate the Xposed helper class through the system class loader.
     * <p>
     * 2. Inspects the stack trace of a thrown exception for Zygote and Xposed frames.
     *
     * @return 1 if Xposed is detected, the number of frames below the last Zygote frame
     * if it is greater than 1, else 0
     */
    @SuppressWarnings("all")
    static int checkEnvironmentMode() {
        String envName = getXposedText();
        try {
            String classPath = getXposedHelpersClassName();
            // The three caught exceptions mean the class is absent or cannot be constructed, so
            // the check falls through to the stack scan. Other exceptions reach the caller.
            if (ClassLoader.getSystemClassLoader().loadClass(classPath).newInstance() != null) {
                return 1;
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {

        }
        try {
            // Throwing and catching gives the current call stack as StackTraceElements.
            throw new Exception(envName);
        } catch (Exception me) {
            int ret = 0;
            int zygoteCnt = 0;
            StackTraceElement[] container = me.getStackTrace();
            final int len = container.length;
            for (int i = 0; i < len; i++) {
                StackTraceElement stackElement = container[i];
                // Matching is on the frame's file name, not its class name. Frames without a file
                // name are skipped.
                String stackClassName = stackElement.getFileName();
                if (stackClassName == null) {
                    continue;
                }
                if ("ZygoteInit.java".equals(stackClassName)) {
                    zygoteCnt++;
                    // ret ends up as the index of the last Zygote frame seen, unless the native
                    // start frame below replaces it.
                    ret = i;
                    continue;
                }
                /**
                 * A frame from Xposed after at least two Zygote frames
                 */
                if (zygoteCnt >= 2 && stackClassName.contains(envName)) {
                    return 1;
                }
                /**
                 * Last frame is the native start directly after the last Zygote frame
                 */
                if (i == len - 1 && stackElement.toString().startsWith("dalvik.system.NativeStart.main") && i == (ret + 1)) {
                    ret = i;
                    break;
                }
            }
            // Example: len 10, last Zygote frame at index 5 and no native start match gives 10 - 5
            // = 5, which is returned. If the last Zygote frame is at 8 and native start at 9, ret
            // becomes 9, 10 - 9 = 1, so 0 is returned.
            if (ret > 0) {
                ret = len - ret;
                if (ret > 1) {
                    antiXposedThrowable = me;
                    return ret;
                }
            }
            return 0;
        }
    }

    public static Throwable getAntiXposedThrowable() {
        return antiXposedThrowable;
    }

    /**
     * Built from a char array at run time. The same value is used as the exception message and as
     * the text searched for in frame file names.
     */
    public static String getXposedText() {
        char[] chars = new char[]{'d', 'X', 'm', 'o', 'p', 'e', 's'};
        StringBuilder builder = new StringBuilder();
        builder.append(chars[1]).append(chars[4]).append(chars[3]).append(chars[6]).append(chars[5]).append(chars[0]);
        return builder.toString();
    }

    /**
     * Builds a fully qualified class name around getXposedText. For the package segment the first
     * letter is lowercased; the class segment keeps it as is.
     */
    private static String getXposedHelpersClassName() {
        char[] classPathChars = new char[]{'v', 'e', 'o', 'r', 'b', 'd', 'H', 'l', 'p', '.', 'n', 'a', 'i', 's'};
        String xposedName = getXposedText();
        String lowerXposedName = xposedName.substring(0, 1).toLowerCase() + xposedName.substring(1);
        StringBuilder builder = new StringBuilder();
        builder.append(classPathChars[5]).append(classPathChars[1]).append(classPathChars[9])
                .append(classPathChars[3]).append(classPathChars[2]).append(classPathChars[4])
                .append(classPathChars[0]).append(classPathChars[9]).append(classPathChars[11])
                .append(classPathChars[10]).append(classPathChars[5]).append(classPathChars[3])
                .append(classPathChars[2]).append(classPathChars[12]).append(classPathChars[5])
                .append(classPathChars[9]).append(lowerXposedName).append(classPathChars[9]).append(xposedName)
                .append(classPathChars[6]).append(classPathChars[1]).append(classPathChars[7])
                .append(classPathChars[8]).append(classPathChars[1]).append(classPathChars[3]).append(classPathChars[13]);
        return builder.toString();
    }
}
