/*
 * Shows a version-update prompt that cannot be dismissed with the back key, and reports the user's
 * choice to the caller through a Handler. The constructor stores the version text, update notes,
 * forced flag and two message codes, then builds the dialog at once, so showDialog can be called
 * directly afterwards. A forced update shows only the single update-now button. Otherwise the
 * update and cancel pair is shown. Every button closes the dialog first and then posts an empty
 * message carrying either the update code or the cancel code.
 */
package com.telravan.xsb_children.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.utils.StringUtils;

public class UpdateAppDialog implements View.OnClickListener{

    private Context mContext;
    private Dialog dialog;

    private TextView mTvVersion;
    private TextView mTvUpdateContent;

    private LinearLayout mLlUpdateNotForced;

    private Button mBtnUpdateNow;
    private Button mBtnUpdate;
    private Button mBtnCancel;

    private String mNewVersion; // 最新的版本号
    private String mUpdateContent; // 升级内容
    private boolean mIsForced; // 是否强制更新

    /**
     * The caller supplies these two `what` codes and tells the outcome apart by them, so they
     * should differ. Both update buttons send mUpdateMsgWhat.
     */
    private int mUpdateMsgWhat;
    private int mCancelMsgWhat;

    /**
     * Read only in initDialog, to size the window relative to the screen.
     */
    private Display display;

    private Handler mHandler;

    public UpdateAppDialog(Context context, String newVersion, String updateContent, boolean isForced,
                           Handler handler, int updateMsgWhat, int cancelMsgWhat) {

        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        this.mNewVersion = newVersion;
        this.mUpdateContent = updateContent;
        this.mIsForced = isForced;

        this.mHandler = handler;
        this.mUpdateMsgWhat = updateMsgWhat;
        this.mCancelMsgWhat = cancelMsgWhat;

        initDialog();
    }

    /**
     * 初始化控件
     */
    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_version_update, null);

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, the buttons are the only way to close the dialog, and each of them
        // posts a message to mHandler.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        mTvVersion = (TextView) view.findViewById(R.id.tv_update_app_version);
        mTvUpdateContent = (TextView) view.findViewById(R.id.tv_update_app_update_content);

        mLlUpdateNotForced = (LinearLayout) view.findViewById(R.id.ll_update_app_not_forced);

        mBtnUpdateNow = (Button) view.findViewById(R.id.btn_update_app_update_now);
        mBtnUpdate = (Button) view.findViewById(R.id.btn_update_app_update);
        mBtnCancel = (Button) view.findViewById(R.id.btn_update_app_cancel);

        mBtnUpdate.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnUpdateNow.setOnClickListener(this);

        // 赋值
        mTvVersion.setText(StringUtils.isEmpty(mNewVersion) ? "V1.0" : ("V" + mNewVersion));
        // Empty notes are shown as blank text. The line above falls back to V1.0 when no version
        // is given, and otherwise prefixes V, so 2.3 is shown as V2.3.
        mTvUpdateContent.setText(StringUtils.isEmpty(mUpdateContent) ? "" : mUpdateContent);
        // A forced update hides the layout that holds the cancel button, which leaves the user no
        // way to decline.
        if (mIsForced) {
            mLlUpdateNotForced.setVisibility(View.GONE);
            mBtnUpdateNow.setVisibility(View.VISIBLE);
        } else {
            mLlUpdateNotForced.setVisibility(View.VISIBLE);
            mBtnUpdateNow.setVisibility(View.GONE);
        }

        Window dialogWindow = dialog.getWindow();
        // Clearing the decor padding lets the width set below apply to the content itself.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.drawable.dropdown_item);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The window is five sixths of the display width: a 1080-pixel display gives 1080 * 5 / 6
        // = 900.
        lp.width = display.getWidth() * 5 / 6;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update_app_update_now: // 立即更新
                // The dialog is dismissed before the message is posted, so it is already closed
                // when the handler reacts.
                dialog.dismiss();
                mHandler.sendEmptyMessage(mUpdateMsgWhat);
                break;

            case R.id.btn_update_app_update: // 非强制性，点击更新
                dialog.dismiss();
                mHandler.sendEmptyMessage(mUpdateMsgWhat);
                break;

            case R.id.btn_update_app_cancel: // 非强制性，点击取消
                dialog.dismiss();
                mHandler.sendEmptyMessage(mCancelMsgWhat);
                break;

        }
    }

    public void showDialog() {
        // This guard makes repeated showDialog calls harmless.
        if (!dialog.isShowing()) {
            dialog.show(); // 如果dialog已经是显示的状态，则继续显示会报错
        }
    }

}
