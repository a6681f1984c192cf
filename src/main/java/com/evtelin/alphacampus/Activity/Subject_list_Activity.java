/*
 * Shows the subjects for the stored class, year and department, grouped by semester, and opens the
 * video list for a tapped subject. onCreate adds an adaptive banner when the stored package is
 * "Free", then binds views, sends one asynchronous subject request and wires the toolbar back
 * button. A successful response fills an outer list with one row per semester. Each row holds a
 * nested list with its own adapter, and tapping a subject there starts Video_Activity with the
 * subject name and semester as extras. The outer list gets its adapter and layout manager only
 * when the response has status 1.
 */
package com.evtelin.alphacampus.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evtelin.alphacampus.Model.Get_Subjects;
import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Subject_list_Activity extends AppCompatActivity {

  private static final String TAG = "tag->";
    RecyclerView rv_SubjectList;
    PrefrenceHandler prefrenceHandler;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    LinearLayout lvNoDataFound;
    /**
     * Outer adapter, created afresh on each successful response.
     */
    Get_Subject_Adapter get_subject_adapter;
    /**
     * Overwritten on every outer row bind, so it holds only the adapter of the semester row bound
     * most recently.
     */
    Get_Sem_Subject_Adapter  get_sem_subject_adapter;
    /**
     * Cleared at the start of each subject request.
     */
    ArrayList<String> semlist=new ArrayList<>();

    /////// google add ///////////
    FrameLayout adContainerView;
    AdView adView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        // Starts the ad SDK with a listener that does nothing, so loading the banner does not wait
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        PrefrenceHandler prefrenceHandler=new PrefrenceHandler(getApplicationContext());
        String pkgCheck = prefrenceHandler.getStringData(Constant.PACKAGE);
        // Only the exact value "Free" shows a banner; for any other stored value the ad container
        // stays empty.
        if(pkgCheck.equals("Free")){
            adaptivebannerAd();
        }

        // bind must run before Get_subjectlist and click, because the request uses the handler
        // field, the dialog and the views that bind assigns, and click needs the toolbar.
        bind();
        Get_subjectlist();
        click();

    }


    // Bind View //
    private void bind(){
        // Assigns the field; the handler created in onCreate is a local that is used only for the
        // package check.
        prefrenceHandler=new PrefrenceHandler(Subject_list_Activity.this);
        progressDialog = new ProgressDialog(this);
        toolbar=findViewById(R.id.toolbar);
        rv_SubjectList=findViewById(R.id.rv_SubjectList);
        lvNoDataFound=findViewById(R.id.lvNoDataFound);

    }

    // OnClick Function //
    private void click(){
        // The back listener is attached only on API 21 and above; older devices get no toolbar
        // navigation handler here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    // Get Subject method //
    private void Get_subjectlist() {
        // The dialog cannot be cancelled, so it blocks the screen until a callback dismisses it;
        // each of the four outcomes below dismisses it.
        progressDialog.show();
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        semlist.clear();

        // Sends the stored token as a bearer header, together with class, year and department id.
        // enqueue runs the call in the background and returns at once, so the list is filled only
        // later, in the callbacks.
        RetrofitClient.getApiClient().create(ApiInterfase.class).getsubject
                (
                        "Bearer " + prefrenceHandler.getStringData(Constant.ACCESS_TOKEN),
                        prefrenceHandler.getStringData(Constant.CLASS),
                        prefrenceHandler.getStringData(Constant.YEAR),
                        prefrenceHandler.getIntData(Constant.DEP_ID)

                ).enqueue(new Callback<Get_Subjects>() {
            @Override
            public void onResponse(Call<Get_Subjects> call, Response<Get_Subjects> response) {
                // The body is null for a non-success HTTP response or an empty body, and that case
                // is treated like a non-1 status: the no-data view is shown.
                Get_Subjects get_subjectsList = response.body();
                if (get_subjectsList != null) {
                    // A status of 1 means success; any other value shows the no-data view and
                    // leaves the list without an adapter.
                    if (get_subjectsList.getStatus() == 1) {
                        progressDialog.dismiss();
                        get_subject_adapter = new Get_Subject_Adapter(Subject_list_Activity.this,get_subjectsList.getData());
                        rv_SubjectList.setLayoutManager(new LinearLayoutManager(Subject_list_Activity.this, RecyclerView.VERTICAL, false));
                        rv_SubjectList.setAdapter(get_subject_adapter);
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
            public void onFailure(Call<Get_Subjects> call, Throwable t) {
                // Covers network and parsing failures; only a toast is shown, and the no-data view
                // keeps whatever visibility it had.
                progressDialog.dismiss();
                Toast.makeText(Subject_list_Activity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // Semester Subject Adapter//
    private class  Get_Subject_Adapter extends RecyclerView.Adapter<Getsubject_Myholder> {

        /**
         * Binds one row per semester entry from the response, using the list it is given as the
         * data source.
         */
        Context context;
        List<Get_Subjects.getsemsubject> getsubjectList;
        public Get_Subject_Adapter(Context context, List<Get_Subjects.getsemsubject> getsubjectList) {
            this.context=context;
            this.getsubjectList=getsubjectList;
        }

        @NonNull
        @Override
        public Getsubject_Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject,parent,false);
            return new Getsubject_Myholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Getsubject_Myholder holder, int position) {
            // A semester value of "3" is shown as "Sem - 3".
            holder.tv_sem.setText("Sem - "+getsubjectList.get(position).getSem());

              // Builds a new nested adapter and layout manager each time a row is bound, including
              // when a recycled row is rebound. The cast requires the list returned by getSubjects
              // to be an ArrayList at runtime.
              get_sem_subject_adapter=new Get_Sem_Subject_Adapter(Subject_list_Activity.this,(ArrayList<Get_Subjects.Subject>) getsubjectList.get(position).getSubjects(),getsubjectList.get(position).getSem());
              holder.rv_sem_SubjectList.setLayoutManager(new LinearLayoutManager(Subject_list_Activity.this, RecyclerView.VERTICAL, false));
            holder.rv_sem_SubjectList.setAdapter(get_sem_subject_adapter);


        }

        @Override
        public int getItemCount() {
            return getsubjectList.size();
        }
    }

    /**
     * Caches the semester label and the nested list of one outer row.
     */
    private class Getsubject_Myholder extends RecyclerView.ViewHolder{

        TextView tv_sem;
        RecyclerView rv_sem_SubjectList;
        public Getsubject_Myholder(@NonNull View itemView)
        {
            super(itemView);
            tv_sem=itemView.findViewById(R.id.tv_sem);
            rv_sem_SubjectList=itemView.findViewById(R.id.rv_sem_SubjectList);

        }
    }


    /**
     * Lists the subjects of one semester and keeps that semester's value so that a tap can pass it
     * on.
     */
    private class Get_Sem_Subject_Adapter extends RecyclerView.Adapter<Get_semsubject_Myholder> {

        Context context;
        ArrayList<Get_Subjects.Subject> getsubjectList;
        String semlist;
        public Get_Sem_Subject_Adapter(Context context, ArrayList<Get_Subjects.Subject> getsubjectList,String semlist) {
            this.context=context;
            this.getsubjectList=getsubjectList;
            this.semlist=semlist;

        }

        @NonNull
        @Override
        public Get_semsubject_Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sem_subject,parent,false);
            return new Get_semsubject_Myholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Get_semsubject_Myholder holder, @SuppressLint("RecyclerView") final int position) {
                holder.tv_sem_subject.setText(getsubjectList.get(position).getSubject());

                // position is captured when the row is bound, which is why the lint warning is
                // suppressed. The tap reads the subject at that captured index.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // Video_Activity reads the "subject" and "sem" extras in its onCreate and
                       // uses them for its title and its request.
                       Intent intent=new Intent(Subject_list_Activity.this, Video_Activity.class);
                       intent.putExtra("subject",getsubjectList.get(position).getSubject());
                       intent.putExtra("sem",semlist);
                       startActivity(intent);
                    }
                });

        }

        @Override
        public int getItemCount() {
            return getsubjectList.size();
        }
    }

    private class Get_semsubject_Myholder extends RecyclerView.ViewHolder{

        TextView tv_sem_subject;
        public Get_semsubject_Myholder(@NonNull View itemView)
        {
            super(itemView);
            tv_sem_subject=itemView.findViewById(R.id.tv_sem_subject);

        }
    }


    //-----------------Google Ad Function -----------//

    public void adaptivebannerAd(){
        // The banner view is created in code and placed in the layout's container; loadBanner then
        // sizes and loads it.
        adContainerView=findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.bannerid));
        adContainerView.addView(adView);
        loadBanner();

    }

    private void loadBanner() {
        // Registers one device id as a test device, so ads requested from that device are served
        // as test ads.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        // The size must be set before loadAd, because it fixes the banner's width and height for
        // the request.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width to density-independent pixels for the adaptive banner. For
     * example, 1080 px at density 2.75 gives 392.7, which is truncated to 392 dp. The banner
     * height is then chosen for that width in the current orientation.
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
