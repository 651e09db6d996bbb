/*
 * Checks the sliding menu of MainSliderMenu. The action bar's home button toggles the menu open
 * and shut. Each item opens its screen as the current fragment, shuts the menu and sets the title.
 * The member 30400021 gets a shorter list with no Mannat items, and back must be pressed twice to
 * exit.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belmevio.fmbconnect.fragment.Dashboard;
import com.belmevio.fmbconnect.fragment.FeedBackAllFragment;
import com.belmevio.fmbconnect.fragment.Logout;
import com.belmevio.fmbconnect.fragment.Mannat;
import com.belmevio.fmbconnect.fragment.MannatReport;
import com.belmevio.fmbconnect.fragment.MenuOfMonth;
import com.belmevio.fmbconnect.fragment.MiqautCalender;
import com.belmevio.fmbconnect.fragment.Profile;
import com.belmevio.fmbconnect.fragment.Thali;

import org.junit.Test;

public class MainSliderMenuTest extends FmbTestBase {

    @Test
    public void homeButtonSlidesTheMenuAndEachItemOpensItsScreen() {
        MainSliderMenu main = login("30400012", "salaam12");
        View menu = main.findViewById(R.id.list);
        assertFalse(menu.isShown());
        assertTrue(current(main) instanceof Dashboard);

        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(menu.isShown());
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertFalse(menu.isShown());

        // Listed in the same order as the adapter's items; Change Password and Logout also open as
        // the current fragment.
        Class<?>[] screens = {Dashboard.class, Profile.class, Thali.class, MenuOfMonth.class,
                FeedBackAllFragment.class, MiqautCalender.class, Mannat.class, MannatReport.class,
                Activity_ChangePassword.class, Logout.class};
        ListAdapter items = ((ListView) menu).getAdapter();
        // This member has ten items, and the loop pairs item i with screens[i].
        assertEquals(screens.length, items.getCount());
        for (int i = 0; i < screens.length; i++) {
            String title = (String) items.getItem(i);
            assertEquals(title, screens[i], open(main, title).getClass());
            assertFalse("the menu shuts after " + title, menu.isShown());
            assertTrue(main.getSupportActionBar().getTitle().toString().contains(title));
            // Gives each screen's background loads time to finish before the next item is opened.
            pause(1000);
        }
    }

    @Test
    public void company82GetsTheListWithoutMannat() {
        MainSliderMenu main = login("30400021", "salaam21");
        ListAdapter items = ((ListView) main.findViewById(R.id.list)).getAdapter();

        // Ten items minus the two whose titles start with Mannat leave eight.
        assertEquals(8, items.getCount());
        for (int i = 0; i < items.getCount(); i++) {
            assertFalse(((String) items.getItem(i)).startsWith("Mannat"));
        }
        assertTrue(open(main, "Change Password") instanceof Activity_ChangePassword);
        assertTrue(open(main, "Logout") instanceof Logout);
    }

    @Test
    public void backTwiceExits() {
        MainSliderMenu main = login("30400012", "salaam12");
        main.onBackPressed();
        assertEquals("Press once again to exit!", toast());
        // After the first press the activity is still open.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
