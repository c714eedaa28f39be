/*
 * Base class for replies that carry field errors. Each subclass returns its own Error, whose
 * getErrors lists the non-empty messages. getErrorMessage joins them with a newline, so ["A","B"]
 * becomes "A\nB". It returns null when there is no Error object. toString uses the runtime class
 * name, so subclasses that do not override it still print their own name.
 */
package evrivia.kango_roo.app.network.model;

import org.apache.commons.lang3.StringUtils;

public abstract class MyResponseError extends MyResponseString {
    public String getErrorMessage() {
        return getErrors() == null ? null : getErrors().getErrorMessage();
    }

    public abstract Error getErrors();

    public static abstract class Error {
        public abstract String[] getErrors();

        public String getErrorMessage() {
            // An empty array joins to "", so an Error with no messages yields an empty string
            // rather than null.
            return StringUtils.join(getErrors(), '\n');
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + getErrors() +
                '}';
    }
}
