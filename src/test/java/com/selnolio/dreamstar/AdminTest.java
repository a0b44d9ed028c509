/*
 * Robolectric tests of MatchActivity's admin controls. With an admin signed in, tapping the fans
 * count or a player's votes opens a text dialog, and the text entered there is written to the
 * match or player document. The delete icon, once confirmed, closes the match, and MainActivity
 * then lists only the other live one. setUp resets state and stores two live matches and one
 * player of m1. Each test then signs up a user whose admin flag decides which controls
 * MatchActivity offers.
 */
package com.selnolio.dreamstar;

import static com.selnolio.dreamstar.TestSupport.text;
import static com.selnolio.dreamstar.TestSupport.doc;
import static com.selnolio.dreamstar.TestSupport.idle;
import static com.selnolio.dreamstar.TestSupport.players;
import static com.selnolio.dreamstar.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: an admin closes a contest and sets fan and vote counts; other users get none of it. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.match("m1", 2 * 3600_000L, "yes", "MI", "CSK");
        TestSupport.match("m2", 5 * 3600_000L, "yes", "RCB", "KKR");
        TestSupport.player("m1", "WKB", "IPLMSDHONICSK", "MS Dhoni", "CSK", 4);
    }

    /** Taps the view, types the input into the dialog it opened and presses the positive button. */
    private static void enter(View view, String input) {
        view.performClick();
        // The latest dialog is the one the click just opened. The cast expects an AlertDialog
        // holding the text box.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogTextbox)).setText(input);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued write and its callbacks so the caller can read the updated document.
        idle();
    }

    @Test
    public void adminSetsFansAndPlayerVotesThenClosesContest() {
        TestSupport.signUp("Admin", "yes");
        MatchActivity screen = TestSupport.openMatch(0);
        View fans = screen.findViewById(R.id.textViewMatchMatchViews);
        // An empty entry is expected to store 1, not 0 or nothing.
        enter(fans, "");
        assertEquals(Long.valueOf(1), doc("cricket/m1").getLong("team_match_views"));
        enter(fans, "250");
        assertEquals(Long.valueOf(250), doc("cricket/m1").getLong("team_match_views"));

        // Row 0 of CricketWkFragment's list is the only player stored in setUp.
        View row = row(players(screen, CricketWkFragment.class), 0);
        enter(row.findViewById(R.id.textViewPlayerVotes), "33");
        assertEquals(Long.valueOf(33), doc("cricket/m1/WKB/IPLMSDHONICSK").getLong("player_votes"));
        // The row itself must show the new count, not just the document.
        assertEquals("33", text(row, R.id.textViewPlayerVotes));

        View delete = screen.findViewById(R.id.imageViewMatchDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The delete icon only asks for confirmation. The contest closes only after the positive
        // button is pressed.
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("no", doc("cricket/m1").getString("team_match_live"));
        assertEquals("Contest Closed!", ShadowToast.getTextOfLatestToast());
        // The closed contest is expected to start MainActivity, which is launched here from that
        // started intent.
        MainActivity main = TestSupport.start(MainActivity.class, TestSupport.next(screen, MainActivity.class));
        RecyclerView list = main.findViewById(R.id.recyclerViewCricket);
        // Only m2 is still live, so one row remains and it shows m2's first team.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("RCB", text(row(list, 0), R.id.textViewTeamOneTitle));
    }

    @Test
    public void otherUsersGetNoAdminControls() {
        TestSupport.signUp("Fan", "no");
        MatchActivity screen = TestSupport.openMatch(0);
        // A non-admin gets the delete icon hidden with GONE, and the two taps below must open no
        // dialog.
        assertEquals(View.GONE, screen.findViewById(R.id.imageViewMatchDelete).getVisibility());
        screen.findViewById(R.id.textViewMatchMatchViews).performClick();
        row(players(screen, CricketWkFragment.class), 0).findViewById(R.id.textViewPlayerVotes).performClick();
        idle();
        // No dialog has been shown at all, which also covers the fans tap above.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAdminWhoseUserCantBeReadGetsNoAdminControls() {
        TestSupport.signUp("Admin", "yes");
        // Reads under users are refused after sign-up, so the admin flag can't be confirmed. The
        // screen must then fall back to the non-admin view.
        FirebaseFirestore.getInstance().refuse("users");
        MatchActivity screen = TestSupport.openMatch(0);
        assertEquals(View.GONE, screen.findViewById(R.id.imageViewMatchDelete).getVisibility());
        row(players(screen, CricketWkFragment.class), 0).findViewById(R.id.textViewPlayerVotes).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
