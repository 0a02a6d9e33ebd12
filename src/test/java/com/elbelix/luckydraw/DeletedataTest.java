/*
 * Robolectric tests for Deletedata, which lists today's results of the session's game and deletes
 * one after a confirmation dialog. The server is seeded with two results for today, in reverse
 * time order, and one from an earlier year that must not be listed. The tests cover the yes and no
 * answers, the back button and an error answer.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class DeletedataTest {
    /**
     * The local date when the class loads, so the seeded rows fall on the day the screen lists.
     */
    static final String TODAY = LocalDate.now().toString();
    ResultsServer server;

    @Before
    public void loggedIn() throws Exception {
        server = StandIn.start(StandIn.USER,
                "result | DS01 | " + TODAY + " 14:30 | 42",
                "result | DS01 | " + TODAY + " 09:00 | 21",
                "result | DS01 | 2025-01-01 09:00 | 11");
        new Session(RuntimeEnvironment.getApplication()).setGAMECODE("DS01");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The time and number a row of the list shows, "09:00 AM 21". */
    static String row(RecyclerView list, int position) {
        // The holder is null until its row is laid out, so callers first await it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.year)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.no)).getText();
    }

    /**
     * Clicks the row's delete control and checks the confirmation text, then returns the dialog so
     * the caller can press a button.
     */
    static AlertDialog askToDelete(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want delete result ?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void yesRemovesTheResultAndReloadsTheList() throws Exception {
        Deletedata delete = Robolectric.buildActivity(Deletedata.class).setup().get();
        RecyclerView list = delete.findViewById(R.id.recyclerview);
        // A holder at position 1 means both of today's rows are bound; the earlier-year result
        // would have made a third row.
        StandIn.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Rows appear in time order, 09:00 before 14:30, although 14:30 was seeded first, and
        // times show in 12-hour form.
        assertEquals("09:00 AM 21", row(list, 0));
        assertEquals("02:30 PM 42", row(list, 1));

        askToDelete(list, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> "Result removed".equals(StandIn.toast()) && list.getAdapter().getItemCount() == 1);
        assertEquals("09:00 AM 21", row(list, 0));
        // The server's own list no longer holds the deleted result, matched by game, time and
        // number.
        assertFalse(server.results.contains(
                new ResultsServer.Result("DS01", LocalDateTime.parse(TODAY + "T14:30"), "42")));
    }

    @Test
    public void noKeepsTheResultAndBackOpensHomepage() throws Exception {
        Deletedata delete = Robolectric.buildActivity(Deletedata.class).setup().get();
        RecyclerView list = delete.findViewById(R.id.recyclerview);
        StandIn.await(() -> list.findViewHolderForAdapterPosition(1) != null);

        AlertDialog dialog = askToDelete(list, 0);
        // No only closes the dialog; the server keeps all three results.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.await(() -> !dialog.isShowing());
        assertEquals(3, server.results.size());

        delete.findViewById(R.id.back).performClick();
        // Back starts Homepage and finishes this screen.
        assertEquals(Homepage.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
        assertTrue(delete.isFinishing());
    }

    @Test
    public void serverErrorShowsNoData() throws Exception {
        // A base address under a path the server does not serve makes every call fail with an
        // error status and a null body.
        System.setProperty("luckydraw.server", server.url() + "gone/");
        Deletedata delete = Robolectric.buildActivity(Deletedata.class).setup().get();
        StandIn.await(() -> "no data".equals(StandIn.toast()));
        // On failure the list is hidden, not just left empty.
        assertEquals(View.GONE, delete.findViewById(R.id.recyclerview).getVisibility());
    }
}
