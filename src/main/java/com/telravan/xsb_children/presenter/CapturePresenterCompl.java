/*
 * Handles QR code results for the capture screen. identifyPic decodes a QR code from an image file
 * through scanningImage, then repairs text that may be mis-read GB2312 through recodeStr. It hands
 * the view either the text or a snackbar message. judgeCodeKind sorts decoded text into app codes,
 * links and plain text, and checks links against the domain allow list before telling the view
 * which screen or dialog to show.
 */
package com.telravan.xsb_children.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.interfaces.CaptureContract;
import com.telravan.xsb_children.model.CaptureModelCompl;
import com.telravan.xsb_children.utils.RGBLuminanceSource;
import com.telravan.xsb_children.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Locale;

import javax.inject.Inject;

/**
 * description:Capture的相关业务处理
 */

public class CapturePresenterCompl implements CaptureContract.ICapturePresenter{

    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private CaptureContract.ICaptureView mCaptureView;
    /**
     * mDomainNames：外部地址白名单数组，用于检查跳转外部地址
     */
    private String mCodeNumber;
    private int mTaskKindFlag = 0;
    private String[] mDomainNames = {"domain-a.example","domain-b.example"};

    private CaptureContract.ICaptureModel mCaptureModel;

    @Inject
    public CapturePresenterCompl(CaptureContract.ICaptureView captureView) {
        mCaptureView = captureView;
        // The model is built here from the same view, not injected.
        mCaptureModel = new CaptureModelCompl(captureView);
    }

    /**
     * 用于判断二维码内容
     * 通过截取关键字符，判断简单的二维码类型，地址/文字/app二维码
     */
    @Override
    public void judgeCodeKind(String codeContent){
        // For the query form, the code is everything after the last '=', so '...eb.htm?c=123'
        // yields '123'.
        if(codeContent.contains("eb.htm?c=")){
            int num = codeContent.lastIndexOf("=");
            String codeNumber = codeContent.substring(num+1);
            mCaptureView.isAppCode(codeNumber);
        }else if(codeContent.contains("http://203.0.113.1:8080/g/")){
            // replace removes every occurrence of the prefix, and whatever remains is passed on as
            // the code.
            String codeNumber = codeContent.replace("http://203.0.113.1:8080/g/","");
            mCaptureView.isAppCode(codeNumber);
        }else if (codeContent.startsWith("http") || codeContent.startsWith("https")){
            if(isListedDomain(codeContent)){
                mCaptureView.skipToWebViewActivity();
            }else {
                mCaptureView.showExternalLinksDialog();
            }
        }else {
            // Content that is neither an app code nor a link is shown as plain text.
            mCaptureView.showCodeContentDialog();
        }
    }

    /**
     * 判断地址的主机名是否属于白名单域名（或其子域名）
     */
    private boolean isListedDomain(String url) {
        String host;
        try {
            // A string that is not a valid URI, or one without a host, is never treated as listed.
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        // Locale.US keeps case folding independent of the device language, so the match ignores
        // case.
        host = host.toLowerCase(Locale.US);
        for (String domain : mDomainNames) {
            String d = domain.toLowerCase(Locale.US);
            // The leading dot forces a real subdomain: with 'x.example' listed, 'a.x.example'
            // matches but 'evilx.example' does not.
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void recordUserAction() {

    }

    @Override
    public void finishActivity() {

    }

    /**
     * description:用于获取选取的图片，并返回解码内容
     */
    @Override
    public void identifyPic(String picPath){

        Result result = scanningImage(picPath);
        Log.e(TAG, "identifyPic: result = " + result);
        // A null result covers an empty path, an unreadable file and an image without a decodable
        // code. The storage permission is checked only to choose which message to show.
        if (result == null) {
            // 无法识别时，可能是因为缺少存储权限
            if (ActivityCompat.checkSelfPermission(mCaptureView.getContext(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mCaptureView.showSnackBar("您禁止了存储相关权限，请设置为允许");
                return;
            } else {
                mCaptureView.showSnackBar(mCaptureView.getContext().getResources()
                        .getString(R.string.cannot_recognize_code));
                return;
            }
        }

        //重新对扫描的内容编码
        String codeContent = recodeStr(result.toString());
        mCaptureView.returnCodeResult(codeContent);
    }

    @Override
    public Result scanningImage(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }

        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        // 设置二维码内容的编码
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 先获取原大小
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Scales the image so its height is about 200 pixels. A 1000-pixel-tall image gives 5, and
        // anything shorter than 200 gives 0, which is raised to 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
        // An image that can't be read or decoded is treated the same as an image with no code.
        if (scanBitmap == null) {
            return null;
        }

        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);

        // HybridBinarizer turns luminance into black and white for the reader. Each decode failure
        // is logged, and the method then falls through to returning null.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
        return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            Log.e(TAG, "scanningImage error, NotFoundException = " + e);
        } catch (ChecksumException e) {
            Log.e(TAG, "scanningImage error, ChecksumException = " + e);
        } catch (FormatException e) {
            Log.e(TAG, "scanningImage error, FormatException = " + e);
        }
        return null;
    }
    @Override
    public String recodeStr(String codeContent){
        //判断扫码结果中是否有中文字符，如果扫出来的是乱码，则解析
        String stringExtra="";
        try {
            // Text that fits entirely in ISO-8859-1 is taken to be GB2312 bytes read as Latin-1,
            // so it is turned back into bytes and decoded as GB2312. Plain ASCII passes through
            // unchanged, and text with wider characters is returned as is.
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(codeContent)){
                stringExtra = new String(codeContent.getBytes("ISO-8859-1"), "GB2312");
                Log.i("ISO8859-1",stringExtra);
                return stringExtra;
            }else {
                Log.i("stringExtra",codeContent);
                return codeContent;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only reached if a charset is unsupported, in which case the result is an empty string.
        return stringExtra;
    }
}
