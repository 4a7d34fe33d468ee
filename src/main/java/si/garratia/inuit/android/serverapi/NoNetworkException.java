/*
 * Checked exception with no message or fields; catch it by type.
 */
package si.garratia.inuit.android.serverapi;

public class NoNetworkException extends Exception {
}
