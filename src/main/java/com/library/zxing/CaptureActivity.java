/*
 * Shows a camera preview in a SurfaceView, has ZXing look for a QR code in preview frames on a
 * background HandlerThread, and posts the first text found to HomeApi's tProxyAssociation, then
 * shows the answer and closes the screen. The preview starts only when the camera is open (after
 * permission, in onResume) and the surface exists; whichever of the two comes second calls
 * startPreview. Frames are asked for one at a time: each decode posts back to the main thread,
 * which either handles the text or asks for the next frame. After the first hit the scanned flag
 * stops opening, framing and decoding. closeCamera runs on pause, destroy and success, and
 * stopPreview empties both handlers' queues.
 */
package com.library.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.library.R;
import com.library.activity.BaseActivity;
import com.library.api.HomeApi;
import com.library.dto.EmptyDto;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/** Scans an agent's QR code and posts it as agentsCode; the answer is shown and the screen closes. */
public class CaptureActivity extends BaseActivity {

    private static final String TAG = "CaptureActivity";
    /**
     * Decoder hints used for every frame: only QR codes are tried and their bytes are read as
     * UTF-8. The static block fills them once.
     */
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private SurfaceHolder holder;
    /**
     * Set and cleared by surfaceCallback. startPreview needs it together with an open camera.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * True from a successful startPreview until stopPreview. requestFrame and the focus loop do
     * nothing while it is false.
     */
    private boolean previewing;
    /**
     * True only when the camera lacks continuous-picture focus but has auto focus, so focusing
     * must be started again and again.
     */
    private boolean autoFocusLoop;
    private boolean cameraAllowed;
    /**
     * Set by the first decoded text. After that, openCamera, requestFrame and handleDecode return
     * at once, so the code is posted only once.
     */
    private boolean scanned;

    /**
     * Decode results come back through this handler, and focus runs are scheduled on it.
     */
    private Handler mainHandler;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * The pending association request. onDestroy unsubscribes it.
     */
    private Subscription subscription;

