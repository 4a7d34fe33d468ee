package si.garratia.inuit.android.io;

/**
 * Decoding quality of an image request: High decodes ARGB_8888, Medium RGB_565, Low
 * dithered RGB_565.
 */
public enum ImageQuality {
	High, Medium, Low
}
