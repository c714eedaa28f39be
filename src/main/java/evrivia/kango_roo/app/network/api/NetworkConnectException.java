/*
 * Checked exception carrying only a message; the exec methods in this package declare it, so their
 * callers must handle it.
 */
package evrivia.kango_roo.app.network.api;

public class NetworkConnectException extends Exception {
    private static final long serialVersionUID = 1L;

    public NetworkConnectException(String message) {
        super(message);
    }
}
