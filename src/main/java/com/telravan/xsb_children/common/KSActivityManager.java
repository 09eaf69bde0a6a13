/*
 * Tracks open activities so groups of them can be finished at once, with a lazily created
 * singleton for the two instance lists and static methods for the other two. The webviews list
 * works as a stack: entries are appended in opening order, and the exit methods walk it from the
 * end, finishing activities until they reach an entry whose html matches.
 */
package com.telravan.xsb_children.common;

import android.app.Activity;
import android.util.Log;

import com.telravan.xsb_children.ProjectApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps separate registries of open activities: mList, activityList, the static activities list,
 * and webviews. removeActivity takes an activity off both mList and activityList; each other
 * method touches only its own list.
 */
public class KSActivityManager extends ProjectApplication {

    /**
     * Created on the first getInstance call; the constructor is private and getInstance is
     * synchronized, so concurrent first calls still get one instance.
     */
    private static KSActivityManager instance;

    private static List<Activity> activities = new ArrayList<Activity>();

    //已打开的WebViewActivity及其html
    private static List<Map<Object, Object>> webviews = new ArrayList<>();

    private List<Activity> mList = new LinkedList<Activity>();

    private KSActivityManager() {
    }

    // 单例模式中获取唯一的KSActivityManager实例
    public static synchronized KSActivityManager getInstance() {
        if (instance == null) {
            instance = new KSActivityManager();
        }
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    private List<Activity> activityList = new LinkedList<Activity>();

    public void addActivity1(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes each non-null activity in mList and clears activityList, but leaves mList filled;
     * the finally block ends the process with System.exit(0) even if finishing throws.
     */
    public void exit() {
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
            activityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    /**
     * Finishes every activity in mList without removing any from the list; an exception stops the
     * loop and is only printed.
     */
    public void closeAllWithOutHome() {
        try {
            for (Activity activity : mList) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeActivity(Activity activity) {
        mList.remove(activity);
        activityList.remove(activity);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public static void addOpenActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every activity registered through addOpenActivity, then empties the list.
     */
    public static void removeExitActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 添加WebViewActivity到集合
     */
    public static void addOpenWebViewActivity(Activity activity, String html) {
        // Each entry pairs an activity with its html under the keys activity and html; the same
        // html may be added more than once.
        Map<Object, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("html", html);
        webviews.add(map);
    }

    /**
     * 结束WebViewActivity
     */
    public static void exitAllWebViewActivity() {
        // Finishes every tracked web view activity, then empties the list.
        for (Map<Object, Object> map : webviews) {
            ((Activity) map.get("activity")).finish();
        }
        webviews.clear();
    }

    /**
     * 判断webviews中是否存在该html
     *
     * @param html
     */
    public static boolean isExist(String html) {
        // html must not be null, since equals is called on it; the first matching entry returns
        // true.
        for (Map<Object, Object> map : webviews) {
            if (html.equals(map.get("html"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 出栈，直到html=webviews.get("html")的不关闭Activity
     *
     * @param html
     */
    public static void exitAssignWebViewActivity(String html) {
        // The first pass only checks that html is present; when it is absent, an error is logged
        // and nothing is closed.
        boolean istrue = false;
        for (Map<Object, Object> map : webviews) {
            if (html.equals(map.get("html"))) {
                istrue = true;
                break;
            }
        }
        if (istrue == false) {
            Log.e("KSActivityManager", "exitAssignWebViewActivity: 该栈中不存在" + html);
        } else if (istrue == true) {
            // Example: stack [A:a, B:b, C:c] with html a removes and finishes C, then B, and stops
            // at A, which stays open; walking backward keeps the lower indices valid after each
            // removal.
            for (int i = webviews.size() - 1; i >= 0; i--) {
                if (html.equals(webviews.get(i).get("html"))) {
                    break;
                } else {
                    Activity activity = (Activity) webviews.get(i).get("activity");
                    webviews.remove(i);
                    activity.finish();
                }
            }
        }
    }

    /**
     * 出栈，包括该页面
     *
     * @param html
     */
    public static void exitWebViewActivity(String html) {
        boolean istrue = false;
        for (Map<Object, Object> map : webviews) {
            if (html.equals(map.get("html"))) {
                istrue = true;
                break;
            }
        }
        if (istrue == false) {
            Log.e("KSActivityManager", "exitAssignWebViewActivity: 该栈中不存在" + html);
        } else if (istrue == true) {
            int length = webviews.size();
            // Indexed backward loop: removes and finishes every entry from the newest down to and
            // including the newest one that matches.
            for (int i = length - 1; i >= 0; i--) {
                // Example: stack [A:a, B:b, C:c] with html b removes and finishes C, then B, and
                // stops; A stays open.
                Map<Object, Object> map = webviews.get(i);
                Activity activity = (Activity) map.get("activity");
                webviews.remove(i);
                activity.finish();
                if (html.equals(map.get("html"))) {
                    break;
                }
            }
        }
    }
}
