/*
 * Robolectric tests of MainActivity's cricket list and its two buttons. Matches are stored with a
 * start offset from now and a live flag, and only the live ones are listed, earliest first. The
 * first row shows an HH:mm:ss countdown in timerTextTeamMatchDate. Later rows show a relative text
 * in relativeTimeTeamMatchTime, given in minutes, hours or days. The last test binds
 * CricketTeamRecycler directly to check matches that have started and matches a week away.
 */
package com.selnolio.dreamstar;

import static com.selnolio.dreamstar.TestSupport.row;
import static com.selnolio.dreamstar.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;


/** Job 2: the main screen's cricket match list, its toolbar avatar and floating button. */
@RunWith(RobolectricTestRunner.class)
public class MatchListTest {
    /**
     * Offsets are in milliseconds: MINUTE is 60000, HOUR is 3600000 and DAY is 86400000.
     */
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signUp("Ravi", "no");
    }

    private RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.recyclerViewCricket);
    }

    @Test
    public void listsLiveMatchesEarliestFirstAndRefreshes() throws Exception {
        TestSupport.match("MI0101CSK", 3 * DAY + MINUTE, "yes", "MI", "CSK");
        TestSupport.match("RCB0101DC", 2 * HOUR + 30 * MINUTE, "yes", "RCB", "DC");
        // This match is not live, so it must be left out: three are stored, two are listed.
        TestSupport.match("KKR0101RR", DAY + HOUR, "no", "KKR", "RR");
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());

        RecyclerView list = list(main);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("RCB", text(first, R.id.textViewTeamOneTitle));
        assertEquals("DC", text(first, R.id.textViewTeamTwoTitle));
        assertEquals("0", text(first, R.id.textViewTeamOneVotes));
        assertEquals("IPL", text(first, R.id.textViewTeamMatchType));
        assertEquals("0 Fans", text(first, R.id.textViewTeamMatchViews));
        // The start is 2h30m ahead, so after a few seconds pass the countdown reads 02:2x or
        // 02:3x, which is why the pattern allows [23].
        assertTrue(text(first, R.id.timerTextTeamMatchDate).matches("02:[23]\\d:\\d\\d"));
        View second = row(list, 1);
        assertEquals("MI", text(second, R.id.textViewTeamOneTitle));
        // A start 3 days and 1 minute ahead shows whole days only.
        assertEquals("3 days left", text(second, R.id.relativeTimeTeamMatchTime));

        // A refresh must replace the rows, not add to them, so there are still two.
        TestSupport.refresh((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayoutCricket));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("RCB", text(row(list, 0), R.id.textViewTeamOneTitle));
    }

    @Test
    public void rowsAfterTheFirstTellTheTimeLeft() {
        // The extra 30 s on the later offsets keeps each start just above its round mark while
        // time passes before binding. For example, C at 59m30s reads 59m left, not 58m.
        TestSupport.match("A", -2 * HOUR, "yes", "A1", "A2");
        TestSupport.match("B", -HOUR, "yes", "B1", "B2");
        TestSupport.match("C", 59 * MINUTE + 30000, "yes", "C1", "C2");
        TestSupport.match("D", 11 * HOUR + 59 * MINUTE + 30000, "yes", "D1", "D2");
        TestSupport.match("E", 12 * HOUR + 30000, "yes", "E1", "E2");
        TestSupport.match("F", 23 * HOUR + 59 * MINUTE + 30000, "yes", "F1", "F2");
        TestSupport.match("G", DAY + 30000, "yes", "G1", "G2");
        TestSupport.match("H", 2 * DAY + 30000, "yes", "H1", "H2");
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());

        RecyclerView list = list(main);
        // The earliest match started two hours ago, and its countdown reads zero rather than going
        // negative.
        assertEquals("00:00:00", text(row(list, 0), R.id.timerTextTeamMatchDate));
        // B, an hour past, also reads 00:00:00 here. Below 12 hours both hours and minutes show:
        // 11h59m30s reads 11h 59m. From 12 hours on only hours show, so 23h59m30s reads 23h. From
        // a day on, whole days show, with the singular for one.
        String[] expected = {"00:00:00", "59m left", "11h 59m left", "12h left", "23h left", "1 day left", "2 days left"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(row(list, i + 1), R.id.relativeTimeTeamMatchTime));
        }
    }

    @Test
    public void avatarOpensProfileAndButtonOpensContest() {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        main.findViewById(R.id.circleImageViewProfileAvatar).performClick();
        TestSupport.next(main, ProfileActivity.class);
        main.findViewById(R.id.floatingActionButtonMain).performClick();
        // Both starts are checked on one activity, and each next call takes the newly started
        // intent.
        TestSupport.next(main, ContestActivity.class);
    }

    @Test
    public void listsAndOpensMatchesInAZoneThatDateCantParse() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped for this test and restored in finally, so other tests keep
        // the original.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            TestSupport.match("MI0101CSK", 2 * HOUR + 30 * MINUTE, "yes", "MI", "CSK");
            TestSupport.match("RCB0101DC", 3 * DAY + MINUTE, "yes", "RCB", "DC");
            // Row 1 is the match 3 days and 1 minute ahead. Its screen timer counts that as 72
            // hours rather than days.
            MatchActivity screen = TestSupport.openMatch(1);
            assertEquals("RCB", text(screen.getWindow().getDecorView(), R.id.textViewMatchTeamOneTitle));
            assertTrue(text(screen.getWindow().getDecorView(), R.id.timerTextMatchMatchTime).matches("72:0\\d:\\d\\d"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anEmptyOrUnreadableListStopsLoading() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayoutCricket);
        // With nothing stored, the progress bar ends hidden after the empty load.
        assertEquals(View.GONE, main.findViewById(R.id.progressBarCricket).getVisibility());
        TestSupport.match("A", HOUR, "yes", "A1", "A2");
        TestSupport.refresh(swipe);
        assertEquals(1, list(main).getAdapter().getItemCount());

        // A refused read must stop the refresh spinner and clear the row shown before.
        FirebaseFirestore.getInstance().refuse("cricket");
        TestSupport.refresh(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals(0, list(main).getAdapter().getItemCount());
    }

    @Test
    public void teamCardsTellTheTimeLeftOfStartedAndDistantMatches() {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        // Three bare matches start one hour ahead, one hour past and 7 days 3h1m ahead. Only rows
        // 1 and 2 carry the relative text, so row 0 isn't checked.
        ArrayList<MatchClass> matches = new ArrayList<>();
        for (long offset : new long[] {HOUR, -HOUR, 7 * DAY + 3 * HOUR + MINUTE}) {
            MatchClass match = new MatchClass();
            match.setTeam_match_date(new Date(System.currentTimeMillis() + offset));
            matches.add(match);
        }
        RecyclerView cards = new RecyclerView(main);
        cards.setLayoutManager(new LinearLayoutManager(main));
        cards.setAdapter(new CricketTeamRecycler(matches, main));
        // A match that has already started reads 0m left instead of a negative time.
        assertEquals("0m left", text(row(cards, 1), R.id.relativeTimeTeamMatchTime));
        // 7 days 3h1m is shown as whole days only.
        assertEquals("7 days left", text(row(cards, 2), R.id.relativeTimeTeamMatchTime));
    }
}
