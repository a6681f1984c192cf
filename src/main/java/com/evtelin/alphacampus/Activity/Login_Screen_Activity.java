/*
 * Runs a two-step phone login: the user enters a mobile number, requests a one-time code from the
 * server, then submits that code to finish signing in. bind wires views, reads the device ID, asks
 * Firebase for a messaging token and spaces out digits as they are typed. click lets the user
 * request a code, and Get_OTP sends that request. Only when that reply has status 1 are the OTP
 * field, the terms checkbox and the login button shown and given their listeners. Get_OTP stores
 * the access token, device ID and Firebase token through prefrenceHandler, and Set_OTP reads those
 * values back, so Set_OTP must run after a successful Get_OTP.
 */
package com.evtelin.alphacampus.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hbb20.CountryCodePicker;
import com.evtelin.alphacampus.Api.ApiInterfase;
import com.evtelin.alphacampus.Api.RetrofitClient;
import com.evtelin.alphacampus.Model.Get_OTPModel;
import com.evtelin.alphacampus.Model.Set_OTPModel;
import com.evtelin.alphacampus.R;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login_Screen_Activity extends AppCompatActivity {
    LinearLayout ll_otp, ll_accept;
    TextView txt_forgotpass;
    EditText edt_mobile, edt_otp;
    TextView btn_getotp, btn_login;
    Button btn_login_btn;
    CardView card_getotp, card_login;
    CountryCodePicker ccp;
    /**
     * unique_id holds the ANDROID_ID read in bind; ccp_st holds the country code captured when a
     * code is requested.
     */
    String unique_id, ccp_st;
    /**
     * Set by the picker's validity listener registered in the Get OTP click handler; null until
     * that listener first fires.
     */
    Boolean isnumbercorrect;
    PrefrenceHandler prefrenceHandler;
    ProgressDialog progressDialog;
    CheckBox checkbox_accept;
    TextView txt_accept;
    /**
     * Firebase token filled in asynchronously by bind; it stays null until the success listener
     * runs, and Get_OTP stores whatever it holds at that moment.
     */
    String newToken;
    String edtmobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so the layout can
        // draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_login__screen);
        // The light status bar flag asks for dark status bar icons so they stay readable over a
        // light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bind();
        click();
    }

    private void bind() {

        prefrenceHandler = new PrefrenceHandler(Login_Screen_Activity.this);

        progressDialog = new ProgressDialog(this);
        ll_otp = findViewById(R.id.ll_otp);
        txt_forgotpass = findViewById(R.id.txt_forgotpass);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_otp = findViewById(R.id.edt_otp);
        btn_getotp = findViewById(R.id.btn_getotp);
        card_getotp = findViewById(R.id.card_getotp);
        card_login = findViewById(R.id.card_login);
        btn_login = findViewById(R.id.btn_login);
        ccp = findViewById(R.id.ccp);
        checkbox_accept = findViewById(R.id.checkbox_accept);
        ll_accept = findViewById(R.id.ll_accept);
        txt_accept = findViewById(R.id.txt_accept);
        txt_accept.setMovementMethod(LinkMovementMethod.getInstance());

        unique_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.i("tag->", "unique_id: " + unique_id);

        // The token arrives later on the main thread; passing the activity scopes the listener to
        // this activity's lifecycle.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(Login_Screen_Activity.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                newToken = instanceIdResult.getToken();
                Log.e("tag->", "newToken-->" + newToken);
            }
        });

        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = edt_mobile.getText().toString();
                int str_length = edt_mobile.getText().length();

                // The length counts any spaces already inserted, so each later threshold is
                // measured on the spaced text.
                if (str_length == 6) {
                    if (!str.contains(" ")) {
                        StringBuilder spaced = new StringBuilder(str);
                        spaced.insert(str.length() - 1, " ");
                        edt_mobile.setText(spaced.toString());
                        // setText puts the cursor back at the start, so it is moved to the end to
                        // let typing continue.
                        edt_mobile.setSelection(edt_mobile.getText().length());
                    }
                } else if (str_length == 10) {
                    if (!str.contains(" ")) {
                        StringBuilder spaced = new StringBuilder(str);
                        spaced.insert(str.length() - 1, " ");
                        edt_mobile.setText(spaced.toString());
                        edt_mobile.setSelection(edt_mobile.getText().length());
                    }
                } else if (str_length == 15) {
                    if (str.contains(" ")) {
                        StringBuilder spaced = new StringBuilder(str);
                        spaced.insert(str.length() - 1, " ");
                        edt_mobile.setText(spaced.toString());
                        edt_mobile.setSelection(edt_mobile.getText().length());
                    }
                } else if (str_length == 18) {
                    if (str.contains(" ")) {
                        StringBuilder spaced = new StringBuilder(str);
                        spaced.insert(str.length() - 1, " ");
                        edt_mobile.setText(spaced.toString());
                        edt_mobile.setSelection(edt_mobile.getText().length());
                    }
                }

            }
        });

    }

    private void click() {
        txt_forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No reset flow exists here; the link only shows a message.
                Toast.makeText(Login_Screen_Activity.this, "Please Contact Your School", Toast.LENGTH_SHORT).show();
            }
        });

        btn_getotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edtmobile = edt_mobile.getText().toString();
                edt_otp.requestFocus();
                Log.i("tag->", "edtmobile: " + edtmobile);
                ccp_st = ccp.getSelectedCountryCode();

                // Each Get OTP click sets this listener again. Both branches record the verdict
                // and clear any compound drawables on the number field.
                ccp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
                    @Override
                    public void onValidityChanged(boolean isValidNumber) {
                        if (isValidNumber) {
                            isnumbercorrect = true;
                            edt_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            isnumbercorrect = false;
                            edt_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                });

                // Removes the formatting spaces added by the text watcher before sending, so
                // "12345 67890" becomes "1234567890".
                String replace_edt = edt_mobile.getText().toString().replace(" ", "");
                Log.i("tag->", "replace_edt: " + replace_edt);

                if (!replace_edt.equals("")) {
                    Get_OTP(replace_edt, ccp_st);

                    // This check uses the raw text, spaces included, not the stripped number.
                    if (edt_mobile.getText().toString().length() == 10) {
                        edt_otp.requestFocus();
                    }
                } else {
                    Toast.makeText(Login_Screen_Activity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void Get_OTP(String phone_number, String country_code) {
        // The dialog cannot be cancelled, so it blocks input until a callback dismisses it. Every
        // path in both callbacks dismisses it.
        progressDialog.show();
        progressDialog.setMessage("Please wait otp sending");
        progressDialog.setCancelable(false);
        ApiInterfase apiInterfase = RetrofitClient.getApiClient().create(ApiInterfase.class);
        Call<Get_OTPModel> call = apiInterfase.getOTP(phone_number, country_code);
        call.enqueue(new Callback<Get_OTPModel>() {
            @Override
            public void onResponse(Call<Get_OTPModel> call, Response<Get_OTPModel> response) {
                Get_OTPModel getotpModel = response.body();
                if (getotpModel != null) {
                    // Status 1 switches the screen from the number step to the OTP step and saves
                    // the three values that Set_OTP reads back.
                    if (getotpModel.getStatus() == 1) {
                        progressDialog.dismiss();
                        ll_otp.setVisibility(View.VISIBLE);
                        btn_getotp.setVisibility(View.GONE);
                        card_getotp.setVisibility(View.GONE);
                        card_login.setVisibility(View.VISIBLE);
                        btn_login.setVisibility(View.VISIBLE);
                        ll_accept.setVisibility(View.VISIBLE);
                        prefrenceHandler.setStringData(Constant.ACCESS_TOKEN, getotpModel.getAccessToken());
                        prefrenceHandler.setStringData(Constant.DEVICE_ID, unique_id);
                        prefrenceHandler.setStringData(Constant.MOBILE_TOKEN, newToken);

                        // The checkbox only recolours the login card; the actual check happens
                        // again when login is clicked.
                        checkbox_accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(checkbox_accept.isChecked()){
                                    card_login.setCardBackgroundColor(getResources().getColor(R.color.orange));
                                }else{
                                    card_login.setCardBackgroundColor(getResources().getColor(R.color.light_orange));
                                }
                            }
                        });

                        // This listener is attached only after a successful code request, so
                        // Set_OTP always has a stored access token. It only updates the dialog
                        // message; Set_OTP shows the dialog.
                        btn_login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                progressDialog.setMessage("Please wait..");
                                progressDialog.setCancelable(false);
                                String str_otp = edt_otp.getText().toString();
                                if (str_otp.isEmpty() || str_otp.length() == 0) {
                                    Toast.makeText(Login_Screen_Activity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (checkbox_accept.isChecked()) {
                                        // phone_number is the space-free number captured by this
                                        // Get_OTP call, not the field's current text.
                                        Set_OTP(str_otp, phone_number);
                                    } else {
                                        Toast.makeText(Login_Screen_Activity.this, "Please check terms and conditions", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                    } else {
                        // A body with any status other than 1 counts as a rejected number.
                        progressDialog.dismiss();
                        Toast.makeText(Login_Screen_Activity.this, "Invalid Mobile Number",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null body, as when the HTTP response is not successful, is reported as a
                    // failed send.
                    progressDialog.dismiss();
                    Toast.makeText(Login_Screen_Activity.this, "OTP not send",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Get_OTPModel> call, Throwable t) {
                // Called for network or conversion failures, not for error status codes.
                Toast.makeText(Login_Screen_Activity.this, "Server Error",
                        Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    private void Set_OTP(String str_otp, String phone_number) {
        progressDialog.show();
        ApiInterfase apiInterfase = RetrofitClient.getApiClient().create(ApiInterfase.class);
        // The stored access token is sent as a Bearer credential along with the code, the stored
        // device ID and the stored Firebase token. The final "1" is passed as a fixed literal.
        Call<Set_OTPModel> call = apiInterfase.setOTP("Bearer " + prefrenceHandler.getStringData(Constant.ACCESS_TOKEN),
                str_otp, prefrenceHandler.getStringData(Constant.DEVICE_ID), prefrenceHandler.getStringData(Constant.MOBILE_TOKEN), "1");
        call.enqueue(new Callback<Set_OTPModel>() {
            @Override
            public void onResponse(Call<Set_OTPModel> call, Response<Set_OTPModel> response) {
                Set_OTPModel setOTPModel = response.body();
                if (setOTPModel != null) {
                    if (setOTPModel.getStatus() == 1) {
                        progressDialog.dismiss();
                        // Saves the number and the logged-in flag before leaving this screen.
                        prefrenceHandler.setStringData(Constant.MOBILE, phone_number);
                        prefrenceHandler.setBooleanData(Constant.ISLOGIN, true);
                        Intent home_intent = new Intent(Login_Screen_Activity.this, Home_Screen_Activity.class);
                        startActivity(home_intent);
                        // finish removes this screen from the back stack, so Back from the home
                        // screen does not return to login.
                        finish();
                    } else {
                        // Any status other than 1 leaves the OTP step visible so the user can try
                        // again.
                        Toast.makeText(Login_Screen_Activity.this, "Enter valid OTP",
                                Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    // A null body here gets a message about the number, even though the code was
                    // the value just sent.
                    Toast.makeText(Login_Screen_Activity.this, "Please Check your mobile number",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Set_OTPModel> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Login_Screen_Activity.this, "Server Error",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

}
