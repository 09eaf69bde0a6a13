package com.telravan.xsb_children.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The plain text fields of the login, register and forget-password screens (phone number,
 * verification code). Layouts set the input type and hint.
 */
public class ClearEdittext extends EditText {

    public ClearEdittext(Context context) {
        super(context);
    }

    public ClearEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
