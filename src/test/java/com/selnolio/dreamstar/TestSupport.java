package com.selnolio.dreamstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Seeds the stand-ins through their Firebase calls and drives the app's screens. */
final class TestSupport {
    private static int accounts;

    private TestSupport() {
    }

    /** Empties the store and signs out; accounts stay, so each test makes a new one. */
    static void reset() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    /** Lets the Task listeners and posted work run on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes an account (signed in) with users/{uid}; admin is "yes" or "no". Returns the email. */
    static String signUp(String name, String admin) {
        String email = name.toLowerCase() + (++accounts) + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("user_name", name);
        user.put("user_email", email);
        user.put("user_admin", admin);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(user);
        return email;
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Writes cricket/{id} as ContestActivity does, starting at now + offset. */
    static void match(String id, long offsetMillis, String live, String teamOne, String teamTwo) {
        Map<String, Object> m = new HashMap<>();
        m.put("team_match_uids", id);
        m.put("team_match_game", "Cricket");
        m.put("team_match_type", "IPL");
        m.put("team_match_views", 0);
        m.put("team_match_date", new Date(System.currentTimeMillis() + offsetMillis));
        m.put("team_one_title", teamOne);
        m.put("team_one_image", "image");
        m.put("team_one_votes", 0);
        m.put("team_two_title", teamTwo);
        m.put("team_two_image", "image");
        m.put("team_two_votes", 0);
        m.put("team_match_live", live);
        FirebaseFirestore.getInstance().collection("cricket").document(id).set(m);
    }

    /** Writes cricket/{matchId}/{type}/{id} as ContestActivity copies a player into a match. */
    static void player(String matchId, String type, String id, String title, String team, long votes) {
        Map<String, Object> p = new HashMap<>();
        p.put("player_uids", id);
        p.put("player_game", "Cricket");
        p.put("player_match", "IPL");
        p.put("player_team", team);
        p.put("player_title", title);
        p.put("player_type", type);
        p.put("player_price", "9");
        p.put("player_image", "image");
        p.put("player_votes", votes);
        FirebaseFirestore.getInstance().collection("cricket").document(matchId).collection(type).document(id).set(p);
    }

    static DocumentSnapshot doc(String path) {
        String[] p = path.split("/");
        com.google.firebase.firestore.DocumentReference ref = FirebaseFirestore.getInstance().collection(p[0]).document(p[1]);
        for (int i = 2; i < p.length; i += 2) {
            ref = ref.collection(p[i]).document(p[i + 1]);
        }
        return ref.get().getResult();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the given one started, checked to be of the given class. */
    static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Starts MainActivity, taps that row of the Cricket list and starts the MatchActivity it asked for. */
    static MatchActivity openMatch(int position) {
        MainActivity main = start(MainActivity.class, new Intent());
        row((RecyclerView) main.findViewById(R.id.recyclerViewCricket), position).performClick();
        idle();
        return start(MatchActivity.class, next(main, MatchActivity.class));
    }

    /** The player list on the MatchActivity tab page of the given fragment class. */
    static RecyclerView players(MatchActivity activity, Class<?> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerViewCricketWk);
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " page");
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource shown by a player row's vote icon. */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imageViewPlayerVotes)).getDrawable()).getCreatedFromResId();
    }

    /** Pulls to refresh: SwipeRefreshLayout has no public way to fire its listener. */
    static void refresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
    }

    /** The row views of a RecyclerView, laid out on a tall screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
