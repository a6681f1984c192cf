/*
 * Robolectric tests of the login screen. They cover requesting an OTP for a mobile number, logging
 * in with the OTP the test server last issued, the toast for each kind of wrong input, a stopped
 * server, and a Firebase token refresh. Each login test begins at startApp, which opens the login
 * screen on a fresh install. Results are read through views, the latest toast and the stored
 * preferences.
 */
package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.evtelin.alphacampus.Activity.Home_Screen_Activity;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Compares only with the latest toast, so each check must come right after the action that
     * shows the toast it expects.
     */
    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otpRequestShowsOtpViewsAndStoresToken() {
        Activity login = startApp();
        type(login, R.id.edt_mobile, STUDENT);
        // The field's text gains a space after the fifth digit, as the expected string shows.
        assertEquals("98250 12345", ((EditText) login.findViewById(R.id.edt_mobile)).getText().toString());
        click(login, R.id.btn_getotp);
        // The OTP views are checked only after awaitCalls, because they appear once the reply is
        // handled.
        awaitCalls();
        assertTrue(login.findViewById(R.id.edt_otp).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
        assertFalse(login.findViewById(R.id.btn_getotp).isShown());
        // A non-empty access token shows the server's reply was stored for the calls that follow.
        assertFalse(new PrefrenceHandler(app()).getStringData(Constant.ACCESS_TOKEN).isEmpty());
    }

    /** The typed number carries the watcher's space; the server knows it only without. */
    @Test
    public void loginWithIssuedOtpStoresNumberAndOpensHome() {
        Activity home = logIn(STUDENT);
        assertEquals(Home_Screen_Activity.class, home.getClass());
        PrefrenceHandler prefs = new PrefrenceHandler(app());
        assertEquals(STUDENT, prefs.getStringData(Constant.MOBILE));
        assertTrue(prefs.getBooleanData(Constant.ISLOGIN));
    }

    @Test
    public void numberMistakesAreToldApart() {
        Activity login = startApp();
        click(login, R.id.txt_forgotpass);
        // The forgotten-password link only shows a toast. It is checked first because assertToast
        // reads the latest toast.
        assertToast("Please Contact Your School");
        click(login, R.id.btn_getotp);
        // No awaitCalls comes before this check: the empty-number toast must already be shown when
        // the click returns.
        assertToast("Please Enter Number");
        type(login, R.id.edt_mobile, "1234567890");
        click(login, R.id.btn_getotp);
        awaitCalls();
        // A ten-digit number that the server rejects gives its own toast, and the OTP field stays
        // hidden.
        assertToast("Invalid Mobile Number");
        assertFalse(login.findViewById(R.id.edt_otp).isShown());
    }

    @Test
    public void otpMistakesAreToldApart() {
        Activity login = startApp();
        type(login, R.id.edt_mobile, DEMO);
        click(login, R.id.btn_getotp);
        awaitCalls();
        // The checks follow the order the screen applies them: missing OTP, then the unticked
        // terms box, then a wrong OTP.
        click(login, R.id.btn_login);
        assertToast("Please enter OTP");
        type(login, R.id.edt_otp, server.lastOtp(DEMO));
        click(login, R.id.btn_login);
        assertToast("Please check terms and conditions");
        click(login, R.id.checkbox_accept);
        CardView card = login.findViewById(R.id.card_login);
        // Ticking the box turns the login card orange, read back as the card's default background
        // colour.
        assertEquals(login.getResources().getColor(R.color.orange), card.getCardBackgroundColor().getDefaultColor());
        ((EditText) login.findViewById(R.id.edt_otp)).setText("000000".equals(server.lastOtp(DEMO)) ? "111111" : "000000");
        // The wrong code is whichever of 000000 and 111111 differs from the issued OTP, so the
        // test can never send the right code by chance.
        click(login, R.id.btn_login);
        awaitCalls();
        assertToast("Enter valid OTP");
        // A rejected OTP must leave the login flag unset.
        assertFalse(new PrefrenceHandler(app()).getBooleanData(Constant.ISLOGIN));
    }

    @Test
    public void stoppedServerShowsServerError() {
        Activity login = startApp();
        type(login, R.id.edt_mobile, DEMO);
        // The server is stopped after typing but before the click, so the OTP request is the call
        // that fails.
        stopServer();
        click(login, R.id.btn_getotp);
        awaitCalls();
        assertToast("Server Error");
        // Visibility is compared with GONE rather than checked with isShown, so the OTP row must
        // be gone and not merely invisible.
        assertEquals(View.GONE, login.findViewById(R.id.ll_otp).getVisibility());
    }

    @Test
    public void tokenRefreshRunsWithFirebase() {
        // There is no assertion: the test passes as long as creating the service and calling
        // onTokenRefresh throw nothing.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }
}
