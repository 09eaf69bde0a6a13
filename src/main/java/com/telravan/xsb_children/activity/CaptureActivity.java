/*
 * Runs a QR-code scanning screen with a camera preview, a zxing decode handler, a beep and
 * vibration on success, a torch toggle, and recognition of a photo picked from the album. The
 * base-class hooks initActivity, initUI, initData and initListener set up the binding, the
 * presenter, CameraManager and the click listeners. onResume opens the camera once the preview
 * surface exists, either at once or later from surfaceCreated; onPause quits the decode handler
 * and closes the driver. Decoded text from handleDecode or returnCodeResult goes to the
 * presenter's judgeCodeKind, and the dialog, web-page and snackbar methods here are the view side
 * of CaptureContract. Each rescan goes through mViewHandler's RESTART_CARERA message, which drops
 * the decode handler and replays onResume.
 */
package com.telravan.xsb_children.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityCaptureBinding;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.common.PermissionCallback;
import com.telravan.xsb_children.interfaces.CaptureContract;
import com.telravan.xsb_children.interfaces.DaggerCaptureContract_CaptureComponent;
import com.telravan.xsb_children.module.CaptureModule;
import com.telravan.xsb_children.utils.CustomShowDialogUtils;
import com.telravan.xsb_children.utils.ImageUtils;
import com.telravan.xsb_children.utils.SkipActivityUtils;
import com.telravan.xsb_children.utils.SnackbarUtils;
import com.telravan.xsb_children.utils.StringUtils;
import com.telravan.xsb_children.utils.ToastUtils;
import com.telravan.xsb_children.utils.WindowUtils;

import java.io.IOException;
import java.util.Vector;

import javax.inject.Inject;

import zxing.camera.CameraManager;
import zxing.decoding.CaptureActivityHandler;
import zxing.decoding.InactivityTimer;
import zxing.view.ViewfinderView;

