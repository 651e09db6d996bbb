/*
 * Drives the My Feedback list and the Send feedback form against the seeded service. myFeedback
 * waits for the feedback RecyclerView to lay out a given number of message rows. It then gathers
 * every TextView text inside that list in depth-first order, so one message with one reply yields
 * two texts. sendFeedback relies on the seed holding exactly one message: it opens the form from
 * that list, picks a served day and waits until that day's meals, dish and questions load, and
 * each test then acts on the returned form. servedDay steers clear of Friday, the day on which the
 * seed serves no dish.
 */
package com.belmevio.fmbconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmevio.fmbconnect.fragment.FeedBack_new;
import com.belmevio.fmbconnect.host.FmbHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jakarta.mail.internet.MimeMessage;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/** My feedback, and sending feedback on a day's dish. */
public class FeedbackTest extends FmbTestBase {

    /** The texts of the feedback list, once it shows that many messages. */
    private static List<String> myFeedback(View view, int messages) {
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerFeedBackAll);
        // The child count is the number of laid-out message rows, not of texts; waitFor polls the
        // main looper for up to 15 seconds and fails with this label.
        waitFor(messages + " messages", () -> list.getAdapter() != null && list.getChildCount() == messages);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    /**
     * TextView is tested before ViewGroup, so a TextView subclass is collected and not searched
     * further; other leaf views add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Opens Send feedback from My feedback and loads a served day's meals and dish. */
    private static View sendFeedback(MainSliderMenu main, LocalDate day) {
        View list = open(main, "My Feedback").getView();
        // Waits for the single seeded message, so this helper times out if the list already holds
        // more than one.
        myFeedback(list, 1);
        list.findViewById(R.id.btnSendFeedBack).performClick();
        assertTrue(current(main) instanceof FeedBack_new);
        View form = current(main).getView();
        Spinner meals = (Spinner) form.findViewById(R.id.sp_mealtype);
        // On a Friday the rating spinner gets no adapter for today, so only the meals are awaited
        // on that day.
        waitFor("today's meals and dish", () -> meals.getAdapter() != null
                && (LocalDate.now().getDayOfWeek() == DayOfWeek.FRIDAY
                || ((Spinner) form.findViewById(R.id.sp_menu_rating)).getAdapter() != null));

        // Opens the date picker; the pause lets the dialog show before pickDate casts the latest
        // dialog.
        form.findViewById(R.id.btn_startdate).performClick();
        pause(1000);
        pickDate(day);
        // Opens the picker a second time and dismisses it without confirming another day.
        form.findViewById(R.id.btn_startdate).performClick();
        pause(1000);
        ShadowDialog.getLatestDialog().dismiss();
        // Two meal entries, a real dish name and the rating questions, all present together, show
        // that the picked day's data has arrived.
        waitFor("the dish and its questions", () -> meals.getAdapter().getCount() == 2
                && text(form, R.id.txt_DishName).length() > 0 && !text(form, R.id.txt_DishName).equals("No Data")
                && ((Spinner) form.findViewById(R.id.sp_menu_rating)).getAdapter() != null);
        return form;
    }

    private static LocalDate servedDay() {
        LocalDate today = LocalDate.now();
        // A Friday maps to the Thursday before it, so a Friday run loads yesterday's dish; any
        // other day loads today's.
        return today.getDayOfWeek() == DayOfWeek.FRIDAY ? today.minusDays(1) : today;
    }

    @Test
    public void myFeedbackListsEachMessageWithItsReplies() {
        View view = open(login("30400012", "salaam12"), "My Feedback").getView();

        List<String> texts = myFeedback(view, 1);
        // Each message shows as an "F : " line followed by its "R : " reply.
        assertEquals("F : The rice was cold on Tuesday", texts.get(0));
        assertEquals("R : Sorry, the van was late; it is fixed now.", texts.get(1));
    }

    @Test
    public void sentFeedbackIsStoredMailedAndListed() throws Exception {
        MainSliderMenu main = login("30400012", "salaam12");
        View form = sendFeedback(main, servedDay());
        // The food quality spinner offers four choices and the dish question offers two.
        assertEquals(4, ((Spinner) form.findViewById(R.id.sp_foodquality)).getAdapter().getCount());
        assertEquals(2, ((Spinner) form.findViewById(R.id.sp_menu_rating)).getAdapter().getCount());
        ((Spinner) form.findViewById(R.id.sp_foodquality)).setSelection(1);
        ((EditText) form.findViewById(R.id.edt_Remarks)).setText("Rice, dal were great");
        // Waits for the selection to settle, since Send reads the chosen position; position 1 is
        // what the mail renders as "Good".
        waitFor("the rating pick", () -> ((Spinner) form.findViewById(R.id.sp_foodquality)).getSelectedItemPosition() == 1);
        form.findViewById(R.id.btn_Send).performClick();

        waitForDialog("Feedback Sent Successfully !");
        confirmDialog(R.id.ok_btn);
        // Two mails arrive for one feedback; the assertions below read only the first.
        waitFor("the mail", () -> FmbHost.mail().getReceivedMessages().length == 2);
        MimeMessage mail = FmbHost.mail().getReceivedMessages()[0];
        assertEquals("Thali Feeback", mail.getSubject());
        String body = String.valueOf(mail.getContent());
        assertTrue(body, body.contains("Food Quality Rating : Good"));
        assertTrue(body, body.contains("Remarks : Rice, dal were great"));

        // The list now shows the seeded message plus the new one, which has no reply, so its text
        // comes last.
        List<String> texts = myFeedback(open(main, "My Feedback").getView(), 2);
        assertEquals("F : Rice, dal were great", texts.get(texts.size() - 1));
    }

    @Test
    public void failedCallsCloseTheirProgressDialog() throws Exception {
        MainSliderMenu main = login("30400012", "salaam12");
        View form = sendFeedback(main, servedDay());
        ((EditText) form.findViewById(R.id.edt_Remarks)).setText("Rice was cold");
        // From here on every call goes to a closed port, so the send fails.
        serviceUnreachable();
        form.findViewById(R.id.btn_Send).performClick();
        waitForToast("Unable to fetch data from server");
        // The progress dialog shown during the send must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        View list = open(main, "My Feedback").getView();
        list.findViewById(R.id.btnSendFeedBack).performClick();
        // Reopening the form fails its meal-type call as well; the dialog closes and the spinner
        // is left without an adapter.
        waitFor("the meal types' dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ((Spinner) current(main).getView().findViewById(R.id.sp_mealtype)).getAdapter());
    }

    @Test
    public void remarksAreRequiredAndADayWithNoDishCannotBeSent() {
        View form = sendFeedback(login("30400012", "salaam12"), servedDay());

        // Remarks are still empty, so Send is refused with a toast before anything else happens.
        form.findViewById(R.id.btn_Send).performClick();
        assertEquals("Please Enter Remarks", toast());

        form.findViewById(R.id.btn_startdate).performClick();
        pause(1000);
        // previousOrSame gives today on a Friday and the most recent Friday otherwise, a day on
        // which the seed serves no dish.
        pickDate(LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.FRIDAY)));
        waitFor("the holiday", () -> text(form, R.id.txt_DishName).equals("No Data"));
        ((EditText) form.findViewById(R.id.edt_Remarks)).setText("Nothing to eat");
        form.findViewById(R.id.btn_Send).performClick();
        // The toast is read right after the click, so the refusal happens inside the click itself.
        assertEquals("No Data", toast());
        pause(300);
        // The short pause gives a success dialog time to appear if the send had gone through.
        assertFalse("Feedback Sent Successfully !".equals(dialogText()));
    }
}
