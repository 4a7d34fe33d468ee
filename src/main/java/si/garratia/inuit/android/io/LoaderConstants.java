/*
 * Holds shared tuning values for the loader classes; LOADER_DEBUG is a compile-time constant set
 * to false.
 */
package si.garratia.inuit.android.io;

class LoaderConstants {
	public static final int LOADER_BUFFER_SIZE = 8192;
	public static final int LOADER_BATCH_DELAY = 100;

	public static final long LOADER_IDLE_THREAD_TIMEOUT = 1000 * 5;

	public static final boolean LOADER_DEBUG = false;

}
