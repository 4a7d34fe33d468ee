package plus.spar.si.api;

/**
 * Error of the HCE card registration; its message is shown to the user as it is.
 */
public class HceExeption extends Exception {

    private final String errorMessage;

    public HceExeption(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
