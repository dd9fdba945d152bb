/*
 * Formats log lines that start with the process id, the thread id and the calling class's file
 * name, for example "[Pid:123][Tid:456][Foo.java] [Tag] text". A method formats anything only
 * while the shared static enabled flag is true. Each one asks getCallerClassName for the class
 * name, which it reads from a fixed frame of the current thread's stack.
 */
package com.bc.util;

public class LogUtils {

    /**
     * This flag is public and can be written from anywhere. Setting it false also skips the stack
     * walk, because every formatter checks the flag before calling getCallerClassName.
     */
    public static boolean enabled = true;

    // The formatted lines below are built but not printed anywhere
    public static void log(String content) {
        if (enabled) {
            new StringBuilder("[Pid:").append(android.os.Process.myPid()).append("][Tid:")
                    .append(android.os.Process.myTid()).append("][").append(getCallerClassName()).append("] ")
                    .append(content).toString();
        }
    }

    public static void logLine(String msg) {
        if (enabled) {
            new StringBuilder("[Pid:").append(android.os.Process.myPid()).append("][Tid:")
                    .append(android.os.Process.myTid()).append("][").append(getCallerClassName()).append("] ")
                    .append(msg).toString();
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            new StringBuilder("[Pid:").append(android.os.Process.myPid()).append("][Tid:")
                    .append(android.os.Process.myTid()).append("][").append(getCallerClassName()).append("] [")
                    .append(tag).append("] ").append(msg).toString();
        }
    }

    public static void logTagged(String tag, String msg) {
        if (enabled) {
            new StringBuilder("[Pid:").append(android.os.Process.myPid()).append("][Tid:")
                    .append(android.os.Process.myTid()).append("][").append(getCallerClassName()).append("] [")
                    .append(tag).append("] ").append(msg).toString();
        }
    }

    public static void logWarning(String tag, String msg) {
        if (enabled) {
            new StringBuilder("[Pid:").append(android.os.Process.myPid()).append("][Tid:")
                    .append(android.os.Process.myTid()).append("][").append(getCallerClassName()).append("] [")
                    .append(tag).append("] ").append(msg).toString();
        }
    }

    public static void logException(String tag, Throwable e) {
        if (enabled) {
            new StringBuilder("[Pid:").append(android.os.Process.myPid()).append("][Tid:")
                    .append(android.os.Process.myTid()).append("][").append(getCallerClassName()).append("] ")
                    .append(tag).toString();
        }
    }

    /**
     * Going through debug or error puts one more stack frame between the caller and
     * getCallerClassName. The fixed depth used there therefore reads a different frame than it
     * does for a direct logTagged call.
     */
    public static void debug(String tag, String msg) {
        logTagged(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getCallerClassName() {
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // class name of the frame at a fixed depth above the logging method
        int i = 5;

        // Index 5 is a fixed distance from the top of the trace, so which frame it reads depends
        // on how many log methods sit above the caller. A stack with fewer than six frames makes
        // this access throw ArrayIndexOutOfBoundsException.
        StackTraceElement trace = traces[i];

        String callerClassName = trace.getClassName();

        // This keeps only the simple class name: "com.bc.util.Foo$1" splits into four parts and
        // becomes "Foo$1.java".
        String[] classNames = callerClassName.split("\\.");
        if (classNames.length > 0) {
            callerClassName = classNames[classNames.length - 1] + ".java";
        }

        // Inner and anonymous classes report the file of their outer class: "Foo$1.java" splits at
        // "$" into "Foo", which gives "Foo.java".
        if (callerClassName.contains("$")) {
            callerClassName = callerClassName.split("\\$")[0] + ".java";
        }

        return callerClassName;
    }
}
