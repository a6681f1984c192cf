/*
 * Hosts a ViewPager with text buttons that step one page forward or back, plus a toolbar whose
 * navigation icon acts as Back. bind() must run before click(), because the listeners read the
 * view fields that bind() fills.
 */
package com.evtelin.alphacampus.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.evtelin.alphacampus.R;

public class Start_Exam_Activity extends AppCompatActivity {
    ImageView image;
    Toolbar toolbar;
    ViewPager viewPager;
    TextView txt_next, txt_previous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start__exam);
        bind();
        click();
    }

    private void bind() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        txt_next = findViewById(R.id.txt_next);
        txt_previous = findViewById(R.id.txt_previous);
    }

    private void click() {

        // The navigation listener is attached only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps the requested index to its page range, so pressing Next on the
                // last page leaves it in place.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        txt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing Previous on page 0 asks for -1, which ViewPager clamps to 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
    }
}
