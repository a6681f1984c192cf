/*
 * Robolectric tests of the study screen opened from the home tile. They cover today's date and
 * links, stepping a day back and forward with the arrow buttons, a device set to Arabic, and the
 * empty state after a failed call. openStudy logs in as DEMO, clicks the study tile and waits for
 * the first load, so each test starts on today's list.
 */
package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtelin.alphacampus.Activity.Study_Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StudyTest extends AppTestBase {

    private static Activity openStudy() {
        Activity home = logIn(DEMO);
        click(home, R.id.ll_study);
        Activity study = next(home, Study_Activity.class);
        awaitCalls();
        return study;
    }

    @Test
    public void arrowsStepThroughTheDaysLinks() {
        Activity study = openStudy();
        TextView date = study.findViewById(R.id.tv_date);
        // The expected date is formatted with Locale.US, so it matches the screen's text whatever
        // locale the test machine uses.
        assertEquals(new SimpleDateFormat("E, MMM d yyyy", Locale.US).format(new Date()), date.getText().toString());
        RecyclerView list = study.findViewById(R.id.rv_timetable);
        assertEquals(2, list.getAdapter().getItemCount());

        click(study, R.id.iv_date_prev);
        awaitCalls();
        assertEquals(1, list.getAdapter().getItemCount());
        // The previous day has one link; its tv_faculty view shows the topic text.
        assertEquals("English", text(list, 0, R.id.tv_subject));
        assertEquals("Letter writing", text(list, 0, R.id.tv_faculty));

        click(study, R.id.iv_date_next);
        awaitCalls();
        // Two steps forward from the previous day land on tomorrow. That day gives no list, and
        // the empty view shows the server-error text.
        click(study, R.id.iv_date_next);
        awaitCalls();
        assertFalse(list.isShown());
        assertTrue(study.findViewById(R.id.lvNoDataFound).isShown());
        assertEquals(study.getString(R.string.server_error),
                ((TextView) study.findViewById(R.id.tvNoDataFound)).getText().toString());
    }

    /** The shown day is written in US English and the server's date takes ASCII digits. */
    @Test
    @Config(qualifiers = "ar")
    public void arabicDeviceGetsTheSameDays() {
        Activity study = openStudy();
        RecyclerView list = study.findViewById(R.id.rv_timetable);
        assertEquals(2, list.getAdapter().getItemCount());
        click(study, R.id.iv_date_prev);
        awaitCalls();
        assertEquals("English", text(list, 0, R.id.tv_subject));
    }

    @Test
    public void failedCallHidesThePreviousDaysList() {
        Activity study = openStudy();
        // The server stops after today's list is shown, so the check proves that a failing call
        // also hides a list already on screen.
        stopServer();
        click(study, R.id.iv_date_prev);
        awaitCalls();
        assertFalse(study.findViewById(R.id.rv_timetable).isShown());
        assertTrue(study.findViewById(R.id.lvNoDataFound).isShown());
    }
}
