/*
 * Exposes static Java methods to a page loaded in an XWalkView and runs the calls the page sends
 * back. The constructor scans a class once for public static methods whose first parameter is
 * XWalkView. It builds a script that defines one stub per method name on window; each stub
 * serialises its arguments with their JavaScript types and sends them synchronously through
 * prompt. InjectedUIClient passes that prompt to call, which picks the overload by name, argument
 * count and types, converts each argument, and invokes the method with the calling view first.
 * Function arguments stay in the page's queue and reach Java as JsCallback indices.
 */
package com.telravan.xsb_children.common.SafeXWalkViewBridge;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xwalk.core.XWalkView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * JS调用Java的桥：把methodsClass中第一个参数为XWalkView的public static方法以injectedName为名注入页面。
 * <p>
 * 页面调用 injectedName.方法名(参数...) 时，注入的脚本把 {"method":方法名,"types":[参数类型],"args":[参数值]}
 * 以prompt(消息, injectedName)发出；函数参数存入页面的回调队列，以其序号传递，Java端得到JsCallback。
 * call()执行对应的静态方法，返回 {"code":200,"result":返回值} 或 {"code":500,"result":错误信息}，
 * 作为prompt的结果交回页面。
 */
public class JsCallJava {
    private static final String TAG = "JsCallJava";

    /**
     * Used in three places: as the window property the script sets, as the prompt default value
     * InjectedUIClient checks, and as the object JsCallback calls back into.
     */
    private final String mInjectedName;
    private final List<Method> mMethods = new ArrayList<>();
    private final String mPreloadInterfaceJS;

