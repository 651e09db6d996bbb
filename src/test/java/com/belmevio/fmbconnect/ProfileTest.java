/*
 * Checks the Profile screen against the seeded members, along with its edit form. profile opens
 * the screen and waits for the ITS No to fill. openSection presses a section button and waits
 * until that section's list holds a given number of rows. Sections open one at a time, so opening
 * one hides the others, and the section buttons and location row differ by member, as the company
 * tests show. The edit test changes fields through EditProfile and reads them back on a freshly
 * opened profile.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.belmevio.fmbconnect.fragment.EditProfile;

import org.junit.Test;

/** The profile with its three sections, and the profile's edit form. */
public class ProfileTest extends FmbTestBase {

    private static View profile(MainSliderMenu main) {
        View view = open(main, "Profile").getView();
        // A non-empty ITS No shows that the profile call has returned.
        waitFor("the profile", () -> text(view, R.id.txt_ejamaat).length() > 0);
        return view;
    }

    /**
     * Rows are counted on the adapter, so the list need not have laid them out, but the section
     * must be showing afterwards.
     */
    private static ListView openSection(View view, int button, int list, int rows) {
        view.findViewById(button).performClick();
        ListView listView = (ListView) view.findViewById(list);
        waitForRows(listView, rows);
        assertTrue(listView.isShown());
        return listView;
    }

    @Test
    public void showsTheMemberAndLoadsEachSectionWhenItOpens() {
        View view = profile(login("30400012", "salaam12"));

        assertEquals("30400012", text(view, R.id.txt_ejamaat));
        assertEquals("S-1012", text(view, R.id.txt_sabeelno));
        assertEquals("Husain Shakir", text(view, R.id.txt_name));
        assertEquals("husain@member.example", text(view, R.id.txt_email));
        assertEquals("Saifee Mohalla", text(view, R.id.txt_mohalla));
        assertEquals("1", text(view, R.id.txt_count));
        // The delivery box is checked for this member; the picture loads later, so it is awaited.
        assertTrue(((CheckBox) view.findViewById(R.id.chk_delivery)).isChecked());
        ImageView logo = (ImageView) view.findViewById(R.id.img_logo);
        waitFor("the logo", () -> logo.getDrawable() != null);
        // The location row stays hidden for this member.
        assertFalse(view.findViewById(R.id.lnvLocation).isShown());

        ListView payments = openSection(view, R.id.btn_payment, R.id.lst_payment, 4);
        // row builds views from the adapter, so any position can be read whether or not it is on
        // screen.
        assertEquals("R-1001", text(row(payments, 0), R.id.txt_profile_payment_recepit_no));
        assertEquals("5000", text(row(payments, 0), R.id.txt_profile_payment_receipt_payment));
        // Opening payments hides the member details list.
        assertFalse(view.findViewById(R.id.ll_profile_list).isShown());

        ListView deliveries = openSection(view, R.id.btn_thali, R.id.lst_thaalidel, 3);
        assertEquals("2026-12-01", text(row(deliveries, 0), R.id.txt_deleverydatetime));
        // Opening deliveries hides the payments list again.
        assertFalse(payments.isShown());
    }

    @Test
    public void takhmeenRowsAndTotalsAddUpTheReceipts() {
        View view = profile(login("30400012", "salaam12"));
        ListView years = openSection(view, R.id.btn_profile_takhmenn, R.id.list_profile_takhmeen, 2);

        View year2025 = row(years, 0);
        assertEquals("2025", text(year2025, R.id.txt_profile_takhmeen_adapter_year));
        // In the first row, 9000 paid plus 3000 due make up its 12000 takhmeen.
        assertEquals("9000", text(year2025, R.id.txt_profile_takhmeen_adapter_paid));
        assertEquals("3000", text(year2025, R.id.txt_profile_takhmeen_adapter_due));
        // Totals use grouping and two decimals: 17,500 paid plus 9,500 due give the 27,000 total,
        // which leaves 15,000, with 8,500 paid and 6,500 due, for the other year.
        assertEquals("27,000.00", text(view, R.id.txt_profile_takhmeen_total));
        assertEquals("17,500.00", text(view, R.id.txt_profile_takhmeen_paid_total));
        assertEquals("9,500.00", text(view, R.id.txt_profile_takhmeen_due_total));
    }

    @Test
    public void memberWithoutPictureGetsTheBundledLogo() {
        View view = profile(login("30400013", "salaam13"));

        assertEquals("Zainab Taher", text(view, R.id.txt_name));
        ImageView logo = (ImageView) view.findViewById(R.id.img_logo);
        // Without a picture, the ImageView holds the bundled profile_logo drawable.
        assertEquals(R.drawable.profile_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertFalse(((CheckBox) view.findViewById(R.id.chk_delivery)).isChecked());
        // No toast appears, so a missing picture is not reported as an error.
        assertEquals(null, toast());
    }

    @Test
    public void company82HidesPaymentsAndTakhmeen() {
        View view = profile(login("30400021", "salaam21"));

        // These two buttons are hidden for this member, while the thali deliveries button stays.
        assertFalse(view.findViewById(R.id.btn_payment).isShown());
        assertFalse(view.findViewById(R.id.btn_profile_takhmenn).isShown());
        assertTrue(view.findViewById(R.id.btn_thali).isShown());
    }

    @Test
    public void company80ShowsTheLocation() {
        View view = profile(login("30400031", "salaam31"));

        // This member's profile shows the location row with its text.
        assertTrue(view.findViewById(R.id.lnvLocation).isShown());
        assertEquals("Near the Jamaat Khana", text(view, R.id.txtLocation));
    }

    @Test
    public void editedProfileIsSentAndShowsOnTheProfile() {
        MainSliderMenu main = login("30400012", "salaam12");
        profile(main).findViewById(R.id.txt_edit_profile).performClick();
        assertTrue(current(main) instanceof EditProfile);
        View form = current(main).getView();
        Spinner mohalla = (Spinner) form.findViewById(R.id.spinner_edit_profile_mohalla);
        // The form is ready once the name is filled and three mohallas are listed.
        waitFor("the profile and mohallas", () -> text(form, R.id.edt_edit_profile_name).length() > 0
                && mohalla.getAdapter() != null && mohalla.getAdapter().getCount() == 3);
        assertEquals("12 Market Road", text(form, R.id.edt_edit_profile_address));

        ((EditText) form.findViewById(R.id.edt_edit_profile_name)).setText("Husain S. Shakir");
        // Clear reloads the form from the service, undoing the typed name.
        form.findViewById(R.id.btn_edit_profile_clear).performClick();
        waitFor("Clear to reload", () -> text(form, R.id.edt_edit_profile_name).equals("Husain Shakir"));

        ((EditText) form.findViewById(R.id.edt_edit_profile_mobile_no)).setText("9811111112");
        mohalla.setSelection(2);
        // Waits for the pick to settle, since submit reads the selected position.
        waitFor("the mohalla pick", () -> mohalla.getSelectedItemPosition() == 2);
        form.findViewById(R.id.btn_edit_profile_submit).performClick();
        waitForToast("Update Successfully");

        // Reopening reloads from the service, so the new mobile number and mohalla show that they
        // were stored.
        View view = profile(main);
        assertEquals("9811111112", text(view, R.id.txt_mobile));
        assertEquals("Ezzi Mohalla", text(view, R.id.txt_mohalla));
    }
}
