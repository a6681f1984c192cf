/*
 * Shows the student's institute enrolments as swipeable pages and opens the study, video, exam,
 * help and message screens from tiles. It also drives the in-app update flow and makes a pictures
 * subfolder once storage permission is held. onCreate binds the views, starts the enrolment fetch,
 * wires the listeners and asks for update info, in that order. The enrolment response is shared
 * between the pager adapter and the page-change listener. The fields of whichever enrolment is
 * showing are copied into preferences through PrefrenceHandler: page 0 right after loading, and
 * any other page when it is selected. For updates, a flexible flow registers a listener that
 * offers a restart once the download finishes, and onResume checks again for an update that is
 * ready or already running.
 */
package com.evtelin.alphacampus.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.evtelin.alphacampus.Api.ApiInterfase;
import com.evtelin.alphacampus.Api.RetrofitClient;
import com.evtelin.alphacampus.Model.Get_Institute_List;
import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Home_Screen_Activity extends AppCompatActivity {

    CardView card_ll_btn_alert;
    ViewPager viewPager;
    ImageView btn_right, btn_left, img_logout;
    Dialog dialog;
    TextView ll_btn_alert;
    LinearLayout ll_study, ll_help, ll_video, ll_exam;
    /**
     * Request code passed to both the flexible and the immediate update flows.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Created in checkForAppUpdate but registered only on the flexible path. It is unregistered
     * once the download is reported, when the flexible flow fails to start, and in onDestroy.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;
    PrefrenceHandler prefrenceHandler;
    ProgressDialog progressDialog;
    /**
     * Body of the latest enrolment response, assigned even when null. onPageSelected indexes its
     * data with the page position, which works because the adapter was built from this same list.
     */
    Get_Institute_List get_institute_list;
    TextView tvLoading;
    PagerAdapter mAdapter;
    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;
    private AppUpdateManager appUpdateManager;

    private static final String TAG = "datta-->";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The folder is made here only if permission is already held. Otherwise isPermissionGiven
        // starts a request and the same folder is made in onRequestPermissionsResult. mkdir
        // creates only the last path component and reports failure by returning false, which is
        // ignored.
        if (isPermissionGiven()) {
            try {
                File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() +
                        "/Alphacampus.in");
                if (!direct.exists()) {
                    direct.mkdir();
                }
            } catch (Exception e) {
                Log.i("TAG->", "onCreate: " + e.getMessage());
            }
        }

        // Order matters: bind() creates the preference handler, progress dialog and views that
        // Get_Institute() and addListener() use.
        bind();
        Get_Institute();
        addListener();
        // Sets appUpdateManager, which onResume's checkNewAppVersionState dereferences; onResume
        // always runs after onCreate, so the field is set by then.
        checkForAppUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checking on every resume picks up an update that finished downloading or an immediate
        // update left running while the screen was in the background.
        checkNewAppVersionState();
    }

    @Override
    protected void onDestroy() {
        // A flexible update that is cancelled or still downloading would keep the listener, and
        // with it this screen, registered.
        unregisterInstallStateUpdListener();
        super.onDestroy();
    }

    /**
     * Works asynchronously, and nothing happens unless Play reports UPDATE_AVAILABLE. Flexible is
     * preferred, so when both types are allowed the flexible branch runs and immediate is never
     * tried. The listener is registered before the flow starts, so a DOWNLOADED state reached
     * during the flow is not missed.
     */
    private void checkForAppUpdate() {

        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        installStateUpdatedListener = state -> {
            // Other install states such as DOWNLOADING or FAILED are ignored; the snackbar appears
            // only once the package is fully downloaded.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdateAndUnregister();
            }
        };

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    startAppUpdateFlexible(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });
    }

    /**
     * Runs the blocking full-screen update flow. If the flow cannot be launched, the exception is
     * only printed and the user stays on this screen.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    Home_Screen_Activity.this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the flow cannot start, no download will ever report progress, so the listener is removed
     * at once rather than at onDestroy.
     */
    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    Home_Screen_Activity.this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallStateUpdListener();

        }
    }

    /**
     * Reached from both the install listener and the resume check. The indefinite snackbar stays
     * until its action is tapped, and completeUpdate then installs the downloaded update and
     * restarts the app. The listener is dropped afterwards because DOWNLOADED is its only state of
     * interest.
     */
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(R.string.update_downloaded),
                        Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(R.string.restart, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });

        snackbar.setActionTextColor(
                getResources().getColor(R.color.red));
        snackbar.show();

        unregisterInstallStateUpdListener();
    }

    /**
     * The two checks are independent ifs, not else-if. A finished flexible download shows the
     * restart prompt, and an update already in progress is resumed through the immediate flow.
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            // Covers a download that finished while this screen was paused, when
                            // the listener's snackbar could not be seen.
                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {

                                popupSnackbarForCompleteUpdateAndUnregister();
                            }

                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                // If an in-app update is already running, resume the update.
                                startAppUpdateImmediate(appUpdateInfo);

                            }
                        });
    }

    /**
     * The null checks let this run from onDestroy or from a failed flexible start whether or not
     * checkForAppUpdate has set both fields.
     */
    private void unregisterInstallStateUpdListener() {
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * Pages of the student's enrolments: department, name and the institute's logo.
     */
    public class Institute_Adapter extends PagerAdapter {

        /**
         * Kept only for the constructor; instantiateItem inflates through the enclosing activity
         * instead.
         */
        Context context;
        /**
         * Shared across pages and overwritten on every instantiateItem, so these end up referring
         * to the most recently built page's views.
         */
        ImageView image;
        TextView schoolnm, studentnm;
        List<Get_Institute_List.getinstitute> get_institute_listList;

        public Institute_Adapter(Context context, List<Get_Institute_List.getinstitute> get_institute_listList) {
            this.context = context;
            this.get_institute_listList = get_institute_listList;
        }

        /**
         * Builds a fresh page view per position and adds it to the pager. It fills the department
         * and name text, then loads the logo from the address Constant.getData builds from the
         * enrolment's company id and "LOGO". The view itself is returned as the page key, which
         * isViewFromObject and destroyItem rely on.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            View itemview = LayoutInflater.from(Home_Screen_Activity.this).inflate(R.layout.item_student, null);
            ((ViewPager) container).addView(itemview);
            image = itemview.findViewById(R.id.image);
            schoolnm = itemview.findViewById(R.id.schoolnm);
            studentnm = itemview.findViewById(R.id.studentnm);
            schoolnm.setText(get_institute_listList.get(position).getDepartment());
            studentnm.setText(get_institute_listList.get(position).getName());
            Glide.with(Home_Screen_Activity.this)
                    .load(Constant.getData("", String.valueOf(get_institute_listList.get(position).getCmpId()), "LOGO", ""))
                    .into(image);
            return itemview;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes exactly the view returned as the key for this page.
            View itemview = (View) object;
            ((ViewPager) container).removeView(itemview);
        }

        @Override
        public int getCount() {
            // One page per enrolment; an empty list yields a pager with no pages.
            return get_institute_listList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison, valid because instantiateItem uses the page view as its own
            // key.
            return view == object;
        }
    }

    /**
     * Must run before Get_Institute, which shows the progress dialog and reads the token, and
     * before addListener, which attaches to these views. The dialog is non-cancelable, so it stays
     * until a fetch callback dismisses it.
     */
    private void bind() {
        prefrenceHandler = new PrefrenceHandler(Home_Screen_Activity.this);

        progressDialog = new ProgressDialog(Home_Screen_Activity.this);
        progressDialog.setCancelable(false);
        viewPager = findViewById(R.id.viewpager);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        ll_study = findViewById(R.id.ll_study);
        ll_video = findViewById(R.id.ll_video);
        ll_exam = findViewById(R.id.ll_exam);
        ll_help = findViewById(R.id.ll_help);
        img_logout = findViewById(R.id.img_logout);
        ll_btn_alert = findViewById(R.id.ll_btn_alert);
        card_ll_btn_alert = findViewById(R.id.card_ll_btn_alert);
    }

    private void addListener() {
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the requested index to the page range. On the last of 3 pages,
                // for example, 2 + 1 = 3 is clamped back to 2, so the arrows need no bounds
                // checks.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Copies the same ten fields that Get_Institute stores for index 0, so the
                // preferences follow whichever enrolment is showing.
                prefrenceHandler.setIntData(Constant.Std_ID, get_institute_list.getData().get(position).getStdId());
                prefrenceHandler.setStringData(Constant.CLASS, get_institute_list.getData().get(position).getClass_());
                prefrenceHandler.setStringData(Constant.DIVISION, get_institute_list.getData().get(position).getDivision());
                prefrenceHandler.setStringData(Constant.NAME, get_institute_list.getData().get(position).getName());
                prefrenceHandler.setStringData(Constant.YEAR, get_institute_list.getData().get(position).getYear());
                prefrenceHandler.setIntData(Constant.DEP_ID, get_institute_list.getData().get(position).getDepId());
                prefrenceHandler.setStringData(Constant.DEPARTMENT, get_institute_list.getData().get(position).getDepartment());
                prefrenceHandler.setIntData(Constant.CMP_ID, get_institute_list.getData().get(position).getCmpId());
                prefrenceHandler.setStringData(Constant.COMPANY, get_institute_list.getData().get(position).getCompany());
                prefrenceHandler.setStringData(Constant.PACKAGE, get_institute_list.getData().get(position).getPackage());

                Log.i(TAG, "onResponse: " + get_institute_list.getData().get(position).getName());
                Log.i(TAG, "onResponse: " + get_institute_list.getData().get(position).getPackage());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // These intents carry no extras. The only data this screen passes on about the chosen
        // enrolment is the set of preference values written on page selection.
        card_ll_btn_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Screen_Activity.this, Message_Activity.class);
                startActivity(intent);

            }
        });
        ll_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Screen_Activity.this, Study_Activity.class);
                startActivity(intent);

            }
        });

        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Screen_Activity.this, Subject_list_Activity.class);
                startActivity(intent);

            }
        });
        ll_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Screen_Activity.this, Exam_Activity.class);
                startActivity(intent);

            }
        });

        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Screen_Activity.this, Help_Activity.class);
                startActivity(intent);

            }
        });


    }

    /**
     * The dialog is non-cancelable, so only Yes or No closes it. Yes clears only the ISLOGIN flag,
     * leaving the other stored values. It then opens the login screen and finishes this one, so
     * Back does not return here.
     */
    public void logoutDialog() {
        dialog = new Dialog(Home_Screen_Activity.this);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCancelable(false);
        TextView txtclose = dialog.findViewById(R.id.txt_close);
        txtclose.setText("Do you want to Logout?");
        ImageView img = dialog.findViewById(R.id.logo_img);
        Glide.with(Home_Screen_Activity.this).load(R.drawable.alpha_campus_logo).into(img);
        Button dialogYes = dialog.findViewById(R.id.btn_yes);
        Button dialogNo = dialog.findViewById(R.id.btn_no);
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefrenceHandler.setBooleanData(Constant.ISLOGIN, false);
                Intent intent = new Intent(Home_Screen_Activity.this, Login_Screen_Activity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * The call is enqueued, and Retrofit delivers its callbacks on the main thread, so they may
     * touch views directly. The access token comes from preferences and is sent with a "Bearer "
     * prefix. A status of 1 installs the adapter and stores page 0's fields. Any other status, or
     * a null body, only dismisses the dialog.
     */
    private void Get_Institute() {
        progressDialog.show();
        progressDialog.setMessage("Please wait..");
        Retrofit retrofit = RetrofitClient.getApiClient();
        ApiInterfase apiInterfase = retrofit.create(ApiInterfase.class);
        Call<Get_Institute_List> call = apiInterfase.getinstitute("Bearer " + prefrenceHandler.getStringData(Constant.ACCESS_TOKEN));
        call.enqueue(new Callback<Get_Institute_List>() {
            @Override
            public void onResponse(Call<Get_Institute_List> call, Response<Get_Institute_List> response) {
                // Retrofit gives a null body for non-2xx responses, so those fall through to the
                // final else branch.
                get_institute_list = response.body();
                if (get_institute_list != null) {
                    if (get_institute_list.getStatus() == 1) {
                        progressDialog.dismiss();
                        List<Get_Institute_List.getinstitute> institutelists = get_institute_list.getData();
                        mAdapter = new Institute_Adapter(Home_Screen_Activity.this, institutelists);
                        viewPager.setAdapter(mAdapter);

                        // Written directly here after setting the adapter, so the first page's
                        // values are stored without waiting for a page selection.
                        prefrenceHandler.setIntData(Constant.Std_ID, get_institute_list.getData().get(0).getStdId());
                        prefrenceHandler.setStringData(Constant.CLASS, get_institute_list.getData().get(0).getClass_());
                        prefrenceHandler.setStringData(Constant.DIVISION, get_institute_list.getData().get(0).getDivision());
                        prefrenceHandler.setStringData(Constant.NAME, get_institute_list.getData().get(0).getName());
                        prefrenceHandler.setStringData(Constant.YEAR, get_institute_list.getData().get(0).getYear());
                        prefrenceHandler.setIntData(Constant.DEP_ID, get_institute_list.getData().get(0).getDepId());
                        prefrenceHandler.setStringData(Constant.DEPARTMENT, get_institute_list.getData().get(0).getDepartment());
                        prefrenceHandler.setIntData(Constant.CMP_ID, get_institute_list.getData().get(0).getCmpId());
                        prefrenceHandler.setStringData(Constant.COMPANY, get_institute_list.getData().get(0).getCompany());
                        prefrenceHandler.setStringData(Constant.PACKAGE, get_institute_list.getData().get(0).getPackage());

                    } else {
                        progressDialog.dismiss();

                    }
                } else {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Get_Institute_List> call, Throwable t) {
                // Reached on network or conversion errors rather than on HTTP error codes. Each
                // branch dismisses the dialog so the non-cancelable spinner never stays on screen.
                progressDialog.dismiss();
                Toast.makeText(Home_Screen_Activity.this, "Server Error", Toast.LENGTH_SHORT).show();
                Log.e("<><><", t.getMessage());

            }
        });

    }

    /**
     * Below API 23, permissions are granted at install time, so the method returns true. From API
     * 23 it asks for both permissions and returns false only when both are denied. If either one
     * is held it returns true without asking.
     */
    public boolean isPermissionGiven() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(Home_Screen_Activity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(Home_Screen_Activity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST);
                // False means a request is now pending; the answer arrives in
                // onRequestPermissionsResult.
                return false;

            } else {
                return true;
            }

        } else {

            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(Home_Screen_Activity.this, "Permission denied, To be continue you have to allow the permission.", Toast.LENGTH_SHORT).show();

                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() +
                                    "/Alphacampus.in");
                            if (!direct.exists()) {
                                direct.mkdir();
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "onCreate: " + e.getMessage());
                        }

                    }
                }
            }
        }
    }


}
