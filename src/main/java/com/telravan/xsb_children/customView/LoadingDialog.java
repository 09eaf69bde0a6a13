/*
 * Shows a loading indicator as a ProgressDialog whose content is a custom layout holding a
 * spinning image in place of the stock progress view. onCreate builds the view and prepares the
 * rotation animation, and onStart, which the dialog lifecycle runs after onCreate, attaches and
 * starts that animation each time the dialog comes on screen.
 */
package com.telravan.xsb_children.customView;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lanvaria.qzx272294.R;

/**
 * Description:自定义style，只是使用背景显示的ProgressDialog
 */
public class LoadingDialog extends ProgressDialog {

    private ImageView iv_dialog;
    public LoadingDialog(Context context) {
        super(context, R.style.loadindDialog);
    }

    private Animation animation;

    private LinearInterpolator linearInterpolator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        iv_dialog= (ImageView) findViewById(R.id.iv_dialog);

        animation= AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        linearInterpolator=new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant, so each repeated turn joins the
        // next without easing in or out.
        animation.setInterpolator(linearInterpolator);


    }

    @Override
    public void onStart() {
        iv_dialog.setAnimation(animation);
        animation.startNow();
        super.onStart();
    }

}
