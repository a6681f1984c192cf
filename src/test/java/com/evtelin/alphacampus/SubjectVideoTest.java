/*
 * Follows the video path: the home tile to the semester list, a subject to its videos, and a video
 * to its link. Each semester row holds a nested RecyclerView of subjects. A subject click must
 * pass its name and semester as intent extras, and the video screen's toolbar then shows that
 * subject. Thumbnails are checked through Glide's log: the loads fail in the test, and each
 * failure logs the URL that was tried.
 */
package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evtelin.alphacampus.Activity.Subject_list_Activity;
import com.evtelin.alphacampus.Activity.Video_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SubjectVideoTest extends AppTestBase {

    private static boolean glideTried(String url) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Glide")) {
            // The trailing space makes the match end at the whole URL, so a longer URL with the
            // same start does not count.
            if (item.msg.startsWith("Load failed for " + url + " ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void subjectOpensItsVideosAndAVideoOpensItsLink() {
        Activity home = logIn(DEMO);
        click(home, R.id.ll_video);
        Activity subjects = next(home, Subject_list_Activity.class);
        awaitCalls();
        RecyclerView semesters = subjects.findViewById(R.id.rv_SubjectList);
        assertEquals(2, semesters.getAdapter().getItemCount());
        assertEquals("Sem - 1", text(semesters, 0, R.id.tv_sem));
        assertEquals("Sem - 2", text(semesters, 1, R.id.tv_sem));
        // getChildAt(0) is the first laid-out row, which matches adapter position 0 only while the
        // list is scrolled to the top.
        RecyclerView sem1 = semesters.getChildAt(0).findViewById(R.id.rv_sem_SubjectList);
        assertEquals("Science", text(sem1, 1, R.id.tv_sem_subject));

        sem1.getChildAt(0).performClick();
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity further
        // down, so the video screen can still be reached after its extras are read.
        Intent open = shadowOf(subjects).peekNextStartedActivity();
        assertEquals("Mathematics", open.getStringExtra("subject"));
        assertEquals("1", open.getStringExtra("sem"));
        Activity videos = next(subjects, Video_Activity.class);
        awaitCalls();
        assertEquals("Mathematics", ((Toolbar) videos.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = videos.findViewById(R.id.rv_PhotoList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Quadratic equations", text(list, 1, R.id.tv_title));

        // the thumbnail's video id, from a watch?v= link and from a short link with a query
        await(() -> glideTried("https://img.youtube.com/vi/abcDEF12345/0.jpg")
                && glideTried("https://img.youtube.com/vi/ghiJKL67890/0.jpg"));

        list.getChildAt(0).performClick();
        Intent view = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The first video opens with ACTION_VIEW on its full link, time parameter included.
        assertEquals("https://www.youtube.com/watch?v=abcDEF12345&t=30", view.getDataString());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent. With it on, the second link leads to the app's toast
        // instead.
        shadowOf(videos.getApplication()).checkActivities(true);
        list.getChildAt(1).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
