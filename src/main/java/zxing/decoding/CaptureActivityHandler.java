/*
 * Drives one scan session on the main thread. The constructor starts the decode thread and asks
 * the camera for a first frame addressed to that thread. The decode thread replies with
 * DECODE_SUCCEEDED or DECODE_FAILED, and each failure requests the next frame, so the loop runs
 * until a success or quitSynchronously. The state field makes results that arrive after success or
 * shutdown be ignored, so handleDecode runs at most once per handler.
 */
package zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telravan.xsb_children.activity.CaptureActivity;

import java.util.Vector;

import zxing.camera.CameraManager;

/**
 * 主线程 Handler：启动解码线程，逐帧请求预览数据，把解码结果交给 CaptureActivity
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * 解码线程收到：解码一帧，obj = byte[] YUV 数据，arg1 = 宽，arg2 = 高
     */
    public static final int DECODE = 1;
    /**
     * 解码线程收到：退出
     */
    public static final int QUIT = 2;
    /**
     * 主线程收到：解码成功，obj = Result，data 中 BARCODE_BITMAP 为解码图像
     */
    public static final int DECODE_SUCCEEDED = 3;
    /**
     * 主线程收到：本帧未找到码
     */
    public static final int DECODE_FAILED = 4;

    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CaptureActivity mActivity;
    private final DecodeThread mDecodeThread;
    private State mState;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleMessage always runs on the UI thread whichever thread
        // builds the handler.
        super(Looper.getMainLooper());
        mActivity = activity;
        mDecodeThread = new DecodeThread(this, decodeFormats, characterSet);
        mDecodeThread.start();
        mState = State.PREVIEW;
        // getHandler blocks until the decode thread has created its Handler, so the first frame is
        // never sent to a null target.
        CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), DECODE);
        mActivity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Moving to SUCCESS means no further frame is requested, and any later result is
                // ignored.
                if (mState == State.PREVIEW) {
                    mState = State.SUCCESS;
                    Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
                    mActivity.handleDecode((Result) message.obj, barcode);
                }
                break;
            case DECODE_FAILED:
                // 未找到码，继续请求下一帧
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览和解码线程，返回时解码线程已结束（最多等待 500ms）
     */
    public void quitSynchronously() {
        // Set first so any result handled after this call is ignored instead of requesting another
        // frame.
        mState = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(mDecodeThread.getHandler(), QUIT).sendToTarget();
        try {
            // The wait is bounded; a decode still running after 500 ms finishes on its own, and
            // its result is removed below or ignored by state.
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see that it was interrupted.
            Thread.currentThread().interrupt();
        }
        // 丢弃解码线程已送出但尚未处理的结果
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
