/*
 * Tests the Menu List screen and the Miqaat Calender screen. The menu list must hold one row per
 * day of the current month, and Friday rows must read as holidays with their day name in red. The
 * miqaat calendar opens on the current Hijri month given by DateHijri. It is then stepped with
 * next and prev to each end of the year, where the button in that direction stops being clickable.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.model.DateHijri;

import org.junit.Test;

import java.time.LocalDate;

/** The month's menu and the miqaat calendar. */
public class CalendarTest extends FmbTestBase {

    /**
     * Hijri month names in order; the value from DateHijri.writeIslamicDate is used as an index
     * here, so Moharram is 0 and Zilhaj is 11.
     */
    private static final String[] MONTHS = {"Moharram", "Safar", "Rabi ul-Awwal", "Rabi ul-Akhar",
            "Jamad il Awwal", "Jamad il Akhar", "Rajab", "Shaban", "Ramazan", "Shawaal", "Zilqad", "Zilhaj"};

    @Test
    public void menuOfTheMonthListsEveryDayWithHolidaysInRed() {
        View view = open(login("30400012", "salaam12"), "Menu List").getView();
        ListView days = (ListView) view.findViewById(R.id.lst_menuofmonth);
        // Waits until the list holds as many rows as the month has days, for example 30 in April.
        waitForRows(days, LocalDate.now().lengthOfMonth());

        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View row = row(days, i);
            // Row i stands for day i + 1, and its date is printed in ISO form, such as 2024-04-01.
            LocalDate date = LocalDate.now().withDayOfMonth(i + 1);
            assertEquals(date.toString(), text(row, R.id.txt_date));
            // java.time numbers Monday as 1, so 5 is Friday, the only day whose menu must start
            // with Holiday and whose day name must be red.
            boolean holiday = date.getDayOfWeek().getValue() == 5;
            assertEquals(holiday, text(row, R.id.txt_menu).startsWith("Holiday"));
            assertEquals(holiday, ((TextView) row.findViewById(R.id.txt_day)).getCurrentTextColor() == Color.RED);
        }
    }

    /**
     * Rows arrive from a background fetch, so this waits until the first row's Hijri date contains
     * the expected month name, and only then checks the header.
     */
    private static void waitForMonth(View view, String month) {
        ListView miqaats = (ListView) view.findViewById(R.id.ll_miqaut_calander);
        waitFor(month + "'s miqaats", () -> miqaats.getAdapter() != null && miqaats.getAdapter().getCount() > 0
                && text(row(miqaats, 0), R.id.txt_hijariDate).contains(month));
        assertEquals(month, text(view, R.id.txt_Month));
    }

    @Test
    public void miqaatCalendarStepsThroughTheTwelveMonths() {
        View view = open(login("30400012", "salaam12"), "Miqaat Calender").getView();
        int month = DateHijri.writeIslamicDate();
        waitForMonth(view, MONTHS[month]);

        // Steps forward from the current month up to Zilhaj, waiting for each month's miqaats to
        // load.
        for (int m = month + 1; m <= 11; m++) {
            view.findViewById(R.id.btn_next).performClick();
            waitForMonth(view, MONTHS[m]);
        }
        // At Zilhaj, next keeps the label on Zilhaj and makes next unclickable. The prev press
        // that follows lands back on Zilhaj's miqaats, not Zilqad.
        view.findViewById(R.id.btn_next).performClick();
        assertEquals("Zilhaj", text(view, R.id.txt_Month));
        assertFalse(view.findViewById(R.id.btn_next).isClickable());
        view.findViewById(R.id.btn_prev).performClick();
        waitForMonth(view, "Zilhaj");

        // From then on, each prev press goes back one month, down to Moharram, and next is
        // clickable again after each step.
        for (int m = 10; m >= 0; m--) {
            view.findViewById(R.id.btn_prev).performClick();
            waitForMonth(view, MONTHS[m]);
            assertTrue(view.findViewById(R.id.btn_next).isClickable());
        }
        // Mirrors the end of the year: at Moharram, prev keeps Moharram and disables itself, and
        // the following next reloads Moharram.
        view.findViewById(R.id.btn_prev).performClick();
        assertEquals("Moharram", text(view, R.id.txt_Month));
        assertFalse(view.findViewById(R.id.btn_prev).isClickable());
        view.findViewById(R.id.btn_next).performClick();
        waitForMonth(view, "Moharram");
    }
}
