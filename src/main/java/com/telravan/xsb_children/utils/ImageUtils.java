/*
 * Launches the camera, gallery picker and crop activities and turns their results into local file
 * paths. Camera and crop output goes into new files in the app cache's images folder. Each file is
 * handed to the other app as a FileProvider content Uri with read and write grants. Neither result
 * Intent returns that path, so the static urlString keeps the most recent one for the caller's
 * onActivityResult, and each camera or crop call overwrites it. getPath copies a picked content
 * Uri into the same folder, and getImage checks that a path decodes as an image.
 */
package com.telravan.xsb_children.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪。结果在调用方的onActivityResult中按请求码取：拍照5001，相册5002。
 * 拍照与裁剪的输出文件放在 缓存目录/images 下，经FileProvider（authority为 包名.fileprovider）交给相机/裁剪应用，
 * 其路径记在urlString中。
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * 拍照请求码
     */
    public static final int REQUEST_CODE_CAMERA = 5001;
    /**
     * 相册请求码
     */
    public static final int REQUEST_CODE_ALBUM = 5002;

    /**
     * 最近一次拍照或裁剪的输出文件路径
     */
    public static String urlString;

    /**
     * 打开相机拍照，照片写入新文件（路径记入urlString），结果请求码5001
     */
    public static void openCameraImage(Activity activity) {
        // The file is only named here, not created; the camera app creates and writes it through
        // the Uri.
        File file = newImageFile(activity, "camera_");
        urlString = file.getAbsolutePath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, file));
        // Without these grants the camera app could not write into this app's private cache
        // through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 打开相册选一张图片，结果请求码5002，所选图片的Uri在返回Intent的data中
     */
    public static void openLocalImage(Activity activity) {
        // ACTION_PICK on the external images collection returns a content Uri, which getPath can
        // then copy to a local file.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 裁剪图片，裁剪结果写入新文件（路径记入urlString）
     *
     * @param uri         要裁剪的图片
     * @param requestCode 裁剪结果的请求码
     */
    public static void cropImage(Activity activity, Uri uri, int requestCode) {
        File file = newImageFile(activity, "crop_");
        urlString = file.getAbsolutePath();
        Uri output = getUriForFile(activity, file);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false the cropper writes the result to EXTRA_OUTPUT instead of
        // returning a bitmap inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // 读写授权只覆盖data与ClipData中的Uri，输出文件的Uri放进ClipData
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断路径上的文件能否解码为图片
     *
     * @return 能解码时返回该路径，否则返回null
     */
    public static String getImage(String srcPath) {
        if (StringUtils.isEmpty(srcPath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读尺寸，不分配像素
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A missing or undecodable file leaves no positive width and height in options, so either
        // one at or below zero means the path is rejected.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return srcPath;
    }

    /**
     * 取Uri对应的本地文件路径：file:// 直接取路径；content:// 等复制到 缓存目录/images 后返回副本路径
     *
     * @return 文件路径，读取失败时返回null
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already names a readable path, so no copy is made; every other scheme is read
        // through the ContentResolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newImageFile(context, "pick_");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A read or write error returns null instead of the path of a partly written copy.
            Log.e(TAG, "getPath: " + uri, e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 缓存目录/images 下的新文件
     */
    private static File newImageFile(Context context, String prefix) {
        File dir = new File(context.getCacheDir(), "images");
        // mkdirs returns false when the folder already exists, so its result is ignored; the
        // folder is needed either way.
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private static Uri getUriForFile(Context context, File file) {
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // configured to share the file's folder.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
