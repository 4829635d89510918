/*
 * Each of the three constructors runs the same init after the superclass, so the field exists
 * whether the row is built in code or inflated from XML. The row only arranges the field, and all
 * text work goes through getEditText().
 */
package com.a602.game602sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Horizontal row that creates and holds one single-line EditText (IME action DONE), filling the
 * row. Callers reach the field through getEditText().
 */
public class CustomLinearlayout extends LinearLayout {

    private EditText editText;

    public CustomLinearlayout(Context context) {
        super(context);
        init(context);
    }

    public CustomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextSize(14);
        // A null background removes the field's default underline.
        editText.setBackground(null);
        // Width 0 with weight 1 makes the field take all horizontal space the row has left.
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public EditText getEditText() {
        return editText;
    }
}
