package com.evtelin.alphacampus.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the list rows inflate for their bold text.
 */
public class GujaratiTextViewBold extends AppCompatTextView {

    public GujaratiTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
