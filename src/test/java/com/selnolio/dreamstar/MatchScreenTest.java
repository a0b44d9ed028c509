/*
 * Robolectric tests of MatchActivity opened from a row of MainActivity's list. The first test
 * stores a match, players of each type plus one under m2 that must stay out, and one vote by the
 * signed-in user. It checks the header, the tab titles, each tab's rows sorted by votes
 * descending, and the icon that marks the user's own vote. The second test checks that every tab's
 * progress bar ends hidden, and that refreshing an emptied or refused tab stops its spinner.
 */
package com.selnolio.dreamstar;

import static com.selnolio.dreamstar.TestSupport.icon;
import static com.selnolio.dreamstar.TestSupport.players;
import static com.selnolio.dreamstar.TestSupport.row;
import static com.selnolio.dreamstar.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Job 4: the match screen's header and its four player tabs, most voted first. */
@RunWith(RobolectricTestRunner.class)
public class MatchScreenTest {

    @Test
    public void showsHeaderAndEachTypesPlayersMostVotedFirst() throws Exception {
        TestSupport.reset();
        TestSupport.signUp("Mira", "no");
        TestSupport.match("m1", 2 * 3600_000L, "yes", "MI", "CSK");
        // Team two gets 30 votes and the match gets 40 fans, while team one stays at 0.
        FirebaseFirestore.getInstance().collection("cricket").document("m1")
                .update(Collections.<String, Object>singletonMap("team_two_votes", 30));
        FirebaseFirestore.getInstance().collection("cricket").document("m1")
                .update(Collections.<String, Object>singletonMap("team_match_views", 40));
        TestSupport.player("m1", "WKB", "IPLMSDHONICSK", "MS Dhoni", "CSK", 4);
        TestSupport.player("m1", "WKB", "IPLISHANKISHANMI", "Ishan Kishan", "MI", 9);
        TestSupport.player("m1", "BAT", "IPLROHITSHARMAMI", "Rohit Sharma", "MI", 2);
        TestSupport.player("m1", "ALL", "IPLRAVINDRAJADEJACSK", "Ravindra Jadeja", "CSK", 5);
        TestSupport.player("m1", "BWL", "IPLJASPRITBUMRAHMI", "Jasprit Bumrah", "MI", 7);
        // This player belongs to m2 and must not appear in m1's tabs.
        TestSupport.player("m2", "WKB", "IPLRISHABHPANTDC", "Rishabh Pant", "DC", 1);
        String uid = TestSupport.uid();
        // A votes entry keyed by the user's uid marks this player as one the user voted for.
        FirebaseFirestore.getInstance().collection("cricket").document("m1").collection("WKB").document("IPLMSDHONICSK")
                .collection("votes").document(uid).set(Collections.<String, Object>singletonMap("votes_user", uid));

        MatchActivity screen = TestSupport.openMatch(0);
        View header = screen.getWindow().getDecorView();
        assertEquals("MI", text(header, R.id.textViewMatchTeamOneTitle));
        assertEquals("0", text(header, R.id.textViewMatchTeamOneVotes));
        assertEquals("CSK", text(header, R.id.textViewMatchTeamTwoTitle));
        assertEquals("30", text(header, R.id.textViewMatchTeamTwoVotes));
        assertEquals("IPL", text(header, R.id.textViewMatchMatchType));
        assertEquals("40 Fans", text(header, R.id.textViewMatchMatchViews));
        // The start is two hours ahead, so the timer reads 01:59:xx or 02:00:xx, which 0[12]
        // covers.
        assertTrue(text(header, R.id.timerTextMatchMatchTime).matches("0[12]:[0-5]\\d:[0-5]\\d"));
        TabLayout tabs = screen.findViewById(R.id.tabLayoutMatch);
        String[] names = {"WKB", "BAT", "ALL", "BWL"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }

        RecyclerView wk = players(screen, CricketWkFragment.class);
        // Two keepers are listed, and 9 votes outranks 4, so the player the user voted for comes
        // second.
        assertEquals(2, wk.getAdapter().getItemCount());
        View top = row(wk, 0);
        assertEquals("Ishan Kishan", text(top, R.id.textViewPlayerTitle));
        assertEquals("WKB", text(top, R.id.textViewPlayerType));
        assertEquals("MI", text(top, R.id.textViewPlayerTeam));
        assertEquals("9", text(top, R.id.textViewPlayerVotes));
        // icon_vote marks a player the user hasn't voted for, and icon_vote_color marks the one
        // they have.
        assertEquals(R.drawable.icon_vote, icon(top));
        View voted = row(wk, 1);
        assertEquals("MS Dhoni", text(voted, R.id.textViewPlayerTitle));
        assertEquals(R.drawable.icon_vote_color, icon(voted));
        String[][] others = {{"Rohit Sharma", "BAT"}, {"Ravindra Jadeja", "ALL"}, {"Jasprit Bumrah", "BWL"}};
        Class<?>[] pages = {CricketBatFragment.class, CricketAllFragment.class, CricketBwlFragment.class};
        for (int i = 0; i < pages.length; i++) {
            RecyclerView list = players(screen, pages[i]);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(others[i][0], text(row(list, 0), R.id.textViewPlayerTitle));
            assertEquals(others[i][1], text(row(list, 0), R.id.textViewPlayerType));
        }

        // Pull to refresh reads the list again: Dhoni now leads, nobody is listed twice.
        FirebaseFirestore.getInstance().collection("cricket").document("m1").collection("WKB").document("IPLMSDHONICSK")
                .update(Collections.<String, Object>singletonMap("player_votes", 12));
        // The list's parent is its SwipeRefreshLayout, so this reloads only the keeper tab.
        TestSupport.refresh((SwipeRefreshLayout) wk.getParent());
        // The count stays at two because the reload replaces rows, and 12 now outranks 9.
        assertEquals(2, wk.getAdapter().getItemCount());
        assertEquals("MS Dhoni", text(row(wk, 0), R.id.textViewPlayerTitle));
        assertEquals("12", text(row(wk, 0), R.id.textViewPlayerVotes));
    }