/**
 * 二维码扫描
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener, CaptureContract.ICaptureView, SurfaceHolder.Callback, PermissionCallback {


    private final String TAG = this.getClass().getSimpleName();

    // 按钮布局参数
    private LinearLayout.LayoutParams mLayoutParams;
    private Bundle mBundle;
    private AlertDialog mNotLoginHintDialog;//未登录提示
    // DataBinding
    ActivityCaptureBinding mCaptureBinding;
    private AlertDialog mPermissionHintDialog;

    /**
     * Height available below the visible window top, set in initUI; for a 1920 px screen with
     * frame.top 72 it is 1848. Being static, it holds the last value written by any instance.
     */
    public static int mCameraHeight;

    /**
     * Decode handler, created in initCamera only when null, and quit and nulled in onPause and on
     * RESTART_CARERA; getHandler hands it out and returns null in between.
     */
    private CaptureActivityHandler mCaptureHandler;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean mHasSurface;
    /**
     * Passed with mCharacterSet to each new CaptureActivityHandler; onResume resets both to null.
     */
    private Vector<BarcodeFormat> mDecodeFormats;
    private String mCharacterSet;
    /**
     * Created once in initUI, told of activity on each decode, and shut down in onDestroy.
     */
    private InactivityTimer mInactivityTimer;
    private MediaPlayer mMediaPlayer;
    /**
     * Recomputed on every resume and true only while the ringer mode is normal.
     */
    private boolean mCanPlayBeep;
    private boolean mCanVibrate;
    /**
     * Vibration length in milliseconds for Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Last decoded or returned text, read by the content dialog, the link dialog and
     * skipToWebViewActivity.
     */
    private String mScanCodeResult;// 内容

    /**
     * Taken from CameraManager.camera on the first torch tap after each resume and then reused.
     */
    private Camera mCamera;
    /**
     * Torch state; it is reset on each resume, so the first tap after a resume always takes the
     * turn-on branch.
     */
    private boolean mIsLight = false;
    /**
     * Message code for mViewHandler that restarts scanning; RESTART_CARERA_DELAY_TIME is the 1000
     * ms delay used by the delayed restarts.
     */
    public static final int RESTART_CARERA = 5;
    public final int RESTART_CARERA_DELAY_TIME = 1000;

    /**
     * Marked for injection, but initActivity assigns it directly from the component's
     * getPresenter.
     */
    @Inject
    CaptureContract.ICapturePresenter mCapturePresenter;

    // 初始化Activity
    @Override
    protected void initActivity() {
        // Inflates the layout and sets it as content; every later use of mCaptureBinding depends
        // on this running first.
        mCaptureBinding = DataBindingUtil.setContentView(this, R.layout.activity_capture);
        // The module receives this activity as the view, so presenter callbacks land on the
        // methods below.
        mCapturePresenter = DaggerCaptureContract_CaptureComponent.builder().captureModule(new CaptureModule(this)).build().getPresenter();
    }

    @Override
    protected void initUI() {
        mCaptureBinding.rlCaptureTopAllLayout.tvTopTitle.setText(getResources().getString(R.string.scan_code));
        // 相机管理初始化
        Rect frame = new Rect();
        // frame.top is the offset of the visible window area from the screen top, which is
        // subtracted in the next lines.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = frame.top;
        mCameraHeight = WindowUtils.getScreenHeight() - top;
        // Runs here, ahead of any CameraManager.get() call in initCamera or onPause.
        CameraManager.init(getApplication());
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);// 电池状态
    }

    @Override
    protected void initData() {
        mCapturePresenter.recordUserAction();
        // Routes permission results to permissionSuccess and permissionFailed, which do nothing in
        // this class.
        mPermissionHelper.setCallback(this);
    }

    /**
     * 单击监听
     */
    @Override
    protected void initListener() {
        mCaptureBinding.rlCaptureTopAllLayout.ivTopLeft.setOnClickListener(this);
        mCaptureBinding.ivCaptureAlbum.setOnClickListener(this);
        mCaptureBinding.ivCaptureSwitchLight.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each start, a missing camera permission triggers a toast and a runtime request with
        // request code 1.
        int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        Log.e(TAG, "onStart: 权限 : " + cameraPermission);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show("您禁止了相机权限，请设置为允许");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Repeats the onStart check; Android calls onStart right after onRestart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart: 查");
        int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show("您禁止了相机权限，请设置为允许");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every (re)start and set in handleDecode, so it marks whether a result has
        // been decoded since scanning last started.
        ViewfinderView.isFinish = false;
        mIsLight = false;// 未开灯
        // SurfaceView
        SurfaceHolder surfaceHolder = mCaptureBinding.svCapturePreviewView.getHolder();
        // When the surface already exists, as on a RESTART_CARERA replay, the camera opens now;
        // otherwise surfaceCreated opens it. Push-buffer type is the surface type older Android
        // versions need for camera preview.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mDecodeFormats = null;
        mCharacterSet = null;
        mCanPlayBeep = true;

        // 获取声音
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer mode turns the beep off for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mCanPlayBeep = false;
        }
        // Creates the player only when the beep is allowed and no player exists yet, so one player
        // is kept across resumes and restarts.
        initBeepSound();
        mCanVibrate = true;
        // 动态设置按钮高宽
        mLayoutParams = (LinearLayout.LayoutParams) mCaptureBinding.ivCaptureAlbum.getLayoutParams();// 获取控件的布局参数
        // Both buttons get one ninth of the screen height, for example 1920 / 9 = 213 px.
        mLayoutParams.height = WindowUtils.getScreenHeight() / 9;
        mCaptureBinding.ivCaptureAlbum.setLayoutParams(mLayoutParams);
        mLayoutParams = (LinearLayout.LayoutParams) mCaptureBinding.ivCaptureSwitchLight.getLayoutParams();
        mLayoutParams.height = WindowUtils.getScreenHeight() / 9;
        mCaptureBinding.ivCaptureSwitchLight.setLayoutParams(mLayoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.iv_capture_album:
                ImageUtils.openLocalImage(this);
                break;
            case R.id.iv_capture_switch_light:
                // 当前设备是否支持闪光灯
                boolean isHasFlash = false;
                // Scans every system feature for the camera-flash feature name; without it the
                // torch tap only shows a snackbar.
                PackageManager pckManager = getPackageManager();
                FeatureInfo[] featureInfo = pckManager.getSystemAvailableFeatures();
                for (FeatureInfo fInfo : featureInfo) {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(fInfo.name)) {
                        isHasFlash = true;
                    }
                }
                if (isHasFlash) {
                    if (mCamera == null) {
                        mCamera = CameraManager.camera;
                    }
                    // Turns the torch on through the camera parameters; any exception there closes
                    // the screen.
                    if (!mIsLight) {// 开启闪关灯
                        try {
                            Camera.Parameters params = mCamera.getParameters();
                            params.setFlashMode("torch");
                            mCamera.setParameters(params);
                            mIsLight = true;
                            mCaptureBinding.ivCaptureSwitchLight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_scan_light_s));
                            mCaptureBinding.tvCaptureSwitchLightHint.setText(getResources().getString(R.string.close_light));
                        } catch (Exception e) {
                            finish();// 关闭Activity
                        }
                    } else {// 关闭闪关灯
                        Camera.Parameters params = mCamera.getParameters();
                        params.setFlashMode("off");
                        mCamera.setParameters(params);
                        mIsLight = false;
                        mCaptureBinding.ivCaptureSwitchLight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_scan_light));
                        mCaptureBinding.tvCaptureSwitchLightHint.setText(getResources().getString(R.string.open_light));
                    }
                } else {
                    showSnackBar(getResources().getString(R.string.device_not_support_light));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化相机参数
     */
    @Override
    public void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Binds the camera to the preview surface; on either failure the method returns before
            // any decode handler exists, so nothing is decoded.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            // 其他异常
            Log.e(TAG, "initCamera Error IOException = " + ioe);
            return;
        } catch (RuntimeException runtimeException) {
            // RuntimeException
            Log.e(TAG, "initCamera Error RuntimeException = " + runtimeException.getMessage());
            String error = "Fail to connect to camera service";
            // Only this exact runtime message is treated as a denied permission and gets the
            // permission toast; other runtime failures are only logged.
            if (error.equals(runtimeException.getMessage())) {
                ToastUtils.show("您禁止了相机权限，请设置为允许");
            }
            return;
        }
        // 初始化CaptureActivityHandler实例
        if (mCaptureHandler == null) {
            mCaptureHandler = new CaptureActivityHandler(this, mDecodeFormats, mCharacterSet);
        }
    }

    /**
     * 图片识别回调
     */
    @Override
    public void isAppCode(String code) {
        // Stores the code in an application-wide static. When StringUtils.isEmpty reports it
        // non-empty, the presenter is told and the screen closes; otherwise scanning restarts
        // after 1000 ms.
        ProjectApplication.mCuptureCode = code;
        Log.e(TAG, "isAppCode: mCuptureCode = " + ProjectApplication.mCuptureCode);
        if (!StringUtils.isEmpty(ProjectApplication.mCuptureCode)) {
            mCapturePresenter.finishActivity();
            finish();
        } else {
            mViewHandler.sendEmptyMessageDelayed(CaptureActivity.RESTART_CARERA, RESTART_CARERA_DELAY_TIME);
        }
    }

    /**
     * 显示SnackBar
     */
    @Override
    public void showSnackBar(String hint) {
        // Every snackbar also queues a restart 1000 ms later, so callers of showSnackBar resume
        // scanning without further steps.
        SnackbarUtils.Long(mCaptureBinding.rlCuptureBtnLayout, hint).show();
        mViewHandler.sendEmptyMessageDelayed(CaptureActivity.RESTART_CARERA, RESTART_CARERA_DELAY_TIME);
    }

    /**
     * 显示非链接提示弹窗
     */
    @Override
    public void showCodeContentDialog() {
        // Shows the raw text; the positive button restarts scanning at once, with no delay.
        CustomShowDialogUtils.alertInfo(this.getContext(), getString(R.string.code_content), mScanCodeResult, getString(R.string.dialog_common_btn_positive_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                mViewHandler.sendEmptyMessage(CaptureActivity.RESTART_CARERA);
            }
        }).show();
    }

    /**
     * 显示包含链接提示弹窗
     */
    @Override
    public void showExternalLinksDialog() {
        // If building or showing the confirm dialog throws, the outer catch falls back to the
        // plain content dialog.
        try {
            CustomShowDialogUtils.alertConfirm(this.getContext(), getResources().getString(R.string.prompt),
                    getResources().getString(R.string.find_external_links),
                    getResources().getString(R.string.open), getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Tries a generic VIEW intent, then the stock browser by class name,
                            // and finally shows the raw text. finish() runs once the link has
                            // opened; the raw text keeps the screen open.
                            Uri uri = Uri.parse(mScanCodeResult);
                            try {
                                // 尝试用第三方应用打开
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(uri);
                                // startActivity throws when no activity can handle the URI, which
                                // leads to the explicit browser attempt below.
                                CaptureActivity.this.getContext().startActivity(intent);
                            } catch (Exception e) {
                                try {
                                    // 尝试用系统浏览器打开
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                    CaptureActivity.this.getContext().startActivity(intent);
                                } catch (Exception e2) {
                                    // 自带浏览器也无法打开，则直接显示结果
                                    showCodeContentDialog();
                                    return;
                                }
                            }
                            finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel restarts scanning at once and leaves the link unopened.
                            mViewHandler.sendEmptyMessage(CaptureActivity.RESTART_CARERA);
                        }
                    }
            ).show();

        } catch (Exception e) {
            showCodeContentDialog();
        }
    }

    @Override
    public void skipToWebViewActivity() {
        Bundle bundle = new Bundle();
        // The web page receives the scanned text under the key "url", and this screen then closes.
        bundle.putString("url", mScanCodeResult);
        SkipActivityUtils.skipActivity(this.getContext(), WebViewActivity.class, bundle);
        finish();
    }

    /**
     * 返回二维码的结果
     */
    @Override
    public void returnCodeResult(String result) {
        // Unlike handleDecode, this path neither beeps nor sets ViewfinderView.isFinish before
        // passing the text to the presenter.
        mScanCodeResult = result;
        mCapturePresenter.judgeCodeKind(mScanCodeResult);
    }

    /**
     * 请求失败处理
     */
    @Override
    public void httpConnectFailure(String title, String content) {
        showSnackBar(content);
        mViewHandler.sendEmptyMessageDelayed(CaptureActivity.RESTART_CARERA, RESTART_CARERA_DELAY_TIME);
    }

    /**
     * 初始化提示音播放器
     */
    private void initBeepSound() {
        // setVolumeControlStream makes the volume keys adjust the music stream the beep plays on
        // while this screen is in front.
        if (mCanPlayBeep && mMediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(mBeepListener);
            // The player gets its sound here; unprepared, start() fails on every decoded code.
            try {
                mMediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.beep));
                mMediaPlayer.prepare();
            } catch (IOException e) {
                // A null player makes playBeepSoundAndVibrate skip the sound.
                mMediaPlayer = null;
            }
        }
    }

    /**
     * 获取ViewfinderView实例对象
     */
    public ViewfinderView getViewfinderView() {
        return mCaptureBinding.viewfinderView;
    }

    /**
     * 返回Handler实例
     */
    public Handler getHandler() {
        // Returns null before the camera opens and after a pause or restart.
        return mCaptureHandler;
    }

    /**
     * 处理解码结果
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Reports activity to the inactivity timer on each decode, then marks the viewfinder
        // finished.
        mInactivityTimer.onActivity();
        mScanCodeResult = result.getText();// 扫描结果
        ViewfinderView.isFinish = true;
        // A null or empty text shows an error snackbar, which queues a delayed restart, and also
        // sends an immediate restart.
        if (mScanCodeResult != null && !mScanCodeResult.equals("")) {
            playBeepSoundAndVibrate();
            mCapturePresenter.judgeCodeKind(mScanCodeResult);
        } else {
            showSnackBar(getResources().getString(R.string.error_code));
            // 初始化CaptureActivityHandler实例
            if (mCaptureHandler == null) {
                mCaptureHandler = new CaptureActivityHandler(this, mDecodeFormats, mCharacterSet);
            }
            mViewHandler.sendEmptyMessage(CaptureActivity.RESTART_CARERA);
        }
    }

    /**
     * 重绘取景框
     */
    public void drawViewfinder() {
        mCaptureBinding.viewfinderView.drawViewfinder();
    }

    /**
     * 播放提示音并振动
     */
    private void playBeepSoundAndVibrate() {
        // Plays only when the beep is allowed and the player was prepared.
        if (mCanPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mCanVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructed the activity.
     * RESTART_CARERA quits and drops the decode handler, then calls onResume directly, which
     * reruns the whole resume setup without a real lifecycle change.
     */
    private Handler mViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESTART_CARERA:// 通知重启摄像头 重新扫描
                    if (mCaptureHandler != null) {
                        mCaptureHandler.quitSynchronously();
                        mCaptureHandler = null;
                    }
                    onResume();
                    break;
                // Code 777 only queues the same restart after 1000 ms.
                case 777:// 识别照片中二维码返回, 延时重启扫描
                    sendEmptyMessageDelayed(CaptureActivity.RESTART_CARERA, RESTART_CARERA_DELAY_TIME);
                    break;
            }
        }
    };

    /**
     * SurfaceHolder.Callback,监听Camera的状态变化
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera once for each surface lifetime; onResume handles the case where the
        // surface already exists.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is closed in onPause, not here.
        mHasSurface = false;
    }

    /**
     * 提示音播放完毕后回到开头
     */
    private final MediaPlayer.OnCompletionListener mBeepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the beep so the next start() plays it from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only request code ImageUtils.REQUEST_CODE_ALBUM with data and a non-null Uri is handled. resultCode is not
        // checked.
        if (requestCode == ImageUtils.REQUEST_CODE_ALBUM && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // The Uri is resolved to a path and processed by ImageUtils, and the resulting
                // string is what the presenter's identifyPic recognises.
                String picImg = ImageUtils.getImage(ImageUtils.getPath(this, uri));
                Log.e(TAG, "picImg=" + picImg);
                mCapturePresenter.identifyPic(picImg);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the decode handler first and then closes the camera driver shared through
        // CameraManager.
        if (mCaptureHandler != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
        }
        CameraManager.get().closeDriver();
        // closeDriver released the camera; the next torch tap takes the one opened on resume.
        mCamera = null;
    }

    @Override
    protected void onDestroy() {
        // The timer and the beep player are released before the base class tears down.
        mInactivityTimer.shutdown();
        if (mMediaPlayer != null) {
            // The player exists only if initBeepSound ever ran with the beep allowed.
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void permissionSuccess(int requestCodes) {

    }

    @Override
    public void permissionFailed(int requestCodes) {
    }

    @Override
    public void showNotLoginDialog(int code, Bundle bundles) {

    }

    @Override
    public void skipToLoginActivity() {

    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finish() {
        // Every close path, including the back button and the link and web-page flows, notifies
        // the presenter before the activity finishes.
        mCapturePresenter.finishActivity();
        super.finish();
    }
}
