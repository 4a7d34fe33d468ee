package plus.spar.si.ui.barcodescanner;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import butterknife.BindView;

import hu.spar.mobile.R;

import java.io.IOException;
import java.util.List;

import app.core.DeviceUtils;

import plus.spar.si.AppLogger;
import plus.spar.si.BackgroundTask;
import plus.spar.si.CustomErrorException;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.CenterCropTextureView;

/**
 * Scans camera preview frames with ZBarScanner and hands the first found code to the loader for
 * lookup. The camera opens on resume when permission exists and no code was found yet. It is
 * released on stop, when loading starts and when the preview surface is destroyed.
 */
public class BarCodeScannerFragment extends DataLoaderFragment<BarCodeResultHandler<?>> implements
        TextureView.SurfaceTextureListener, Camera.PreviewCallback, Camera.AutoFocusCallback, ZBarScanner.ScanResultListener, View.OnTouchListener {

    static {
        // Runs once when the class is initialised, before any instance exists.
        System.loadLibrary("iconv");
    }
    /**
     * Bound to the thread that creates the fragment, so the autofocus loop posts back to that
     * thread.
     */
    private Handler handler = new Handler();

    @BindView(R.id.texture_view_camera)
    CenterCropTextureView textureView;
    @BindView(R.id.progress_bar)
    View progressBar;

    private CameraOpenTask openTask;
    private Camera camera;
    private ZBarScanner frameProcessor;

    private MenuItem flashMenuItem;

    private boolean previewRunning;
    private boolean flashOn;
    /**
     * True when setting the flash mode made the camera change its preview size. toggleFlashFix
     * then restores the size, and it re-runs after the preview is set up.
     */
    private boolean flashFixActive;
    /**
     * Saved in instance state so a restored screen neither reopens the camera nor starts a second
     * lookup.
     */
    private boolean barCodeFound;

    private boolean flashAvailable;

    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            requestAutoFocus();
        }
    };

    /**
     * A failed autofocus call is retried after 3 s. A successful one reschedules itself through
     * onAutoFocus while the preview runs.
     */
    private void requestAutoFocus() {
        if(camera != null) {
            try {
                camera.autoFocus(BarCodeScannerFragment.this);
            } catch(RuntimeException autoFocusError) {
                // retry auto focus later
                scheduleAutoFocus();
            }
        }
    }

    /**
     * Returns the clockwise rotation for setDisplayOrientation. Back camera, orientation 90,
     * display at 90: (90 - 90 + 360) % 360 = 0. Front camera, orientation 270, display at 0: 270,
     * then mirrored to (360 - 270) % 360 = 90.
     */
    private int computeDisplayRotation() {
        int deviceRotation = 0;

        // get the camera orientation details
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);

        /**
         * determine rotation of device display
         */
        switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                deviceRotation = 90;
                break;
            case Surface.ROTATION_180:
                deviceRotation = 180;
                break;
            case Surface.ROTATION_270:
                deviceRotation = 270;
                break;
        }

        /**
         * determine the needed rotation for the camera
         */
        int rotation;
        // check camera facing
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation + deviceRotation) % 360;
            // compensate the mirror
            rotation = (360 - rotation) % 360;
        } else {
            // Adding 360 keeps the value non-negative before the modulo, since Java's % keeps the
            // sign of the dividend. For example, 0 - 270 gives 90 rather than -270.
            rotation = (info.orientation - deviceRotation + 360) % 360;
        }

        return rotation;
    }

    /**
     * Returns null only when the camera reports no sizes or the list is empty. configureCamera
     * then leaves the camera's default size.
     */
    private Camera.Size chooseOptimalPreviewSize() {
        // get available preview size from camera
        List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        if (supportedPreviewSizes == null) {
            return null; // couldn't determine preview sizes
        }

        // get screen size
        Point size = DeviceUtils.getScreenSize();
        int screenWidth = size.x;
        int screenHeight = size.y;
        final int MINUMUM_WIDTH = 1024;
        // Screens narrower than 1024 px are scaled up to 1024 with the same aspect ratio, so a
        // larger preview is preferred. Example: 720x1280 becomes 1024 x (int)(1024 / 0.5625) =
        // 1024x1820.
        if(screenWidth < MINUMUM_WIDTH) {
            screenWidth = MINUMUM_WIDTH;
            screenHeight = (int) (screenWidth / ((double)size.x / (double)size.y));
        }
        final double screenRatio = screenWidth / (double) screenHeight;

        /**
         * determine the optimal preview size
         *   - search for the preview size closest to the screen height with a matching aspect ratio
         *   - fallback: search for the preview size closest to the screen height
         */
        final double ASPECT_TOLERANCE = 0.1;
        double optimalSizeDiff = Double.MAX_VALUE;
        Camera.Size optimalSize = null;

        // search for best matching aspect ratio
        for (Camera.Size size2 : supportedPreviewSizes) {
            double previewRatio = (double) size2.width / size2.height;

            // check for aspect ratio tolerance
            if (Math.abs(previewRatio - screenRatio) > ASPECT_TOLERANCE) {
                continue;
            }

            // check if this size is better than before
            if (Math.abs(size2.height - screenHeight) < optimalSizeDiff) {
                optimalSize = size2;
                optimalSizeDiff = Math.abs(size2.height - screenHeight);
            }
        }

        // fallback if no matching aspect ratio was found
        if (optimalSize == null) {
            // search for the closest height regardless of aspect ratio
            optimalSizeDiff = Double.MAX_VALUE;
            for (Camera.Size size2 : supportedPreviewSizes) {
                // check if this size is better than before
                if (Math.abs(size2.height - screenHeight) < optimalSizeDiff) {
                    optimalSize = size2;
                    optimalSizeDiff = Math.abs(size2.height - screenHeight);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Check if camera features flash support.
     * @param camera The camera to check
     * @return <b>true</b> if flash is supported, <b>false</b> otherwise.
     */
    private boolean supportsFlash(Camera camera) {
        // Flash counts as supported when any mode other than "off" is listed. ["off"] gives false,
        // ["off", "torch"] gives true.
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        return flashModes != null && !flashModes.isEmpty() &&
                (flashModes.size() > 1 || !flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF));
    }

    /**
     * Opens the camera off the main thread. Camera.open returns null when the device has no
     * back-facing camera.
     */
    private class CameraOpenTask extends BackgroundTask<Void, Camera> {

        @Override
        protected Camera doInBackground(Void params) {
            return Camera.open();
        }

        @Override
        protected void onPostExecute(Camera camera) {
            // camera couldn't be opened? we're done. show an error
            if(camera != null) {
                initCamera(camera);
            } else {
                showError(new CustomErrorException(R.string.bar_code_scanner_error_no_camera), false);
            }
            // Cleared so openCamera can start a new open task later.
            openTask = null;
        }
    }

    /**
     * The preview starts here only if the texture surface already exists. Otherwise
     * onSurfaceTextureAvailable starts it once the surface is ready.
     */
    private void initCamera(Camera camera) {
        try {
            AppLogger.logInfo("Camera opened");
            // set camera to handle
            this.camera = camera;

            // check if the camera support the flashlight feature
            flashAvailable = supportsFlash(this.camera);
            // show/hide the flash toggle button depends on if flash is supported.
            if(flashMenuItem != null) {
                flashMenuItem.setVisible(flashAvailable);
            }

            // start preview and animate texture view in
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            startPreviewOnSurface(surfaceTexture);
            textureView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bar_code_scanner_fade_in));

        } catch(Exception e) {
            AppLogger.logDebug("Failed to open camera: " + e.toString());
            showError(new CustomErrorException(R.string.bar_code_scanner_error_open_camera), false);
        }
    }

    /**
     * Opening is asynchronous and is started only once at a time. When a camera is already held,
     * only the preview is restarted.
     */
    private void openCamera() {

        if(camera == null) {
            // we don't have a camera loaded for this screen

            if(openTask == null) {
                // start new open task

                AppLogger.logInfo("Open camera - start initializer");
                openTask = new CameraOpenTask();
                openTask.execute();
            } else {
                // ignore late subsequent open camera calls
                AppLogger.logInfo("Open camera - ignore call, initializer already running");
            }
        } else {
            // we have a camera loaded for this screen - show preview
            AppLogger.logInfo("Open camera - start preview");
            startPreview();

            // animate texture view in
            textureView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bar_code_scanner_fade_in));
        }
    }

    /**
     * Also cancels a pending open task, so a lookup or stop during opening does not leave a task
     * running.
     */
    private void releaseCamera() {
        // stop camera open task
        if(openTask != null) {
            openTask.cancel(true);
            openTask = null;
        }

        // release current camera
        if(this.camera != null) {
            AppLogger.logInfo("Release camera");

            // stop rendering
            stopPreview();

            // release camera
            camera.release();
            camera = null;
        }
    }


    private void scheduleAutoFocus() {
        // Clears every pending callback on this handler, so at most one autofocus run is queued.
        handler.removeCallbacksAndMessages(null); // make sure loop is stopped
        handler.postDelayed(autoFocusRunnable, 3000); // run after 3s
    }

    /**
     * Flash is applied here only when no flash fix is active. Otherwise startPreviewOnSurface
     * applies it through toggleFlashFix, which also restores the preview size.
     */
    private void configureCamera() {
        Camera.Size size = chooseOptimalPreviewSize();

        if (size != null) {
            // apply the optimal preview size and display rotation to camera
            int rotation = computeDisplayRotation();
            camera.setDisplayOrientation(rotation);

            Camera.Parameters params = camera.getParameters();

            // set preview size
            params.setPreviewSize(size.width, size.height);

            // enable auto focus mode
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            // set flash state on camera parameters
            if(!flashFixActive) {
                applyFlashMode(params);
            }

            // apply parameters to camera
            camera.setParameters(params);

            // set correct aspect ratio for drawing view
            if (rotation == 90 || rotation == 270) {
                textureView.setAspectRatio(size.height, size.width);
            } else {
                textureView.setAspectRatio(size.width, size.height);
            }
        } else {
            // couldn't retrieve preview sizes from camera
            Camera.Parameters params = camera.getParameters();
            // enable auto focus mode
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            // set flash state on camera parameters
            if(!flashFixActive) {
                applyFlashMode(params);
            }

            // apply parameters to camera
            camera.setParameters(params);
        }
    }

    /**
     * Parameters are configured before the texture is attached and before the preview starts. The
     * flash fix runs only after the parameters are in place.
     */
    private void startPreviewOnSurface(SurfaceTexture surface) {
        if(surface != null && camera != null) {
            AppLogger.logInfo("Setup camera surface");
            try {
                // configure preview size, orientation and focus of the camera
                configureCamera();

                // use surface texture for preview
                camera.setPreviewTexture(surface);

                if(flashFixActive) {
                    toggleFlashFix();
                }

                startPreview();
            } catch(IOException|RuntimeException e) {
                AppLogger.logDebug("Failed to start camera preview: " + e.toString());
                showError(new CustomErrorException(R.string.bar_code_scanner_error_open_camera), false);
            }

        }
    }

    private void applyFlashMode(Camera.Parameters params) {
        if(flashAvailable) {
            params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    private void startPreview() {
        // previewRunning prevents starting the preview twice. Without a surface texture the start
        // waits for onSurfaceTextureAvailable.
        if(camera != null && textureView.getSurfaceTexture() != null && !previewRunning) {
            AppLogger.logInfo("Start camera preview");
            // request callback for preview images
            camera.setPreviewCallback(this);
            try {
                // start
                camera.startPreview();
                this.previewRunning = true;
                // request auto focus
                requestAutoFocus();
            } catch(RuntimeException e) {
                // On a start failure the scanner and camera are rebuilt once. openCamera reopens
                // asynchronously, so this catch only covers synchronous errors. On those the
                // screen is closed.
                try {
                    AppLogger.logErrorWithException("Start camera preview failed. Tyring again and resetting camera.", e);
                    frameProcessor.stop();
                    frameProcessor = new ZBarScanner(this);
                    releaseCamera();
                    openCamera();
                } catch(RuntimeException retryError) {
                    AppLogger.logErrorWithException("Start camera preview failed once more. Closing screen...", e);
                    getActivity().finish();
                }
            }
        }
    }

    private void stopPreview() {
        AppLogger.logInfo("Stop camera preview");
        // Stops the autofocus loop. onAutoFocus also checks previewRunning in case a focus
        // callback arrives later.
        handler.removeCallbacks(autoFocusRunnable);
        // remove callback from camera
        if(camera != null) {
            camera.setPreviewCallback(null);

            // stop preview
            camera.stopPreview();
        }

        // no preview is running any more
        this.previewRunning = false;
    }

    @Override
    protected BarCodeResultHandler<?> createLoader() {
        // get type of this screen based on the fragment arguments
        int type = getArguments().getInt("BarCodeScanner.argType", -1);
        if (type == -1) {
            throw new IllegalStateException("Invalid barcode scanner type.");
        }
        return BarCodeHandlerFactory.createHandler(BarCodeScannerType.values()[type], this, this);
    }

    @Override
    public void showLoading() {
        // Loading runs without the camera, which is released here. The flash item is hidden so it
        // cannot be toggled meanwhile.
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // disable any interaction
        if(flashMenuItem != null) {
            flashMenuItem.setVisible(false);
        }

        // release camera for loading
        releaseCamera();
    }

    @Override
    public void hideLoading() {
        // nothing to do so far
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bar_code_scanner, container, false);
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        // Rescheduling only while the preview runs keeps a late callback from restarting the loop
        // after stop.
        if(previewRunning)
            scheduleAutoFocus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        if(savedInstanceState != null) {
            // restore flash state
            flashOn = savedInstanceState.getBoolean("BarCodeScannerFragment.state.flashEnabled", false);
            flashFixActive = savedInstanceState.getBoolean("BarCodeScannerFragment.state.flashFixActive", false);
            barCodeFound = savedInstanceState.getBoolean("BarCodeScannerFragment.state.barCodeFound", false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // show flash button
        inflater.inflate(R.menu.fragment_bar_code_scanner, menu);

        flashMenuItem = menu.findItem(R.id.action_flashlight);
        // flashAvailable may still be false here. initCamera updates the item once the camera is
        // known.
        flashMenuItem.setVisible(flashAvailable);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();

        // reset flash menu item
        flashMenuItem = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(frameProcessor != null){
            frameProcessor.stop();
        }
        frameProcessor = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_flashlight) {
            // invert flash state
            flashOn = !flashOn;
            toggleFlashFix();
            return true;
        }
        return false;
    }

    /**
     * Camera.PreviewCallback methods
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Null after the view is destroyed, and frames arriving then are ignored.
        if(frameProcessor != null) {
            try {
                frameProcessor.offerFrame(data, camera);
            } catch(RuntimeException e) {
                AppLogger.logDebugException("Failed to preview frame: " + e.toString(), e);
                showError(new CustomErrorException(R.string.bar_code_scanner_error_open_camera), false);
                // Only the preview stops; the camera stays held until it is released on stop or
                // surface loss.
                stopPreview();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without camera permission the screen closes. After a code was found, the camera is not
        // reopened on resume.
        if(DeviceUtils.hasPermission(Manifest.permission.CAMERA)) {
            // open camera if allowed
            if(!barCodeFound) {
                openCamera();
            }
        } else {
            // no camera permission, close the screen
            getActivity().finish();
        }

        if(flashOn) {
            // re-apply the flash state after the current message has run
            new Handler().post(this::toggleFlashFix);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save flash state
        outState.putBoolean("BarCodeScannerFragment.state.flashEnabled", flashOn);
        outState.putBoolean("BarCodeScannerFragment.state.flashFixActive", flashFixActive);
        outState.putBoolean("BarCodeScannerFragment.state.barCodeFound", barCodeFound);
    }

    @Override
    public void onStop() {
        super.onStop();

        // always stop rendering once view is not visible anymore!
        stopPreview();
        // always release camera if view is not visible anymore to open it later on
        releaseCamera();
    }

    /**
     * TextureView.SurfaceTextureListener methods
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLogger.logInfo("BarCodeScanner onSurfaceTextureAvailable");
        startPreviewOnSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLogger.logInfo("BarCodeScanner onSurfaceTextureDestroyed");
        // release camera if surface was destroyed
        releaseCamera();
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textureView.setSurfaceTextureListener(this);
        // A new scanner is created per view and stopped in onDestroyView.
        frameProcessor = new ZBarScanner(this);

        view.setOnTouchListener(this);
    }

    /**
     * Some cameras change the preview size when the flash mode changes. The old size is restored
     * and flashFixActive records this. Errors are only logged, so a failed toggle leaves the flash
     * unchanged.
     */
    private void toggleFlashFix() {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                int previousHeight = parameters.getPreviewSize().height;
                int previousWidth = parameters.getPreviewSize().width;
                // apply new flash state
                applyFlashMode(parameters);
                camera.setParameters(parameters);
                int newWidth = camera.getParameters().getPreviewSize().width;
                int newHeight = camera.getParameters().getPreviewSize().height;
                if (newWidth != previousWidth || newHeight != previousHeight) {
                    parameters.setPreviewSize(previousWidth, previousHeight);
                    camera.setParameters(parameters);
                    this.flashFixActive = true;
                } else {
                    this.flashFixActive = false;
                }
            }
        } catch (Exception e) {
            AppLogger.logDebugException("BarCodeScannerFragment - toggleFlash failed!", e);
        }
    }

    @Override
    public void onBarCodeScanned(String barCode, int barType) {

        if(camera != null) {
            // stop rendering to prevent subsequent bar codes found directly after
            camera.setPreviewCallback(null);
        }

        // handle only the first found bar code
        if(!barCodeFound) {
            // Set before the lookup so duplicate callbacks are ignored. The flag is never reset
            // here, so this screen looks up at most one code.
            barCodeFound = true;
            getLoader().lookupBarCode(barCode, barType);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestAutoFocus();
        }
        // Returns false so the touch is not consumed.
        return false;
    }

}
