/*
 * Adds BitmapFactory decoding options to the connection holder it extends.
 */
package si.garratia.inuit.android.io;

import android.graphics.BitmapFactory;

class BitmapLoadInfo extends ConnectionInfo {
	public BitmapFactory.Options bitmapOptions;
}
