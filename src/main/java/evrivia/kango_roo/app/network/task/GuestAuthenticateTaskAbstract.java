/*
 * Base for the guest authentication tasks, supplying an event type for authentication failures.
 */
package evrivia.kango_roo.app.network.task;

public abstract class GuestAuthenticateTaskAbstract extends TaskAbstract {

    static public class AuthenticationErrorEvent {

        /**
         * Holds the constructor's isRetry flag.
         */
        public boolean isValid;
        public String message;

        public AuthenticationErrorEvent(boolean isRetry, String message) {
            this.isValid = isRetry;
            this.message = message;
        }
    }
}