    @Override
    protected int getViewId() {
        return R.layout.library_activity_capture;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.library_scan_title));
        mainHandler = new Handler(Looper.getMainLooper());
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        holder = ((SurfaceView) findViewById(R.id.library_capture_preview)).getHolder();
        holder.addCallback(surfaceCallback);
        // Without the permission, the request is made with code 1. The answer arrives in
        // onRequestPermissionsResult, which does not look at the code.
        cameraAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!cameraAllowed) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from a cancelled request, counts as denied.
        cameraAllowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (cameraAllowed) {
            // onResume may have run before the grant without opening the camera. openCamera
            // returns at once if a camera is already open.
            openCamera();
        } else {
            showMessage(getString(R.string.library_camera_denied));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause releases the camera, so each resume opens it again.
        if (cameraAllowed) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Closing before super means the camera is released on every pause.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending request so its callback cannot run after the screen is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        closeCamera();
        if (decodeThread != null) {
            // closeCamera has already emptied the decode queue, so the thread quits with no frame
            // work left.
            decodeThread.quit();
        }
        super.onDestroy();
    }

    private void handleDecode(final String text) {
        // Frames decoded after the first hit are ignored, and so is empty text.
        if (scanned || StringUtil.isEmpty(text)) {
            return;
        }
        scanned = true;
        closeCamera();
        showLoadingDialog();
        // Both answers close the screen. A failure shows the server's message, or the generic text
        // when that message is empty.
        subscription = Http.http.createApi(HomeApi.class).tProxyAssociation(text)
                .compose(this.<EmptyDto>applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto result) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.library_scan_success));
                        finish();
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(StringUtil.isEmpty(message) ? getString(R.string.library_scan_fail) : message);
                        finish();
                    }
                });
    }

    /** The back camera, else the first one; a missing or failing camera is only shown. */
    private void openCamera() {
        // Skips when a camera is already open, after a successful scan, or while finishing.
        if (camera != null || scanned || isFinishing()) {
            return;
        }
        // A value of -1 means no camera has been chosen.
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            int count = Camera.getNumberOfCameras();
            // The loop ends at the first back-facing camera.
            for (int i = 0; i < count && id < 0; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                }
            }
            // With no back camera, camera 0 is used. Its info is reloaded so that the orientation
            // below comes from that camera.
            if (id < 0 && count > 0) {
                id = 0;
                Camera.getCameraInfo(0, info);
            }
        } catch (RuntimeException e) {
            // A failure while reading camera info is treated like having no camera.
            id = -1;
        }
        if (id < 0) {
            showMessage(getString(R.string.library_camera_none));
            return;
        }
        try {
            // Camera.open may throw, for example when the camera is busy; camera then stays null.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "open camera: " + e.getMessage());
        }
        if (camera == null) {
            showMessage(getString(R.string.library_camera_fail));
            return;
        }
        // A configuration failure is only logged. The preview still starts with whatever
        // parameters took effect.
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                Camera.Size best = null;
                // Picks the largest preview area not above 1920*1080 = 2,073,600. For example,
                // from 1280x720, 1920x1080 and 2560x1440 it picks 1920x1080. When every size is
                // larger, best stays null and the default size is kept.
                for (Camera.Size size : sizes) {
                    int area = size.width * size.height;
                    if (area <= 1920 * 1080 && (best == null || area > best.width * best.height)) {
                        best = size;
                    }
                }
                if (best != null) {
                    parameters.setPreviewSize(best.width, best.height);
                }
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            autoFocusLoop = false;
            // Continuous focus is preferred. Plain auto focus needs repeated calls, marked by
            // autoFocusLoop. When neither mode is offered, no focus mode is set.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                autoFocusLoop = true;
            }
            // With NV21 the first width*height bytes of a frame are the luminance plane that
            // PlanarYUVLuminanceSource reads.
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // The display rotation constant (0 to 3) times 90 gives degrees. For a back camera
            // with orientation 90 and no rotation, the result is (90-0+360)%360 = 90. For a front
            // camera with orientation 270, it is (360-270%360)%360 = 90, which undoes the
            // mirroring.
            int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "configure camera: " + e.getMessage());
        }
        // Returns at once if the surface is not yet created; surfaceCreated starts the preview
        // later.
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !hasSurface || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "start preview: " + e.getMessage());
            showMessage(getString(R.string.library_camera_fail));
            // A failed preview releases the camera, and only the next resume opens it again.
            closeCamera();
            return;
        }
        // The first frame request starts the decode loop.
        requestFrame();
        if (autoFocusLoop) {
            // Starts the focus loop, which then schedules itself.
            autoFocus.run();
        }
    }

    private void stopPreview() {
        // Drops scheduled focus runs, decode results waiting on the main thread, and frames queued
        // for decoding.
        mainHandler.removeCallbacksAndMessages(null);
        decodeHandler.removeCallbacksAndMessages(null);
        if (camera != null && previewing) {
            try {
                // Clears a pending one-shot callback before stopping.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "stop preview: " + e.getMessage());
            }
        }
        // Reset even without a camera, so a later startPreview is not blocked.
        previewing = false;
    }

    private void closeCamera() {
        // A null mainHandler means init has not created the handlers, which stopPreview uses.
        if (mainHandler == null) {
            return;
        }
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera == null || !previewing || scanned) {
            return;
        }
        try {
            // A one-shot callback delivers only the next frame. The decode result asks again
            // through this method.
            camera.setOneShotPreviewCallback(previewCallback);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "request frame: " + e.getMessage());
        }
    }

    /** For a camera without continuous focus. */
    private final Runnable autoFocus = new Runnable() {
        @Override
        public void run() {
            // The loop ends once the preview has stopped.
            if (camera == null || !previewing) {
                return;
            }
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera c) {
                        // Each focus pass, whether it succeeded or not, schedules the next one
                        // 2000 ms later on the main thread. stopPreview removes it.
                        mainHandler.postDelayed(autoFocus, 2000);
                    }
                });
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "auto focus: " + e.getMessage());
            }
        }
    };

    /** Decodes off the main thread; a frame without a code asks for the next one. */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera c) {
            // The size is read here, so the decode thread uses only the byte array and this size,
            // not the camera, which may be released by then.
            final Camera.Size size = c.getParameters().getPreviewSize();
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    String read = null;
                    try {
                        // The whole frame is used, without cropping or horizontal mirroring.
                        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
                        read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS).getText();
                    } catch (ReaderException | RuntimeException e) {
                        // no code in this frame
                    }
                    // read stays null when the frame has no code or decoding threw.
                    final String text = read;
                    // Back on the main thread, where camera and scanned are read and changed.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (text != null) {
                                handleDecode(text);
                            } else {
                                // No code was found, so the next single frame is requested.
                                requestFrame();
                            }
                        }
                    });
                }
            });
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // The camera may already be open and waiting for the surface.
            hasSurface = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // The preview stops with the surface, but the camera stays open until onPause.
            hasSurface = false;
            stopPreview();
        }
    };
}
