package plus.spar.si.api;

/**
 * Error of a SuperShop form; its message is shown to the user as it is.
 */
public class SSFormException extends Exception {

    private final String errorMessage;

    public SSFormException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
