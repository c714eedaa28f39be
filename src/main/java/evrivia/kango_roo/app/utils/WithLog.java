/*
 * Ilog implementation that forwards each of the four levels to the matching android.util.Log call
 * under the given tag. getMessage turns the message into text: a Throwable becomes its toString
 * plus a shortened stack trace, and anything else goes through String.valueOf, so a null message
 * is logged as "null".
 */
package evrivia.kango_roo.app.utils;

import android.util.Log;

/**
 * 通常ログ
 */
@SuppressWarnings("unused")
class WithLog implements Ilog {
    @Override
    public void d(String tag, Object message) {
        Log.d(tag, getMessage(message));
    }

    @Override
    public void i(String tag, Object message) {
        Log.i(tag, getMessage(message));
    }

    @Override
    public void w(String tag, Object message) {
        Log.w(tag, getMessage(message));
    }

    @Override
    public void e(String tag, Object message) {
        Log.e(tag, getMessage(message));
    }

    private static String getMessage(Object message) {
        if (message instanceof Throwable) {
            return toString((Throwable) message);
        }
        return String.valueOf(message);
    }

    private static String toString(Throwable throwable) {
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(throwable + "\r\n");

        // Caps the trace at ten frames: a throwable with 3 frames prints 3 lines, and one with 25
        // prints only the first 10.
        int lineNumber = 10;
        if (lineNumber > stackTraceElements.length) {
            lineNumber = stackTraceElements.length;
        }

        for (int i = 0; i < lineNumber; i++) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            // Each frame follows the standard trace line form, such as Foo.bar(Foo.java:42) after
            // a tab and "at", ending in CRLF; causes and suppressed exceptions are not printed.
            stringBuilder.append("\tat ");
            stringBuilder.append(stackTraceElement.getClassName());
            stringBuilder.append(".");
            stringBuilder.append(stackTraceElement.getMethodName());
            stringBuilder.append("(");
            stringBuilder.append(stackTraceElement.getFileName());
            stringBuilder.append(":");
            stringBuilder.append(stackTraceElement.getLineNumber());
            stringBuilder.append(")");
            stringBuilder.append("\r\n");
        }

        return stringBuilder.toString();
    }
}
