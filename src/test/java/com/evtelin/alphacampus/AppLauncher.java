package com.evtelin.alphacampus;

import static com.evtelin.alphacampus.AppTestBase.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (not a test): under Robolectric with native graphics, the manifest's Application
 * and its MAIN/LAUNCHER activity start as Android starts them and the main looper runs past the
 * splash. Each screen reached is printed, with its new toast, and drawn to target/screens/. Then
 * it takes a user's actions on standard input, one a line, until an empty line:
 *   type VIEW TEXT    type into the view of that id name (e.g. type edt_mobile 5550100100)
 *   tap VIEW [N]      tap the (N-th, from 0) view of that id name, on the screen or its dialog
 *   pick SPINNER N    choose the N-th item of a spinner
 *   back              press Back
 * -Dislogin=true starts with the login flag stored.
 * Run: mvn -q test-compile exec:exec@launch   (with the school server running)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final BufferedReader IN = new BufferedReader(new InputStreamReader(System.in));
    private static int screens;
    private static int toasts;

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
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(controller(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String line = settle(stack); !stack.isEmpty() && !line.isEmpty(); line = settle(stack)) {
            String[] words = line.split(" ", 3);
            Activity top = stack.peek().get();
            try {
                if (words[0].equals("type")) {
                    type(top, id(top, words[1]), words[2]);
                } else if (words[0].equals("tap")) {
                    tap(top, id(top, words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 0);
                } else if (words[0].equals("pick")) {
                    ((Spinner) top.findViewById(id(top, words[1]))).setSelection(Integer.parseInt(words[2]));
                } else if (words[0].equals("back")) {
                    top.onBackPressed();
                } else {
                    System.out.println("type VIEW TEXT | tap VIEW [N] | pick SPINNER N | back");
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Lets the calls finish, starts what was started, closes what finished (the screen below
     * comes back), shows the screen on top and reads the user's next action.
     */
    private static String settle(Deque<ActivityController<? extends Activity>> stack) throws IOException {
        awaitCalls();
        Activity top = stack.peek().get();
        for (Intent started; (started = shadowOf(top).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(top.getPackageName())) {
                stack.peek().pause().stop();
                stack.push(controller(started));
                awaitCalls();
            } else {
                System.out.println("Started: " + started);
            }
        }
        boolean topFinished = stack.peek().get().isFinishing();
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                if (controller == stack.peek()) {
                    controller.pause().stop();
                }
                controller.destroy();
                it.remove();
            }
        }
        if (stack.isEmpty()) {
            System.out.println("The app has closed.");
            return "";
        }
        if (topFinished) {
            stack.peek().restart().start().resume();
            awaitCalls();
        }
        show(stack.peek().get());
        System.out.print("> ");
        System.out.flush();
        String line = IN.readLine();
        return line == null ? "" : line.trim();
    }

    private static int id(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("No view id " + name);
        }
        return id;
    }

    /** Taps the n-th view with that id, through the nearest view that takes taps. */
    private static void tap(Activity activity, int id, int n) {
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            find(dialog.getWindow().getDecorView(), id, found);
        }
        find(activity.getWindow().getDecorView(), id, found);
        if (found.size() <= n) {
            throw new IllegalArgumentException("Not on screen");
        }
        View view = found.get(n);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Prints the activity on top, with a new toast, and writes its screen to a PNG. */
    private static void show(Activity activity) throws IOException {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end); // lets images arrive
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        File png = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String toast = ShadowToast.shownToastCount() > toasts ? " (toast: " + ShadowToast.getTextOfLatestToast() + ")" : "";
        toasts = ShadowToast.shownToastCount();
        System.out.println("On top: " + activity.getClass().getName() + toast + "; screen: " + png.getPath());
    }
}
