/*
 * Lets a student compose and submit a help, suggestion or complaint to a remote service. onCreate
 * attaches a banner ad only when the stored package is "Free", then binds views, starts an
 * asynchronous fetch of subjects for the subject spinner, and wires the listeners. The subject
 * spinner's listener stores the chosen subject name in a field. The submit button captures the
 * detail text and the type spinner's label, then sethelprequest posts them with the stored token
 * and ids. Both network callbacks run on the main thread through Retrofit's enqueue and dismiss
 * the shared progress dialog.
 */
package com.evtelin.alphacampus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evtelin.alphacampus.Api.ApiInterfase;
import com.evtelin.alphacampus.Api.RetrofitClient;
import com.evtelin.alphacampus.Model.Get_gethelpsubject;
import com.evtelin.alphacampus.Model.Set_helprequest;
import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Help_add_new_Activity extends AppCompatActivity {

    Toolbar toolbar;
    RelativeLayout add_new;
    CardView ll_submit;
    PrefrenceHandler prefrenceHandler;
    /**
     * spinnersubject is written only by the subject spinner listener, which is installed after the
     * subjects load; spinnertype and st_detail are captured when submit is tapped.
     */
    String spinnersubject,spinnertype,st_detail;
    ProgressDialog progressDialog;
    Get_gethelpsubject get_gethelpsubject;
    EditText edt_detail;
    Spinner spinner_type, spinner_subject;
    /**
     * Fixed labels for the type spinner; the selected label string itself is sent as the request
     * type.
     */
    String[] type = {"Help", "Suggestion", "Complain"};
    CustomAdapter_helpsubject_name customAdapter_helpsubject_name;
    private static final String TAG = "Data-->";
    AdView adView;
    FrameLayout adContainerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_add_new);

        // The completion listener is empty, so the banner load below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        PrefrenceHandler new_ph = new PrefrenceHandler(getApplicationContext());
        String package_name = new_ph.getStringData(Constant.PACKAGE);
        // Only the exact value "Free" shows the banner; any other stored package skips it.
        if (package_name.equals("Free")) {
            adaptivebannerAd();
        }
        // bind must run first because gethelpsubject and click use the preference handler,
        // progress dialog and views it assigns.
        bind();
        gethelpsubject();
        click();
    }

    private void bind() {
        prefrenceHandler = new PrefrenceHandler(this);
        progressDialog = new ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        add_new = findViewById(R.id.add_new);
        ll_submit = findViewById(R.id.ll_submit);
        edt_detail = findViewById(R.id.edt_detail);
        spinner_type = findViewById(R.id.spinner_type);
        spinner_subject = findViewById(R.id.spinner_subject);

        // Uses the platform's stock spinner layouts, so each type label appears as plain text.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, type);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_type.setAdapter(adapter);
    }

    private void click() {
        // The toolbar's back navigation is wired only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected, so text made of spaces alone is
                // accepted and sent.
                if (edt_detail.getText().toString().equals("")) {
                    Toast.makeText(Help_add_new_Activity.this, "Enter details", Toast.LENGTH_SHORT).show();
                } else
                    {
                    st_detail = edt_detail.getText().toString();
                    spinnertype = spinner_type.getSelectedItem().toString();

                    // The dialog is made non-cancelable so it stays up while the request is in
                    // flight; every branch of the sethelprequest callback dismisses it.
                    progressDialog.show();
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCancelable(false);

                    sethelprequest();
                }
            }
        });

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i(TAG, "onItemSelected: " + spinner_type.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Posts the request with today's date as yyyy-MM-dd with ASCII digits and the current
     * calendar year as a string, e.g. "2024-03-05" and "2024".
     */
    public void sethelprequest() {
        String currentDate;
        Date currentTime = Calendar.getInstance().getTime();
        currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentTime);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        ApiInterfase service = RetrofitClient.getApiClient().create(ApiInterfase.class);
        // Arguments in order: bearer token, department id, student id, date, type label, subject
        // name, detail text and year.
        Call<Set_helprequest> notificationCall = service.sethelprequest("Bearer " + prefrenceHandler.getStringData(Constant.ACCESS_TOKEN), prefrenceHandler.getIntData(Constant.DEP_ID), prefrenceHandler.getIntData(Constant.Std_ID), currentDate, spinnertype, spinnersubject, st_detail, year);

        notificationCall.enqueue(new Callback<Set_helprequest>() {
            @Override
            public void onResponse(Call<Set_helprequest> call, Response<Set_helprequest> response) {
                Set_helprequest set_helprequest = response.body();
                // body() is null for a non-2xx response or a body that could not be parsed, and
                // both cases show the same message as a non-1 status.
                if (set_helprequest != null) {
                    // A status of 1 counts as success: the field is cleared and the screen is
                    // closed.
                    if (set_helprequest.getStatus() == 1) {

                        progressDialog.dismiss();
                        edt_detail.setText("");
                        onBackPressed();
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(Help_add_new_Activity.this, "Help not sent", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(Help_add_new_Activity.this, "Help not sent", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Set_helprequest> call, Throwable t) {
                // Reached on network or conversion errors, where no response was received.
                progressDialog.dismiss();
                Toast.makeText(Help_add_new_Activity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void gethelpsubject() {
        ApiInterfase service = RetrofitClient.getApiClient().create(ApiInterfase.class);
        // Subjects are requested by department id plus the stored class and year strings, with the
        // same bearer token as the submit call.
        Call<Get_gethelpsubject> get_gethelpsubjectCall = service.gethelpsubject("Bearer " + prefrenceHandler.getStringData(Constant.ACCESS_TOKEN),
                prefrenceHandler.getIntData(Constant.DEP_ID), prefrenceHandler.getStringData(Constant.CLASS),
                prefrenceHandler.getStringData(Constant.YEAR));
        get_gethelpsubjectCall.enqueue(new Callback<Get_gethelpsubject>() {
            @Override
            public void onResponse(Call<Get_gethelpsubject> call, Response<Get_gethelpsubject> response) {
                // The response is kept in a field so the selection listener can look up the
                // subject by position later.
                get_gethelpsubject = response.body();
                if (get_gethelpsubject != null) {
                    if (get_gethelpsubject.getStatus() == 1) {
                        progressDialog.dismiss();
                        List<Get_gethelpsubject.helpsubject> data = get_gethelpsubject.getData();
                        customAdapter_helpsubject_name = new CustomAdapter_helpsubject_name(Help_add_new_Activity.this, R.layout.upload_help_subject_item, data);
                        // Once the adapter has items, the spinner reports its initial selection of
                        // position 0 when it is laid out. That fills spinnersubject with the first
                        // subject even if the user never opens the list.
                        spinner_subject.setAdapter(customAdapter_helpsubject_name);

                        spinner_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position i indexes the same list the adapter displays, so the
                                // stored name matches the visible row.
                                spinnersubject = get_gethelpsubject.getData().get(i).getSubject();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    } else {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Get_gethelpsubject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Help_add_new_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Renders each subject's name in a custom row layout, for both the closed spinner and its
     * dropdown list.
     */
    private class CustomAdapter_helpsubject_name extends ArrayAdapter<Get_gethelpsubject.helpsubject> {
        Context context;
        List<Get_gethelpsubject.helpsubject> helpsubjects = new ArrayList<>();

        public CustomAdapter_helpsubject_name(Context context, int resource, List<Get_gethelpsubject.helpsubject> data) {
            // The resource argument is not used; the super call always uses the subject item
            // layout and its text view id.
            super(context, R.layout.upload_help_subject_item, R.id.txt_upload_category_name, data);
            // Holds the same list passed to the ArrayAdapter, so positions here match the
            // adapter's count.
            this.helpsubjects = data;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows are built exactly like the closed spinner's row.
            return getView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. The holder is stored in the
            // view's tag so later calls skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.upload_help_subject_item, parent, false);
                holder.txt_category_name = convertView.findViewById(R.id.txt_upload_category_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The text is set on every call because a recycled row still shows the subject of its
            // previous position.
            holder.txt_category_name.setText(helpsubjects.get(position).getSubject());

            return convertView;
        }

        /**
         * Caches the row's text view for reuse with recycled rows.
         */
        private class ViewHolder {
            TextView txt_category_name;
        }
    }

    /*------------------adptive Banner method----------------------*/
    public void adaptivebannerAd() {
        // The ad view is created in code and added to the container before loading, because its
        // size is chosen at runtime from the screen width.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The ad unit id is read from string resources, so it can be changed without editing code.
        adView.setAdUnitId(getString(R.string.bannerid));
        adContainerView.addView(adView);
        loadBanner();
    }

    private void loadBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this
        // device."
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

        // The size must be set on the view before loadAd is called.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics with the display's width in pixels and its density factor.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, truncating. For example, 1080 pixels at
        // density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
