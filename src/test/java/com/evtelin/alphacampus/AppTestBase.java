package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

/**
 * Runs the app as Android joins it, against the school server stand-in on the base URL's port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String DEMO = "5550100100";
    static final String STUDENT = "9825012345";
    static SchoolServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = SchoolServer.start(URI.create(Constant.BASE_URL).getPort());
        }
    }

    /** Stops the server; the next test's startServer starts it again. */
    static void stopServer() {
        server.stop();
        server = null;
    }

    /** Firebase keeps static state, while each test gets a new Application. */
    @After
    public void resetFirebase() {
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the MAIN/LAUNCHER activity and follows the splash to the screen it opens. */
    static Activity startApp() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash);
    }

    static Activity startLoggedIn() {
        new PrefrenceHandler(app()).setBooleanData(Constant.ISLOGIN, true);
        return startApp();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity start(Intent intent) {
        return controller(intent).get();
    }

    /** Starts the activity that the given one started last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        return start(intent);
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity next = next(from);
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the screen's progress dialog, shown while a call runs, is dismissed. */
    static void awaitCalls() {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
        });
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view in a row of a list. */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Logs in as a user does, with the OTP the server issued, and returns Home. */
    static Activity logIn(String mobile) {
        Activity login = startApp();
        type(login, R.id.edt_mobile, mobile);
        click(login, R.id.btn_getotp);
        awaitCalls();
        type(login, R.id.edt_otp, server.lastOtp(mobile));
        click(login, R.id.checkbox_accept);
        click(login, R.id.btn_login);
        awaitCalls();
        Activity home = next(login);
        awaitCalls();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Home's storage permission request: tests see only what they start
        }
        return home;
    }
}
