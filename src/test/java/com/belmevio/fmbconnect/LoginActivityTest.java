/*
 * Checks LoginActivity from launch to sign-in. The launcher intent opens it, and the seeded member
 * signs in with his service values stored in the "FMBLOGIN_20" preferences. Wrong, empty,
 * unreachable and offline attempts each answer with their own toast or alert. Back must be pressed
 * twice to exit.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends FmbTestBase {

    @Test
    public void launcherShowsTheLoginForm() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The app's launcher activity must be LoginActivity.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.edt_username).isShown());
        assertTrue(login.findViewById(R.id.edt_password) instanceof EditText);
        assertEquals("Login", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void seededMemberLogsInAndHisValuesAreKept() {
        MainSliderMenu main = login("30400012", "salaam12");

        // login returns only after the dashboard shows, so these values have been written by then;
        // the keys are LoginActivity's constants.
        assertEquals("S-1012", prefs().getString(LoginActivity.userid, ""));
        assertEquals("5", prefs().getString(LoginActivity.company_id, ""));
        assertEquals("12", prefs().getString(LoginActivity.muminid, ""));
        assertEquals("Medium", prefs().getString(LoginActivity.ThaliType, ""));
        assertEquals("office@fmb.example", prefs().getString(LoginActivity.cmp_email, ""));
        assertEquals("salaam12", prefs().getString(LoginActivity.password, ""));
        assertTrue(main.getSupportActionBar().getTitle().toString().contains("Dashboard"));
    }

    @Test
    public void wrongPasswordShowsTheServiceAnswer() {
        LoginActivity login = submitLogin("30400012", "wrong");

        // The toast text comes from the service's answer, and no activity is started.
        waitFor("the refusal", () -> "Invalid ITS No or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedCallDoesNotSignInOnTheEarlierLogin() throws Exception {
        // A first good sign-in leaves that member's values in the preferences before the service
        // becomes unreachable.
        login("30400012", "salaam12");
        serviceUnreachable();
        LoginActivity login = submitLogin("30400012", "wrong");

        waitForToast("Please try agian...");
        // Even with those stored values, a failed call must not start MainSliderMenu.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = loginScreen();
        type(login, R.id.edt_username, "30400012");
        // Only the ITS No is typed; the password field stays empty.
        login.findViewById(R.id.btn_login).performClick();

        // Read right after the click with no looper run, so the check happens inside the click
        // itself.
        assertEquals("Enter ITS No Or Password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsTheConnectionAlert() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login shows the alert instead of calling the service.
        shadowOf(cm).setActiveNetworkInfo(null);
        submitLogin("30400012", "salaam12");

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Error", shadowOf(alert).getTitle().toString());
    }

    @Test
    public void backTwiceExits() {
        LoginActivity login = loginScreen();
        // The first back press only warns; the second finishes the activity.
        login.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
