package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevio.fmbconnect.host.FmbHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.time.LocalDate;

/** Thaali stop and thaali increase/decrease. */
public class ThaliTest extends FmbTestBase {

    private static View thali(MainSliderMenu main) {
        View view = open(main, "Thaali Stop").getView();
        waitFor("the stop list", () -> ((ListView) view.findViewById(R.id.list_stop)).getAdapter() != null);
        return view;
    }

    private static void send(View view, String reason) {
        ((EditText) view.findViewById(R.id.edt_detail)).setText(reason);
        view.findViewById(R.id.btn_Send).performClick();
    }

    private static void deleteFirstRow(ListView list) {
        row(list, 0).findViewById(R.id.btn_thaali_deleted).performClick();
        assertEquals("Are you sure want to delete.?", dialogText());
        confirmDialog(R.id.btn_yes);
        waitForDialog("Deleted Successfully");
        waitForRows(list, 0);
    }

    @Test
    public void stopIsStoredListedMailedAndDeleted() throws Exception {
        View view = thali(login("30400012", "salaam12"));
        ListView stops = (ListView) view.findViewById(R.id.list_stop);
        assertEquals(0, stops.getAdapter().getCount());
        String tomorrow = LocalDate.now().plusDays(1).toString();

        send(view, "Travelling to Surat");
        waitForDialog("Request Saved Successfully");
        waitForRows(stops, 1);
        assertEquals(tomorrow, text(row(stops, 0), R.id.txtFromDate));
        assertEquals("Travelling to Surat", text(row(stops, 0), R.id.txtMessage));

        waitFor("the mail", () -> FmbHost.mail().getReceivedMessages().length == 2);
        MimeMessage mail = FmbHost.mail().getReceivedMessages()[0];
        assertEquals("Stop Thali", mail.getSubject());
        assertEquals(2, mail.getRecipients(Message.RecipientType.TO).length);
        assertTrue(String.valueOf(mail.getContent()).contains("Reason: Travelling to Surat"));

        deleteFirstRow(stops);
    }

    @Test
    public void stopThatCannotBeSentSaysSo() throws Exception {
        View view = thali(login("30400012", "salaam12"));
        serviceUnreachable();

        send(view, "Travelling");
        waitForToast("Unable to fetch data from server");
        pause(300);
        assertEquals(null, dialogText());
    }

    @Test
    public void stopRefusesAnEmptyReasonAndAnEndBeforeTheStart() {
        View view = thali(login("30400012", "salaam12"));

        send(view, "  ");
        assertEquals("Please Enter  Reason !", dialogText());

        ((TextView) view.findViewById(R.id.txt_endDate)).setText(LocalDate.now().toString());
        send(view, "Travelling");
        assertEquals("To Date Can't Be Less Than From Date ", dialogText());
    }

    @Test
    public void increaseDecreaseTakesTheNewThaliFromTheDialog() {
        MainSliderMenu main = login("30400012", "salaam12");
        View view = thali(main);
        view.findViewById(R.id.btn_incdec).performClick();
        assertTrue(view.findViewById(R.id.linLyt_inc_dec).isShown());
        assertEquals("Medium", text(view, R.id.txt_current_thali));

        view.findViewById(R.id.txt_new_thali).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView types = find(dialog.getWindow().getDecorView(), ListView.class);
        waitForRows(types, 3);
        types.performItemClick(row(types, 2), 2, 2);
        assertEquals("Large", text(view, R.id.txt_new_thali));
        assertEquals("3", prefs().getString("NEWTHALIID", ""));
        assertTrue(!dialog.isShowing());

        ListView changes = (ListView) view.findViewById(R.id.list_stop);
        send(view, "Guests staying with us");
        waitForDialog("Request Saved Successfully");
        waitForRows(changes, 1);
        assertEquals("Guests staying with us", text(row(changes, 0), R.id.txtMessage));
        assertEquals(0, FmbHost.mail().getReceivedMessages().length);

        deleteFirstRow(changes);
        send(view, "Guests again");
        waitForDialog("Request Saved Successfully");
        waitForRows(changes, 1);

        // The screen opens again on the stop tab, where nothing was stored, and Send stores a stop.
        View again = thali(main);
        ListView stops = (ListView) again.findViewById(R.id.list_stop);
        waitForRows(stops, 0);
        send(again, "Away");
        waitForDialog("Request Saved Successfully");
        waitForRows(stops, 1);
        assertEquals("Away", text(row(stops, 0), R.id.txtMessage));
    }
}
