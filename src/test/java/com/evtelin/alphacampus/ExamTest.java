/*
 * Robolectric tests that log in through the real screens and then check the Exam screen and the
 * Help screen's ad banner. Each test starts from the launcher, just as a user does.
 */
package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.evtelin.alphacampus.Activity.Exam_Activity;
import com.evtelin.alphacampus.Activity.Start_Exam_Activity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class ExamTest extends AppTestBase {

    @Test
    public void paperOpensThePagerWhoseArrowsWork() {
        Activity home = logIn(DEMO);
        click(home, R.id.ll_exam);
        Activity exam = next(home, Exam_Activity.class);
        // Tapping Online and Result must start no activity. The assertion below checks both taps
        // at once.
        click(exam, R.id.ll_online);
        click(exam, R.id.ll_Result);
        assertNull(shadowOf(exam).getNextStartedActivity());
        click(exam, R.id.ll_paper);
        Activity paper = next(exam, Start_Exam_Activity.class);
        // No assertion follows the arrow taps. The test fails only if a tap throws or if a view is
        // not shown.
        click(paper, R.id.txt_next);
        click(paper, R.id.txt_previous);
    }

    /** The first enrolment's package is "Free", the second's "Premium". */
    @Test
    public void bannerOnlyForTheFreePackage() {
        Activity home = logIn(DEMO);
        click(home, R.id.ll_help);
        // next(home) starts the activity Home started last, which is Help, opened by the tap
        // above.
        ViewGroup ads = next(home).findViewById(R.id.ad_view_container);
        // Exactly one child, an AdView, means the banner was added.
        assertEquals(1, ads.getChildCount());
        assertEquals(AdView.class, ads.getChildAt(0).getClass());

        // After the switch to the other enrolment, Help is opened again and must have an empty ad
        // container.
        click(home, R.id.btn_right);
        click(home, R.id.ll_help);
        ads = next(home).findViewById(R.id.ad_view_container);
        assertEquals(0, ads.getChildCount());
    }
}
