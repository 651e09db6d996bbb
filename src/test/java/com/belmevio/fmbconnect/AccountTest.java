/*
 * Robolectric tests of the change-password form and the logout confirmation, built on FmbTestBase
 * helpers that log in and open menu entries. The password tests check both the dialog text and
 * what ends up in the prefs. The logout tests check the prefs and the next activity after yes, and
 * the screen after no.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belmevio.fmbconnect.fragment.Dashboard;

import org.junit.Test;

/** Change password and logout. */
public class AccountTest extends FmbTestBase {

    /**
     * Fills all three fields and presses submit. The click runs onClick right away, so validation
     * dialogs can be read at once, while service replies must be waited for.
     */
    private static void fill(View form, String old, String next, String confirm) {
        ((EditText) form.findViewById(R.id.edt_old_password)).setText(old);
        ((EditText) form.findViewById(R.id.edt_new_password)).setText(next);
        ((EditText) form.findViewById(R.id.edt_confirm_password)).setText(confirm);
        form.findViewById(R.id.btn_change_password).performClick();
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        // Logs in as 30400012 with salaam12, then opens the menu's Change Password entry.
        View form = open(login("30400012", "salaam12"), "Change Password").getView();
        fill(form, "salaam12", "newSecret1", "newSecret1");

        waitForDialog("Password Changed Successfully");
        // The prefs change only once the service has answered YES.
        assertEquals("newSecret1", prefs().getString(LoginActivity.password, ""));

        // The old password must now be refused and the new one accepted.
        submitLogin("30400012", "salaam12");
        waitForToast("Invalid ITS No or Password");
        login("30400012", "newSecret1");
    }

    @Test
    public void changePasswordRefusesEmptyMismatchedAndWrongOldPasswords() {
        View form = open(login("30400012", "salaam12"), "Change Password").getView();

        // Empty new and confirm fields are refused before any request is made, so the dialog text
        // can be checked without waiting.
        fill(form, "salaam12", "", "");
        assertEquals("Please Enter All Fields", dialogText());
        fill(form, "salaam12", "newSecret1", "newSecret2");
        assertEquals("New Password And Confirm Password Do Not Match", dialogText());
        // A wrong old password does reach the service, and its reply is shown. The prefs keep
        // salaam12 because only a YES status stores the new password.
        fill(form, "notMine", "newSecret1", "newSecret1");
        waitForDialog("Old Password Is Wrong");
        assertEquals("salaam12", prefs().getString(LoginActivity.password, ""));
    }

    @Test
    public void logoutYesClearsThePrefsAndOpensLogin() {
        MainSliderMenu main = login("30400012", "salaam12");
        open(main, "Logout");
        assertEquals("Are you sure want to Logout.?", dialogText());

        confirmDialog(R.id.btn_yes);
        // The login screen is started only after the confirmation, so the test polls until an
        // activity has been started.
        waitFor("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default "x" would come back if the key were removed, so expecting "" shows that
        // logout writes empty values rather than deleting the keys.
        assertEquals("", prefs().getString(LoginActivity.muminid, "x"));
        assertEquals("", prefs().getString(LoginActivity.company_id, "x"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutNoGoesBackToTheDashboard() {
        MainSliderMenu main = login("30400012", "salaam12");
        open(main, "Logout");

        confirmDialog(R.id.btn_no);
        Fragment screen = current(main);
        assertTrue(screen instanceof Dashboard);
        assertTrue(main.getSupportActionBar().getTitle().toString().contains("Dashboard"));
        // The member id "12" saved at login must still be present after choosing no.
        assertEquals("12", prefs().getString(LoginActivity.muminid, ""));
    }
}
