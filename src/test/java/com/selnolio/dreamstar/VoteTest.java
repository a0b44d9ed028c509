/*
 * Tests voting for players from the match screen. Each test opens a seeded match through
 * MainActivity, finds the player list on a tab page and taps the vote icons in its rows. Results
 * are read back from the store: the player's player_votes, the user's votes_count entry under the
 * match and the marker under the player's votes.
 */
package com.selnolio.dreamstar;

import static com.selnolio.dreamstar.TestSupport.icon;
import static com.selnolio.dreamstar.TestSupport.text;
import static com.selnolio.dreamstar.TestSupport.doc;
import static com.selnolio.dreamstar.TestSupport.idle;
import static com.selnolio.dreamstar.TestSupport.players;
import static com.selnolio.dreamstar.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: vote for a player from the match screen, take it back, at most 11, closed once started. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {
    /**
     * The signed-up user's uid; it keys both the match's votes entry and each player's vote
     * marker.
     */
    private String uid;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signUp("Kiran", "no");
        uid = TestSupport.uid();
        // m0 began a minute ago and so counts as started; m1 starts in two hours.
        TestSupport.match("m0", -60_000, "yes", "DC", "RR");
        TestSupport.match("m1", 2 * 3600_000L, "yes", "MI", "CSK");
        TestSupport.player("m0", "WKB", "IPLRISHABHPANTDC", "Rishabh Pant", "DC", 4);
        // Players get votes 20 down to 9, so P11 starts at 9, and P10 starts at 10 and reaches 11
        // after one vote.
        for (int i = 0; i < 12; i++) {
            // Fewer votes further down, so row i is player P{i}.
            TestSupport.player("m1", "BAT", "P" + i, "Player " + i, "MI", 20 - i);
        }
    }

    /**
     * Clicks the row's vote icon, then idles so the write listeners and the row's redraw happen
     * before the caller checks anything.
     */
    private static View tap(RecyclerView list, int position) {
        View row = row(list, position);
        row.findViewById(R.id.imageViewPlayerVotes).performClick();
        idle();
        return row;
    }

    @Test
    public void firstTapVotesSecondTapTakesItBack() {
        // m1 sorts after m0 both by id and by start time, so it is row 1 of the Cricket list.
        RecyclerView bat = players(TestSupport.openMatch(1), CricketBatFragment.class);
        View row = tap(bat, 0);
        assertEquals("Congrats! Player 0 voted from your team!", ShadowToast.getTextOfLatestToast());
        // 20 seeded votes plus this one gives 21.
        assertEquals(Long.valueOf(21), doc("cricket/m1/BAT/P0").getLong("player_votes"));
        assertEquals(Long.valueOf(1), doc("cricket/m1/votes/" + uid).getLong("votes_count"));
        assertTrue(doc("cricket/m1/BAT/P0/votes/" + uid).exists());
        assertEquals("21", text(row, R.id.textViewPlayerVotes));
        assertEquals(R.drawable.icon_vote_color, icon(row));

        // A second tap on a row the user has voted for removes the vote, so every count returns to
        // its seeded value.
        tap(bat, 0);
        assertEquals("You removed Player 0 from your team!", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(20), doc("cricket/m1/BAT/P0").getLong("player_votes"));
        assertEquals(Long.valueOf(0), doc("cricket/m1/votes/" + uid).getLong("votes_count"));
        assertFalse(doc("cricket/m1/BAT/P0/votes/" + uid).exists());
        assertEquals("20", text(row, R.id.textViewPlayerVotes));
        assertEquals(R.drawable.icon_vote, icon(row));
    }

    @Test
    public void twelfthVoteIsRefused() {
        RecyclerView bat = players(TestSupport.openMatch(1), CricketBatFragment.class);
        // Rows 0 to 10 take the user to the 11-vote limit.
        for (int i = 0; i < 11; i++) {
            tap(bat, i);
        }
        assertEquals(Long.valueOf(11), doc("cricket/m1/votes/" + uid).getLong("votes_count"));
        assertEquals(Long.valueOf(20 - 10 + 1), doc("cricket/m1/BAT/P10").getLong("player_votes"));

        // Row 11 is P11, whose 9 votes must stay unchanged, with no marker written.
        tap(bat, 11);
        assertEquals("Sorry! You can only vote 11 players from your team.", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(9), doc("cricket/m1/BAT/P11").getLong("player_votes"));
        assertFalse(doc("cricket/m1/BAT/P11/votes/" + uid).exists());
        assertEquals(Long.valueOf(11), doc("cricket/m1/votes/" + uid).getLong("votes_count"));
    }

    @Test
    public void startedMatchRefusesVotes() {
        // Row 0 is m0, which has already started; its keeper sits on the WK page.
        RecyclerView wk = players(TestSupport.openMatch(0), CricketWkFragment.class);
        tap(wk, 0);
        assertEquals("Sorry! Voting closed now. Please check other upcoming matches", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(4), doc("cricket/m0/WKB/IPLRISHABHPANTDC").getLong("player_votes"));
        assertEquals(Long.valueOf(0), doc("cricket/m0/votes/" + uid).getLong("votes_count"));
    }

    @Test
    public void aVoteCountsWithoutAMatchVoteEntryAndBesideAnotherUsersVote() {
        RecyclerView bat = players(TestSupport.openMatch(1), CricketBatFragment.class);
        // The count entry is deleted after the screen has opened, so the vote has to work without
        // it.
        FirebaseFirestore.getInstance().collection("cricket/m1/votes").document(uid).delete();
        // No idle() yet, so the vote is still pending when the other user's update below is
        // applied.
        row(bat, 0).findViewById(R.id.imageViewPlayerVotes).performClick();
        // Another user's vote lands while this one is on its way.
        FirebaseFirestore.getInstance().collection("cricket/m1/BAT").document("P0")
                .update(Collections.<String, Object>singletonMap("player_votes", 21));
        idle();
        assertEquals("Congrats! Player 0 voted from your team!", ShadowToast.getTextOfLatestToast());
        // 22 is the other user's 21 plus this vote, not 20 + 1 from the value the row first read.
        assertEquals(Long.valueOf(22), doc("cricket/m1/BAT/P0").getLong("player_votes"));
        // The deleted entry is written again, with a count of 1.
        assertEquals(Long.valueOf(1), doc("cricket/m1/votes/" + uid).getLong("votes_count"));
    }

    @Test
    public void aFailedVoteGivesTheButtonBack() {
        RecyclerView bat = players(TestSupport.openMatch(1), CricketBatFragment.class);
        // refuse makes calls on this path fail through the store's denied() check, so the vote
        // cannot record its count.
        FirebaseFirestore.getInstance().refuse("cricket/m1/votes");
        View row = tap(bat, 0);
        // After the failure the vote icon is shown again and the loader is hidden, so the user can
        // retry.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewPlayerVotes).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageViewPlayerLoader).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : PERMISSION_DENIED"));
        // The player's count stays at its seeded 20.
        assertEquals(Long.valueOf(20), doc("cricket/m1/BAT/P0").getLong("player_votes"));
    }
}
