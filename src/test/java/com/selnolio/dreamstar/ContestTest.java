/*
 * Robolectric tests of ContestActivity's form. Five pickers fill five text views, and the create
 * button either refuses with a toast or does its work. That work writes a match document under
 * cricket, copies the two teams' players into per-type subcollections, then opens MainActivity.
 * Each test starts from reset state with an admin signed up and a fresh ContestActivity. The
 * helpers drive the real dialogs: pick checks a list item, pickDate confirms the date dialog and
 * then the time dialog it opens, and create presses the button and runs idle.
 */
package com.selnolio.dreamstar;

import static com.selnolio.dreamstar.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/** Job 8: create a contest in ContestActivity from uploaded players; it then shows in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {
    /**
     * The document ID the created match is expected to get for the picks made by pickAll.
     */
    private static final String ID = "MI150120400905RCB";
    private ContestActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signUp("Admin", "yes");
        activity = TestSupport.start(ContestActivity.class, new Intent());
    }

    private TextView text(int id) {
        // The cast is unchecked. Every id passed here is one of the form's TextViews.
        return (TextView) activity.findViewById(id);
    }

    /** Opens a single-choice picker, checks the item at pos and presses OK. */
    private void pick(int id, int pos) {
        text(id).performClick();
        // The picker may appear only after queued work runs, so idle comes before reading the
        // latest dialog.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the item stands in for a tap on the list. The positive button then reads the
        // checked position.
        dialog.getListView().setItemChecked(pos, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks 15/01/2040 and then presses the time picker's given button, with 09:05 set. */
    private void pickDate(int timeButton) {
        text(R.id.textViewContestMatchDate).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 0 selects January.
        date.updateDate(2040, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date is expected to open the time dialog right away.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        // BUTTON_POSITIVE keeps 09:05. BUTTON_NEGATIVE cancels the time and leaves only the date
        // in the text, as listsOpenedEarlyOrATimeCancelledCreateNothing checks.
        time.getButton(timeButton).performClick();
        idle();
    }

    /** Picks Cricket, IPL, MI and RCB, and the date with the time picker's given button. */
    private void pickAll(int timeButton) {
        pick(R.id.textViewContestMatchGame, 0);
        pick(R.id.textViewContestMatchType, 0);
        pickDate(timeButton);
        pick(R.id.textViewContestTeamOne, 0);
        // Going by the assertions in the first test, position 0 of the first team list gives MI
        // and position 2 of the second gives RCB.
        pick(R.id.textViewContestTeamTwo, 2);
    }

    private void create() {
        activity.findViewById(R.id.buttonContestMatchContest).performClick();
        idle();
    }

    @Test
    public void createWritesMatchAndItsTwoTeamsPlayers() {
        // Upload fills the players collection that create copies from. idle lets those writes
        // complete before the form is used.
        TestSupport.start(PlayersActivity.class, new Intent()).Upload();
        idle();
        // An MI player of another match type, which the filter must leave out.
        String[] kv = {"player_game", "Cricket", "player_match", "ODI", "player_team", "MI", "player_title", "Rohit Sharma",
                "player_type", "BAT", "player_uids", "ODIROHITSHARMAMI", "player_price", "1Cr", "player_image", "image"};
        Map<String, Object> odi = new HashMap<>();
        // kv holds key then value, so i steps by 2.
        for (int i = 0; i < kv.length; i += 2) odi.put(kv[i], kv[i + 1]);
        // Votes are stored as a number, not as the string the loop would put.
        odi.put("player_votes", 0);
        FirebaseFirestore.getInstance().collection("players").document("ODIROHITSHARMAMI").set(odi);

        pickAll(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cricket", text(R.id.textViewContestMatchGame).getText().toString());
        assertEquals("IPL", text(R.id.textViewContestMatchType).getText().toString());
        assertEquals("15/01/2040 09:05", text(R.id.textViewContestMatchDate).getText().toString());
        assertEquals("MI", text(R.id.textViewContestTeamOne).getText().toString());
        assertEquals("RCB", text(R.id.textViewContestTeamTwo).getText().toString());

        create();

        assertEquals("Contest Created Succesfully!", ShadowToast.getTextOfLatestToast());
        Intent main = TestSupport.next(activity, MainActivity.class);
        DocumentSnapshot match = TestSupport.doc("cricket/" + ID);
        assertEquals(ID, match.getString("team_match_uids"));
        assertEquals("Cricket", match.getString("team_match_game"));
        assertEquals("IPL", match.getString("team_match_type"));
        assertEquals("MI", match.getString("team_one_title"));
        assertEquals("RCB", match.getString("team_two_title"));
        assertEquals("yes", match.getString("team_match_live"));
        assertEquals(Long.valueOf(0), match.getLong("team_match_views"));
        assertEquals(Long.valueOf(0), match.getLong("team_one_votes"));
        assertEquals(Long.valueOf(0), match.getLong("team_two_votes"));
        // The stored date, read back through MatchClass, must equal the picked day at 09:05 local
        // time.
        assertEquals(new GregorianCalendar(2040, 0, 15, 9, 5).getTime(), match.toObject(MatchClass.class).getTeam_match_date());

        // Only the IPL players of MI (24) and RCB (23), each under its own type.
        int copied = 0;
        for (String type : new String[] {"WKB", "BAT", "ALL", "BWL"}) {
            for (QueryDocumentSnapshot d : FirebaseFirestore.getInstance().collection("cricket/" + ID + "/" + type).get().getResult()) {
                assertEquals(type, d.getString("player_type"));
                assertEquals("IPL", d.getString("player_match"));
                assertTrue(Arrays.asList("MI", "RCB").contains(d.getString("player_team")));
                copied++;
            }
        }
        assertEquals(47, copied);
        assertEquals("Rohit Sharma", TestSupport.doc("cricket/" + ID + "/BAT/IPLROHITSHARMAMI").getString("player_title"));
        // The ODI entry of an MI player must be skipped, and a player of a team that wasn't picked
        // must be absent too.
        assertFalse(TestSupport.doc("cricket/" + ID + "/BAT/ODIROHITSHARMAMI").exists());
        assertFalse(TestSupport.doc("cricket/" + ID + "/BAT/IPLSURESHRAINACSK").exists());

        // MainActivity is started from the intent ContestActivity fired. The new match must then
        // be its only cricket row.
        MainActivity home = TestSupport.start(MainActivity.class, main);
        RecyclerView list = home.findViewById(R.id.recyclerViewCricket);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("MI", ((TextView) TestSupport.row(list, 0).findViewById(R.id.textViewTeamOneTitle)).getText().toString());
        assertEquals("RCB", ((TextView) TestSupport.row(list, 0).findViewById(R.id.textViewTeamTwoTitle)).getText().toString());
    }

    @Test
    public void anyPickAtItsLabelWritesNothing() {
        String[] labels = {"Match Game", "Match Type", "Match Date", "Team One", "Team Two"};
        String[] picks = {"Cricket", "IPL", "15/01/2040 09:05", "MI", "RCB"};
        int[] ids = {R.id.textViewContestMatchGame, R.id.textViewContestMatchType, R.id.textViewContestMatchDate,
                R.id.textViewContestTeamOne, R.id.textViewContestTeamTwo};
        // left = -1 leaves every field at its label, and 0 to 4 leave just that one field at its
        // label. That makes six tries, and each must be refused.
        for (int left = -1; left < ids.length; left++) {
            for (int i = 0; i < ids.length; i++) {
                text(ids[i]).setText(left == -1 || i == left ? labels[i] : picks[i]);
            }
            create();
            assertEquals("Please select all to create contest!", ShadowToast.getTextOfLatestToast());
            // Clears the toast so each pass reads its own refusal, not the one left from the last
            // pass.
            ShadowToast.reset();
        }
        // After all six refusals nothing exists under cricket, and no activity was started.
        assertFalse(FirebaseFirestore.getInstance().collection("cricket").get().getResult().iterator().hasNext());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The date text must carry a time to become a timestamp.
        assertEquals(new GregorianCalendar(2040, 0, 15, 9, 5).getTime(), activity.FirebaseTimestamp("15/01/2040 09:05"));
        // A date without a time yields null instead of a date.
        assertNull(activity.FirebaseTimestamp("15/01/2040"));
    }

    @Test
    public void listsOpenedEarlyOrATimeCancelledCreateNothing() {
        // The type and team pickers have no list until game and type are picked.
        for (int id : new int[] {R.id.textViewContestMatchType, R.id.textViewContestTeamOne}) {
            text(id).performClick();
            idle();
            assertEquals("Please select the fields above first!", ShadowToast.getTextOfLatestToast());
        }
        // Neither tap opened a dialog. The toast is the only answer.
        assertNull(ShadowDialog.getLatestDialog());

        pickAll(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the time leaves a date-only text, which create must treat as an unfilled
        // field.
        assertEquals("15/01/2040", text(R.id.textViewContestMatchDate).getText().toString());
        create();
        assertEquals("Please select all to create contest!", ShadowToast.getTextOfLatestToast());
        assertFalse(FirebaseFirestore.getInstance().collection("cricket").get().getResult().iterator().hasNext());
    }

    @Test
    public void aFailedWriteOrReadOrNoPlayerClosesTheProgressDialog() {
        // The form is filled once, and every create below reuses it.
        pickAll(DialogInterface.BUTTON_POSITIVE);
        for (String refused : new String[] {"cricket", "players"}) {
            // Going by the final successful create, clearPersistence lifts the last refusal before
            // a new one is set.
            FirebaseFirestore.getInstance().clearPersistence();
            // Refusing cricket fails the match write, and refusing players fails the read of
            // players to copy. Either way the progress dialog must close, the error toast must
            // show and nothing must start.
            FirebaseFirestore.getInstance().refuse(refused);
            create();
            // progressDialog is read straight off the activity, so the field must stay visible to
            // this package.
            assertFalse(activity.progressDialog.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : PERMISSION_DENIED"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        FirebaseFirestore.getInstance().clearPersistence();
        create();
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Contest Created Succesfully!", ShadowToast.getTextOfLatestToast());
        // The successful create must still start MainActivity.
        TestSupport.next(activity, MainActivity.class);
    }
}
