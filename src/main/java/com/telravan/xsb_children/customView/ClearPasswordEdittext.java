package com.telravan.xsb_children.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The password fields of the login, register, forget-password and change-password screens.
 * Layouts make them textPassword and set the hint.
 */
public class ClearPasswordEdittext extends EditText {

    public ClearPasswordEdittext(Context context) {
        super(context);
    }

    public ClearPasswordEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
