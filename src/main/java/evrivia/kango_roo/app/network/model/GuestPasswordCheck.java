package evrivia.kango_roo.app.network.model;

/**
 * Uses the base Error type, whose getErrors is abstract. The JSON cannot build one, so errors is
 * always null after parsing.
 */
public class GuestPasswordCheck extends MyResponseError {
    public Error errors;

    @Override
    public MyResponseError.Error getErrors() {
        return errors;
    }
}
