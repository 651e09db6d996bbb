package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.host.FmbHost;
import com.belmevio.fmbconnect.model.WebServices;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the service replacement and GreenMail, as FmbHost sets them up, with the
 * seed data restored and the mailboxes emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FmbTestBase {

    @Before
    public void startHost() throws Exception {
        FmbHost.start();
        FmbHost.service().reset();
        FmbHost.mail().purgeEmailFromAllMailboxes();
        WebServices.MAINURL = FmbHost.service().serviceUrl();
    }

    /** Points the app at a port of this machine where nothing listens, so its calls fail. */
    protected static void serviceUnreachable() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            WebServices.MAINURL = "http://127.0.0.1:" + free.getLocalPort() + "/";
        }
    }

    /** Runs the main looper until the condition holds, as the app's tasks finish in the background. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                // A user acts only after the screen has drawn what came back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's tasks run for a while, as a user takes a moment before acting. */
    protected static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("a pause", () -> System.currentTimeMillis() > end);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FMBLOGIN_20", Context.MODE_PRIVATE);
    }

    protected static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills in the login screen and presses Login, as a user does. */
    protected static LoginActivity submitLogin(String itsNo, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.edt_username, itsNo);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs in through LoginActivity and gives the intent that starts MainSliderMenu. */
    protected static Intent signIn(String itsNo, String password) {
        final LoginActivity login = submitLogin(itsNo, password);
        waitFor("the main menu to start", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainSliderMenu.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Signs in and opens the MainSliderMenu it starts, once its dashboard shows. */
    protected static MainSliderMenu login(String itsNo, String password) {
        MainSliderMenu main = Robolectric.buildActivity(MainSliderMenu.class, signIn(itsNo, password)).setup().get();
        View dashboard = current(main).getView();
        waitFor("the dashboard", () -> text(dashboard, R.id.txtTodayMenu).length() > 0
                && ((ListView) dashboard.findViewById(R.id.ll_announcement)).getAdapter() != null);
        return main;
    }

    /** Opens the menu with the action bar's home button and picks the item with that title. */
    protected static Fragment open(MainSliderMenu main, String title) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView menu = (ListView) main.findViewById(R.id.list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).equals(title)) {
                menu.getAdapter().getView(i, null, menu).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return current(main);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    protected static Fragment current(Activity main) {
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.lk_profile_fragment);
    }

    /** The text of the latest custom dialog (tr_custom_dialog_msg and its kind), once one shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_dialog_text);
        return text == null ? null : text.getText().toString();
    }

    protected static void waitForDialog(String expected) {
        waitFor("dialog \"" + expected + "\"", () -> expected.equals(dialogText()));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String expected) {
        waitFor("toast \"" + expected + "\"", () -> expected.equals(toast()));
    }

    /** Clicks OK (or Yes) on the latest custom dialog. */
    protected static void confirmDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a day in the date picker dialog that is showing, as a user does. */
    protected static void pickDate(LocalDate day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of that type in the tree, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view that a list shows at that position. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void waitForRows(ListView list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }
}
