package si.garratia.inuit.android.io;

/**
 * Request priorities, lowest first; a higher ordinal is served earlier.
 */
public enum RequestPriority {
	LOW, NORMAL, HIGH
}
