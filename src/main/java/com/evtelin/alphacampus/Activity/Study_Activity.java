/*
 * Lists the study links for one selected day and lets the user step a day back or forward. The
 * text in tv_date, in the form "E, MMM d yyyy", is the only record of the selected day. init() and
 * both arrows format a day into that text, convert it to yyyy-MM-dd and pass it to Get_studylinks.
 * That method sends a Retrofit request carrying the stored token, class, division, year and
 * department id, then either shows a fresh adapter or replaces the list with a no-data panel. A
 * banner ad is added only when the stored package is "Free".
 */
package com.evtelin.alphacampus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evtelin.alphacampus.Api.ApiInterfase;
import com.evtelin.alphacampus.Api.RetrofitClient;
import com.evtelin.alphacampus.Model.Get_Studylinks;
import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.GujaratiTextView;
import com.evtelin.alphacampus.utils.GujaratiTextViewBold;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Study_Activity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView rv_timetable;
    FrameLayout adContainerView;
    ProgressDialog progressDialog;
    PrefrenceHandler prefrenceHandler;
    TextView tvLoading, tv_date, tvNoDataFound;
    ImageView ivNoWifi, iv_date_next, iv_date_prev;
    /**
     * Replaced by a new adapter on every successful fetch.
     */
    Study_Adapter study_adapter;
    /**
     * Panel shown in place of the list when a fetch fails or returns a non-success status.
     */
    LinearLayout lvNoDataFound;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        // The initialization result is ignored, and ad loading does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        PrefrenceHandler prefrenceHandler = new PrefrenceHandler(getApplicationContext());
        String pack = prefrenceHandler.getStringData(Constant.PACKAGE);
        // The comparison is case-sensitive, so only the exact value "Free" adds the banner.
        if (pack.equals("Free")) {
            adaptivebannerAd();
        }
        // Bindview must run before init, because init calls Get_studylinks, which uses the
        // progress dialog, the preference handler and the list views set up here.
        Bindview();
        init();
        click();
    }

    private void Bindview() {
        prefrenceHandler = new PrefrenceHandler(Study_Activity.this);
        progressDialog = new ProgressDialog(Study_Activity.this);
        toolbar = findViewById(R.id.toolbar);
        tvLoading = findViewById(R.id.tvLoading);
        ivNoWifi = findViewById(R.id.ivNoWifi);
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        tv_date = findViewById(R.id.tv_date);
        iv_date_next = findViewById(R.id.iv_date_next);
        iv_date_prev = findViewById(R.id.iv_date_prev);
        rv_timetable = findViewById(R.id.rv_timetable);
        lvNoDataFound = findViewById(R.id.lvNoDataFound);
    }

    public void init() {
        Date date = Calendar.getInstance().getTime();
        // Locale.US keeps day and month names in English whatever the device language, so the
        // arrow handlers can parse the label back with the same pattern.
        DateFormat dateFormat = new SimpleDateFormat("E, MMM d yyyy", Locale.US);
        String formattedDate = dateFormat.format(date);
        tv_date.setText(formattedDate);
        // Convert the displayed date into the API's yyyy-MM-dd form
        DateFormat inputFormat = new SimpleDateFormat("E, MMM d yyyy", Locale.US);
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date non_formatted_date = null;
        try {
            non_formatted_date = inputFormat.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reparsing the label drops the time of day, so the API receives only the calendar date.
        String formatedDate = outputFormat.format(non_formatted_date);
        Get_studylinks(formatedDate);
    }

    public void click() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        iv_date_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The current day is recovered from the label, because no Date field holds it.
                    String dateString = tv_date.getText().toString();
                    SimpleDateFormat displayDateFormat = new SimpleDateFormat("E, MMM d yyyy", Locale.US);
                    Date currentDate = displayDateFormat.parse(dateString);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(currentDate);
                    // Calendar.add adjusts the larger fields, so stepping back from the 1st of a
                    // month lands on the last day of the previous month, and from the first day of
                    // a year on the last day of the previous year.
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    Date previousDate = cal.getTime();
                    String previousDateStr = displayDateFormat.format(previousDate);
                    tv_date.setText(previousDateStr);
                    DateFormat inputFormat = new SimpleDateFormat("E, MMM d yyyy", Locale.US);
                    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date non_formatted_date = null;
                    try {
                        non_formatted_date = inputFormat.parse(previousDateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String formatedDate = outputFormat.format(non_formatted_date);
                    Get_studylinks(formatedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_date_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String dateString = tv_date.getText().toString();
                    SimpleDateFormat displayDateFormat = new SimpleDateFormat("E, MMM d yyyy", Locale.US);
                    Date currentDate = displayDateFormat.parse(dateString);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(currentDate);
                    // Stepping forward from a month's last day moves to the 1st of the next month,
                    // rolling the year when needed.
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    Date nextDate = cal.getTime();
                    String nextDateStr = displayDateFormat.format(nextDate);
                    tv_date.setText(nextDateStr);
                    DateFormat inputFormat = new SimpleDateFormat("E, MMM d yyyy", Locale.US);
                    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date non_formatted_date = null;
                    try {
                        non_formatted_date = inputFormat.parse(nextDateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String formatedDate = outputFormat.format(non_formatted_date);
                    Get_studylinks(formatedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private void Get_studylinks(String currentdate) {
        // The dialog is shown before the request and made non-cancelable, so it blocks input,
        // including the date arrows, until a callback dismisses it. Every callback branch
        // dismisses it.
        progressDialog.show();
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        // The token is sent as a Bearer Authorization value, and the class, division, year,
        // department id and date are passed in that order. enqueue runs the call asynchronously,
        // and on Android Retrofit delivers the callbacks on the main thread, so they can touch
        // views.
        RetrofitClient.getApiClient().create(ApiInterfase.class).getstudylinks("Bearer " + prefrenceHandler.getStringData(Constant.ACCESS_TOKEN),
                prefrenceHandler.getStringData(Constant.CLASS), prefrenceHandler.getStringData(Constant.DIVISION), prefrenceHandler.getStringData(Constant.YEAR),
                prefrenceHandler.getIntData(Constant.DEP_ID), currentdate).enqueue(new Callback<Get_Studylinks>() {
            @Override
            public void onResponse(Call<Get_Studylinks> call, Response<Get_Studylinks> response) {
                Get_Studylinks getStudylinks = response.body();
                // Retrofit leaves body() null for non-2xx responses, which then get the same error
                // panel as a network failure.
                if (getStudylinks != null) {
                    // Only status 1 counts as success, and any other value shows the server error
                    // text.
                    if (getStudylinks.getStatus() == 1) {
                        progressDialog.dismiss();
                        List<Get_Studylinks.getStudylinks> getStudylinksList = getStudylinks.getData();
                        // A new adapter and layout manager are set on each success, replacing
                        // whatever list the previous day showed.
                        study_adapter = new Study_Adapter(Study_Activity.this, getStudylinksList);
                        rv_timetable.setLayoutManager(new LinearLayoutManager(Study_Activity.this, RecyclerView.VERTICAL, false));
                        rv_timetable.setAdapter(study_adapter);
                        rv_timetable.setVisibility(View.VISIBLE);
                        lvNoDataFound.setVisibility(View.GONE);
                    } else {
                        progressDialog.dismiss();
                        rv_timetable.setVisibility(View.GONE);
                        lvNoDataFound.setVisibility(View.VISIBLE);
                        tvNoDataFound.setText(getString(R.string.server_error));
                    }
                } else {
                    progressDialog.dismiss();
                    rv_timetable.setVisibility(View.GONE);
                    lvNoDataFound.setVisibility(View.VISIBLE);
                    tvNoDataFound.setText(getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<Get_Studylinks> call, Throwable t) {
                // On failure the previous day's list is hidden and the no-data panel shows the
                // server error.
                progressDialog.dismiss();
                rv_timetable.setVisibility(View.GONE);
                lvNoDataFound.setVisibility(View.VISIBLE);
                tvNoDataFound.setText(getString(R.string.server_error));
            }
        });
    }

    /**
     * The AdView is created in code and added to the container before the ad loads, so it can be
     * sized to the screen width.
     */
    public void adaptivebannerAd() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(Study_Activity.this);
        adView.setAdUnitId(getString(R.string.bannerid));
        adContainerView.addView(adView);
        loadBanner();
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * The width in pixels divided by density gives the width in dp. For example, 1080 px at
     * density 3.0 gives 360 dp, from which the anchored adaptive banner height for the current
     * orientation is derived.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Holds the list it was given and reads rows by position, so getItemCount is that list's size.
     */
    private class Study_Adapter extends RecyclerView.Adapter<study_Myholder> {
        Context context;
        List<Get_Studylinks.getStudylinks> getStudylinksList;

        public Study_Adapter(Context context, List<Get_Studylinks.getStudylinks> timetableMainList) {
            this.context = context;
            this.getStudylinksList = timetableMainList;
        }

        @NonNull
        @Override
        public study_Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study, parent, false);
            return new study_Myholder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull study_Myholder holder, int position) {
            // Selecting the labels lets marquee ellipsizing scroll them, if the row layout enables
            // marquee.
            holder.tv_subject.setSelected(true);
            holder.tv_faculty.setSelected(true);
            holder.tv_subject.setText(getStudylinksList.get(position).getSubject());
            // The bold faculty view shows the item's title.
            holder.tv_faculty.setText(getStudylinksList.get(position).getTitle());
            holder.tv_msg.setText(getStudylinksList.get(position).getMessage());
        }

        @Override
        public int getItemCount() {
            return getStudylinksList.size();
        }
    }

    /**
     * Caches the three row views once, so binding does not repeat the lookups.
     */
    private class study_Myholder extends RecyclerView.ViewHolder {
        GujaratiTextView tv_subject, tv_msg;
        GujaratiTextViewBold tv_faculty;

        public study_Myholder(@NonNull View itemView) {
            super(itemView);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tv_faculty = itemView.findViewById(R.id.tv_faculty);
            tv_msg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
