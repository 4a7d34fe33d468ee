/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package si.garratia.inuit.android.serverapi;

public class NoContentException extends Exception {
}
