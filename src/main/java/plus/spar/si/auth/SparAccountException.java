/*
 * Checked exception with only a message, thrown by SparAccountHelper validation.
 */
package plus.spar.si.auth;

public class SparAccountException extends Exception {
    public SparAccountException(String message) {
        super(message);
    }
}
