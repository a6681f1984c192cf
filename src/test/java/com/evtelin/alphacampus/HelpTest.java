/*
 * Robolectric tests of the help flow: the list of requests, the form for a new request, and its
 * failure paths. Each test logs in, opens Help from Home and waits for the server's answers by
 * polling the main looper.
 */
package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtelin.alphacampus.Activity.Help_Activity;
import com.evtelin.alphacampus.Activity.Help_add_new_Activity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HelpTest extends AppTestBase {

    /** Opens Help from Home, as a controller, so that it can be left and shown again. */
    private static ActivityController<Help_Activity> openHelp(String mobile) {
        Activity home = logIn(mobile);
        click(home, R.id.ll_help);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Built as a controller instead of through next(), so the test can later stop Help and
        // bring it back through the lifecycle.
        ActivityController<Help_Activity> help = Robolectric.buildActivity(Help_Activity.class, intent).setup();
        awaitCalls();
        return help;
    }

    private static Activity openNewRequest(Activity help) {
        click(help, R.id.add_new_icon);
        Activity add = next(help, Help_add_new_Activity.class);
        Spinner subjects = add.findViewById(R.id.spinner_subject);
        // The subject spinner gets its adapter only after gethelpsubject answers, so the test
        // waits for it first.
        await(() -> subjects.getAdapter() != null);
        return add;
    }

    /** On an Arabic device, whose digits the request's date must not take. */
    @Test
    @Config(qualifiers = "ar")
    public void newRequestShowsInTheListOnReturn() {
        ActivityController<Help_Activity> help = openHelp(STUDENT);
        RecyclerView list = help.get().findViewById(R.id.rv_show_help);
        int before = list.getAdapter().getItemCount();
        // Checks the first row against the reply the server holds for this student.
        assertEquals("Reply : Principal", text(list, 0, R.id.tv_r_from));
        assertEquals("It will open at lunch from next week.", text(list, 0, R.id.tv_r_msg));

        Activity add = openNewRequest(help.get());
        // Help is paused and stopped, as Android does when another screen covers it.
        help.pause().stop();
        Spinner subjects = add.findViewById(R.id.spinner_subject);
        // Two entries; selecting index 1 of each spinner yields the "Library" subject and
        // "Suggestion" type asserted below.
        assertEquals(2, subjects.getCount());
        subjects.setSelection(1);
        ((Spinner) add.findViewById(R.id.spinner_type)).setSelection(1);
        ((EditText) add.findViewById(R.id.edt_detail)).setText("Please keep the library open on Saturday.");
        click(add, R.id.ll_submit);
        awaitCalls();
        // A successful submit finishes the form.
        assertTrue(add.isFinishing());

        // The row count must grow after resume, so Help must refresh its list on one of these
        // callbacks.
        help.restart().start().resume();
        awaitCalls();
        // The new request is appended after the old ones, at index before.
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals("Suggestion", text(list, before, R.id.tvType));
        assertEquals("Library", text(list, before, R.id.tv_subject));
        assertEquals("Please keep the library open on Saturday.", text(list, before, R.id.tv_msg));
        // LocalDate.toString always writes year-month-day with ASCII digits, so it differs from a
        // date formatted in the "ar" locale.
        assertEquals(LocalDate.now().toString(), text(list, before, R.id.tvDateChat));
    }

    @Test
    public void demoNumberGetsTheDemoDialog() {
        Activity help = openHelp(DEMO).get();
        assertEquals("Reply : Class Teacher", text(help.findViewById(R.id.rv_show_help), 0, R.id.tv_r_from));
        click(help, R.id.add_new_icon);
        // Nothing is started for this account; a dialog whose text mentions "Demo No." appears
        // instead.
        assertNull(shadowOf(help).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_close);
        assertTrue(message.getText().toString().contains("Demo No."));
    }

    @Test
    public void emptyDetailAndStoppedServerAreTold() {
        Activity add = openNewRequest(openHelp(STUDENT).get());
        // With an empty detail the form stops at validation and only shows a toast.
        click(add, R.id.ll_submit);
        assertEquals("Enter details", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_detail)).setText("Is there a bus on Monday?");
        // With the server stopped the call fails, and the form must report "Server Error".
        stopServer();
        click(add, R.id.ll_submit);
        awaitCalls();
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }
}
