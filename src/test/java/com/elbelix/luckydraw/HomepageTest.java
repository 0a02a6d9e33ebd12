/*
 * Robolectric tests for Homepage, the logged-in screen. They check its month grid of DS01 results
 * and its navigation drawer, which opens the add and delete screens and logs out.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    ResultsServer server;

    @Before
    public void loggedIn() throws Exception {
        server = StandIn.start(StandIn.USER,
                "result | DS01 | 2026-02-03 09:00 | 21",
                "result | DS01 | 2026-02-28 09:00 | 42");
        new Session(RuntimeEnvironment.getApplication()).setGAMECODE("DS01");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each call builds a fresh Homepage, fires one drawer item and returns the class name of the
     * activity it started.
     */
    static String drawer(int item) {
        Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
        NavigationView nv = home.findViewById(R.id.nv);
        nv.getMenu().performIdentifierAction(item, 0);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheMonthGrid() throws Exception {
        Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
        RecyclerView recycler = home.findViewById(R.id.recyclerview);
        // The expected adapter list is a header column of "February" with days 01 to 28, then a
        // 09:00 AM column where index d is day d: 21 at day 3, 42 at day 28 and "--" elsewhere.
        List<String> february = new ArrayList<>(SearchResultTest.column("February", 28));
        february.addAll(SearchResultTest.column("09:00 AM", 28, "3", "21", "28", "42"));
        // Polls until the adapter exists and its list matches, because the grid arrives
        // asynchronously.
        StandIn.await(() -> recycler.getAdapter() != null && ((HomepageAdapter) recycler.getAdapter()).arrayList.equals(february));
    }

    @Test
    public void drawerOpensAddAndDeleteAndLogsOut() {
        assertEquals(Addresult.class.getName(), drawer(R.id.addresult));
        assertEquals(Deletedata.class.getName(), drawer(R.id.deletresult));
        assertEquals(Homa_page.class.getName(), drawer(R.id.logout));
        // Logout clears the stored game code to the empty string.
        assertEquals("", new Session(RuntimeEnvironment.getApplication()).getGameCode());

        // With no game code, the login screen stays open instead of moving on to Homepage as it
        // does in LoginTest.
        Main_login login = Robolectric.buildActivity(Main_login.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
