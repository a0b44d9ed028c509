/*
 * Shows one match's details, received as Intent extras: a countdown, team titles and vote counts,
 * a fan count and a four-tab pager. onCreate sets up the toolbar, views and tabs, then reads the
 * signed-in user's document in "users". Only when its user_admin field is "yes" does it show the
 * delete icon and make the fan count editable. onStart copies the extras into fields, and the
 * admin dialogs later use team_match_game as the collection name and team_match_uids as the
 * document id. Admins can set team_match_live to "no" or overwrite team_match_views.
 */
package com.selnolio.dreamstar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.kitek.timertextview.TimerTextView;

public class MatchActivity extends AppCompatActivity {

    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    private FirebaseFirestore firebaseFirestore;

    Toolbar toolbarMatch;
    ViewPager viewPager;
    TabsMatchAdapter adapter;
    ImageView imageViewMatchDelete;
    TextView textViewMatchTeamOneTitle;
    TextView textViewMatchTeamOneVotes;
    TextView textViewMatchTeamTwoTitle;
    TextView textViewMatchTeamTwoVotes;
    TextView textViewMatchMatchType;
    TextView textViewMatchMatchDate;
    TextView textViewMatchMatchViews;
    TimerTextView timerTextMatchMatchTime;
    CircleImageView imageViewMatchTeamOneImage;
    CircleImageView imageViewMatchTeamTwoImage;

    /**
     * Filled from the launching Intent in onStart and read again by the admin dialogs in onCreate
     * to address the Firestore document they update.
     */
    String team_match_game;
    String team_match_uids;
    String team_match_type;
    long team_match_views;
    String team_one_title;
    long team_one_votes;
    String team_two_title;
    long team_two_votes;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        firebaseFirestore = FirebaseFirestore.getInstance();

