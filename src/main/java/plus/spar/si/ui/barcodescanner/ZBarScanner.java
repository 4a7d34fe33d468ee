/*
 * Decodes camera preview frames with ZBar on one background thread and reports a good barcode on
 * the main thread. The camera callback stores each frame in a single pending slot and wakes the
 * thread; the thread takes the slot, scans it, and posts an accepted symbol to the listener
 * through a main-looper Handler. Only the newest unscanned frame is kept, so frames arriving
 * during a scan replace each other. stop ends scanning and blocks later callbacks.
 */
package plus.spar.si.ui.barcodescanner;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

class ZBarScanner {

	private final Handler handler;
	private ImageScanner scanner;
	private final ScanResultListener listener;
	private boolean stopped;
	private final Thread scanThread;

	/**
	 * Minimum scan quality from ZBar; a result is only accepted when its quality is higher.
	 */
	private final int minQuality = 7;

	/**
	 * frameLock only carries the wake-up signal, while pendingLock guards pendingFrame.
	 */
	private final Object frameLock = new Object();
	private final Object pendingLock = new Object();

	private Frame pendingFrame;

	public ZBarScanner(ScanResultListener listener) {
		this.listener = listener;
		this.handler = new Handler(Looper.getMainLooper());
		this.scanner = new ImageScanner();
		// Scan density in X and Y direction
		this.scanner.setConfig(0, 256, 3);
		this.scanner.setConfig(0, 257, 3);

		// Disable all symbologies first
		this.scanner.setConfig(0, 0, 0);

		// Only enable the ones we care about
		this.scanner.setConfig(9, 0, 1);
		this.scanner.setConfig(39, 0, 1);
		this.scanner.setConfig(8, 0, 1);
		this.scanner.setConfig(13, 0, 1);
		this.scanner.setConfig(93, 0, 1);
		this.scanner.setConfig(128, 0, 1);
		this.scanner.setConfig(25, 0, 1);

		// Explicitly disabled
		this.scanner.setConfig(10, 0, 0);
		this.scanner.setConfig(12, 0, 0);
		this.scanner.setConfig(14, 0, 0);
		this.scanner.setConfig(34, 0, 0);
		this.scanner.setConfig(35, 0, 0);
		this.scanner.setConfig(38, 0, 0);
		this.scanner.setConfig(64, 0, 0);

		// The scan thread starts at construction, so stop must be called to end it.
		this.scanThread = new ScanThread();
		this.scanThread.start();
	}

	public void stop() {
		stopped = true;
		// The interrupt wakes a waiting thread, which then returns, or ends the loop after the
		// current scan.
		scanThread.interrupt();
	}

	public void offerFrame(byte[] data, Camera camera) {
		if (stopped) {
			return;
		}

		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		synchronized(pendingLock) {
			// Overwrites any frame the thread has not taken yet.
			pendingFrame = new Frame(previewSize.width, previewSize.height, data);
		}
		synchronized(frameLock) {
			frameLock.notify();
		}
	}

	/**
	 * Reads and clears the slot under one lock, so each frame is scanned at most once.
	 */
	private Frame takePendingFrame() {
		Frame result;
		synchronized (pendingLock) {
			result = pendingFrame;
			pendingFrame = null;
		}

		return result;
	}

	private static class Frame {

		final int width;

		final int height;

		final byte[] data;

		public Frame(int width, int height, byte[] data) {
			this.width = width;
			this.height = height;
			this.data = data;
		}

	}

	private class ScanThread extends Thread {

		private Image image;

		@Override
		public void run() {
			while (!isInterrupted()) {
				Frame frame = takePendingFrame();

				// Re-checks the slot after every wake-up, since a notify can arrive after the
				// outer loop already took the frame.
				while (frame == null) {
					synchronized (frameLock) {
						try {
							frameLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}

					frame = takePendingFrame();
				}

				// The ZBar image is reused until the preview size changes.
				if (image == null ||
						image.getWidth() != frame.width ||
						image.getHeight() != frame.height) {
					image = new Image(frame.width, frame.height, "Y800");
				}

				image.setData(frame.data);

				if (scanner.scanImage(image) != 0) {
					SymbolSet results = scanner.getResults();

					for (Symbol result : results) {
						String symbolData = result.getData();
						// At most one symbol per frame is posted: the first with data and quality
						// above minQuality.
						if (symbolData != null && result.getQuality() > minQuality) {
							handler.post(new ScanResultRunnable(symbolData, result.getType()));
							break;
						}
					}
				}
			}
		}

	}

	private class ScanResultRunnable implements Runnable {

		private final String text;

		private final int type;

		public ScanResultRunnable(String text, int type) {
			this.text = text;
			this.type = type;
		}

		@Override
		public void run() {
			// Do not trigger callback once stopped
			if (!stopped) {
				listener.onBarCodeScanned(text, type);
			}
		}
	}

	public interface ScanResultListener {

		void onBarCodeScanned(String barCode, int symbolType);

	}
}
