package com.example.alexa.ole.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.example.alexa.ole.R;

/**
 * One sort option of the goods list: its text (android:text) in the accent colour when checked,
 * followed by ↑ (ascending, typeTop) or ↓ once a direction has been set with
 * setChecked(checked, typeTop). setChecked(false) keeps the direction, so a second tap can flip it.
 */
public class CheckBoxGoodsList extends AppCompatTextView {
    private CharSequence label;
    private boolean checked;
    private boolean typeTop = true;
    private boolean hasDirection;

    public CheckBoxGoodsList(Context context) {
        this(context, null);
    }

    public CheckBoxGoodsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        checked = a.getBoolean(0, false);
        a.recycle();
        setClickable(true);
        refresh();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    public void setChecked(boolean checked, boolean typeTop) {
        this.checked = checked;
        this.typeTop = typeTop;
        hasDirection = true;
        refresh();
    }

    /**
     * True for ascending.
     */
    public boolean isTypeTop() {
        return typeTop;
    }

    private void refresh() {
        String arrow = checked && hasDirection ? (typeTop ? " ↑" : " ↓") : "";
        setText(label + arrow);
        setTextColor(ContextCompat.getColor(getContext(), checked ? R.color.colorPrimary : R.color.gray));
    }
}
