/*
 * Wraps a non-cancelable, centered Dialog with a confirm and a cancel button, and reports the
 * user's choice as a message to a caller-supplied Handler. The constructor only records the
 * context, handler and default display. The Dialog itself is built by showDialog, so isShowing and
 * dismiss treat a null dialog as not shown.
 */
package com.telravan.xsb_children.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.constants.AppConfig;

public class RegistedDialog implements View.OnClickListener {
    private Context mContext;
    private Display display;
    private Dialog mDialog;
    private TextView mTvSureBtn;
    private TextView mTvCancelBtn;
    private Message mMassage;
    private Handler mHandler;

    public RegistedDialog(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is read once here and used later to size the dialog window relative to the
        // screen width.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Builds a fresh Dialog on every call, registers this object as the click listener for both
     * buttons, then sets the window's padding, gravity, background and width.
     */
    private void createDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_registed, null);
        mDialog = new Dialog(mContext, R.style.loadindDialog);
        mDialog.setContentView(view);
        // With cancelable off, the back key does not close the dialog; only dismiss() does, since
        // onClick just sends a message.
        mDialog.setCancelable(false);
        mTvSureBtn = (TextView) view.findViewById(R.id.btn_registed_dialog_sure_btn);
        mTvCancelBtn = (TextView) view.findViewById(R.id.btn_registed_dialog_cancel_btn);
        mTvSureBtn.setOnClickListener(this);
        mTvCancelBtn.setOnClickListener(this);
        // 获取Dialog窗口
        Window dialogWindow = mDialog.getWindow();
        // 去掉窗口的内边距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 设置dialog的出现位置
        dialogWindow.setGravity(Gravity.CENTER);
        // 设置dialog的背景
        dialogWindow.setBackgroundDrawableResource(R.drawable.dropdown_item);
        // 获取窗口的信息
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // 设置对话框的宽度为屏幕宽度的3/4
        lp.width = display.getWidth() * 3 / 4;
        // The width above multiplies before dividing in integer math, so a 1080-pixel-wide display
        // gives 810; dividing 3 by 4 first would give zero.
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示对话框的方法
     */
    public void showDialog() {
        createDialog();
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Returns false before the first showDialog call, because no dialog exists yet.
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 销毁对话框的方法
     */
    public void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Sure posts REGISTERED_DIALOG_TRUE and cancel posts REGISTERED_DIALOG_FALSE to the handler given at construction,
        // which must be non-null.
        switch (v.getId()) {
            case R.id.btn_registed_dialog_sure_btn:
                mMassage = new Message();
                mMassage.what = AppConfig.REGISTERED_DIALOG_TRUE;
                mHandler.sendMessage(mMassage);
                break;
            case R.id.btn_registed_dialog_cancel_btn:
                mMassage = new Message();
                mMassage.what = AppConfig.REGISTERED_DIALOG_FALSE;
                mHandler.sendMessage(mMassage);
                break;
        }
    }
}
