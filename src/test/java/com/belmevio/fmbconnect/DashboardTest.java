/*
 * Tests the dashboard that MainSliderMenu shows after login: today's and tomorrow's menus, the
 * announcement list with its attachment bar, and the two list toggles. It also covers an
 * unreachable service and leaving the screen before a fetch has finished. Background work is
 * mostly waited for through FmbTestBase helpers. One test instead holds each AsyncTask in a
 * PausedExecutorService so it can decide exactly when each one runs. The expected menus come from
 * WEEK, indexed by day of the week.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.LocalDate;

/** The dashboard: the day's menus, the announcements and their attachments. */
public class DashboardTest extends FmbTestBase {

    /**
     * The expected menu for each weekday, Monday first; index 4 is Friday, the holiday.
     */
    private static final String[] WEEK = {"Dal Chawal and Kheer", "Chicken Biryani", "Khichdi and Kadhi",
            "Mutton Curry and Roti", "Holiday - Jumuah", "Daal Gosht", "Vegetable Pulao"};

    /**
     * getValue runs from Monday = 1 to Sunday = 7, so subtracting 1 gives the index; for example,
     * Wednesday (3) gives WEEK[2], "Khichdi and Kadhi".
     */
    private static String menuOf(LocalDate day) {
        return WEEK[day.getDayOfWeek().getValue() - 1];
    }

    /**
     * After login the dashboard is the current fragment, so its view is the one checked.
     */
    private View dashboard(MainSliderMenu main) {
        return current(main).getView();
    }

    @Test
    public void showsTodaysAndTomorrowsMenuAndTheAnnouncements() {
        MainSliderMenu main = login("30400012", "salaam12");
        View view = dashboard(main);

        assertEquals(menuOf(LocalDate.now()), text(view, R.id.txtTodayMenu));
        // plusDays(1) wraps Sunday to Monday, so tomorrow's expected menu is taken from WEEK[0] on
        // a Sunday.
        assertEquals(menuOf(LocalDate.now().plusDays(1)), text(view, R.id.txtTommorowMenu));
        ListView announcements = (ListView) view.findViewById(R.id.ll_announcement);
        assertEquals(2, announcements.getAdapter().getCount());
        assertEquals("Ashara thaali timings are on the notice",
                text(row(announcements, 0), R.id.txt_announcenment_message));
        // Loading the dashboard also stores the company email in the prefs.
        assertEquals("office@fmb.example", prefs().getString(LoginActivity.cmp_email, ""));
    }

    @Test
    public void unreachableServiceLeavesAnEmptyDashboardThatStillWorks() throws Exception {
        MainSliderMenu main = login("30400012", "salaam12");
        // The service goes down only after login, so login still succeeds but the reopened
        // dashboard gets no data.
        serviceUnreachable();
        View view = open(main, "Dashboard").getView();

        // With no reply, the list must end up empty and no dialog may be left on screen.
        waitForRows((ListView) view.findViewById(R.id.ll_announcement), 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(view, R.id.txtTodayMenu));
    }

    @Test
    public void leavingBeforeTheAnnouncementsArriveKeepsTheNewScreen() {
        Intent next = signIn("30400012", "salaam12");
        // The paused executor holds each AsyncTask's background body until runNext is called, so a
        // screen change can be placed between a task's start and its result.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        try {
            // setup() queues the dashboard's fetch but does not run it.
            MainSliderMenu main = Robolectric.buildActivity(MainSliderMenu.class, next).setup().get();
            tasks.runNext();
            // Idling the main looper delivers onPostExecute, after which no dialog may still be
            // showing.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Switches to another screen while the next queued task is still pending.
            Fragment password = open(main, "Change Password");
            tasks.runNext();
            shadowOf(Looper.getMainLooper()).idle();
            // The late result must neither replace the new fragment nor stop it from being
            // resumed.
            assertTrue(current(main) == password && password.isResumed());
        } finally {
            // Restores the normal AsyncTask executor so that later tests are not left paused.
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void eachListOpensAndClosesFromItsButtonOrArrow() {
        View view = dashboard(login("30400012", "salaam12"));
        // Each entry lists a toggle button, its arrow image and the list it controls; both lists
        // start hidden.
        int[][] toggles = {{R.id.btn_today_menu, R.id.img_today_menu, R.id.ll_today_menu},
                {R.id.btn_announcement, R.id.img_announcement, R.id.ll_announcement}};
        for (int[] toggle : toggles) {
            View list = view.findViewById(toggle[2]);
            ImageView arrow = (ImageView) view.findViewById(toggle[1]);
            assertEquals(View.GONE, list.getVisibility());
            view.findViewById(toggle[0]).performClick();
            assertEquals(View.VISIBLE, list.getVisibility());
            // getCreatedFromResId shows which drawable the arrow holds: up while the list is open,
            // down once it is closed.
            assertEquals(R.drawable.keyboard_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            // Pressing the arrow itself also toggles the list.
            arrow.performClick();
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(R.drawable.keyboard_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void onlyAnAnnouncementWithAnImageAttachmentShowsTheAttachmentBar() {
        ListView announcements = (ListView) dashboard(login("30400012", "salaam12")).findViewById(R.id.ll_announcement);

        // Only row 0 has an attachment (notice.png), so only its bar and view link are visible.
        View withImage = row(announcements, 0);
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.linear_attechment).getVisibility());
        assertEquals("notice.png", text(withImage, R.id.txt_announcenment_url));
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.txt_view_attechment).getVisibility());

        View without = row(announcements, 1);
        assertEquals("Thaali counter closed on Friday", text(without, R.id.txt_announcenment_message));
        assertEquals(View.GONE, without.findViewById(R.id.linear_attechment).getVisibility());
    }

    @Test
    public void downloadSavesTheAttachmentOrSaysItFailedAndViewShowsThePicture() throws Exception {
        MainSliderMenu main = login("30400012", "salaam12");
        View withImage = row((ListView) dashboard(main).findViewById(R.id.ll_announcement), 0);

        withImage.findViewById(R.id.txt_attechment_download).performClick();
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "FMB Connect"), "notice.png");
        // Waits until the saved file has all 157 bytes before checking the toast.
        waitFor("the download", () -> saved.length() == 157);
        waitForToast("You can see your download \n sdcard/FMB Connect");

        // Replaces the folder with a plain file of the same name, so the second download cannot
        // create its folder and must report a failure.
        File folder = saved.getParentFile();
        saved.delete();
        folder.delete();
        folder.createNewFile();
        withImage.findViewById(R.id.txt_attechment_download).performClick();
        waitForToast("Download Failed");

        // The view link starts ViewAttechmentImage with the attachment's address in the
        // URLATTECHMENT extra.
        withImage.findViewById(R.id.txt_view_attechment).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewAttechmentImage.class.getName(), view.getComponent().getClassName());
        assertTrue(view.getStringExtra("URLATTECHMENT").endsWith("/notice.png"));
        // The viewer activity is built from that intent to check that Picasso really loads a
        // drawable into its ImageView.
        ViewAttechmentImage viewer = Robolectric.buildActivity(ViewAttechmentImage.class, view).setup().get();
        ImageView picture = find(viewer.getWindow().getDecorView(), ImageView.class);
        waitFor("the picture", () -> picture.getDrawable() != null);
        assertNotNull(shadowOf(picture.getDrawable()));
    }
}
