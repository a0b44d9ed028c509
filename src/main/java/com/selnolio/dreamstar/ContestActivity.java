/*
 * Lets the user pick a game, match type, date with time and two teams, then stores a new match and
 * its players in Firestore. Each pick opens DialogRadio, which writes the choice into its text
 * view. For game and type picks it also loads the list for the next pick into
 * string_array_match_type or string_array_match_teams. Tapping the date view leads to onDateSet
 * and onTimeSet, which fill the view text and the digit strings that make up the match id.
 * ContestCreate reads the views back, writes the match document, copies matching players under it
 * and then opens the main screen.
 */
package com.selnolio.dreamstar;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ContestActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    BottomNavigationView bottomNavigationView;
    TabsAdapter adapter;
    ViewPager viewPager;
    FloatingActionButton floatingActionButton;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firebaseFirestore;
    Toolbar toolbarContest;
    CircleImageView circleImageViewProfileAvatar;
    TextView textViewContestMatchGame, textViewContestMatchType, textViewContestMatchDate, textViewContestTeamOne, textViewContestTeamTwo;
    /**
     * The game list is loaded in onCreate. The type list is loaded only when Cricket is picked,
     * and the team list only when IPL or ODI is picked. Until then both stay null, and DialogRadio
     * refuses to open them.
     */
    String[] string_array_match_game, string_array_match_type, string_array_match_teams;
    ImageView imageViewContestPlayers;
    ProgressDialog progressDialog;
    /**
     * strDateDigits holds ddMMyyyy from onDateSet. strDateTimeDigits adds HHmm in onTimeSet, so
     * hour 9 and minute 5 append 0905. lowerMatchGame names the Firestore collection the match is
     * written to.
     */
    String strDateDigits, strDateTimeDigits, lowerMatchGame;
    ImageView imageViewMainArtsPage;
    Button buttonContestMatchContest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();

        toolbarContest = findViewById(R.id.toolbarContest);
        setSupportActionBar(toolbarContest);
        // The empty title leaves only the up arrow in use, and its click below just finishes this
        // activity without storing anything.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarContest.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imageViewContestPlayers = findViewById(R.id.imageViewContestPlayers);
        buttonContestMatchContest = findViewById(R.id.buttonContestMatchContest);

        textViewContestMatchGame = findViewById(R.id.textViewContestMatchGame);
        textViewContestMatchType = findViewById(R.id.textViewContestMatchType);
        textViewContestMatchDate = findViewById(R.id.textViewContestMatchDate);
        textViewContestTeamOne = findViewById(R.id.textViewContestTeamOne);
        textViewContestTeamTwo = findViewById(R.id.textViewContestTeamTwo);

        // Only the game list is ready at start; the type and team lists depend on earlier picks
        // and are filled in DialogRadio's OK handler.
        string_array_match_game = getResources().getStringArray(R.array.string_array_match_game);


        textViewContestMatchDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity implements the date and time listeners, so onDateSet and onTimeSet
                // below fill this view once the pickers report back.
                DatePicker datePicker = new DatePicker();
                datePicker.show(getSupportFragmentManager(),"Date Picker");
            }
        });

        imageViewContestPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens PlayersActivity with no extras; nothing here waits for a result from it.
                Intent intent = new Intent(ContestActivity.this, PlayersActivity.class);
                startActivity(intent);

            }
        });

        buttonContestMatchContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContestCreate();
            }
        });


        textViewContestMatchGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a game here is what may load the match type list used by the next view.
                DialogRadio(string_array_match_game, textViewContestMatchGame, "match_game", "Select game",1);
            }
        });

        textViewContestMatchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogRadio(string_array_match_type, textViewContestMatchType, "match_type", "Select match type",1);
            }
        });

        textViewContestTeamOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both team views open the same team list, which the match type pick fills, so
                // each team is chosen from one shared list.
                DialogRadio(string_array_match_teams, textViewContestTeamOne, "match_team", "Select team one",1);
            }
        });

        textViewContestTeamTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogRadio(string_array_match_teams, textViewContestTeamTwo, "match_team", "Select team two",1);
            }
        });

    }

    /**
     * Builds and stores one contest from the current view texts. The steps run strictly in order:
     * the match document is written first. Only if that write succeeds are all players read, and
     * only if that read succeeds does one write start for each matching player. A failure in
     * either of the first two steps goes to ContestFailed.
     */
    private void ContestCreate() {
        final String match_game = textViewContestMatchGame.getText().toString();
        final String match_type = textViewContestMatchType.getText().toString();
        final String match_date = textViewContestMatchDate.getText().toString();
        final String team_one = textViewContestTeamOne.getText().toString();
        final String team_two = textViewContestTeamTwo.getText().toString();

        // Id is team one, then ddMMyyyyHHmm, then team two. strDateTimeDigits is set only in
        // onTimeSet, and a date without a time is refused below, so the id always holds the picked
        // time.
        final String match_uid = team_one + strDateTimeDigits + team_two;

        // Each view still showing its starting label counts as unchosen, and so does a date whose
        // time was not picked. Any other text passes, so these strings must stay equal to those
        // labels.
        if (!match_game.equals("Match Game") && !match_type.equals("Match Type") && !match_date.equals("Match Date") &&
                !team_one.equals("Team One") && !team_two.equals("Team Two") && FirebaseTimestamp(match_date) != null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Creating Contest...");
            // Not cancelable, so the screen stays blocked while writes run. A failure, a
            // successful player write or the move to the main screen below dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Votes and views start at 0, both image fields hold the fixed text "image", and the
            // match is marked live with "yes".
            Map<String, Object> team_match = new HashMap<>();
            team_match.put("team_match_uids",match_uid);
            team_match.put("team_match_game",match_game);
            team_match.put("team_match_type",match_type);
            team_match.put("team_match_views", 0);
            // The check above has made sure that the text parses as "dd/MM/yyyy HH:mm".
            team_match.put("team_match_date", FirebaseTimestamp(match_date));
            team_match.put("team_one_title",team_one);
            team_match.put("team_one_image","image");
            team_match.put("team_one_votes", 0);
            team_match.put("team_two_title",team_two);
            team_match.put("team_two_image","image");
            team_match.put("team_two_votes", 0);
            team_match.put("team_match_live","yes");

            // The collection name is the lower-case game name, so Cricket goes to the cricket
            // collection that the cricket list fragments read.
            if (match_game.equals("Cricket")){
                lowerMatchGame = "cricket";
            } else if (match_game.equals("Basketball")){
                lowerMatchGame = "basketball";
            } else if (match_game.equals("Football")){
                lowerMatchGame = "football";
            } else if (match_game.equals("Hockey")){
                lowerMatchGame = "hockey";
            }

            // set replaces any document already under this id, so the same two teams picked again
            // for the same minute overwrite that match.
            firebaseFirestore.collection(lowerMatchGame).document(match_uid)
                    .set(team_match).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task_match) {
                    if (task_match.isSuccessful()){
                        progressDialog.setMessage("Adding Players :)...");
                        // Reads the whole players collection and filters on the device. The game
                        // and match type must equal the picks, and the team must be one of the two
                        // picked teams.
                        firebaseFirestore.collection("players")
                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task_players) {
                                if (task_players.isSuccessful()){
                                    for (QueryDocumentSnapshot document : task_players.getResult()){
                                        final PlayerClass playerClass = document.toObject(PlayerClass.class);
                                        if (playerClass.getPlayer_game().equals(match_game) && playerClass.getPlayer_match().equals(match_type)) {
                                            if (playerClass.getPlayer_team().equals(team_one) || playerClass.getPlayer_team().equals(team_two)) {
                                                Map<String, Object> team_players = new HashMap<>();
                                                team_players.put("player_uids", playerClass.getPlayer_uids());
                                                team_players.put("player_game", playerClass.getPlayer_game());
                                                team_players.put("player_match", playerClass.getPlayer_match());
                                                team_players.put("player_team", playerClass.getPlayer_team());
                                                team_players.put("player_title", playerClass.getPlayer_title());
                                                team_players.put("player_type", playerClass.getPlayer_type());
                                                team_players.put("player_price", playerClass.getPlayer_price());
                                                team_players.put("player_image", playerClass.getPlayer_image());
                                                team_players.put("player_votes", playerClass.getPlayer_votes());

                                                // Each player goes into a subcollection of the match
                                                // named by its player_type and keyed by its
                                                // player_uids. The cricket list fragments read these
                                                // subcollections by names such as ALL and BAT.
                                                firebaseFirestore.collection(lowerMatchGame).document(match_uid)
                                                        .collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids())
                                                        .set(team_players).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task_team) {
                                                        if (task_team.isSuccessful()){
                                                            // Closes on the first successful player write while
                                                            // the others may still be running.
                                                            progressDialog.dismiss();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    // Runs as soon as the player writes are queued, not when they
                                    // finish. The dialog is closed here too, as no player may match.
                                    progressDialog.dismiss();
                                    // MainActivity is started without finishing this activity, so
                                    // this screen stays on the back stack behind it.
                                    Intent intent = new Intent(ContestActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(ContestActivity.this, "Contest Created Succesfully!", Toast.LENGTH_SHORT).show();
                                } else {
                                    ContestFailed(task_players);
                                }
                            }
                        });

                    } else {
                        ContestFailed(task_match);
                    }
                }
            });

        } else {
            Toast.makeText(this, "Please select all to create contest!", Toast.LENGTH_SHORT).show();
        }
    }

    /** Closes the progress dialog and shows why the contest was not created. */
    private void ContestFailed(Task<?> task) {
        progressDialog.dismiss();
        Toast.makeText(this, "Error : " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a single-choice dialog over dialog_array and, on OK, writes the chosen entry into
     * dialog_textview. dialog_user tells the OK handler which follow-up list to load: match_game
     * may load the type list, and match_type may load the team list. Cancel closes without
     * changes, so the view keeps its label or its earlier choice.
     */
    private void DialogRadio(final String [] dialog_array, final TextView dialog_textview, final String dialog_user, String dialog_title, final int checked_items) {
        // The type and team lists are loaded by the picks before them, so they stay null until then.
        if (dialog_array == null) {
            Toast.makeText(this, "Please select the fields above first!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Row 0 starts checked, so pressing OK without touching the list takes the first entry.
        int checkedItem = 0;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(ContestActivity.this, R.style.DialogTheme));
        alertDialog.setTitle(dialog_title);

        // The empty listener is enough, because the list view tracks the checked row by itself and
        // the OK handler reads that position.
        alertDialog.setSingleChoiceItems(dialog_array, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int selectedPosition = ((AlertDialog)dialogInterface).getListView().getCheckedItemPosition();
                dialog_textview.setText(dialog_array[selectedPosition]);
                // Only Cricket loads a type list. For any other game the type list keeps its
                // previous value, which is null if Cricket was never picked.
                if (dialog_user.equals("match_game")) {
                    if (dialog_array[selectedPosition].equals("Cricket")){
                        string_array_match_type = getResources().getStringArray(R.array.string_array_match_type_cricket);
                    }
                }

                // "IPL" loads the T20 team list and "ODI" its own; both team dialogs share it.
                if (dialog_user.equals("match_type")) {
                    if (dialog_array[selectedPosition].equals("IPL")){
                        string_array_match_teams = getResources().getStringArray(R.array.string_array_cricket_T20);
                    }
                    if (dialog_array[selectedPosition].equals("ODI")){
                        string_array_match_teams = getResources().getStringArray(R.array.string_array_cricket_ODI);
                    }
                }
            }
        }).setNegativeButton("Cancel", null);

        AlertDialog alertDialogProfile = alertDialog.create();
        alertDialogProfile.show();
    }

    @Override
    public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The calendar starts at the current moment and only year, month and day are replaced,
        // while only the date part is formatted. The month index counts from 0, so index 2 shows
        // as 03.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        String strDate = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        // Overwriting the whole text drops any time from an earlier pick, so onTimeSet always
        // appends to a bare date.
        textViewContestMatchDate.setText(strDate);

        strDateDigits = new SimpleDateFormat("ddMMyyyy").format(calendar.getTime());

        // The time picker opens right after the date is set. Until onTimeSet runs again,
        // strDateTimeDigits keeps any older value, but the date text then has no time, so
        // ContestCreate refuses it.
        TimePicker timePicker = new TimePicker();
        timePicker.show(getSupportFragmentManager(),"Time picker");

    }

    @Override
    public void onTimeSet(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
        // Both parts are zero-padded to two digits, so hour 9 and minute 5 give 09:05, which fits
        // the HH:mm part that FirebaseTimestamp parses.
        String strTime = String.format("%02d:%02d", hourOfDay,minute);
        String strDate = textViewContestMatchDate.getText().toString();

        textViewContestMatchDate.setText(strDate +" "+strTime);

        strDateTimeDigits = strDateDigits + String.format("%02d%02d", hourOfDay,minute);
    }

    /**
     * Parses the date view text with the pattern dd/MM/yyyy HH:mm in the device's default time
     * zone. Text that does not fit, such as a date without a time, returns null instead of
     * throwing. ContestCreate uses this result both as a check and as the stored match date.
     */
    public Date FirebaseTimestamp(String strDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try {
            return dateFormat.parse(strDate);
        } catch(ParseException e) {
            return null;
        }
    }
}
