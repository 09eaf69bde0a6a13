package com.telravan.xsb_children;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gateway.GatewayServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, shared by the runner and the tests: the gateway stub on a
 * loopback port with the app's setting pointed at it, the main looper run while background requests
 * finish, and started activities launched as Android would.
 */
public final class AppHost {

    private static GatewayServer sGateway;

    private AppHost() {
    }

    /**
     * Starts the gateway stub once per Robolectric sandbox and points the app's setting (a JVM-wide
     * property) at it on every call, since another sandbox may have pointed it at its own stub.
     */
    public static synchronized GatewayServer gateway() throws Exception {
        if (sGateway == null) {
            sGateway = new GatewayServer();
            sGateway.start(0);
        }
        System.setProperty("eb.gateway.url", sGateway.getUrl());
        return sGateway;
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean runUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Robolectric's media player plays only sources it is told of: any sound is a short clip here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Waits for the app to start an activity; returns its intent, or null. */
    public static Intent awaitNext(long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted()) != null, timeoutMs);
        return next[0];
    }

    /** Waits for the app to start an activity and launches it. */
    public static Activity followNext(long timeoutMs) throws Exception {
        Intent next = awaitNext(timeoutMs);
        return next == null ? null : launch(next);
    }

    /**
     * WeChat's part: sends its answer to the app's wxapi entry activity the way WeChat does (through
     * the SDK's own sender, with WeChat's token), then launches that activity; returns it.
     */
    public static Activity wechatAnswers(BaseResp resp, String entryActivity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entryActivity;
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        return followNext(1000);
    }

    /** Runs the action with System.exit refused, so the JVM lives; returns the status asked for, or null. */
    public static Integer exitStatus(Runnable action) {
        final Integer[] status = new Integer[1];
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException refused) {
            // the exit the action asked for
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** Texts shown on the screen: labels, field texts and hints, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
