/*
 * Robolectric tests of the home screen, reached through the base class's logIn or startLoggedIn.
 * They cover the enrolment pager and the preferences it writes, the logout dialog, the tiles that
 * open other screens, the restart snackbar for a downloaded update, and the pictures folder made
 * once storage access is granted. The static store answer of AppUpdateManager is set back to "no
 * update" after each test, so an answer set by one test does not carry into the next.
 */
package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evtelin.alphacampus.Activity.Exam_Activity;
import com.evtelin.alphacampus.Activity.Help_Activity;
import com.evtelin.alphacampus.Activity.Login_Screen_Activity;
import com.evtelin.alphacampus.Activity.Message_Activity;
import com.evtelin.alphacampus.Activity.Study_Activity;
import com.evtelin.alphacampus.Activity.Subject_list_Activity;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    @After
    public void noUpdate() {
        AppUpdateManager.setStoreAnswerForTest(null);
    }

    @Test
    public void enrolmentsFillPagerAndTheSelectedOneIsStored() {
        Activity home = logIn(DEMO);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Two pages means two enrolments came back. The first is treated as selected without any
        // swipe, which is why its student id, 101, is already stored before any click.
        assertEquals(2, pager.getAdapter().getCount());
        PrefrenceHandler prefs = new PrefrenceHandler(app());
        assertEquals(101, prefs.getIntData(Constant.Std_ID));
        assertEquals("Free", prefs.getStringData(Constant.PACKAGE));
        assertEquals("Secondary School", ((TextView) pager.getChildAt(0).findViewById(R.id.schoolnm)).getText().toString());
        ImageView logo = pager.getChildAt(0).findViewById(R.id.image);
        // The logo arrives later than the layout, so the test polls with await until the image
        // view has a drawable instead of checking at once.
        await(() -> logo.getDrawable() != null);

        // Moving right selects page 1 and rewrites the stored enrolment fields from the second
        // entry: student id, class, division, department, company id and package.
        click(home, R.id.btn_right);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(102, prefs.getIntData(Constant.Std_ID));
        assertEquals("12", prefs.getStringData(Constant.CLASS));
        assertEquals("B", prefs.getStringData(Constant.DIVISION));
        assertEquals(2, prefs.getIntData(Constant.DEP_ID));
        assertEquals(2, prefs.getIntData(Constant.CMP_ID));
        assertEquals("Premium", prefs.getStringData(Constant.PACKAGE));
        // Going back left restores id 101, so the stored selection follows the current page in
        // both directions, not only on the first move.
        click(home, R.id.btn_left);
        assertEquals(101, prefs.getIntData(Constant.Std_ID));
    }

    @Test
    public void logoutNoKeepsHomeAndYesOpensLogin() {
        Activity home = logIn(DEMO);
        click(home, R.id.img_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing No must close the dialog and leave the home activity running.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        // The dialog is opened a second time because the first was dismissed; getLatestDialog now
        // returns the new one.
        click(home, R.id.img_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes must clear the stored login flag, finish home and start the login screen.
        assertFalse(new PrefrenceHandler(app()).getBooleanData(Constant.ISLOGIN));
        assertTrue(home.isFinishing());
        next(home, Login_Screen_Activity.class);
    }

    @Test
    public void alertCardAndTilesOpenTheirScreens() {
        Activity home = logIn(DEMO);
        // views and screens are parallel arrays: the view at index i must open the activity class
        // at the same index, so both must keep the same order and length.
        int[] views = {R.id.card_ll_btn_alert, R.id.ll_study, R.id.ll_video, R.id.ll_exam, R.id.ll_help};
        Class<?>[] screens = {Message_Activity.class, Study_Activity.class, Subject_list_Activity.class,
                Exam_Activity.class, Help_Activity.class};
        for (int i = 0; i < views.length; i++) {
            click(home, views[i]);
            Activity screen = next(home);
            assertEquals(screens[i], screen.getClass());
            awaitCalls();
            // Only the alert screen, at index 0, is checked for its empty-data view, after its
            // call has been awaited.
            if (i == 0) {
                assertTrue(screen.findViewById(R.id.lvNoDataFound).isShown());
            }
        }
    }

    @Test
    public void downloadedUpdateShowsRestartSnackbar() {
        // Two store answers must both end in the restart snackbar. The first is an available
        // flexible update, which the AppUpdateManager used here reports as downloaded as soon as
        // the flexible flow starts. The second offers no update but says one is already
        // downloaded.
        AppUpdateManager.setStoreAnswerForTest(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE,
                InstallStatus.UNKNOWN, AppUpdateType.FLEXIBLE));
        assertRestartShown(startLoggedIn());
        AppUpdateManager.setStoreAnswerForTest(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE,
                InstallStatus.DOWNLOADED));
        assertRestartShown(startLoggedIn());
    }

    /**
     * Searching from the decor view finds the snackbar's action wherever in the window it was
     * attached. assertNotNull fails if no snackbar with an action is shown.
     */
    private static void assertRestartShown(Activity home) {
        TextView action = home.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(action);
        assertEquals(home.getString(R.string.restart), action.getText().toString());
    }

    @Test
    public void picturesFolderIsMadeOnceStoragePermissionIsGranted() {
        Activity home = startLoggedIn();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Alphacampus.in");
        // The folder must not exist before the permission answer, which proves that the grant, not
        // start-up, is what makes it.
        assertFalse(folder.exists());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Request code 1 and two grants are handed straight to the activity's callback, as the
        // system would after the user accepted.
        home.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
    }
}
