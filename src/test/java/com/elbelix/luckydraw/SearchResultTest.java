/*
 * Robolectric tests for Search_Result, which fills a year spinner and a month spinner from getYear
 * and shows the chosen month as a grid. The server is seeded with one result in the earlier year
 * and four in the later year across February and March, so the screen opens on the last year and
 * month. The tests also cover a month with no results, error answers and the back button.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
    ResultsServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(StandIn.USER,
                "result | DS01 | 2025-12-31 10:00 | 11",
                "result | DS01 | 2026-02-01 10:00 | 22",
                "result | DS01 | 2026-03-02 10:30 | 44",
                "result | DS01 | 2026-03-02 10:00 | 33",
                "result | DS01 | 2026-03-05 10:00 | 55");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A month's grid as its adapter holds it: the header column, then a column per draw time. */
    static List<String> column(String first, int days, String... numbers) {
        List<String> cells = new ArrayList<>(List.of(first));
        for (int d = 1; d <= days; d++) {
            // Header columns get zero-padded day numbers and draw-time columns get "--"; a colon
            // marks a draw-time header. For example, column("10:00 AM", 3, "2", "33") gives "10:00
            // AM", "--", "33", "--".
            cells.add(first.contains(":") ? "--" : String.format("%02d", d));
        }
        // numbers holds pairs of day and value; the header sits at index 0, so index d is day d.
        for (int i = 0; i < numbers.length; i += 2) {
            cells.set(Integer.parseInt(numbers[i]), numbers[i + 1]);
        }
        return cells;
    }

    static List<String> grid(RecyclerView grid) {
        // Returns an empty list before an adapter is set, so an await can poll from the start.
        return grid.getAdapter() == null ? Collections.emptyList() : ((RowAdapter) grid.getAdapter()).arrayList;
    }

    @Test
    public void monthGridFillsFromTheLastYearAndMonth() throws Exception {
        Search_Result search = Robolectric.buildActivity(Search_Result.class).setup().get();
        RecyclerView recycler = search.findViewById(R.id.recyclerview);
        List<String> march = new ArrayList<>(column("March", 31));
        // Draw-time columns run in time order, 10:00 AM before 10:30 AM, although 10:30 was seeded
        // first; day 2 appears in both columns.
        march.addAll(column("10:00 AM", 31, "2", "33", "5", "55"));
        march.addAll(column("10:30 AM", 31, "2", "44"));
        StandIn.await(() -> grid(recycler).equals(march));

        Spinner year = search.findViewById(R.id.year);
        Spinner month = search.findViewById(R.id.month);
        // Two years, and months from January to March, each spinner selecting its last entry.
        assertEquals(2, year.getCount());
        assertEquals("2026", year.getSelectedItem());
        assertEquals(3, month.getCount());
        assertEquals("March", month.getSelectedItem());
        StandIn.await(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        TextView first = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.data);
        // The cell shows "Mar" while the list holds "March", so the adapter shortens the month
        // name for display.
        assertEquals("Mar", first.getText().toString().trim());
        // The cell's text view must be at least as tall as its laid-out text.
        assertTrue("cell cut short", first.getHeight() >= first.getLayout().getHeight());

        month.setSelection(1);
        List<String> february = new ArrayList<>(column("February", 28));
        february.addAll(column("10:00 AM", 28, "1", "22"));
        StandIn.await(() -> grid(recycler).equals(february));

        month.setSelection(0);
        // January has no results, so the screen toasts and hides the grid.
        StandIn.await(() -> "no data".equals(StandIn.toast()));
        assertEquals(View.GONE, recycler.getVisibility());

        // A tap on the Back button's word reaches the button under it.
        ViewGroup back = (ViewGroup) search.findViewById(R.id.back).getParent();
        // Child 1 of the button's parent is the word beside it; the touch is aimed at the word's
        // centre and sent through the parent.
        View word = back.getChildAt(1);
        float x = word.getX() + word.getWidth() / 2f, y = word.getY() + word.getHeight() / 2f;
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.await(search::isFinishing);
    }

    @Test
    public void serverErrorsShowNoDataAndKeepTheScreen() throws Exception {
        Search_Result search = Robolectric.buildActivity(Search_Result.class).setup().get();
        RecyclerView recycler = search.findViewById(R.id.recyclerview);
        Spinner year = search.findViewById(R.id.year);
        Spinner month = search.findViewById(R.id.month);
        // Waits for the first load, so the later picks start from a filled grid.
        StandIn.await(() -> "March".equals(month.getSelectedItem()) && !grid(recycler).isEmpty());

        // The server answers with an error status, so the bodies are null.
        System.setProperty("luckydraw.server", server.url() + "gone/");
        month.setSelection(1);
        StandIn.await(() -> "no data".equals(StandIn.toast()));
        assertEquals(View.GONE, recycler.getVisibility());
        year.setSelection(0);
        StandIn.await(() -> "2025".equals(year.getSelectedItem()));

        // Once it answers again, a year pick refills the months and loads January.
        System.setProperty("luckydraw.server", server.url());
        // Cleared so the await below only sees a toast raised by this pick.
        ShadowToast.reset();
        year.setSelection(1);
        StandIn.await(() -> "January".equals(month.getSelectedItem()) && "no data".equals(StandIn.toast()));
    }
}
