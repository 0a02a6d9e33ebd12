/*
 * Robolectric tests for Main_login against the local server started with StandIn.USER. Valid
 * credentials store the game in Session and open Homepage, a wrong password toasts the server's
 * message and stays, and an empty field sends nothing.
 */
package com.elbelix.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    ResultsServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start(StandIn.USER);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the login screen, fills the user name and password and clicks login; the answer
     * arrives asynchronously.
     */
    static Main_login login(String user, String password) {
        Main_login login = Robolectric.buildActivity(Main_login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void rightCredentialsStoreTheGameAndOpenHomepage() throws Exception {
        Main_login login = login("operator", "draw2026");
        // Peeking leaves the intent in place for the next line to take.
        StandIn.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Homepage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Session session = new Session(login);
        assertEquals("Delhi State", session.getGameName());
        assertEquals("7", session.getSrNo());
        assertEquals("DS01", session.getGameCode());

        // with the game code stored, the login screen goes straight on
        Main_login again = Robolectric.buildActivity(Main_login.class).setup().get();
        // A stored game code makes the screen start Homepage and finish during setup, without
        // asking for credentials.
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(Homepage.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordToastsTheServersMessageAndStays() throws Exception {
        Main_login login = login("operator", "guess");
        StandIn.await(() -> StandIn.toast() != null);
        assertEquals("Login failed: wrong user name or password", StandIn.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login stores nothing, so the game code stays empty.
        assertEquals("", new Session(login).getGameCode());
    }

    @Test
    public void anEmptyFieldToastsAndSendsNothing() {
        Main_login login = login("operator", "");
        assertEquals("Please fill credentials", StandIn.toast());
        // No progress dialog shows that validation stopped the login before any request was made.
        assertNull(ShadowDialog.getLatestDialog());
        login("", "draw2026");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
