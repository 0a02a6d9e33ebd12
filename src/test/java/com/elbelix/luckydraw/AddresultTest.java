/*
 * Robolectric tests for Addresult against a local results server seeded with three DS01 results,
 * with the session's game code set to DS01 before each test. One test adds a result and checks
 * that it reaches two other screens; the other checks that an empty field blocks the request.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class AddresultTest {
    ResultsServer server;

    @Before
    public void loggedIn() throws Exception {
        server = StandIn.start(StandIn.USER,
                "result | DS01 | 2026-01-01 10:00 | 12",
                "result | DS01 | 2026-01-01 10:30 | 34",
                "result | DS01 | 2026-01-02 10:00 | 56");
        new Session(RuntimeEnvironment.getApplication()).setGAMECODE("DS01");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a fresh Addresult, fills both fields and clicks submit; the request runs
     * asynchronously, so callers wait for its toast.
     */
    static Addresult submit(String time, String number) {
        Addresult add = Robolectric.buildActivity(Addresult.class).setup().get();
        ((EditText) add.findViewById(R.id.time)).setText(time);
        ((EditText) add.findViewById(R.id.no)).setText(number);
        add.findViewById(R.id.submit).performClick();
        return add;
    }

    @Test
    public void anAddedResultShowsOnTheDeleteListAndTheLiveDigits() throws Exception {
        // Midnight today lies before the current time, so it becomes the newest result. The delete
        // list renders it as "12:00 AM 78", and the live screen's four latest are 78, 56, 34, 12,
        // shown oldest first as "12345678".
        submit("00:00", "78");
        StandIn.await(() -> "Result added".equals(StandIn.toast()));

        Deletedata delete = Robolectric.buildActivity(Deletedata.class).setup().get();
        RecyclerView list = delete.findViewById(R.id.recyclerview);
        StandIn.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("12:00 AM 78", DeletedataTest.row(list, 0));

        Activity live = Robolectric.buildActivity(Homa_page.class).setup().get();
        StandIn.await(() -> StandIn.digits(live).equals("12345678"));
    }

    @Test
    public void anEmptyFieldToastsAndSendsNothing() {
        submit("10:00", "");
        assertEquals("Please fill time and result", StandIn.toast());
        submit("", "42");
        // No progress dialog means SUMMIT never ran, because SUMMIT shows the dialog before it
        // builds any request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, server.results.size());
    }
}
