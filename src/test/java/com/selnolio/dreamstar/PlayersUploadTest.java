/*
 * Checks that an admin can reach the player upload and that it fills the players collection. The
 * test signs up an admin, starts ContestActivity and taps its players icon, then starts
 * PlayersActivity from the Intent that ContestActivity fired and taps its update button. Idling
 * the looper lets the write listeners finish. It then checks one player field by field and every
 * stored document for its key and shared fields.
 */
package com.selnolio.dreamstar;

import static com.selnolio.dreamstar.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: ContestActivity's players icon opens PlayersActivity, whose button uploads the player list. */
@RunWith(RobolectricTestRunner.class)
public class PlayersUploadTest {

    @Test
    public void uploadWritesEveryListedPlayer() {
        TestSupport.reset();
        TestSupport.signUp("Admin", "yes");
        ContestActivity contest = TestSupport.start(ContestActivity.class, new Intent());
        contest.findViewById(R.id.imageViewContestPlayers).performClick();
        // Robolectric only records started activities, so next() takes the recorded Intent and
        // checks its class, and start() builds the activity from it.
        PlayersActivity players = TestSupport.start(PlayersActivity.class, TestSupport.next(contest, PlayersActivity.class));
        players.findViewById(R.id.buttonPlayersUpdate).performClick();
        idle();

        DocumentSnapshot rohit = TestSupport.doc("players/IPLROHITSHARMAMI");
        assertEquals("IPLROHITSHARMAMI", rohit.getString("player_uids"));
        assertEquals("Cricket", rohit.getString("player_game"));
        assertEquals("IPL", rohit.getString("player_match"));
        assertEquals("MI", rohit.getString("player_team"));
        assertEquals("Rohit Sharma", rohit.getString("player_title"));
        assertEquals("BAT", rohit.getString("player_type"));
        assertEquals("15Cr", rohit.getString("player_price"));
        assertEquals("image", rohit.getString("player_image"));
        assertEquals(Long.valueOf(0), rohit.getLong("player_votes"));
        // Spaces are stripped and the title is uppercased in the key: "AB de Villiers" with team
        // RCB becomes IPLABDEVILLIERSRCB.
        assertEquals("AB de Villiers", TestSupport.doc("players/IPLABDEVILLIERSRCB").getString("player_title"));

        // Upload() lists 189 players, all with distinct ids; each document is keyed and filled as Player() documents.
        int count = 0;
        // getResult() is read straight away, with no listener, because idle() has already let the
        // writes finish.
        for (QueryDocumentSnapshot d : FirebaseFirestore.getInstance().collection("players").get().getResult()) {
            PlayerClass p = d.toObject(PlayerClass.class);
            // The key is match + title without spaces, uppercased + team, e.g. "IPL" +
            // "ROHITSHARMA" + "MI" = "IPLROHITSHARMAMI".
            assertEquals(p.getPlayer_match() + p.getPlayer_title().replace(" ", "").toUpperCase() + p.getPlayer_team(), d.getId());
            assertEquals(d.getId(), p.getPlayer_uids());
            assertEquals("Cricket", p.getPlayer_game());
            assertEquals("IPL", p.getPlayer_match());
            assertNotNull(p.getPlayer_type());
            assertNotNull(p.getPlayer_price());
            assertNotNull(p.getPlayer_image());
            assertEquals(Long.valueOf(0), p.getPlayer_votes());
            count++;
        }
        // Documents are keyed by id, so two players with the same key would collapse into one
        // document and this count would fail.
        assertEquals(189, count);
    }
}