    public JsCallJava(String injectedName, Class methodsClass) {
        mInjectedName = injectedName;
        Set<String> names = new LinkedHashSet<>();
        for (Method method : methodsClass.getDeclaredMethods()) {
            int modifiers = method.getModifiers();
            Class<?>[] params = method.getParameterTypes();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)
                    && params.length > 0 && params[0] == XWalkView.class) {
                mMethods.add(method);
                names.add(method.getName());
            }
        }
        // Built once; getPreloadInterfaceJS returns the same text on every call.
        mPreloadInterfaceJS = buildPreloadInterfaceJS(names);
    }

    /**
     * @return 页面中对象的名字，也是注入脚本prompt的默认值，用来识别桥的消息
     */
    public String getInjectedName() {
        return mInjectedName;
    }

    /**
     * @return 页面加载完成后执行的脚本，在window上建立injectedName对象
     */
    public String getPreloadInterfaceJS() {
        return mPreloadInterfaceJS;
    }

    private String buildPreloadInterfaceJS(Set<String> names) {
        String name = JSONObject.quote(mInjectedName);
        StringBuilder js = new StringBuilder();
        js.append("(function (w) {\n");
        // 已注入时保留原对象及其回调队列
        js.append("    if (w[").append(name).append("] && w[").append(name).append("].callback) { return; }\n");
        // Queue slots are never cleared or reused, so an index handed to Java stays valid for
        // repeated callbacks while the page lives.
        js.append("    var queue = [];\n");
        js.append("    var api = {\n");
        js.append("        callback: function (index) {\n");
        js.append("            var fn = queue[index];\n");
        js.append("            if (typeof fn === 'function') { fn.apply(w, Array.prototype.slice.call(arguments, 1)); }\n");
        js.append("        }\n");
        js.append("    };\n");
        js.append("    function call(method, params) {\n");
        js.append("        var types = [], args = [];\n");
        js.append("        for (var i = 0; i < params.length; i++) {\n");
        js.append("            var a = params[i];\n");
        // typeof null is 'object', so null gets its own type; otherwise it would only match a
        // JSONObject parameter.
        js.append("            var t = a === null ? 'null' : typeof a;\n");
        // The function itself stays in the page and Java receives its queue index; for example,
        // the first function passed on a page becomes 0.
        js.append("            if (t === 'function') { queue.push(a); a = queue.length - 1; }\n");
        js.append("            types.push(t);\n");
        js.append("            args.push(a === undefined ? null : a);\n");
        js.append("        }\n");
        // prompt blocks until InjectedUIClient confirms the result, so each stub returns
        // synchronously; the second argument is the name the client matches.
        js.append("        var ret = JSON.parse(prompt(JSON.stringify({method: method, types: types, args: args}), ")
                .append(name).append("));\n");
        // A code other than 200 becomes an Error thrown in the page, carrying the Java error text.
        js.append("        if (ret.code !== 200) { throw new Error(").append(name)
                .append(" + '.' + method + ': ' + ret.result); }\n");
        js.append("        return ret.result;\n");
        js.append("    }\n");
        for (String method : names) {
            js.append("    api.").append(method).append(" = function () { return call(")
                    .append(JSONObject.quote(method)).append(", arguments); };\n");
        }
        js.append("    w[").append(name).append("] = api;\n");
        // 通知页面桥已可用
        js.append("    var e = document.createEvent('Event');\n");
        // The event name is the injected name plus Ready, and the event neither bubbles nor can be
        // cancelled. It fires only when the object is created, not when the guard above returns
        // early.
        js.append("    e.initEvent(").append(JSONObject.quote(mInjectedName + "Ready")).append(", false, false);\n");
        js.append("    document.dispatchEvent(e);\n");
        js.append("})(window);\n");
        return js.toString();
    }

    /**
     * 执行页面发来的调用
     *
     * @param xWalkView 发出调用的页面，作为静态方法的第一个参数
     * @param message   {"method":..., "types":[...], "args":[...]}
     * @return {"code":200,"result":返回值} 或 {"code":500,"result":错误信息}
     */
    public String call(XWalkView xWalkView, String message) {
        // Malformed JSON, missing keys, conversion errors and reflection errors all land in the
        // catch blocks and come back as code 500 instead of escaping to the prompt handler.
        try {
            JSONObject callJson = new JSONObject(message);
            String methodName = callJson.getString("method");
            JSONArray types = callJson.getJSONArray("types");
            JSONArray args = callJson.getJSONArray("args");

            Method method = findMethod(methodName, types);
            if (method == null) {
                return result(500, "no method " + methodName + " for argument types " + types);
            }
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            // The calling view always takes slot 0 and the JS arguments fill slots 1 onward, which
            // is why the JS index is i - 1.
            values[0] = xWalkView;
            for (int i = 1; i < params.length; i++) {
                values[i] = toJava(xWalkView, params[i], types.getString(i - 1), args, i - 1);
            }
            // The method is static, so the target is null; a void method returns null, which
            // result sends as a JSON null.
            return result(200, method.invoke(null, values));
        } catch (InvocationTargetException e) {
            Log.e(TAG, "call: " + message, e.getCause());
            return result(500, String.valueOf(e.getCause()));
        } catch (Exception e) {
            Log.e(TAG, "call: " + message, e);
            return result(500, e.toString());
        }
    }

    /**
     * 按方法名、参数个数和各参数的JS类型找静态方法
     */
    private Method findMethod(String methodName, JSONArray types) throws Exception {
        // The first method in mMethods that matches wins, so among overloads accepting the same
        // types the earlier one in the list is used. params counts the XWalkView too, so a Java
        // method with 3 parameters matches a call with 2 JS arguments.
        for (Method method : mMethods) {
            Class<?>[] params = method.getParameterTypes();
            if (!method.getName().equals(methodName) || params.length - 1 != types.length()) {
                continue;
            }
            boolean match = true;
            for (int i = 1; i < params.length && match; i++) {
                match = accepts(params[i], types.getString(i - 1));
            }
            if (match) {
                return method;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?> type, String jsType) {
        switch (jsType) {
            case "string":
                return type == String.class;
            case "number":
                // Every numeric width matches 'number': a call f(1.5) to a method taking int
                // matches here, and toJava's getInt then yields 1.
                return type == int.class || type == Integer.class || type == long.class || type == Long.class
                        || type == double.class || type == Double.class || type == float.class || type == Float.class;
            case "boolean":
                return type == boolean.class || type == Boolean.class;
            case "object":
                return type == JSONObject.class;
            case "function":
                return type == JsCallback.class;
            case "null":
            case "undefined":
                // null and undefined match any reference parameter, including String, JSONObject
                // and JsCallback, and toJava passes null for them.
                return !type.isPrimitive();
            default:
                return false;
        }
    }

    private Object toJava(XWalkView xWalkView, Class<?> type, String jsType, JSONArray args, int index) throws Exception {
        switch (jsType) {
            case "string":
                return args.getString(index);
            case "number":
                if (type == int.class || type == Integer.class) {
                    return args.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    return args.getLong(index);
                } else if (type == float.class || type == Float.class) {
                    return (float) args.getDouble(index);
                }
                return args.getDouble(index);
            case "boolean":
                return args.getBoolean(index);
            case "object":
                // A JavaScript array also arrives as 'object'; getJSONObject fails on it, and the
                // call returns code 500.
                return args.getJSONObject(index);
            case "function":
                return new JsCallback(xWalkView, mInjectedName, args.getInt(index));
            default:
                return null;
        }
    }

    private static String result(int code, Object result) {
        try {
            // put rejects NaN and infinite numbers, so a method returning Double.NaN ends up in
            // the catch below, which builds the 500 reply by hand.
            return new JSONObject().put("code", code).put("result", result == null ? JSONObject.NULL : result).toString();
        } catch (Exception e) {
            return "{\"code\":500,\"result\":" + JSONObject.quote(e.toString()) + "}";
        }
    }
}
