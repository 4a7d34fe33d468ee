/*
 * Checked exception with no message or fields; callers tell it apart by its type.
 */
package si.garratia.inuit.android.serverapi;

public class NoCacheException extends Exception {
}