    @Test
    public void emptyOrUnreadableTabsStopLoading() throws Exception {
        TestSupport.reset();
        TestSupport.signUp("Mira", "no");
        TestSupport.match("m1", 2 * 3600_000L, "yes", "MI", "CSK");
        TestSupport.player("m1", "WKB", "IPLMSDHONICSK", "MS Dhoni", "CSK", 4);
        MatchActivity screen = TestSupport.openMatch(0);
        Class<?>[] pages = {CricketWkFragment.class, CricketBatFragment.class, CricketAllFragment.class, CricketBwlFragment.class};
        for (Class<?> page : pages) {
            // The progress bar sits two parents above the list, beside the SwipeRefreshLayout, and
            // every tab uses the id progressBarCricketWk for it.
            View frame = (View) players(screen, page).getParent().getParent();
            assertEquals(View.GONE, frame.findViewById(R.id.progressBarCricketWk).getVisibility());
        }

        // Deleting the only keeper makes the next reload of that tab come back empty.
        FirebaseFirestore.getInstance().collection("cricket/m1/WKB").document("IPLMSDHONICSK").delete();
        RecyclerView wk = players(screen, CricketWkFragment.class);
        TestSupport.refresh((SwipeRefreshLayout) wk.getParent());
        assertEquals(0, wk.getAdapter().getItemCount());

        // Refusing the match's path fails every tab's read, and each spinner must still stop.
        FirebaseFirestore.getInstance().refuse("cricket/m1");
        for (Class<?> page : pages) {
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) players(screen, page).getParent();
            TestSupport.refresh(swipe);
            assertFalse(swipe.isRefreshing());
        }
    }
}