        toolbarMatch = findViewById(R.id.toolbarMatch);
        setSupportActionBar(toolbarMatch);
        // The title is blanked and the up arrow enabled. The arrow's click is handled below by
        // finishing this activity.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarMatch.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whatever screen launched this activity instead of starting
                // a new one.
                finish();
            }
        });

        timerTextMatchMatchTime = findViewById(R.id.timerTextMatchMatchTime);
        imageViewMatchTeamOneImage = findViewById(R.id.imageViewMatchTeamOneImage);
        imageViewMatchTeamTwoImage = findViewById(R.id.imageViewMatchTeamTwoImage);

        imageViewMatchDelete = findViewById(R.id.imageViewMatchDelete);
        textViewMatchTeamOneTitle = findViewById(R.id.textViewMatchTeamOneTitle);
        textViewMatchTeamOneVotes = findViewById(R.id.textViewMatchTeamOneVotes);
        textViewMatchTeamTwoTitle = findViewById(R.id.textViewMatchTeamTwoTitle);
        textViewMatchTeamTwoVotes = findViewById(R.id.textViewMatchTeamTwoVotes);
        textViewMatchMatchType = findViewById(R.id.textViewMatchMatchType);
        textViewMatchMatchDate = findViewById(R.id.textViewMatchMatchDate);
        textViewMatchMatchViews = findViewById(R.id.textViewMatchMatchViews);

        viewPager = findViewById(R.id.pagerMatch);
        // A limit of 5 is more than the four pages, so every tab page stays alive instead of being
        // destroyed when the user swipes away from it.
        viewPager.setOffscreenPageLimit(5);

        TabLayout tabLayout = findViewById(R.id.tabLayoutMatch);
        // Tabs are added in the order WKB, BAT, ALL, BWL, so their positions 0 to 3 are the page
        // indexes the pager shows. The tab count, 4, is handed to the adapter.
        tabLayout.addTab(tabLayout.newTab().setText("WKB"));
        tabLayout.addTab(tabLayout.newTab().setText("BAT"));
        tabLayout.addTab(tabLayout.newTab().setText("ALL"));
        tabLayout.addTab(tabLayout.newTab().setText("BWL"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        adapter = new TabsMatchAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener moves the tab indicator when the pager is swiped. The tab listener below
        // does the reverse, moving the pager when a tab is tapped, and both directions are needed
        // to keep them in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A signed-in user is required here. getCurrentUser returns null when nobody is signed in,
        // and getUid would then throw.
        String user_id = firebaseUser.getUid();

        // Admin-only controls
        firebaseFirestore.collection("users").document(user_id).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A failed read counts as no user_admin field.
                String check_user_admin = task.isSuccessful() ? task.getResult().getString("user_admin") : null;



                // The match is exact and case-sensitive, so "Yes" or "true" do not count. In those
                // cases the icon keeps its layout visibility and neither admin listener is
                // attached.
                if (check_user_admin != null && check_user_admin.equals("yes")){
                    imageViewMatchDelete.setVisibility(View.VISIBLE);
                    // The map is built once and reused for every confirmed close. It changes only
                    // team_match_live and leaves the document's other fields as they are.
                    final Map<String, Object> team_match_live_no = new HashMap<>();
                    team_match_live_no.put("team_match_live", "no");
                    imageViewMatchDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The ContextThemeWrapper applies DialogTheme to this confirmation
                            // dialog. Tapping "no" just dismisses it.
                            new AlertDialog.Builder(new android.view.ContextThemeWrapper(MatchActivity.this, R.style.DialogTheme))

                                    .setTitle("Close")
                                    .setMessage("Do you really want to close this contest?")
                                    .setIcon(R.drawable.icon_delete_black)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Firestore's update changes only the fields in the
                                            // map and fails if the document does not exist. The
                                            // collection is the lower-cased game name set in
                                            // onStart.
                                            firebaseFirestore.collection(team_match_game).document(team_match_uids).update(team_match_live_no).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    if (!task.isSuccessful()) {
                                                        Toast.makeText(MatchActivity.this, "Error : " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                    Toast.makeText(MatchActivity.this, "Contest Closed!", Toast.LENGTH_SHORT).show();
                                                    Intent matchMainIntent = new Intent(MatchActivity.this, MainActivity.class);
                                                    // MainActivity is started on top, and this activity
                                                    // is not finished, so it stays on the back stack.
                                                    startActivity(matchMainIntent);
                                                }
                                            });
                                        }})
                                    .setNegativeButton(android.R.string.no, null).show();

                        }
                    });
                    // This is the second admin-only action. Tapping the fan count opens a dialog
                    // with a text box for a new value.
                    textViewMatchMatchViews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(MatchActivity.this, R.style.DialogTheme));
                            builder.setTitle("Fans Update");
                            LayoutInflater inflater = getLayoutInflater();
                            // The layout is inflated with no parent because the dialog supplies
                            // the container when setView attaches it.
                            final View customLayout = inflater.inflate(R.layout.fragment_dialog_textbox, null);
                            builder.setView(customLayout);
                            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    EditText editText = customLayout.findViewById(R.id.editTextDialogTextbox);
                                    final String setValue = editText.getText().toString();
                                    // Empty input writes nothing. Once stored, the text view shows
                                    // the raw number, without the " Fans" suffix that onStart adds.
                                    if (!setValue.isEmpty()){
                                        // The text is parsed as a base-10 long, so "250" is stored
                                        // as the number 250, not as a string.
                                        long team_match_views_update = Long.valueOf(setValue);
                                        Map<String, Object> teamHashMapUpdate = new HashMap<>();
                                        teamHashMapUpdate.put("team_match_views", team_match_views_update);
                                        firebaseFirestore.collection(team_match_game).document(team_match_uids).update(teamHashMapUpdate).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (!task.isSuccessful()) {
                                                    Toast.makeText(MatchActivity.this, "Error : " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                textViewMatchMatchViews.setText(setValue);
                                                Toast.makeText(MatchActivity.this, "Fans Updated!", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }


                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The extra must be present because toLowerCase is called on it directly. Lower-casing
        // makes "Cricket" and "cricket" address the same collection.
        team_match_game = getIntent().getStringExtra("team_match_game").toLowerCase();
        team_match_uids = getIntent().getStringExtra("team_match_uids");
        team_match_type = getIntent().getStringExtra("team_match_type");
        // Long extras that are missing fall back to 0, so a match without counts shows "0".
        team_match_views = getIntent().getLongExtra("team_match_views",0);
        team_one_title = getIntent().getStringExtra("team_one_title");
        team_one_votes = getIntent().getLongExtra("team_one_votes", 0);
        team_two_title = getIntent().getStringExtra("team_two_title");
        team_two_votes = getIntent().getLongExtra("team_two_votes",0);
        // A missing date extra gives -1, which is one millisecond before the Unix epoch.
        Date team_match_date = new Date(getIntent().getLongExtra("team_match_date", -1));

        // The date is formatted to a whole-second string and parsed back with the same pattern,
        // which drops the milliseconds. For example, a time ending in 05.750 seconds becomes a
        // timer end of 05.000.
        String current_date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(team_match_date);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try{
            Date d = f.parse(current_date);
            long millis = d.getTime();
            timerTextMatchMatchTime.setEndTime(millis);
            // The plain date text is hidden only once the countdown has an end time. If parsing
            // fails, the timer is left unset and the date view stays visible.
            textViewMatchMatchDate.setVisibility(View.GONE);
        }catch (ParseException e){
            e.printStackTrace();
        }

        textViewMatchTeamOneTitle.setText(team_one_title);
        textViewMatchTeamOneVotes.setText(String.valueOf(team_one_votes));

        textViewMatchTeamTwoTitle.setText(team_two_title);
        textViewMatchTeamTwoVotes.setText(String.valueOf(team_two_votes));

        textViewMatchMatchType.setText(team_match_type);

        // The count gets a " Fans" suffix, for example 120 becomes "120 Fans".
        textViewMatchMatchViews.setText(String.valueOf(team_match_views) + " Fans");

        firebaseFirestore.collection("cricket").document(team_match_uids).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

            }
        });
    }

}
