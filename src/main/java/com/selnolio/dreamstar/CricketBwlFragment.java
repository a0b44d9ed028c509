/*
 * Shows the players stored under one match's "BWL" subcollection in Firestore as a list, highest
 * player_votes first. onCreateView sets up the list, reads the match id from the host activity's
 * intent and starts the first load. A pull-to-refresh clears the shared list and loads again.
 * UsersDisplay fills that list in its completion callback, builds a new PlayersRecycler over it,
 * and stops both the refresh spinner and the progress bar.
 */
package com.selnolio.dreamstar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class CricketBwlFragment extends Fragment {

    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
    FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

    private RecyclerView recyclerViewCricketWk;
    /**
     * Shared by the first load and every refresh. Refreshes clear it before querying, so rows are
     * not appended twice.
     */
    private ArrayList<PlayerClass> arrayPlayerClass;
    private PlayersRecycler playersRecycler;

    ProgressBar progressBarCricketWk;
    SwipeRefreshLayout swipeRefreshLayoutCricketWk;
    String team_match_uids;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cricket_wk, container,false);

        recyclerViewCricketWk = view.findViewById(R.id.recyclerViewCricketWk);
        recyclerViewCricketWk.setHasFixedSize(true);
        recyclerViewCricketWk.setLayoutManager(new LinearLayoutManager(getContext()));

        arrayPlayerClass = new ArrayList<>();
        progressBarCricketWk = view.findViewById(R.id.progressBarCricketWk);
        // This is the same extra key that CricketTeamRecycler's click handler puts on the
        // MatchActivity intent. The id is kept in a field so refreshes can reuse it.
        team_match_uids = getActivity().getIntent().getStringExtra("team_match_uids");
        UsersDisplay(team_match_uids);

        swipeRefreshLayoutCricketWk = view.findViewById(R.id.swipeRefreshLayoutCricketWk);
        // Arrow colour for the refresh spinner, drawn on a white circle.
        int mColor = Color.parseColor("#880e4f");
        swipeRefreshLayoutCricketWk.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayoutCricketWk.setColorSchemeColors(mColor);

        swipeRefreshLayoutCricketWk.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted to the view's queue. setRefreshing(true) keeps the spinner showing until
                // the query callback turns it off.
                swipeRefreshLayoutCricketWk.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayoutCricketWk.setRefreshing(true);
                        // Clearing first matters because UsersDisplay only appends; without it
                        // each swipe would duplicate every player.
                        arrayPlayerClass.clear();
                        UsersDisplay(team_match_uids);
                    }
                });
            }
        });

        return view;
    }

    /**
     * Reads cricket/{match_uid}/BWL ordered by player_votes descending, so a player with 40 votes
     * lists above one with 12. The query is asynchronous; the list and views change only inside
     * the callback.
     */
    private void UsersDisplay(String match_uid) {

        firebaseFirestore.collection("cricket").document(match_uid).collection("BWL").orderBy("player_votes", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // A failed read lists nothing. Adapter, spinner and progress bar are updated
                // after the loop, so an empty result is shown and stops them too.
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot documentSnapshot : task.getResult()){
                        PlayerClass playerClass = documentSnapshot.toObject(PlayerClass.class);
                        arrayPlayerClass.add(playerClass);
                    }
                }
                // A fresh adapter is built each time, over the same list object.
                playersRecycler = new PlayersRecycler(arrayPlayerClass, getActivity());
                recyclerViewCricketWk.setAdapter(playersRecycler);
                swipeRefreshLayoutCricketWk.setRefreshing(false);
                progressBarCricketWk.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
