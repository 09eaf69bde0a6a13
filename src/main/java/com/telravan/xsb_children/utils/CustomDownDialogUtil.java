/*
 * Builds the update and download dialogs and records which mode the current one is in. Each show
 * method sets index, creates a new DownDialog and fills its texts. It then sets up either two
 * action buttons or the progress view with a cancel button, and attaches the caller's listener to
 * those buttons. Only showDownloadError shows the dialog itself; the other two return it for the
 * caller to show. The latest dialog stays in downDialog for later progress updates.
 */
package com.telravan.xsb_children.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;

/**
 * 版本下载相关的弹窗工具：版本过期提示、下载进度、下载失败。
 * index 是弹窗当前对应的处理模式，点击 tv_down_load_btn_top / tv_down_load_btn_bot 时由界面交给
 * presenter 的 processingDownLogic(view, index)；tv_cancel 由界面自己处理（取消下载）。
 */
public class CustomDownDialogUtil {

    private Context mContext;

    /**
     * 当前弹窗，第一次调用 show* 方法前为 null
     */
    public DownDialog downDialog;

    /**
     * 处理模式：0 常态（下载失败），2 无操作（下载中，只有取消），3 版本检测（过期提示）
     */
    public int index;

    public CustomDownDialogUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 版本已过期：上按钮重新检测，下按钮关闭应用（处理模式 3）
     */
    public DownDialog showOverdueUpdate(View.OnClickListener listener) {
        index = 3;
        // Each call replaces downDialog with a new instance; any earlier dialog is not dismissed
        // here.
        downDialog = new DownDialog(mContext);
        downDialog.setTexts(R.string.down_dialog_overdue_title, R.string.down_dialog_overdue_content);
        downDialog.setButtons(R.string.down_dialog_check_again, R.string.down_dialog_close_app, listener);
        return downDialog;
    }

    /**
     * 下载进度：只有取消按钮，上下按钮隐藏（处理模式 2，不处理其它点击）
     */
    public DownDialog showDownloadDialog(View.OnClickListener listener) {
        index = 2;
        downDialog = new DownDialog(mContext);
        downDialog.setTexts(R.string.down_dialog_downloading_title, R.string.down_dialog_downloading_content);
        // Hides both action buttons and starts the bar at 0; later progress goes through
        // downDialog.setProgressBar.
        downDialog.showProgress(listener);
        return downDialog;
    }

    /**
     * 下载失败：上按钮回到首页，下按钮重新下载（处理模式 0）。调用方不再 show()，这里直接显示。
     */
    public DownDialog showDownloadError(View.OnClickListener listener) {
        index = 0;
        downDialog = new DownDialog(mContext);
        downDialog.setTexts(R.string.down_dialog_error_title, R.string.down_dialog_error_content);
        downDialog.setButtons(R.string.down_dialog_back_home, R.string.down_dialog_download_again, listener);
        // Unlike the other two show methods, this one displays the dialog here, so the caller does
        // not call show() again.
        downDialog.show();
        return downDialog;
    }

    /**
     * 下载弹窗，布局 dialog_download；返回键和点外部都不能关闭，只能通过按钮。
     */
    public static class DownDialog extends Dialog {

        private TextView mTvTitle;
        private TextView mTvContent;
        private ProgressBar mPbProgress;
        private TextView mTvProgress;
        private TextView mTvCancel;
        private TextView mTvBtnTop;
        private TextView mTvBtnBot;

        public DownDialog(Context context) {
            super(context, R.style.loadindDialog);
            // Inflated with a null parent and passed to setContentView, which gives it the dialog
            // window as its parent.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download, null);
            setContentView(view);
            // With cancelable false, neither the back key nor a touch outside closes the dialog,
            // so it only goes away when the listener's click handling dismisses it.
            setCancelable(false);

            mTvTitle = (TextView) view.findViewById(R.id.tv_down_load_title);
            mTvContent = (TextView) view.findViewById(R.id.tv_down_load_content);
            mPbProgress = (ProgressBar) view.findViewById(R.id.pb_down_load);
            mTvProgress = (TextView) view.findViewById(R.id.tv_down_load_progress);
            mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            mTvBtnTop = (TextView) view.findViewById(R.id.tv_down_load_btn_top);
            mTvBtnBot = (TextView) view.findViewById(R.id.tv_down_load_btn_bot);

            Window dialogWindow = getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 宽度为屏幕宽度的5/6
            lp.width = WindowUtils.getScreenWidth() * 5 / 6;
            // The attributes are written back so the new width applies; on a 1080-pixel screen the
            // width is 1080 * 5 / 6 = 900.
            dialogWindow.setAttributes(lp);
        }

        private void setTexts(int titleRes, int contentRes) {
            mTvTitle.setText(titleRes);
            mTvContent.setText(contentRes);
        }

        /**
         * 提示模式：显示上下两个按钮，隐藏进度和取消
         */
        private void setButtons(int topRes, int botRes, View.OnClickListener listener) {
            // Each DownDialog gets only one mode, so this can hide the progress parts without
            // re-showing buttons that showProgress hid.
            mPbProgress.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
            mTvBtnTop.setText(topRes);
            mTvBtnBot.setText(botRes);
            // Both buttons share one listener, so it has to tell them apart by the view it
            // receives.
            mTvBtnTop.setOnClickListener(listener);
            mTvBtnBot.setOnClickListener(listener);
        }

        /**
         * 下载模式：显示进度和取消，隐藏上下按钮
         */
        private void showProgress(View.OnClickListener listener) {
            mTvBtnTop.setVisibility(View.GONE);
            mTvBtnBot.setVisibility(View.GONE);
            mTvCancel.setOnClickListener(listener);
            // Fills the label with the 0 value so it shows before the first progress update
            // arrives.
            setProgressBar(0);
        }

        /**
         * 设置下载进度（百分比）
         */
        public void setProgressBar(int progress) {
            mPbProgress.setProgress(progress);
            mTvProgress.setText(getContext().getString(R.string.down_dialog_progress, progress));
        }
    }
}
