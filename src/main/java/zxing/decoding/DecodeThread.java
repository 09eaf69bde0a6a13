/*
 * Runs a Looper thread that decodes camera preview frames with one MultiFormatReader, configured
 * once from the requested formats and character set. run() builds the thread's Handler and then
 * opens a latch, and getHandler waits on that latch so no other thread gets the Handler before it
 * exists. Each DECODE message decodes one frame and posts exactly one DECODE_SUCCEEDED or
 * DECODE_FAILED to CaptureActivityHandler. QUIT stops the loop, which ends the thread.
 */
package zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上解码预览帧，结果发回 CaptureActivityHandler
 */
final class DecodeThread extends Thread {

    private final CaptureActivityHandler mResultHandler;
    private final MultiFormatReader mReader;
    /**
     * Counted down once in run(); after that every await returns at once.
     */
    private final CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    /**
     * Written in run() before the latch opens, so the latch's happens-before ordering makes the
     * value visible to threads calling getHandler.
     */
    private Handler mHandler;

    /**
     * @param decodeFormats 为空时由 MultiFormatReader 尝试全部格式
     * @param characterSet  为空时由 zxing 自行判断编码
     */
    DecodeThread(CaptureActivityHandler resultHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        mResultHandler = resultHandler;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        mReader = new MultiFormatReader();
        mReader.setHints(hints);
    }

    /**
     * 解码线程的 Handler，线程启动前调用会等待其创建
     */
    Handler getHandler() {
        try {
            // Blocks until run() counts the latch down; if start() is never called, this never
            // returns.
            mHandlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The no-argument Handler binds to the Looper just prepared on this thread, so decoding
        // runs here and not on the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case CaptureActivityHandler.DECODE:
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                        break;
                    case CaptureActivityHandler.QUIT:
                        // quit() discards any frames still queued; loop() then returns, ending
                        // run().
                        Looper.myLooper().quit();
                        break;
                    default:
                        break;
                }
            }
        };
        mHandlerInitLatch.countDown();
        Looper.loop();
    }

    /**
     * 解码整帧 YUV 数据（Y 平面即亮度），成功发 DECODE_SUCCEEDED，否则发 DECODE_FAILED
     */
    private void decode(byte[] data, int width, int height) {
        // The crop covers the whole frame, and the first width*height bytes, the Y plane, are read
        // as luminance; e.g. a 1280x720 frame uses 921,600 bytes and ignores the chroma data after
        // them.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result rawResult = null;
        try {
            // decodeWithState reuses the hints set in the constructor instead of setting them
            // again for every frame.
            rawResult = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 本帧没有可识别的码
        } finally {
            // reset clears the reader's per-frame state whether decoding succeeded or failed.
            mReader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(mResultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail is a scaled-down grayscale copy of the frame, so the Bitmap sent to
            // the main thread is smaller than the full frame.
            int[] pixels = source.renderThumbnail();
            int thumbWidth = source.getThumbnailWidth();
            int thumbHeight = source.getThumbnailHeight();
            bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP,
                    Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(mResultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
