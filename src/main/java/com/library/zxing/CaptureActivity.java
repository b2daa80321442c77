package com.library.zxing;

import android.Manifest;
import android.content.Intent;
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
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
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

/**
 * Scans an agent's QR code with the camera and posts the text read as agentsCode
 * (HomeApi.tProxyAssociation); the screen closes on the answer. The answer is RESULT_OK with the
 * text as extra "result" when the server accepts it.
 */
public class CaptureActivity extends BaseActivity {

    public static final String EXTRA_RESULT = "result";

    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_CAMERA = 1;
    private static final int MAX_PREVIEW_AREA = 1920 * 1080;
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private SurfaceHolder holder;
    private boolean hasSurface;
    private Camera camera;
    private int cameraId;
    private int previewWidth;
    private int previewHeight;
    private boolean previewing;
    private boolean autoFocusLoop;
    private boolean cameraAllowed;
    private boolean scanned;

    private Handler mainHandler;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Subscription subscription;

    /**
     * Reads a QR code from one preview frame (NV21, or any frame whose first width*height bytes
     * are the luminance). Answers the text, or null when there is no code in it.
     */
    public static String decode(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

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
        cameraAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!cameraAllowed) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        cameraAllowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (cameraAllowed) {
            openCamera();
        } else {
            showMessage(getString(R.string.library_camera_denied));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraAllowed) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
        }
        super.onDestroy();
    }

    /**
     * Posts the text read as agentsCode; either answer is shown and closes the screen.
     */
    public void handleDecode(final String text) {
        if (scanned || StringUtil.isEmpty(text)) {
            return;
        }
        scanned = true;
        closeCamera();
        showLoadingDialog();
        subscription = Http.http.createApi(HomeApi.class).tProxyAssociation(text)
                .compose(this.<EmptyDto>applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto result) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.library_scan_success));
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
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

    private void openCamera() {
        if (camera != null || scanned || isFinishing()) {
            return;
        }
        int id = findBackCamera();
        if (id < 0) {
            showMessage(getString(R.string.library_camera_none));
            return;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "open camera: " + e.getMessage());
            camera = null;
        }
        if (camera == null) {
            showMessage(getString(R.string.library_camera_fail));
            return;
        }
        cameraId = id;
        configureCamera();
        startPreview();
    }

    private int findBackCamera() {
        try {
            int count = Camera.getNumberOfCameras();
            if (count <= 0) {
                return -1;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return i;
                }
            }
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private void configureCamera() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            autoFocusLoop = false;
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                autoFocusLoop = true;
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation());
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "configure camera: " + e.getMessage());
        }
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
        } catch (RuntimeException e) {
            previewWidth = 0;
            previewHeight = 0;
        }
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            int area = size.width * size.height;
            if (area <= MAX_PREVIEW_AREA && (best == null || area > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        if (camera == null || !hasSurface || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            previewFailed(e);
            return;
        } catch (RuntimeException e) {
            previewFailed(e);
            return;
        }
        requestFrame();
        if (autoFocusLoop) {
            autoFocus();
        }
    }

    private void previewFailed(Exception e) {
        LogUtil.e(TAG, "start preview: " + e.getMessage());
        showMessage(getString(R.string.library_camera_fail));
        closeCamera();
    }

    private void stopPreview() {
        mainHandler.removeCallbacksAndMessages(null);
        decodeHandler.removeCallbacksAndMessages(null);
        if (camera != null && previewing) {
            try {
                camera.setOneShotPreviewCallback(null);
                if (autoFocusLoop) {
                    camera.cancelAutoFocus();
                }
                camera.stopPreview();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "stop preview: " + e.getMessage());
            }
        }
        previewing = false;
    }

    private void closeCamera() {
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
            camera.setOneShotPreviewCallback(previewCallback);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "request frame: " + e.getMessage());
        }
    }

    private void autoFocus() {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    mainHandler.postDelayed(autoFocusRunnable, 2000);
                }
            });
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "auto focus: " + e.getMessage());
        }
    }

    private final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            autoFocus();
        }
    };

    private final Runnable requestFrameRunnable = new Runnable() {
        @Override
        public void run() {
            requestFrame();
        }
    };

    /**
     * Each frame is decoded off the main thread; a frame without a code asks for the next one.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera c) {
            final int width = previewWidth;
            final int height = previewHeight;
            if (data == null || width <= 0 || height <= 0) {
                mainHandler.postDelayed(requestFrameRunnable, 200);
                return;
            }
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    final String text = decode(data, width, height);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (text != null) {
                                handleDecode(text);
                            } else {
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
            hasSurface = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            hasSurface = false;
            stopPreview();
        }
    };
}
