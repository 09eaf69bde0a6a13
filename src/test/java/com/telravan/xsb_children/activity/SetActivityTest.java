/*
 * Tests SetActivity: the version and cache size it shows, cache cleaning with and without storage
 * permission, the version check against the gateway, About Us, and Change User. setUp makes the
 * gateway report version 1 with no package, and the download test raises that. open optionally
 * grants WRITE_EXTERNAL_STORAGE before building and resuming the activity. Dialogs and started
 * screens are found through Robolectric shadows and AppHost helpers.
 */
package com.telravan.xsb_children.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import gateway.GatewayServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: settings, about us, version check and change user. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AppHost.gateway();
        // Version 1 is reported as the latest, which the version check then shows in its dialog.
        gateway.setLatestVersion(1, "", false);
        // No package until the download test supplies one.
        gateway.setPackage(null);
    }

    private static SetActivity open(boolean permission) {
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowVersionAndCleanTheCache() throws Exception {
        // A 5000-byte file in the cache so the size shown is not zero.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "web/page.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[5000]);
        int versionCode = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;

        SetActivity a = open(false);
        assertEquals("V" + versionCode, text(a, R.id.tv_setting_version_show));
        // 5000 bytes / 1024 = 4.8828, shown with two decimals as "4.88KB".
        assertEquals("4.88KB", text(a, R.id.tv_cache_size));
        View row = a.findViewById(R.id.rl_setting_clean_cache_layout);
        assertTrue(row.isClickable());
        // Without the storage permission the click requests it with code 17 and the file stays.
        row.performClick();
        assertEquals(17, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(cached.exists());

        SetActivity b = open(true);
        // With permission, the click cleans in the background; it waits up to 5000 ms for the
        // clean_complete toast.
        b.findViewById(R.id.rl_setting_clean_cache_layout).performClick();
        String done = b.getString(R.string.clean_complete);
        assertTrue(AppHost.runUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(cached.exists());
        // An empty cache shows "0K", and the row stops being clickable.
        assertEquals("0K", text(b, R.id.tv_cache_size));
        assertFalse(b.findViewById(R.id.rl_setting_clean_cache_layout).isClickable());
    }

    @Test
    public void checkVersionSaysLatestThenDownloadsANewerOneAndStartsInstaller() throws Exception {
        SetActivity a = open(true);
        a.findViewById(R.id.rl_setting_check_version_layout).performClick();
        // A ProgressDialog is an AlertDialog too, so the wait skips it to reach the result dialog.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.activity_setting_soft_version_is_new_how_much, "1"),
                ((TextView) latest.findViewById(android.R.id.message)).getText().toString());
        // Closes the "already latest" dialog before the gateway is changed.
        latest.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A newer version with notes and package bytes makes the next check offer an update.
        gateway.setLatestVersion(2, "New look", false);
        gateway.setPackage("PK settings".getBytes());
        a.findViewById(R.id.rl_setting_check_version_layout).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_app_update) != null, 5000));
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog shows title, version, notes and both buttons in this order.
        assertEquals(Arrays.asList("New version found", "V2", "New look", "Later", "Update"), AppHost.texts(update.getWindow().getDecorView()));
        update.findViewById(R.id.btn_update_app_update).performClick();

        // After the download the settings screen finishes, and the started intent must install
        // exactly the bytes the gateway served.
        assertTrue(AppHost.runUntil(a::isFinishing, 5000));
        LoadingActivityTest.assertInstalls(AppHost.nextStarted(), "PK settings".getBytes());
    }

    @Test
    public void aboutUsOpensAndChangeUserLogsOffAndFinishesOpenScreens() throws Exception {
        // Logged-in state and auto login are set so Change User can be seen clearing both.
        ProjectApplication.mIsLogin = true;
        SharedPreferencesUtils.setBooleanPreferences("user_info", "auto_login", true);
        SetActivity a = open(true);
        a.findViewById(R.id.rl_setting_about_us_layout).performClick();
        // followNext launches the About Us screen the click started.
        Activity about = AppHost.followNext(1000);
        assertEquals(AboutUsActivity.class, about.getClass());
        assertEquals(a.getString(R.string.about_us), text(about, R.id.tv_top_title));
        // The top-left button closes About Us.
        about.findViewById(R.id.iv_top_left).performClick();
        assertTrue(about.isFinishing());

        a.findViewById(R.id.rl_setting_about_us_layout).performClick();
        // A second About Us is left open to check that Change User finishes other open screens
        // too.
        Activity open = AppHost.followNext(1000);

        // Change User logs off, turns off auto login, finishes the open screens and starts
        // LoginActivity.
        a.findViewById(R.id.bnt_change_user).performClick();
        assertFalse(ProjectApplication.mIsLogin);
        assertFalse(SharedPreferencesUtils.getBooleanPreferences("user_info", "auto_login"));
        assertTrue(a.isFinishing());
        assertTrue("open screens finished", open.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }
}
