/*
 * Exercises CaptureActivity under Robolectric. Each test opens a fresh activity, fires
 * surfaceCreated so the camera opens, and feeds it synthetic YUV preview frames or album PNGs
 * holding QR codes made with ZXing's writer. The tests check the reaction through the static
 * ProjectApplication.mCuptureCode and CameraManager.camera, the intents started, and the dialogs,
 * toasts and texts shown. setUp clears that static state and records every media player created.
 * tearDown takes the open activity through pause, stop and destroy, and open calls it first, so a
 * test can reopen the screen several times.
 */
package com.telravan.xsb_children.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import zxing.camera.CameraManager;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue #9: QR scanning from camera frames and album pictures, the torch and the camera's life. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /**
     * Shadows are kept in creation order, so players.get(0) is the first player the activity made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<CaptureActivity> controller;
    private CaptureActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.gateway();
        // Static fields are cleared so a value left by an earlier test cannot satisfy this test's
        // assertions.
        ProjectApplication.mCuptureCode = null;
        CameraManager.camera = null;
        // Every media source reports a 200 ms length, so any sound the activity prepares can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Both permissions start granted; the tests that need a refusal deny one afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The lifecycle is closed in the order Android uses; the torch test shows that pause
            // alone already releases the camera.
            controller.pause().stop().destroy();
        }
    }

    /** Opens the scan screen and creates its preview surface, as the window would. */
    private void open() {
        // Closing the previous screen first keeps only one activity and one camera alive.
        tearDown();
        controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        activity = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(activity.findViewById(R.id.sv_capture_preview_view))).getFakeSurfaceHolder();
        // The callbacks are iterated over a copy, so they may change the holder's list while being
        // called.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    private static BitMatrix qr(String text, int side) throws Exception {
        // The matrix is side by side modules scaled to pixels, quiet zone included.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    }

    /** Hands the camera one preview frame (YUV, white) holding a QR code of the text, or none. */
    private void frame(String text) throws Exception {
        // The frame must match the preview size the activity configured, or the decoder would read
        // the buffer with the wrong stride.
        Camera.Size size = CameraManager.camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 buffer holds width * height luminance bytes plus half as many chroma bytes,
        // e.g. 640 x 480 gives 460800. Filling it with 255 makes the picture white.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(yuv, (byte) 255);
        if (text != null) {
            // The code side equals the preview height, so the square fits the luminance plane. Row
            // y starts at offset y * width, with the code in the top-left corner.
            BitMatrix m = qr(text, size.height);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    yuv[y * size.width + x] = m.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        // The callback is delivered as if the camera had captured this frame.
        shadowOf(CameraManager.camera).invokePreviewCallback(yuv);
    }

    /** Keeps the camera showing the code until the screen reacts (a frame counts only when asked for). */
    private void scan(String text, Callable<Boolean> until) throws Exception {
        // runUntil idles the main looper between passes, so the activity can ask for the next
        // frame before another is sent; 8 s is the limit.
        assertTrue("no reaction to " + text, AppHost.runUntil(() -> {
            frame(text);
            return until.call();
        }, 8000));
    }

    /**
     * The wait ends only on a showing dialog whose message matches, so an older dialog still on
     * record does not count.
     */
    private AlertDialog scanToDialog(String text, String message) throws Exception {
        scan(text, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private boolean shows(String text) {
        // Matches whole visible texts, including hints of empty fields in brackets.
        return AppHost.texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void frameWithAppCodeBeepsVibratesStoresCodeAndCloses() throws Exception {
        open();
        SurfaceView preview = activity.findViewById(R.id.sv_capture_preview_view);
        assertSame(preview.getHolder(), shadowOf(CameraManager.camera).getPreviewDisplay());
        assertTrue(shadowOf(CameraManager.camera).isPreviewing());
        // An empty frame exercises the nothing-found path before a real code is shown.
        frame(null); // nothing found: the next frame is asked for
        // For this link the code is expected from the c query parameter.
        scan("https://shop.example/eb.htm?c=A123", activity::isFinishing);
        assertEquals("A123", ProjectApplication.mCuptureCode);
        // The first player is expected to be started by the scan, along with a 200 ms vibration.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());

        // Cleared so the next assertion can only pass from the second scan.
        ProjectApplication.mCuptureCode = null;
        open();
        // Here the code is expected from the last path segment.
        scan("http://203.0.113.1:8080/g/B456", activity::isFinishing);
        assertEquals("B456", ProjectApplication.mCuptureCode);
    }

    @Test
    public void linksOpenInAppOrAskAndEachDialogRestartsScanning() throws Exception {
        open();
        // A link on this host is expected to open WebViewActivity inside the app, with the link in
        // the url extra.
        scan("https://m.domain-a.example/p?id=1", activity::isFinishing);
        Intent web = AppHost.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.domain-a.example/p?id=1", web.getStringExtra("url"));

        open();
        // A host that only ends with the same letters is treated as external. The negative button
        // dismisses the dialog, and the next scan proves scanning resumed.
        scanToDialog("https://xdomain-a.example/p", "External link found")
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Plain text is shown in a dialog titled Code content; its positive button resumes
        // scanning as well.
        AlertDialog text = scanToDialog("hello world", "hello world");
        assertEquals("Code content", shadowOf(text).getTitle().toString());
        text.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        scanToDialog("http://other.example/x", "External link found")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://other.example/x", view.getDataString());
        assertTrue(activity.isFinishing());
        // Leaving for an external link stores no code.
        assertNull(ProjectApplication.mCuptureCode);

        // a link that nothing can open is shown as text, and the screen stays
        open();
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, which drives the fallback to a text dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        scanToDialog("http://other.example/y", "External link found")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals("http://other.example/y", shadowOf(shown).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    /** Picks a picture from the album: a PNG holding the text's QR code, or a blank one. */
    private void pick(String text) throws Exception {
        // The album icon starts an ACTION_PICK request, which the test answers itself through
        // receiveResult.
        activity.findViewById(R.id.iv_capture_album).performClick();
        Intent request = AppHost.nextStarted();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // A blank white 300 x 300 picture stands for an album image with no code.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        if (text != null) {
            BitMatrix m = qr(text, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        }
        // nanoTime keeps the file name distinct for every pick in a test.
        File file = new File(activity.getCacheDir(), "album" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void albumPictureWithoutCodeSaysSoAndScanningGoesOnWithCodeItIsJudged() throws Exception {
        open();
        // Storage is denied only after open, so the picked picture meets the refusal message
        // rather than the decoder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        pick(null);
        assertTrue(AppHost.runUntil(() -> shows("您禁止了存储相关权限，请设置为允许"), 3000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pick(null);
        assertTrue(AppHost.runUntil(() -> shows("No code could be recognised"), 3000));
        // Advances the looper clock one second so the delayed scan restart runs before frames are
        // sent again.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the restart
        scanToDialog("after the album", "after the album").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // An album picture holding an app code is expected to close the screen just as a camera
        // frame does.
        pick("https://shop.example/eb.htm?c=P789");
        assertTrue(AppHost.runUntil(activity::isFinishing, 3000));
        assertEquals("P789", ProjectApplication.mCuptureCode);
    }

    @Test
    public void torchFollowsFlashFeatureAndPauseClosesCamera() throws Exception {
        open();
        ImageView icon = activity.findViewById(R.id.iv_capture_switch_light);
        TextView hint = activity.findViewById(R.id.tv_capture_switch_light_hint);

        // Only the camera feature is registered at first, so the first click must report that
        // there is no flash. The flash feature is added after that click.
        FeatureInfo camera = new FeatureInfo();
        camera.name = PackageManager.FEATURE_CAMERA;
        shadowOf(activity.getPackageManager()).addSystemAvailableFeature(camera);
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        icon.performClick();
        assertTrue(AppHost.runUntil(() -> shows("This device has no flash light"), 3000));
        shadowOf(activity.getPackageManager()).addSystemAvailableFeature(flash);
        icon.performClick();
        assertEquals("torch", CameraManager.camera.getParameters().getFlashMode());
        assertEquals("Turn off the light", hint.getText().toString());
        // Comparing constant states checks that the lit icon resource is shown, since each
        // getDrawable call returns a new object.
        assertSame(activity.getResources().getDrawable(R.mipmap.icon_scan_light_s).getConstantState(),
                icon.getDrawable().getConstantState());
        icon.performClick();
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals("Turn on the light", hint.getText().toString());

        // The first camera is kept so its release can be checked after CameraManager.camera has
        // been nulled.
        Camera first = CameraManager.camera;
        controller.pause();
        assertNull(CameraManager.camera);
        assertTrue(shadowOf(first).isReleased());
        // Resume opens a new camera, and the torch must work on it as well.
        controller.resume();
        icon.performClick();
        assertEquals("torch", CameraManager.camera.getParameters().getFlashMode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedCameraPermissionShowsItsToast() throws Exception {
        // Denied before open, so the refusal toast appears during setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        open();
        assertEquals("您禁止了相机权限，请设置为允许", ShadowToast.getTextOfLatestToast());
    }
}
