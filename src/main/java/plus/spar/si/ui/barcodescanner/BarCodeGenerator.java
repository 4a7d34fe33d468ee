/*
 * Renders barcode content into a Bitmap on a background task: the requested type is mapped to a
 * ZXing format, the content is encoded into a bit matrix, and each module is copied as black or as
 * the request's background colour. Vertical requests are encoded with width and height swapped and
 * then transposed. Unsupported types, null content and encoder failures yield null.
 */
package plus.spar.si.ui.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

import plus.spar.si.AppLogger;
import plus.spar.si.BackgroundTask;
import plus.spar.si.api.catalog.BarcodeType;

public abstract class BarCodeGenerator extends BackgroundTask<BarCodeGenerator.GenerateRequest, Bitmap> {

	/**
	 * Any type without a case here maps to null, which makes doInBackground return no bitmap.
	 */
	private BarcodeFormat toBarcodeFormat(BarcodeType type) {
		switch (type) {
			case CODE_128:
				return BarcodeFormat.CODE_128;
			case AZTEC:
				return BarcodeFormat.AZTEC;
			case QR_CODE:
				return BarcodeFormat.QR_CODE;
			case EAN_13:
				return BarcodeFormat.EAN_13;
			default:
				return null;
		}
	}

	@Override
	protected Bitmap doInBackground(GenerateRequest request) {

		BarcodeFormat format = toBarcodeFormat(request.type);

		if (format == null || request.content == null) {
			return null;
		}

		Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
		hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hintMap.put(EncodeHintType.MARGIN, 0);
		if (format == BarcodeFormat.QR_CODE) {
			// QR codes get the highest error correction level, H.
			hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		}

		try {
			BitMatrix result;
			MultiFormatWriter writer = new MultiFormatWriter();

			// Example: width 300, height 100, vertical encodes a matrix about 100 wide and 300
			// tall, which the copy below turns into a 300 by 100 bitmap.
			if (request.vertical) {
				result = writer.encode(request.content, format, request.height,
									   request.width, hintMap);
			} else {
				result = writer.encode(request.content, format, request.width,
									   request.height, hintMap);
			}

			int w = result.getWidth(), h = result.getHeight();
			int[] pixels = new int[w * h];
			if (request.vertical) {
				for (int x = 0; x < w; x++) {
					// Pixel index x*h+y with row stride h stores matrix column x as bitmap row x,
					// transposing the image.
					int offset = x * h;
					for (int y = 0; y < h; y++) {
						pixels[offset + y] = result.get(x, y) ? Color.BLACK : request.backgroundColor;
					}
				}

				Bitmap bitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, h, 0, 0, h, w);
				return bitmap;
			} else {
				// Row-major copy: matrix cell (x, y) lands at y*w+x, keeping the image as encoded.
				for (int y = 0; y < h; y++) {
					int offset = y * w;
					for (int x = 0; x < w; x++) {
						pixels[offset + x] = result.get(x, y) ? Color.BLACK : request.backgroundColor;
					}
				}

				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
				return bitmap;
			}
		} catch (WriterException | IllegalArgumentException e) {
			// Encoder errors, such as content that is invalid for the chosen format, are logged
			// and give a null bitmap.
			AppLogger.logDebugException("BarCodeGenerator exception", e);
			return null;
		}
	}

	public static class GenerateRequest {

		private final int width;

		private final int height;

		private final BarcodeType type;

		private final String content;

		private final boolean vertical;

		private final int backgroundColor;

		public GenerateRequest(int width, int height, BarcodeType type, String content,
							   boolean vertical, int backgroundColor) {
			this.width = width;
			this.height = height;
			this.type = type;
			this.content = content;
			this.vertical = vertical;
			this.backgroundColor = backgroundColor;
		}

	}
}
