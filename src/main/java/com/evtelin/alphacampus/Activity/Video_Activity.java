/*
 * Lists the video links for one subject and semester received as extras, each with a thumbnail, a
 * title and a message, and opens a tapped link in whatever app can handle it. onCreate adds a
 * banner for the "Free" package and reads the extras before bind, so the toolbar title can use the
 * subject. It then sends one request, and the adapter is installed only on a status of 1.
 * Thumbnails come from a YouTube image URL built from an id cut out of each link; links that do
 * not match the web URL pattern are not given one.
 */
package com.evtelin.alphacampus.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evtelin.alphacampus.Api.ApiInterfase;
import com.evtelin.alphacampus.Api.RetrofitClient;
import com.evtelin.alphacampus.Model.Get_Videolinks;
import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Video_Activity extends AppCompatActivity {

    RecyclerView rv_PhotoList;
    PrefrenceHandler prefrenceHandler;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    LinearLayout lvNoDataFound;
    VideoGalleryAdapter videoGalleryAdapter;
    /**
     * Semester and subject come from the launching intent and are sent with the request.
     */
    String sem;
    String subject;


    /////// google add ///////////
    FrameLayout adContainerView;
    /**
     * Created only when the stored package is "Free"; otherwise it stays null.
     */
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        PrefrenceHandler prefrenceHandler=new PrefrenceHandler(getApplicationContext());
        String pkgCheck = prefrenceHandler.getStringData(Constant.PACKAGE);
        if(pkgCheck.equals("Free")){
            adaptivebannerAd();
        }
        // Read before bind because bind uses subject as the toolbar title; both are null if the
        // intent lacks these extras.
        sem = getIntent().getStringExtra("sem");
        subject = getIntent().getStringExtra("subject");
        bind();
        Get_videolinks();
        click();

    }


    // OnClick Function //
    private void click(){
        // Back navigation is wired only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    // Bind View //
    private void bind(){
        prefrenceHandler=new PrefrenceHandler(Video_Activity.this);
        progressDialog = new ProgressDialog(this);
        toolbar=findViewById(R.id.toolbar);
        // Sets the title only after the toolbar has been looked up, and it relies on subject being
        // read in onCreate first.
        toolbar.setTitle(subject);
        rv_PhotoList=findViewById(R.id.rv_PhotoList);
        lvNoDataFound=findViewById(R.id.lvNoDataFound);
    }


    // Get Video links method //
    private void Get_videolinks() {
        // Non-cancellable until one of the callbacks dismisses it.
        progressDialog.show();
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        // Sends the same stored token, class, year and department as the subject screen, plus the
        // semester and subject from the intent.
        RetrofitClient.getApiClient().create(ApiInterfase.class).getvideolinks
                (
                        "Bearer " + prefrenceHandler.getStringData(Constant.ACCESS_TOKEN),
                        prefrenceHandler.getStringData(Constant.CLASS),
                        prefrenceHandler.getStringData(Constant.YEAR),
                        prefrenceHandler.getIntData(Constant.DEP_ID),
                        sem,
                        subject

                ).enqueue(new Callback<Get_Videolinks>() {
            @Override
            public void onResponse(Call<Get_Videolinks> call, Response<Get_Videolinks> response) {
                // A null body (an HTTP error or an empty response) shows the no-data view, just as
                // a non-1 status does.
                Get_Videolinks get_videolinks = response.body();
                if (get_videolinks != null) {
                    if (get_videolinks.getStatus() == 1) {
                        progressDialog.dismiss();
                        videoGalleryAdapter = new VideoGalleryAdapter(Video_Activity.this,get_videolinks.getData());
                        rv_PhotoList.setLayoutManager(new LinearLayoutManager(Video_Activity.this, RecyclerView.VERTICAL, false));
                        rv_PhotoList.setAdapter(videoGalleryAdapter);
                        lvNoDataFound.setVisibility(View.GONE);
                    } else {
                        progressDialog.dismiss();
                        lvNoDataFound.setVisibility(View.VISIBLE);
                    }
                }else {
                    progressDialog.dismiss();
                    lvNoDataFound.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onFailure(Call<Get_Videolinks> call, Throwable t) {
                // On a network or parsing failure only a toast appears; the list and the no-data
                // view are left unchanged.
                progressDialog.dismiss();
                Toast.makeText(Video_Activity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // VideoGallery Adapter//
    private class VideoGalleryAdapter extends RecyclerView.Adapter<Video_Myholder> {

        /**
         * Binds each video link entry to a row with a thumbnail, title and message.
         */
        Context context;
        List<Get_Videolinks.getvideolink> getvideolinkList;
        public VideoGalleryAdapter(Context context, List<Get_Videolinks.getvideolink> getvideolinkList) {
            this.context=context;
            this.getvideolinkList=getvideolinkList;
        }

        @NonNull
        @Override
        public Video_Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_gallery,parent,false);
            return new Video_Myholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Video_Myholder holder, @SuppressLint("RecyclerView") final int position) {
            // Selecting the title is what lets it scroll as a marquee when the row layout uses
            // marquee ellipsizing.
            holder.tv_title.setSelected(true);
            holder.tv_title.setText(getvideolinkList.get(position).getTitle());
            holder.tv_msg.setText(getvideolinkList.get(position).getMessage());

            // Trimmed so that surrounding whitespace does not stop the URL pattern from matching.
            String link = getvideolinkList.get(position).getLink().trim();
            String videoId;

            if (Patterns.WEB_URL.matcher(link).matches()) {
                videoId = link.substring(link.lastIndexOf("/") + 1);
                // Extract the video id from a query string: the v parameter of "watch?v=ID&t=5",
                // else the segment before the query, as in "ID?feature=share".
                if (videoId.contains("?")) {
                    String vParameter = new Uri.Builder().encodedQuery(videoId.substring(videoId.indexOf("?") + 1))
                            .build().getQueryParameter("v");
                    videoId = vParameter != null ? vParameter : videoId.substring(0, videoId.indexOf("?"));
                }
                // Loads the id's thumbnail image into the row and falls back to the launcher icon
                // if the load fails.
                Glide.with(getApplicationContext()).load("https://img.youtube.com/vi/" + videoId + "/0.jpg").error(R.mipmap.ic_launcher).into(holder.iv_image);
            }



            // The link is read again when the row is tapped and opened with a generic view intent,
            // so a browser or another installed handler shows it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     String link=getvideolinkList.get(position).getLink().trim();
                     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                     try {
                         // Throws ActivityNotFoundException when no installed app handles the URI;
                         // the catch turns that into a toast instead of a crash.
                         startActivity(intent);
                     } catch (ActivityNotFoundException e) {
                         Toast.makeText(Video_Activity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                     }
                }
            });

        }

        @Override
        public int getItemCount() {
            return getvideolinkList.size();
        }
    }

    /**
     * Caches the thumbnail and the two text views of a video row.
     */
    private class Video_Myholder extends RecyclerView.ViewHolder{

        TextView tv_title,tv_msg;
        ImageView iv_image;
        public Video_Myholder(@NonNull View itemView)
        {
            super(itemView);
            iv_image=itemView.findViewById(R.id.iv_image);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_msg=itemView.findViewById(R.id.tv_msg);
        }

    }


    //-----------------Google Ad Function -----------//

    public void adaptivebannerAd(){
        // Adds a banner built in code to the container, then sizes and loads it.
        adContainerView=findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.bannerid));
        adContainerView.addView(adView);
        loadBanner();

    }

    private void loadBanner() {
        // Marks one device id as a test device so that it receives test ads.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        // The adaptive size is applied before loadAd.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }



    /**
     * Derives the banner width in dp from the screen width. For example, 720 px at density 2.0
     * gives 360 dp, and any fraction is truncated by the int cast.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density =outMetrics.density;
        int adWidth =(int)(widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
