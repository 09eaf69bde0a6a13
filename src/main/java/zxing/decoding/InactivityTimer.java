/*
 * Finishes the given activity once five minutes pass with no onActivity call. The constructor
 * starts the first countdown. Each onActivity cancels the pending task and schedules a new one on
 * a single daemon thread, and that task hands finish to the UI thread. After shutdown, the
 * isShutdown check makes onActivity schedule nothing.
 */
package zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 无操作计时：一段时间内没有 onActivity() 就关闭 Activity
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService mInactivityTimer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "InactivityTimer");
            // A daemon thread does not keep the process alive while a countdown is pending.
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Activity mActivity;
    private ScheduledFuture<?> mInactivityFuture;

    /**
     * 创建即开始计时
     */
    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    /**
     * 有操作，重新计时
     */
    public void onActivity() {
        cancel();
        // Scheduling on a shut-down executor throws RejectedExecutionException, so calls made
        // after shutdown do nothing.
        if (!mInactivityTimer.isShutdown()) {
            mInactivityFuture = mInactivityTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.finish();
                        }
                    });
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (mInactivityFuture != null) {
            // Passing true interrupts the task if it is already running.
            mInactivityFuture.cancel(true);
            mInactivityFuture = null;
        }
    }

    /**
     * 停止计时并结束计时线程
     */
    public void shutdown() {
        cancel();
        mInactivityTimer.shutdownNow();
    }
}
