/*
 * Shows live cricket matches from the Firestore "cricket" collection as a list with
 * pull-to-refresh, earliest team_match_date first. onCreateView sets up the RecyclerView and
 * starts the first load, and a refresh clears the shared list and loads again. UsersDisplay keeps
 * only matches whose team_match_live is "yes", then puts a new MatchRecycler over the list and
 * hides the spinners. DateRecyclerView is a second way to fill the same RecyclerView: it binds a
 * FirebaseUI adapter straight to the whole collection, without the live filter.
 */
package com.selnolio.dreamstar;

import android.content.Intent;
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

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class CricketFragment extends Fragment {

    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
    FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

    private RecyclerView recyclerViewCricket;
    /**
     * Filled by UsersDisplay and cleared before each refresh, since the load only appends.
     */
    private ArrayList<MatchClass> arrayMatchClass;
    private MatchRecycler matchRecycler;
    /**
     * This adapter is built only by DateRecyclerView.
     */
    private MatchFirestore matchFirestore;

    ProgressBar progressBarCricket;
    SwipeRefreshLayout swipeRefreshLayoutCricket;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cricket, container,false);

        recyclerViewCricket = view.findViewById(R.id.recyclerViewCricket);
        recyclerViewCricket.setHasFixedSize(true);
        recyclerViewCricket.setLayoutManager(new LinearLayoutManager(getContext()));

        arrayMatchClass = new ArrayList<>();
        progressBarCricket = view.findViewById(R.id.progressBarCricket);
        // Called before the SwipeRefreshLayout is looked up. The callback that uses it runs later,
        // once the read completes, by which time the field is set.
        UsersDisplay();

        swipeRefreshLayoutCricket = view.findViewById(R.id.swipeRefreshLayoutCricket);
        int mColor = Color.parseColor("#880e4f");
        swipeRefreshLayoutCricket.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayoutCricket.setColorSchemeColors(mColor);

        swipeRefreshLayoutCricket.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting lets setRefreshing(true) take effect on the view's queue. The spinner
                // stays until the query callback sets it false.
                swipeRefreshLayoutCricket.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayoutCricket.setRefreshing(true);
                        arrayMatchClass.clear();
                        UsersDisplay();
                    }
                });
            }
        });

        return view;
    }

    private void UsersDisplay() {

        // Ascending date order means a match on the 3rd lists before one on the 10th. Every
        // document is read and then filtered on the device.
        firebaseFirestore.collection("cricket").orderBy("team_match_date", Query.Direction.ASCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
        @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
            // A failed read lists nothing.
            if (task.isSuccessful()) {
                for (QueryDocumentSnapshot documentSnapshot : task.getResult()){
                    MatchClass matchClass = documentSnapshot.toObject(MatchClass.class);

                    String team_match_live = matchClass.getTeam_match_live();
                    // Only the exact lowercase "yes" counts as live. Other values are skipped.
                    if (team_match_live.equals("yes")) {
                        arrayMatchClass.add(matchClass);
                    }
                }
            }
            // After the loop, so an empty or failed result is shown and stops the spinners too.
            matchRecycler = new MatchRecycler(arrayMatchClass, getActivity());
            recyclerViewCricket.setAdapter(matchRecycler);
            swipeRefreshLayoutCricket.setRefreshing(false);
            progressBarCricket.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds FirestoreRecyclerOptions over the unsorted, unfiltered "cricket" collection and sets
     * a MatchFirestore adapter, replacing whatever adapter the list had. A tapped row opens
     * MatchActivity without any extras, unlike the tap handler in CricketTeamRecycler.
     */
    private void DateRecyclerView() {

        CollectionReference collectionReference = firebaseFirestore.collection("cricket");

        FirestoreRecyclerOptions<MatchClass> options = new FirestoreRecyclerOptions.Builder<MatchClass>().setQuery(collectionReference, MatchClass.class).build();
        matchFirestore = new MatchFirestore(options);

        // Repeats the setup from onCreateView; setting a new LinearLayoutManager replaces the
        // existing one.
        recyclerViewCricket.setHasFixedSize(true);
        recyclerViewCricket.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewCricket.setAdapter(matchFirestore);

        matchFirestore.setOnItemClickListener(new MatchFirestore.OnItemClickListener() {
            @Override
            public void onItemClick(DocumentSnapshot documentSnapshot, int position) {

                // Only the screen is opened; the clicked snapshot and position are not passed on.
                Intent i = new Intent(getContext(), MatchActivity.class);
                startActivity(i);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

}
