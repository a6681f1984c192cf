/*
 * Lists a student's help requests fetched from the server and lets the user open a screen to add a
 * new one. onCreate starts the Mobile Ads SDK, adds the adaptive banner only for the "Free"
 * package, binds views and wires clicks. onResume then calls Get_helplist, so the list reloads
 * every time the screen comes into view, including after returning from Help_add_new_Activity.
 * Get_helplist sends the stored token, student id and year through Retrofit and hands the returned
 * list to ShowHelp_Adapter, which fills one item_help row per entry through ShowHelp_Myholder; any
 * failure shows the no-data panel with the server error text.
 */
package com.evtelin.alphacampus.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evtelin.alphacampus.Model.Get_gethelplist;
import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.GujaratiTextView;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Help_Activity extends AppCompatActivity {
    TextView tvNoDataFound;
    LinearLayout lvNoDataFound;
    ImageView add_new_icon;

    RelativeLayout show_help, add_new;
    RecyclerView rv_show_help;
    PrefrenceHandler prefrenceHandler;
    ShowHelp_Adapter showHelp_adapter;
    /**
     * Shared between Get_helplist, which shows it, and every branch of the response callback, each
     * of which dismisses it.
     */
    ProgressDialog progressDialog;
    Toolbar toolbar;
    /**
     * Kept as a field so the OK button's listener can dismiss the same Dialog that check_NO_Dialog
     * built; each call replaces it with a new one.
     */
    Dialog dialog;
    AdView adView;
    FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        PrefrenceHandler prefrenceHandler = new PrefrenceHandler(getApplicationContext());

        String payment = prefrenceHandler.getStringData(Constant.PACKAGE);

        if (payment.equals("Free")) {
            adaptivebannerAd();//load first ad addBanner
        }


        bind();
        click();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Get_helplist();
    }

    private void bind() {
        // This field copy of the preference handler and the progress dialog are what Get_helplist
        // uses; since onResume runs after onCreate, both exist before the first fetch.
        prefrenceHandler = new PrefrenceHandler(this);
        progressDialog = new ProgressDialog(this);
        add_new_icon = findViewById(R.id.add_new_icon);
        toolbar = findViewById(R.id.toolbar);
        rv_show_help = findViewById(R.id.rv_show_help);
        lvNoDataFound = findViewById(R.id.lvNoDataFound);
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
    }

    private void click() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // The stored mobile number is compared with one fixed number; a match only shows
        // check_NO_Dialog, and any other number opens Help_add_new_Activity.
        add_new_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The demo account may not submit anything
                if (prefrenceHandler.getStringData(Constant.MOBILE).equals("5550100100")) {
                    check_NO_Dialog();
                } else {
                    Intent i = new Intent(Help_Activity.this, Help_add_new_Activity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * The dialog is non-cancelable, so back presses and outside taps leave it open; the OK button
     * is the only way to close it.
     */
    public void check_NO_Dialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_submited);
        dialog.setCancelable(false);
        TextView txt_close = dialog.findViewById(R.id.txt_close);
        txt_close.setText("This is Demo No. you can't update any information");
        Button dialogButton = dialog.findViewById(R.id.btn_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The progress dialog is made non-cancelable so the user waits until the response or failure
     * callback dismisses it.
     */
    private void Get_helplist() {
        progressDialog.show();
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

        // The access token is prefixed with "Bearer " and sent together with the student id and
        // year read from preferences.
        Call<Get_gethelplist> call = RetrofitClient.getApiClient().create(ApiInterfase.class).gethelplist(
                "Bearer " + prefrenceHandler.getStringData(Constant.ACCESS_TOKEN),
                prefrenceHandler.getIntData(Constant.Std_ID),
                prefrenceHandler.getStringData(Constant.YEAR));
        call.enqueue(new Callback<Get_gethelplist>() {
            @Override
            public void onResponse(Call<Get_gethelplist> call, Response<Get_gethelplist> response) {
                Get_gethelplist get_gethelplist = response.body();
                // A null body, which Retrofit returns for unsuccessful HTTP responses, and a
                // status other than 1 both end in the same server-error panel.
                if (get_gethelplist != null) {
                    if (get_gethelplist.getStatus() == 1) {
                        progressDialog.dismiss();
                        List<Get_gethelplist.gethelplist> gethelplist = get_gethelplist.getData();
                        // A new adapter and layout manager replace the previous ones on every
                        // successful fetch. An empty list still counts as success, so the list
                        // shows no rows while the no-data panel stays hidden.
                        showHelp_adapter = new ShowHelp_Adapter(Help_Activity.this, gethelplist);
                        rv_show_help.setLayoutManager(new LinearLayoutManager(Help_Activity.this, RecyclerView.VERTICAL, false));
                        rv_show_help.setAdapter(showHelp_adapter);
                        showHelp_adapter.notifyDataSetChanged();
                        lvNoDataFound.setVisibility(View.GONE);
                    } else {
                        progressDialog.dismiss();
                        lvNoDataFound.setVisibility(View.VISIBLE);
                        tvNoDataFound.setText(getString(R.string.server_error));
                    }
                } else {
                    progressDialog.dismiss();
                    lvNoDataFound.setVisibility(View.VISIBLE);
                    tvNoDataFound.setText(getString(R.string.server_error));
                }
            }

            // Reached when the request cannot complete, for example on a network error, and shows
            // the same panel as a bad response.
            @Override
            public void onFailure(Call<Get_gethelplist> call, Throwable t) {
                progressDialog.dismiss();
                lvNoDataFound.setVisibility(View.VISIBLE);
                tvNoDataFound.setText(getString(R.string.server_error));
            }
        });
    }

    /**
     * Same banner setup as the exam screen: the AdView goes into the container first, then
     * loadBanner sizes and loads it.
     */
    public void adaptivebannerAd() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.bannerid));
        adContainerView.addView(adView);

        loadBanner();

    }

    private void loadBanner() {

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

        // For example, 720 px at density 2.0 gives a 360 dp wide banner; fractional results are
        // truncated by the cast.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Looks up the six row views once per inflated row so binding only sets text. The subject,
     * reply sender and reply message use GujaratiTextView.
     */
    private class ShowHelp_Myholder extends RecyclerView.ViewHolder {

        TextView tvType, tvDateChat, tv_msg;
        GujaratiTextView tv_subject, tv_r_from, tv_r_msg;

        public ShowHelp_Myholder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tvDateChat = itemView.findViewById(R.id.tvDateChat);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tv_r_from = itemView.findViewById(R.id.tv_r_from);
            tv_r_msg = itemView.findViewById(R.id.tv_r_msg);

        }
    }

    /**
     * Holds a reference to the list from the response, and getItemCount reports its size, so the
     * list shows exactly one row per returned entry.
     */
    private class ShowHelp_Adapter extends RecyclerView.Adapter<ShowHelp_Myholder> {
        Context context;
        List<Get_gethelplist.gethelplist> gethelplists;

        public ShowHelp_Adapter(Context context, List<Get_gethelplist.gethelplist> gethelplists) {
            this.context = context;
            this.gethelplists = gethelplists;
        }

        @NonNull
        @Override
        public ShowHelp_Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help, parent, false);
            return new ShowHelp_Myholder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowHelp_Myholder holder, int position) {
            // Each bind logs the subject, then fills every field from the entry at this position;
            // the reply sender is shown with a "Reply : " prefix.
            Log.i("Data->", "onBindViewHolder: " + gethelplists.get(position).getSubject());
            holder.tvType.setText(gethelplists.get(position).getType());
            holder.tv_msg.setText(gethelplists.get(position).getMessage());
            holder.tvDateChat.setText(gethelplists.get(position).getDate());
            holder.tv_subject.setText(gethelplists.get(position).getSubject());
            holder.tv_r_from.setText("Reply : " + gethelplists.get(position).getRFrom());
            holder.tv_r_msg.setText(gethelplists.get(position).getRMsg());
        }

        @Override
        public int getItemCount() {
            return gethelplists.size();
        }
    }
}
