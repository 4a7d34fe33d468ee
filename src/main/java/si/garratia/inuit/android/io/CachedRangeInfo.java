/*
 * Extends the connection holder with a rangeBytes count and an ETag string.
 */
package si.garratia.inuit.android.io;

class CachedRangeInfo extends ConnectionInfo {
	public long rangeBytes;
	public String ETag;
}
