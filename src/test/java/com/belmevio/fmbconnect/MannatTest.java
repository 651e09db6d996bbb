/*
 * Fills in the Mannat niyat form and reads back the Mannat Report. mannat opens the form and waits
 * until the niyat types load, which shows up as the default type's amount of 250. The tests then
 * check how the amount follows the type and the thali count, and the order of the required-field
 * checks. They also check that a saved niyat is listed in the report with its picked date.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import java.time.LocalDate;

/** Mannat niyats and their report. */
public class MannatTest extends FmbTestBase {

    private static View mannat(MainSliderMenu main) {
        View view = open(main, "Mannat").getView();
        // 250 is the amount the first type fills in once the types arrive.
        waitFor("the niyat types", () -> text(view, R.id.edt_amount).equals("250"));
        return view;
    }

    /**
     * Same as FmbTestBase.type, but takes a fragment's view rather than an activity.
     */
    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    @Test
    public void mannatAmountIsThalisTimesTheDefaultAndOtherTypesTakeTheirDefault() {
        View view = mannat(login("30400012", "salaam12"));
        assertTrue(view.findViewById(R.id.ll_no_of_thali).isShown());

        type(view, R.id.edt_no_of_thali, "3");
        // 3 thalis times the default 250 give 750, shown as the double "750.0".
        assertEquals("750.0", text(view, R.id.edt_amount));

        Spinner types = (Spinner) view.findViewById(R.id.sp_mannat_type);
        types.setSelection(1);
        // Type 1 sets its own default of 500 and hides the thali count row.
        waitFor("Sadaqah", () -> text(view, R.id.edt_amount).equals("500"));
        assertFalse(view.findViewById(R.id.ll_no_of_thali).isShown());
    }

    @Test
    public void remarkAnAmountAndForMannatTheThaliCountAreRequired() {
        View view = mannat(login("30400012", "salaam12"));

        // Checks run one at a time, remark, then thali count, then amount, and each shows in the
        // custom dialog.
        view.findViewById(R.id.btn_mannat_submit).performClick();
        assertEquals("Please Enter Remark", dialogText());
        type(view, R.id.edt_remark, "For recovery");
        view.findViewById(R.id.btn_mannat_submit).performClick();
        assertEquals("Please Enter Thali", dialogText());
        type(view, R.id.edt_no_of_thali, "2");
        // Clearing the auto-filled amount lets the submit reach the last check.
        type(view, R.id.edt_amount, "");
        view.findViewById(R.id.btn_mannat_submit).performClick();
        assertEquals("Please Enter Amount", dialogText());
    }

    @Test
    public void submittedMannatWithItsPickedDateShowsInTheReport() {
        MainSliderMenu main = login("30400012", "salaam12");
        View view = mannat(main);
        LocalDate picked = LocalDate.now().plusDays(3);
        view.findViewById(R.id.edt_date).performClick();
        pickDate(picked);
        // The field shows year, month and day without zero padding, unlike LocalDate.toString.
        assertEquals(picked.getYear() + "-" + picked.getMonthValue() + "-" + picked.getDayOfMonth(),
                text(view, R.id.edt_date));
        // 2 thalis at 250 give the 500 that the report lists as both takhmeen and due.
        type(view, R.id.edt_no_of_thali, "2");
        type(view, R.id.edt_remark, "For recovery");
        view.findViewById(R.id.btn_mannat_submit).performClick();
        waitForDialog("Niyat Saved Successfully");

        ListView report = (ListView) open(main, "Mannat Report").getView().findViewById(R.id.ll_mannat_report_list);
        // The seeded Sadaqah row comes first with nothing due, followed by the niyat just saved.
        waitForRows(report, 2);
        View sadaqah = row(report, 0);
        assertEquals("Sadaqah", text(sadaqah, R.id.txt_niyattype));
        assertEquals("0", text(sadaqah, R.id.txt_due));
        View added = row(report, 1);
        assertEquals("Mannat", text(added, R.id.txt_niyattype));
        assertEquals("500", text(added, R.id.txt_takhmeen));
        assertEquals("500", text(added, R.id.txt_due));
        // The report gives the date zero-padded, as LocalDate.toString does.
        assertEquals(picked.toString(), text(added, R.id.txt_niyatdate));
        // The Hijri date reads as a day number, a month name and a four-digit year.
        assertTrue(text(added, R.id.txt_hijari).matches("\\d+ .+ \\d{4}"));
    }
}
