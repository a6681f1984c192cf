/*
 * Shows an exam menu screen. On creation it starts the Mobile Ads SDK, adds an adaptive banner
 * only when the stored package value equals "Free", then looks up its views and wires their
 * clicks. The paper entry opens Start_Exam_Activity, and the toolbar's navigation button acts as
 * back. The banner path runs adaptivebannerAd, which creates the AdView and places it in the
 * container, then loadBanner, which sizes it through getAdSize and starts the request.
 */
package com.evtelin.alphacampus.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

public class Exam_Activity extends AppCompatActivity {
    TextView ll_paper, ll_online, ll_Result;
    Toolbar toolbar;
    /**
     * adView and adContainerView are assigned only on the banner path, so for any package other
     * than "Free" they stay null.
     */
    AdView adView;
    FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        PrefrenceHandler prefrenceHandler = new PrefrenceHandler(getApplicationContext());

        String payment = prefrenceHandler.getStringData(Constant.PACKAGE);

        // Only the exact value "Free" gets ads; any other stored package skips the banner
        // completely.
        if (payment.equals("Free")) {
            adaptivebannerAd();//load first ad addBanner
        }

        // bind has to run before click, because click attaches listeners to the views that bind
        // looks up; reversing them would dereference null fields.
        bind();
        click();
    }

    private void bind() {
        toolbar = findViewById(R.id.toolbar);
        ll_paper = findViewById(R.id.ll_paper);
        ll_online = findViewById(R.id.ll_online);
        ll_Result = findViewById(R.id.ll_Result);
    }

    private void click() {

        // The navigation handler is attached only on API 21 and above; on older versions the
        // toolbar's navigation button gets no handler here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        ll_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Exam_Activity.this, Start_Exam_Activity.class);
                startActivity(i);
            }
        });

        ll_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ll_Result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    /**
     * The AdView is added to the container before loadBanner gives it a size and loads it, so the
     * banner appears in the layout's ad slot.
     */
    public void adaptivebannerAd() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.bannerid));
        adContainerView.addView(adView);

        loadBanner();

    }

    private void loadBanner() {

        // The request marks one device as a test device, so that device receives test ads rather
        // than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        AdSize adSize = getAdSize();


        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad into the ad view.
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing by density converts pixels to density-independent pixels, and the int cast
        // truncates: 1080 px at density 2.625 gives 411.43, so the banner width is 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
