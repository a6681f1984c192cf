package com.evtelin.alphacampus;

import static com.evtelin.alphacampus.AppTestBase.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evtelin.alphacampus.Activity.Login_Screen_Activity;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (not a test): under Robolectric with native graphics, the manifest's Application
 * and its MAIN/LAUNCHER activity start as Android starts them; the main looper runs past the
 * splash, and each screen reached is printed and drawn to target/screens/. On Login it asks on
 * standard input for a mobile number, then for the OTP that the school server printed; an empty
 * answer ends it. -Dislogin=true starts with the login flag stored.
 * Run: mvn -q test-compile exec:exec@launch   (with the school server running)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static int screens;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws IOException {
        if (Boolean.getBoolean("islogin")) {
            new PrefrenceHandler(app()).setBooleanData(Constant.ISLOGIN, true);
        }
        Activity top = show(startApp());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String mobile = top instanceof Login_Screen_Activity ? ask(in, "Mobile number: ") : "";
        if (mobile.isEmpty()) {
            return;
        }
        type(top, R.id.edt_mobile, mobile);
        click(top, R.id.btn_getotp);
        awaitCalls();
        show(top);
        String otp = ask(in, "OTP (from the school server's console): ");
        if (otp.isEmpty()) {
            return;
        }
        type(top, R.id.edt_otp, otp);
        click(top, R.id.checkbox_accept);
        click(top, R.id.btn_login);
        awaitCalls();
        if (shadowOf(top).peekNextStartedActivity() != null) {
            Activity home = next(top);
            awaitCalls();
            show(home);
        } else {
            show(top);
        }
    }

    private static String ask(BufferedReader in, String prompt) throws IOException {
        System.out.print(prompt);
        System.out.flush();
        String line = in.readLine();
        return line == null ? "" : line.trim();
    }

    /** Prints the activity on top, with what it toasted last, and writes its screen to a PNG. */
    private static Activity show(Activity activity) throws IOException {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end); // lets images arrive
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        System.out.println("On top: " + activity.getClass().getName() + (toast == null ? "" : " (toast: " + toast + ")")
                + "; screen: " + png.getPath());
        return activity;
    }
}
