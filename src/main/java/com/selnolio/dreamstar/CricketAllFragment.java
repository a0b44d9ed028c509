/*
 * Lists the players stored in the ALL subcollection of one cricket match, highest votes first,
 * with pull-to-refresh. The match id comes from the host activity's intent extra team_match_uids
 * and names a document that ContestActivity writes. onCreateView sets up the list and starts the
 * first load. Each refresh clears arrayPlayerClass before loading again, so the list holds one
 * fetch at a time.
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

public class CricketAllFragment extends Fragment {

    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
    FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

    private RecyclerView recyclerViewCricketWk;
    private ArrayList<PlayerClass> arrayPlayerClass;
    private PlayersRecycler playersRecycler;
    ProgressBar progressBarCricketWk;
    String team_match_uids;
    SwipeRefreshLayout swipeRefreshLayoutCricketWk;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the fragment_cricket_wk layout and its view ids, the same ones CricketBatFragment
        // uses.
        View view =inflater.inflate(R.layout.fragment_cricket_wk, container, false);

        recyclerViewCricketWk = view.findViewById(R.id.recyclerViewCricketWk);
        recyclerViewCricketWk.setHasFixedSize(true);

        recyclerViewCricketWk.setLayoutManager(new LinearLayoutManager(getContext()));
        arrayPlayerClass = new ArrayList<>();
        progressBarCricketWk = view.findViewById(R.id.progressBarCricketWk);



        // The host activity must be started with team_match_uids set, because it names the match
        // document read in UsersDisplay.
        team_match_uids = getActivity().getIntent().getStringExtra("team_match_uids");

        // The load starts before the refresh layout is looked up below. Firestore delivers the
        // result on the main thread after onCreateView returns, so the callback finds that field
        // already set.
        UsersDisplay(team_match_uids);

        swipeRefreshLayoutCricketWk = view.findViewById(R.id.swipeRefreshLayoutCricketWk);

        // Arrow color of the refresh spinner, which is drawn on a white circle.
        int color = Color.parseColor("#880e4f");

        swipeRefreshLayoutCricketWk.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayoutCricketWk.setColorSchemeColors(color);
        swipeRefreshLayoutCricketWk.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner and the reload run as a later step on the view's queue. Clearing
                // first keeps a refresh from adding a second copy of every player.
                swipeRefreshLayoutCricketWk.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayoutCricketWk.setRefreshing(true);
                        arrayPlayerClass.clear();
                        UsersDisplay(team_match_uids);
                    }
                });
            }
        });

        return view;
    }

    /**
     * Reads the match's ALL subcollection sorted by player_votes in descending order and appends
     * each document to arrayPlayerClass as a PlayerClass. A new PlayersRecycler is built over that
     * list on every completion.
     */
    private void UsersDisplay(String match_uid) {

        firebaseFirestore.collection("cricket").document(match_uid).collection("ALL")
                .orderBy("player_votes", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // A failed read lists nothing. Adapter, spinner and progress bar are updated
                // after the loop, so an empty result is shown and stops them too.
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : task.getResult()){
                        final PlayerClass playerClass = document.toObject(PlayerClass.class);
                        arrayPlayerClass.add(playerClass);
                    }
                }
                playersRecycler = new PlayersRecycler(arrayPlayerClass, getActivity());
                recyclerViewCricketWk.setAdapter(playersRecycler);
                swipeRefreshLayoutCricketWk.setRefreshing(false);
                progressBarCricketWk.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds nothing to the base behaviour; all loading is started from onCreateView and the refresh
     * listener.
     */
    @Override
    public void onStart() {
        super.onStart();

    }
}
