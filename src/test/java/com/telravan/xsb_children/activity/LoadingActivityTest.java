/*
 * Drives LoadingActivity against the gateway stub. Each test sets the stub's latest version and
 * package, saved preferences, the permission and the network, then builds the activity. It then
 * watches the dialogs, ProjectApplication's static login state, the intents started and
 * Robolectric's record of killed processes. The helpers wait with AppHost.runUntil for the screen
 * to finish or for a dialog to show, then drain the started intents. Two tests point the gateway
 * property at a closed port and restore it in finally.
 */
package com.telravan.xsb_children.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ProgressBar;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.http.GatewayTest;
import com.telravan.xsb_children.utils.MD5Utils;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gateway.GatewayServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the start screen (permission, automatic login, version check, update download). */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms per day; the long suffix keeps the later 91 * DAY products
     * in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AppHost.gateway();
        // The baseline is version 1 with no notes and no forced update, and no package to
        // download. The tests that expect no update dialog rely on it.
        gateway.setLatestVersion(1, "", false);
        gateway.setPackage(null);
        // Static login state is cleared, so a login seen in a test comes from this run of the
        // activity.
        ProjectApplication.mIsLogin = false;
        ProjectApplication.mLoginUserInfo = null;
        ProjectApplication.mOauthEntity = null;
        // Cleared so wasKilled reports only a kill made in this test.
        ShadowProcess.clearKilledProcesses();
    }

    private static LoadingActivity start(boolean permission) {
        // Without the grant the activity asks for the permission itself, which one test needs.
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** The activities the app started, once the screen has closed. */
    private static List<Intent> startedAfter(LoadingActivity a) throws Exception {
        // Waits up to 5 s for the screen to finish. Each nextStarted call removes one intent, so
        // the list is in start order and the queue ends empty.
        assertTrue(AppHost.runUntil(a::isFinishing, 5000));
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = AppHost.nextStarted()) != null; ) {
            out.add(i);
        }
        return out;
    }

    /** The one activity started once the screen has closed, which must be cls. */
    private static void opensOnly(Class<?> cls, LoadingActivity a) throws Exception {
        List<Intent> started = startedAfter(a);
        // Exactly one start; a second start, e.g. from a doubled login or version path, fails
        // here.
        assertEquals(1, started.size());
        assertEquals(cls.getName(), started.get(0).getComponent().getClassName());
    }

    /** Waits for a shown dialog whose view id is visible and returns its texts. */
    private static List<String> await(int id) throws Exception {
        // The same dialog layout can hide some buttons, so the wait needs the given view to be
        // visible. The texts are returned in layout order.
        assertTrue(AppHost.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null && d.findViewById(id).getVisibility() == View.VISIBLE;
        }, 5000));
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static long updateDialogs() {
        // Counts every update dialog shown so far; a count above 1 means the version was checked
        // more than once.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_update_app_update) != null).count();
    }

    /** The installer is opened on the downloaded package, saved under the install name of version 2. */
    static void assertInstalls(Intent install, byte[] pkg) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File file = new File(install.getData().getPath());
        // The file must sit under eb/ in app storage, named by the MD5 string of the install name
        // for version 2.
        assertEquals(new File(StorageUtils.getStorageFile(), "eb/" + MD5Utils.getMD5Str("DianZiShangWu_2_finish")), file);
        // The contents must equal, byte for byte, the package the stub served.
        assertArrayEquals(pkg, Files.readAllBytes(file.toPath()));
    }

    /** After the download (progress shown to 100%): the only start is the installer, with the file under the install name. */
    private static void installs(LoadingActivity a, byte[] pkg) throws Exception {
        List<Intent> started = startedAfter(a);
        assertEquals(1, started.size());
        assertInstalls(started.get(0), pkg);
        // The APK MIME type is what makes the intent reach the package installer.
        assertEquals("application/vnd.android.package-archive", started.get(0).getType());
        // reduce keeps the last matching dialog, i.e. the most recent progress dialog with a
        // visible cancel view.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.tv_cancel) != null && d.findViewById(R.id.tv_cancel).getVisibility() == View.VISIBLE).reduce((first, last) -> last).get();
        // Progress must have reached 100 and the dialog must be closed by the time the installer
        // starts.
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_down_load)).getProgress());
        assertFalse(progress.isShowing());
    }

    private static String get(String path) throws Exception {
        // Calls the stub directly over HTTP, outside the app, and reads the whole body as UTF-8.
        try (InputStream in = new URL(System.getProperty("eb.gateway.url") + "/eb-gateway/" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String field(String json, String name) {
        // The greedy leading .* makes the last occurrence win, e.g. {"unionid":"u1"} gives u1. If
        // the field is absent, the JSON comes back unchanged.
        return json.replaceAll(".*\"" + name + "\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void savedAccountLogsInChecksVersionOnceAndOpensMainOnce() throws Exception {
        String phone = "13900000007";
        // The account is registered on the stub first, so the saved login succeeds.
        GatewayTest.register(phone, "abc12345");
        SharedPreferencesUtils.setBooleanPreferences("user_info", "auto_login", true);
        SharedPreferencesUtils.setStringPreferences("user_info", "username", phone);
        SharedPreferencesUtils.setStringPreferences("user_info", "password", "abc12345");
        gateway.setLatestVersion(2, "Bug fixes", false);

        LoadingActivity a = start(true);
        assertEquals(Arrays.asList("New version found", "V2", "Bug fixes", "Later", "Update"), await(R.id.btn_update_app_cancel));
        assertTrue(ProjectApplication.mIsLogin);
        assertEquals(phone, ProjectApplication.mLoginUserInfo.getLoginName());
        // Waits the full 1.5 s and asserts that no second update dialog ever appears.
        assertFalse("version checked twice", AppHost.runUntil(() -> updateDialogs() > 1, 1500));

        // Choosing Later is expected to lead to MainActivity once.
        click(R.id.btn_update_app_cancel);
        opensOnly(MainActivity.class, a);
    }

    @Test
    public void updateDownloadsPackageUnderInstallNameAndStartsInstaller() throws Exception {
        gateway.setLatestVersion(2, "", false);
        gateway.setPackage("PK package".getBytes());
        LoadingActivity a = start(true);
        await(R.id.btn_update_app_update);
        click(R.id.btn_update_app_update);
        installs(a, "PK package".getBytes());
        // A voluntary update leaves the process alive after the installer starts.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateNowAndRetriesAFailedDownload() throws Exception {
        gateway.setLatestVersion(2, "Must", true);
        LoadingActivity a = start(true);
        assertEquals(Arrays.asList("New version found", "V2", "Must", "Update now"), await(R.id.btn_update_app_update_now));
        click(R.id.btn_update_app_update_now);
        // setUp left no package on the stub, so the first download is expected to fail.
        assertEquals(Arrays.asList("Download failed", "The new version could not be downloaded", "Back to home", "Download again"),
                await(R.id.tv_down_load_btn_top));

        // With a package now served, the bottom button retries the download.
        gateway.setPackage("PK forced".getBytes());
        click(R.id.tv_down_load_btn_bot);
        installs(a, "PK forced".getBytes());
        // A forced update is expected to kill the process once the installer starts.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failedDownloadBackToHomeClosesWhenForced() throws Exception {
        gateway.setLatestVersion(2, "", true);
        LoadingActivity a = start(true);
        await(R.id.btn_update_app_update_now);
        click(R.id.btn_update_app_update_now);
        await(R.id.tv_down_load_btn_top);
        click(R.id.tv_down_load_btn_top);
        // When forced, Back to home closes the screen without starting anything.
        assertTrue(startedAfter(a).isEmpty());
    }

    @Test
    public void versionOlderThan90DaysShowsOverdueDialogInsteadOfCheck() throws Exception {
        // A saved timestamp 89 days old is still inside the limit, so the normal path to
        // LoginActivity is expected. At 91 days the overdue dialog appears instead.
        SharedPreferencesUtils.setStringPreferences("local_config", "old_version", "1");
        SharedPreferencesUtils.setLongPreferences("local_config", "system_millisecond", System.currentTimeMillis() - 89 * DAY);
        opensOnly(LoginActivity.class, start(true));

        SharedPreferencesUtils.setLongPreferences("local_config", "system_millisecond", System.currentTimeMillis() - 91 * DAY);
        LoadingActivity a = start(true);
        List<String> overdue = Arrays.asList("Version expired", "This version has expired, please update", "Check again", "Close the app");
        assertEquals(overdue, await(R.id.tv_down_load_btn_top));
        Dialog first = ShadowDialog.getLatestDialog();
        click(R.id.tv_down_load_btn_top);
        assertEquals(overdue, await(R.id.tv_down_load_btn_top));
        // Check again must show a new dialog instance, not leave the first one up.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        // The bottom button closes the app with no activity started.
        click(R.id.tv_down_load_btn_bot);
        assertTrue(startedAfter(a).isEmpty());
    }

    @Test
    public void refusedPermissionStillLogsInWithSavedWeChatUnionid() throws Exception {
        // The unionid is taken from the stub's own WeChat login answer for code c7.
        String unionid = field(get("oauth2Login?oauth=WEIXIN&code=c7"), "unionid");
        SharedPreferencesUtils.setBooleanPreferences("user_info", "auto_login", true);
        SharedPreferencesUtils.setStringPreferences("third_party", "third_party_unionid", unionid);
        LoadingActivity a = start(false);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        assertEquals(LoadingActivity.REQUEST_PERMISSIONS_CODE, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(ProjectApplication.mIsLogin);
        // Robolectric records the permission request as a started intent; it is drained here so
        // opensOnly sees only the later start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppHost.nextStarted().getAction());

        // -1 is PackageManager.PERMISSION_DENIED, so the login has to go on after a refusal.
        a.onRequestPermissionsResult(17, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        opensOnly(MainActivity.class, a);
        assertTrue(ProjectApplication.mIsLogin);
        assertEquals(unionid, ProjectApplication.mOauthEntity.getUnionid());
    }

    /** Points the app's setting at a loopback port where nothing listens; returns the setting it had. */
    private static String gatewayNowhere() throws Exception {
        String gatewayUrl = System.getProperty("eb.gateway.url");
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there;
        // the old setting is returned for restoring.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("eb.gateway.url", "http://127.0.0.1:" + s.getLocalPort());
        }
        return gatewayUrl;
    }

    /** A login and a version check that fail on the network go on as refused ones do: into the app. */
    @Test
    public void networkErrorsOnLoginAndVersionCheckStillOpenTheApp() throws Exception {
        SharedPreferencesUtils.setBooleanPreferences("user_info", "auto_login", true);
        SharedPreferencesUtils.setStringPreferences("user_info", "username", "13900000008");
        SharedPreferencesUtils.setStringPreferences("user_info", "password", "abc12345");
        String gatewayUrl = gatewayNowhere();
        try {
            opensOnly(LoginActivity.class, start(true));
            // After the failed version check, old_version is expected to be stored as 1.
            assertEquals("1", SharedPreferencesUtils.getStringPreferences("local_config", "old_version"));
        } finally {
            System.setProperty("eb.gateway.url", gatewayUrl);
        }
    }

    @Test
    public void noNetworkToastsAndCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        String gatewayUrl = gatewayNowhere();
        try {
            LoadingActivity a = start(true);
            assertTrue(ShadowToast.showedToast(a.getString(R.string.toast_connect_internel_fail)));
            // At 1400 ms the screen is still open; 100 ms later it has closed, so the close is
            // delayed by more than 1400 and at most 1500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
            assertFalse(a.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(startedAfter(a).isEmpty());
        } finally {
            System.setProperty("eb.gateway.url", gatewayUrl);
        }
    }
}
