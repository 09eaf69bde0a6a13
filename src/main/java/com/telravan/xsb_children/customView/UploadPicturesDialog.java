/*
 * Shows a bottom sheet with two choices, taking a photo or picking from the album, and passes the
 * choice to the supplied Handler as a Message. The constructor inflates the layout through data
 * binding and configures the window fully, so showDialog only has to show it. Each choice posts
 * its AppConfig code and then dismisses the dialog. A touch outside closes it without posting
 * anything.
 */
package com.telravan.xsb_children.customView;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.DialogUploadPicturesBinding;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.utils.WindowUtils;

public class UploadPicturesDialog implements View.OnClickListener{

    private Context mContext;
    private LayoutInflater mInflate;
    /**
     * A fresh Message is built on every click, so each send uses its own instance rather than one
     * already queued.
     */
    private Message mMessage;
    /**
     * Generated from dialog_upload_pictures. The two rl… click targets are read from its fields.
     */
    DialogUploadPicturesBinding mUploadPicturesBinding;
    private Dialog mDialog;
    private Handler mHandler;

    public UploadPicturesDialog(Context context,Handler handler) {
        super();

        mContext = context;
        mHandler = handler;
        mInflate = LayoutInflater.from(mContext);

        /**
         * DataBindingUtil: 这是一个工具类, 就像LayoutInflater一样，使用它来绑定一个视图(View)
         *      第一个参数为 LayoutInflater
         *      第二个参数为 Layout 对应的资源Id
         *      第四个参数为 是否为 attachToRoot 是否附加到根View
         *
         * ViewDataBinding：  返回的内容
         *      getRoot();
         */
        mUploadPicturesBinding = DataBindingUtil.inflate(mInflate, R.layout.dialog_upload_pictures, null, false);

        // 对话框
        mDialog = new Dialog(mContext, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mUploadPicturesBinding.getRoot());

        mUploadPicturesBinding.rlUploadPicturesDialogPhotographLayout.setOnClickListener(this);
        mUploadPicturesBinding.rlUploadPicturesDialogAlbumLayout.setOnClickListener(this);

        // Closing the dialog by touching outside sends no message, so the handler hears nothing in
        // that case.
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.myAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The sheet spans the full screen width, and its height follows its content, so it sits
        // along the bottom edge under the gravity set above.
        lp.width = WindowUtils.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 展示对话框
     */
    public void showDialog(){
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The ids must match the two views registered above. Any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.rl_upload_pictures_dialog_photograph_layout: // 拍照
                mMessage = new Message();
                mMessage.what = AppConfig.TO_SYSTEM_PHOTOGRAPH;
                mHandler.sendMessage(mMessage);
                mDialog.dismiss();
                break;
            case R.id.rl_upload_pictures_dialog_album_layout: // 相册
                mMessage = new Message();
                mMessage.what = AppConfig.TO_SYSTEM_ALBUM;
                mHandler.sendMessage(mMessage);
                mDialog.dismiss();
                break;
        }
    }

    /**
     * 判断对话框是否正在显示，mDialog为null时返回true
     */
    public boolean isShowing(){
        if(mDialog!=null){
            return mDialog.isShowing();
        }else{
            return true;
        }
    }

     /**
      * Safe to call before or after showing, because Dialog.dismiss on a hidden dialog does
      * nothing.
      */
     public void dismiss(){
         if(mDialog!=null){
             mDialog.dismiss();
         }
     }

    /**
     * Exposes the underlying Dialog so callers can attach their own listeners, for example a
     * dismiss listener.
     */
    public Dialog getDialog(){
        return mDialog;
    }
}
