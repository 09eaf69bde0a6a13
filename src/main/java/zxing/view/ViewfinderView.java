/*
 * Each onDraw recomputes a centred square frame from the current view size and paints the mask,
 * the border and the corner bars. While isFinish is false, it then draws the laser at mLaserTop,
 * moves it down and asks for a redraw of the frame area 20 ms later. The animation therefore keeps
 * itself going through repeated onDraw calls until isFinish turns true, and drawViewfinder starts
 * it again. mLaserTop is the only state carried from one frame to the next.
 */
package zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 覆盖在相机预览上的取景框：半透明遮罩、白色边框、绿色四角，扫描中显示上下移动的扫描线
 */
public final class ViewfinderView extends View {

    /**
     * 扫描已出结果：为 true 时不再画扫描线、不再刷新动画。CaptureActivity 在 onResume 置 false，
     * 在 handleDecode 置 true。
     */
    public static boolean isFinish = false;

    private static final long ANIMATION_DELAY = 20L;
    /**
     * Alpha 0x99 is 153 of 255, so the preview shows through at about 40%.
     */
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int CORNER_COLOR = 0xFF00C853;
    private static final int LASER_COLOR = 0xFF00C853;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private final float mDensity;
    private int mLaserTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // 取景框为居中的正方形，边长为较短边的 5/8
        int side = Math.min(width, height) * 5 / 8;
        // Example: a 1080 x 1920 view gives side 675, left 202 and top 622 after integer division.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        mFrame.set(left, top, left + side, top + side);

        // 框外遮罩
        mPaint.setColor(MASK_COLOR);
        // Four strips (above, left, right, below) cover everything except the frame itself.
        canvas.drawRect(0, 0, width, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mPaint);

        // 边框
        int line = Math.max(1, (int) mDensity);
        mPaint.setColor(FRAME_COLOR);
        // The border lies inside the frame edges and is line pixels thick, e.g. 3 px at density 3.
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.right, mFrame.top + line, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - line, mFrame.right, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + line, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - line, mFrame.top, mFrame.right, mFrame.bottom, mPaint);

        // 四角
        int cornerLength = (int) (20 * mDensity);
        int cornerWidth = (int) (4 * mDensity);
        mPaint.setColor(CORNER_COLOR);
        // Each corner is a horizontal and a vertical bar drawn over the border; at density 2 they
        // are 40 by 8 px.
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + cornerLength, mFrame.top + cornerWidth, mPaint);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + cornerWidth, mFrame.top + cornerLength, mPaint);
        canvas.drawRect(mFrame.right - cornerLength, mFrame.top, mFrame.right, mFrame.top + cornerWidth, mPaint);
        canvas.drawRect(mFrame.right - cornerWidth, mFrame.top, mFrame.right, mFrame.top + cornerLength, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - cornerWidth, mFrame.left + cornerLength, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - cornerLength, mFrame.left + cornerWidth, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - cornerLength, mFrame.bottom - cornerWidth, mFrame.right, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - cornerWidth, mFrame.bottom - cornerLength, mFrame.right, mFrame.bottom, mPaint);

        // The side > 0 check skips the laser while the view has no size yet.
        if (!isFinish && side > 0) {
            // 扫描线在框内自上而下循环移动
            int laserHeight = Math.max(1, (int) (2 * mDensity));
            int step = Math.max(1, (int) (3 * mDensity));
            // mLaserTop starts at 0, above the frame in most layouts. It is reset to the top once
            // the bar would pass the bottom, which makes the sweep loop.
            if (mLaserTop < mFrame.top || mLaserTop + laserHeight > mFrame.bottom) {
                mLaserTop = mFrame.top;
            }
            mPaint.setColor(LASER_COLOR);
            // The bar is inset by cornerWidth on each side so it stays between the corner bars.
            canvas.drawRect(mFrame.left + cornerWidth, mLaserTop, mFrame.right - cornerWidth, mLaserTop + laserHeight, mPaint);
            mLaserTop += step;
            // Only the frame rectangle is invalidated, and the next onDraw advances the bar by
            // step again.
            postInvalidateDelayed(ANIMATION_DELAY, mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);
        }
    }

    /**
     * 重绘取景框（新一轮扫描开始时调用）
     */
    public void drawViewfinder() {
        // The laser loop stops itself while isFinish is true, so this call restarts it once
        // isFinish is false again.
        invalidate();
    }
}
