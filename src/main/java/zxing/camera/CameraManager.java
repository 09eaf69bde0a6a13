/*
 * Owns the single hardware camera through a process-wide instance and a public static Camera
 * field. openDriver opens and configures the camera once, then starts preview. requestPreviewFrame
 * registers a one-shot callback that hands the next frame to a Handler, so each frame must be
 * requested again. stopPreview cancels a pending request, and closeDriver stops and releases the
 * camera, after which openDriver can reopen it. init must run before get(), which returns null
 * until then.
 */
package zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭 android.hardware.Camera，预览，并把单帧预览数据交给解码线程
 */
public final class CameraManager {

    private static CameraManager sCameraManager;

    /**
     * 当前打开的相机，未打开时为 null。CaptureActivity 用它开关闪光灯。
     */
    public static Camera camera;

    private final Context mContext;
    /**
     * Tracks whether startPreview has been called, so openDriver and stopPreview neither repeat
     * nor skip it.
     */
    private boolean mPreviewing;
    /**
     * Captured when the camera opens and sent with every frame so the decoder knows how to read
     * the YUV buffer.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * 下一帧预览数据的接收者，送出一帧后清空（单帧请求）
     */
    private Handler mPreviewHandler;
    private int mPreviewMessage;

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera c) {
            // Copied to a local and cleared before sending, so one request yields one message; if
            // stopPreview cleared the field first, the frame is dropped.
            Handler handler = mPreviewHandler;
            if (handler != null) {
                mPreviewHandler = null;
                // obj = YUV 数据, arg1 = 宽, arg2 = 高
                handler.obtainMessage(mPreviewMessage, mPreviewWidth, mPreviewHeight, data).sendToTarget();
            }
        }
    };

    private CameraManager(Context context) {
        mContext = context;
    }

    /**
     * 初始化，只在第一次调用时创建实例
     */
    public static void init(Context context) {
        // Only the first context is kept; later calls reuse the existing instance even when they
        // pass another context.
        if (sCameraManager == null) {
            sCameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * 打开相机（已打开则沿用），设置预览画面并开始预览
     *
     * @param holder 预览用的 SurfaceHolder
     * @throws IOException 没有可用相机或无法设置预览画面
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            Camera opened = Camera.open();
            if (opened == null) {
                throw new IOException("No camera available");
            }
            try {
                opened.setPreviewDisplay(holder);
            } catch (IOException e) {
                // Released before rethrowing so the failed attempt does not leave the camera
                // locked for the next one.
                opened.release();
                throw e;
            }
            Camera.Parameters parameters = opened.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when supported; otherwise the camera keeps its default
            // focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                opened.setParameters(parameters);
            }
            // 竖屏时后置摄像头画面需旋转 90 度
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Rotation changes only what is displayed; frames passed to the decoder keep the
                // sensor's orientation and preview size.
                opened.setDisplayOrientation(90);
            }
            // Read after any setParameters call so the size reflects the configuration the camera
            // accepted.
            Camera.Size size = opened.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            // Assigned last, so a failure above leaves the field null and the next openDriver
            // tries to open the camera again.
            camera = opened;
        }
        if (!mPreviewing) {
            camera.startPreview();
            mPreviewing = true;
        }
    }

    /**
     * 停止预览并释放相机
     */
    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 停止预览，取消未送出的预览帧请求
     */
    public void stopPreview() {
        mPreviewHandler = null;
        if (camera != null && mPreviewing) {
            // Removing the callback keeps a frame from arriving after preview has stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * 请求一帧预览数据，送到 handler 的 what 消息：obj = byte[] YUV 数据，arg1 = 宽，arg2 = 高
     */
    public void requestPreviewFrame(Handler handler, int what) {
        // Ignored when the camera is closed or not previewing; nothing is sent, and the caller
        // must ask again after openDriver.
        if (camera != null && mPreviewing) {
            mPreviewHandler = handler;
            mPreviewMessage = what;
            camera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }
}
