/*
 * Shows the splash layout with a blinking label, then after a two-second delay opens the home
 * screen if the stored login flag is set and the login screen otherwise. The delayed runnable is
 * posted on a Handler kept in a field, so onDestroy can cancel it. Whichever screen opens, the
 * splash finishes itself, so Back does not return to it. The blink animation is started in
 * onResume rather than onCreate.
 */
package com.evtelin.alphacampus.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

public class Splash_Screen_Activity extends AppCompatActivity {
    TextView txt_link;
    TextView txt_studentappcenter;
    /**
     * Preference store read when the delay ends, not when the screen is created.
     */
    PrefrenceHandler prefrenceHandler;
    Animation animBlink;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor areas, such as
        // under the status bar; it is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_splash_screen);
        // Setting this single flag replaces any other system UI visibility flags, and asks for
        // dark status bar icons over the light layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        prefrenceHandler = new PrefrenceHandler(Splash_Screen_Activity.this);

        // A no-argument Handler binds to the looper of the creating thread, here the main thread,
        // so the runnable can start activities directly.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The login flag is read when the runnable fires, so a value changed during the
                // delay is seen.
                if (prefrenceHandler.getBooleanData(Constant.ISLOGIN)) {
                    Intent intent = new Intent(Splash_Screen_Activity.this, Home_Screen_Activity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack.
                    finish();
                } else {
                    Intent intent = new Intent(Splash_Screen_Activity.this, Login_Screen_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);

        txt_link = findViewById(R.id.txt_link);
        // LinkMovementMethod makes link spans in this text clickable and lets them receive focus.
        txt_link.setMovementMethod(LinkMovementMethod.getInstance());


        txt_studentappcenter=findViewById(R.id.txt_studentappcenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading and starting the animation here restarts the blink each time the screen returns
        // to the foreground.
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        txt_studentappcenter.startAnimation(animBlink);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends must not open the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
