/*
 * Every method here has an empty body, so all warn, debug, info and error calls in these files do
 * nothing, though their message strings are still built.
 */
package com.telriren.tdbehavior.activity;

public class Logger {

    private static final String TAG = StringDecryptor.LOGGER_TAG;

    public static void warn(String message) {
    };

    public static void debug(String message) {
    };

    public static void info(String message) {
    };

    public static void warn(String tag, String message) {
    };

    public static void debug(String tag, String message) {
    };


    public static void info(String tag, String message) {
    };



    public static void error(String tag, String message, Throwable throwable) {
    };

    public static void error(String tag, Throwable throwable) {
    };
}
