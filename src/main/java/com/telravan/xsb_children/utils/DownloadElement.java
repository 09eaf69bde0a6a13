/*
 * Downloads one URL on a background thread into a cache file under the external storage root and
 * reports progress, completion or error to a Handler. When the download completes, it renames the
 * file to an MD5-derived install name. start() creates the worker thread that runs download().
 * cancel() may be called from another thread and acts only through the shared volatile flag and
 * connection, which download() publishes after opening the connection and clears in its finally
 * block. Every message goes through sendMessage, which drops it once the flag is set, so a
 * cancelled download reports nothing further.
 */
package com.telravan.xsb_children.utils;

import android.os.Handler;
import android.os.Message;

import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.http.CommonInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.HttpUrl;

/**
 * 后台下载一个文件到 StorageUtils.getStorageFile() 下的 cacheName，并向 handler 发送：
 * IS_DOWNLOADING 下载进度（arg1 = 百分比），DOWNLOAD_FINISH 下载完成（obj = 完成后的文件），DOWNLOAD_ERROR 下载错误。
 * 完成的文件改名为同目录下的 MD5(缓存文件名 + "_finish")，即 presenter 检查的安装文件名
 * "eb/" + MD5Utils.getMD5Str(name + "_finish")。
 * 设置了系统属性 eb.gateway.url 时，请求发到该地址（保留原地址的路径和参数），与接口请求一致。
 */
public class DownloadElement {

    private String mUrl;
    private Handler mHandler;
    private String mCacheName;

    /**
     * Written by cancel() on the caller's thread and read by the worker before every read;
     * volatile makes the change visible without locking.
     */
    private volatile boolean mIsCancel = false;
    /**
     * Holds the connection only while download() has it open, so cancel() can disconnect it;
     * cancel() copies it to a local first because the worker may null it at any moment.
     */
    private volatile HttpURLConnection mConnection;
    private Thread mThread;

    public DownloadElement(String url, Handler handler, String cacheName) {
        this.mUrl = url;
        this.mHandler = handler;
        this.mCacheName = cacheName;
    }

    /**
     * 开始下载（后台线程）
     */
    public void start() {
        // Reset here so an element that was cancelled earlier can be started again; each start
        // runs a new thread and a new request.
        mIsCancel = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
        mThread.start();
    }

    /**
     * 取消下载：停止读取并断开连接，不再发送消息
     */
    public void cancel() {
        mIsCancel = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    private void download() {
        File cacheFile = new File(StorageUtils.getStorageFile(), mCacheName);
        File dir = cacheFile.getParentFile();
        HttpURLConnection connection = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // HttpUrl.parse returns null for text that is not an http or https URL, so a null or
            // malformed mUrl ends as DOWNLOAD_ERROR instead of an uncaught exception on the worker
            // thread.
            HttpUrl url = mUrl == null ? null : HttpUrl.parse(mUrl);
            if (url == null) {
                throw new IOException("bad url " + mUrl);
            }
            connection = (HttpURLConnection) new URL(CommonInterceptor.toGateway(url).toString()).openConnection();
            mConnection = connection;
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request; any status other than 200, such as 206 or 404,
            // becomes DOWNLOAD_ERROR through the catch below.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length, and then no progress is
            // reported and the completeness check after the loop is skipped.
            long total = connection.getContentLength();
            long finished = 0L;
            // Starting below every real percent makes the first chunk always report, even when it
            // is 0 percent.
            int lastPercent = -1;

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(cacheFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // The flag is checked before each read, so after cancel the loop stops at the next
                // chunk; a read already blocked may instead fail with an IOException after
                // cancel's disconnect, which the catch ignores because the flag is set.
                while (!mIsCancel && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    finished += len;
                    if (total > 0) {
                        // Multiplying before dividing keeps whole-percent precision in long
                        // arithmetic, e.g. 1,500,000 of 4,000,000 bytes gives 150,000,000 /
                        // 4,000,000 = 37; a message goes out only when that value changes, not
                        // once per 8 KB chunk.
                        int percent = (int) (finished * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sendMessage(AppConfig.IS_DOWNLOADING, percent, null);
                        }
                    }
                }
            } finally {
                // Closing in finally releases both streams even when a read or write throws, and
                // the exception still reaches the outer catch.
                out.close();
                in.close();
            }
            // A cancelled download returns here, so nothing is renamed and no message is sent.
            if (mIsCancel) {
                return;
            }
            // Catches a stream that ended early, e.g. read returning -1 after 3,000,000 of
            // 4,000,000 bytes, and reports it as an error instead of a finished file.
            if (total > 0 && finished != total) {
                throw new IOException("incomplete download: " + finished + "/" + total);
            }

            // 下载完成，改为安装文件名
            File installFile = new File(dir, MD5Utils.getMD5Str(cacheFile.getName() + "_finish"));
            // The old install file is removed first because renameTo can fail when the target
            // already exists.
            if (installFile.exists()) {
                installFile.delete();
            }
            if (!cacheFile.renameTo(installFile)) {
                throw new IOException("cannot rename " + cacheFile + " to " + installFile);
            }
            // obj carries the renamed file, so the receiver gets installFile rather than the cache
            // name it passed in.
            sendMessage(AppConfig.DOWNLOAD_FINISH, 0, installFile);
        } catch (IOException e) {
            // An exception caused by cancel's disconnect is silenced here; sendMessage would drop
            // it anyway.
            if (!mIsCancel) {
                sendMessage(AppConfig.DOWNLOAD_ERROR, 0, null);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Cleared in finally so a later cancel() has no finished connection to disconnect.
            mConnection = null;
        }
    }

    /**
     * Runs on the worker thread; the Handler queues each message to its own looper, so the
     * receiver gets them on that thread in the order sent.
     */
    private void sendMessage(int what, int arg1, Object obj) {
        if (mIsCancel) {
            return;
        }
        Message message = mHandler.obtainMessage(what);
        message.arg1 = arg1;
        message.obj = obj;
        mHandler.sendMessage(message);
    }
}
