/*
 * Edit-text watcher that rejects emoji input and caps the text at 11 characters. beforeTextChanged
 * records the caret end, onTextChanged keeps the new text, and afterTextChanged uses both: when
 * the text contains emoji it deletes the span between the old and new caret ends, then trims
 * anything past index 11, rewriting the field and restoring the caret.
 */
package com.telravan.xsb_children.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.utils.StringUtils;
import com.telravan.xsb_children.utils.ToastUtils;

public class MyTextWatcher implements TextWatcher {
    private EditText mEditText;
    private CharSequence temp;
    private int selectionStart, selectionEnd;
    private Context mContext;
    private int tempEnd;

    public MyTextWatcher(Context context, EditText editText) {
        mEditText = editText;
        mContext = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        tempEnd = mEditText.getSelectionEnd();
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = mEditText.getSelectionStart();
        selectionEnd = mEditText.getSelectionEnd();
        if (StringUtils.containsEmoji(temp.toString())) {
            ToastUtils.show(mContext.getResources().getString(R.string.unsupported_character));
            // Removes what was just inserted, from the caret position before the change to the
            // caret position after it.
            s.delete(tempEnd, selectionEnd);
            int tempSelection = selectionStart;
            mEditText.setText(s);
            mEditText.setSelection(tempSelection);
        }
        if (mEditText.getText().length() > 11) {
            s.delete(11, s.length());
            int tempSelection = selectionStart;
            mEditText.setText(s);
            mEditText.setSelection(tempSelection);
        }
    }
}
