package com.evtelin.alphacampus.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the list rows inflate for their regular text.
 */
public class GujaratiTextView extends AppCompatTextView {

    public GujaratiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
