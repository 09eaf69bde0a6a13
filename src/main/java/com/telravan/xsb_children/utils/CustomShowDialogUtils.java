/*
 * Factory methods for the app's common dialogs: confirm, info, not-registered, loading,
 * request-failed, and a wait dialog with text. Each method only builds and configures its dialog
 * and returns it without showing it; showLoadingDialog does the same despite its name. Buttons
 * either call the caller's listeners or, for the not-registered dialog, post message codes to a
 * Handler so that its owner reacts on the handler's thread.
 */
package com.telravan.xsb_children.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.customView.LoadingDialog;

/**
 * 常用弹窗：确认、提示、未注册提示、加载中、请求失败。
 * 这里只创建弹窗，由调用方 show()。
 */
public class CustomShowDialogUtils {

    /**
     * 自定义内容的确认弹窗，按钮在 view 里，由调用方处理；返回键不能关闭
     */
    public static AlertDialog alertConfirm(Context context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // The buttons live in the caller's view, so nothing here closes the dialog; the caller
        // must dismiss it.
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * 确认弹窗：标题、内容、确定和取消按钮；只能通过按钮关闭
     */
    public static AlertDialog alertConfirm(Context context, String title, String message,
                                           String positiveText, String negativeText,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * 提示弹窗：标题、内容和一个按钮（listener 可为 null，只关闭弹窗）；只能通过按钮关闭
     */
    public static AlertDialog alertInfo(Context context, String title, String message,
                                        String buttonText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener still gives a working button, because AlertDialog dismisses itself after
        // any button click.
        builder.setPositiveButton(buttonText, listener);
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * 手机号未注册提示：注册按钮向 handler 发送 REGISTED_DIALOG_LOGIN_BTN，取消按钮发送 REGISTED_DIALOG_CANCEL_BTN
     */
    public static AlertDialog createNotRegistHintDialog(Context context, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.not_regist_hint_content);
        builder.setPositiveButton(R.string.regist, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the message code is sent, with no data. The dialog closes by itself after
                // the click, so the handler does not need to dismiss it.
                handler.sendEmptyMessage(AppConfig.REGISTED_DIALOG_LOGIN_BTN);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(AppConfig.REGISTED_DIALOG_CANCEL_BTN);
            }
        });
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * 加载中弹窗（旋转图片）；返回键可以取消，点外部不能
     */
    public static LoadingDialog loading(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        // Only outside taps are turned off here; the back-key behaviour is left as LoadingDialog
        // sets it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 请求失败提示弹窗
     */
    public static Dialog loadingFail(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.loading_fail_content);
        // With a null listener the button only closes the dialog.
        builder.setPositiveButton(R.string.dialog_common_btn_positive_know, null);
        // There is no setCancelable call, so unlike the other AlertDialogs here this one stays
        // cancelable with the back key.
        return builder.create();
    }

    /**
     * 带文字的等待弹窗（如“正在删除”），不能取消，由调用方 dismiss()
     */
    public static Dialog showLoadingDialog(Context context, int messageRes) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageRes));
        // The user cannot cancel it, so the caller must dismiss it when the work ends or it stays
        // on screen.
        dialog.setCancelable(false);
        return dialog;
    }
}
