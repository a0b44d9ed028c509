/*
 * Shows one match's players and lets the signed-in user vote for them in Firestore. Each bound row
 * checks whether this user already voted for that player, which colours the vote icon. If the
 * user's users document has user_admin set to "yes", tapping the vote count opens a dialog that
 * overwrites player_votes. Tapping the vote icon runs PlayerVote, a chain of callbacks that adds
 * or removes the user's vote across three records: a marker document under the player's votes
 * subcollection, the player's player_votes field, and a per-user votes_count document in the
 * match's votes collection. Game, match id and start flag come from the hosting activity's intent
 * and are read whenever a holder is created.
 */
package com.selnolio.dreamstar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayersRecycler extends RecyclerView.Adapter<PlayersRecycler.ViewHolder> {

    /**
     * Backing list handed to every holder; the positions passed to get() index straight into it.
     */
    ArrayList<PlayerClass> arrayPlayerClass;
    FirebaseUser firebaseUser;
    /**
     * Uid of the signed-in user, fetched again on each bind and each vote, and used as the
     * document id for both the per-player marker and the match-level count.
     */
    String currentUser;
    Context context;
    FirebaseFirestore firebaseFirestore;
    /**
     * Written by each ViewHolder constructor: team_match_game names the top-level collection,
     * team_match_uids the match document, and team_match_start gates voting. Holders are created
     * before any bind, so these are set before the first Firestore path is built.
     */
    String team_match_game, team_match_uids, team_match_start;
    /**
     * One row's views; as an inner class its constructor writes the adapter's match fields
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ArrayList<PlayerClass> intentUserClass = new ArrayList<>();
        TextView textViewPlayerTitle, textViewPlayerVotes;
        TextView textViewPlayerTeam, textViewPlayerType;
        CircleImageView imageViewPlayerImage, imageViewPlayerVotes;
        CircularProgressBar imageViewPlayerLoader;
        Context context;

        public ViewHolder(@NonNull View itemView, Context context, ArrayList<PlayerClass> intentUserClass) {
            super(itemView);
            this.intentUserClass = intentUserClass;
            this.context = context;
            itemView.setOnClickListener(this);
            textViewPlayerTitle = itemView.findViewById(R.id.textViewPlayerTitle);
            textViewPlayerType = itemView.findViewById(R.id.textViewPlayerType);
            textViewPlayerTeam = itemView.findViewById(R.id.textViewPlayerTeam);
            textViewPlayerVotes = itemView.findViewById(R.id.textViewPlayerVotes);
            imageViewPlayerImage = itemView.findViewById(R.id.imageViewPlayerImage);
            imageViewPlayerVotes = itemView.findViewById(R.id.imageViewPlayerVotes);
            imageViewPlayerLoader = itemView.findViewById(R.id.imageViewPlayerLoader);
            // Match details are taken from the hosting activity's intent
            team_match_start = ((Activity)itemView.getContext()).getIntent().getStringExtra("team_match_start");
            team_match_uids = ((Activity)itemView.getContext()).getIntent().getStringExtra("team_match_uids");
            // Lower-cased because the value is used as a collection name, e.g. "ABC" becomes
            // "abc".
            team_match_game = ((Activity)itemView.getContext()).getIntent().getStringExtra("team_match_game").toLowerCase();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy of it.
     */
    public PlayersRecycler(ArrayList<PlayerClass> arrayPlayerClass, Context context) {
        this.arrayPlayerClass = arrayPlayerClass;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_players_item, viewGroup, false);
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        firebaseFirestore = FirebaseFirestore.getInstance();
        return new PlayersRecycler.ViewHolder(view, context, arrayPlayerClass);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final PlayerClass playerClass = arrayPlayerClass.get(i);
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // getUid() is called on the current user, so binding requires someone to be signed in.
        currentUser = firebaseUser.getUid();
        firebaseFirestore = FirebaseFirestore.getInstance();
        // The listener captures this bind's holder and position i; PlayerVote reads the player
        // again from the list at that position.
        viewHolder.imageViewPlayerVotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerVote(viewHolder,i);
            }
        });
        // Reads this user's marker under this player; if it exists the user has already voted and
        // the icon turns coloured. If it is absent or the read fails, the icon keeps its inflated
        // drawable.
        firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).collection("votes").document(currentUser).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful() && (task.getResult().exists())) {
                    viewHolder.imageViewPlayerVotes.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_vote_color));
                }
            }
        });
        // Admins can edit a player's vote count directly
        firebaseFirestore.collection("users").document(currentUser).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A failed read counts as no user_admin field.
                String userAdmin = task.isSuccessful() ? task.getResult().getString("user_admin") : null;
                // Only the exact string "yes" enables editing; with any other value no click
                // listener is set on the count.
                if(userAdmin != null && userAdmin.equals("yes")) {
                    viewHolder.textViewPlayerVotes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));
                            builder.setTitle(playerClass.getPlayer_title() + " - Votes");
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated with no parent because the dialog hosts it; its EditText is
                            // looked up only when Update is pressed.
                            final View customLayout = inflater.inflate(R.layout.fragment_dialog_textbox, null);
                            builder.setView(customLayout);
                            builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EditText editTextCustomTextBox = customLayout.findViewById(R.id.editTextDialogTextbox);
                                    final String updateVotes = editTextCustomTextBox.getText().toString();
                                    // Empty text sends nothing, and the dialog just closes.
                                    if(!updateVotes.equals("")) {
                                        long voteUpdate = Long.valueOf(updateVotes);
                                        Map<String,Object> playerUpdate = new HashMap<>();
                                        // Overwrites the stored count outright, unlike
                                        // PlayerVote's server-side increments: typing 25 sets
                                        // player_votes to 25 whatever it held before.
                                        playerUpdate.put("player_votes", voteUpdate);
                                        // update() fails when the player document doesn't exist,
                                        // and the error text is then shown in a toast.
                                        firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).update(playerUpdate).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (!task.isSuccessful()) {
                                                    Toast.makeText(context, "Error : " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                // The row shows the typed text as entered rather
                                                // than a value read back from Firestore.
                                                viewHolder.textViewPlayerVotes.setText(updateVotes);
                                                Toast.makeText(context, playerClass.getPlayer_title() + " votes updated!", Toast.LENGTH_SHORT).show();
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
        // These are set at once, before either Firestore read above has returned.
        viewHolder.textViewPlayerTitle.setText(playerClass.getPlayer_title());
        viewHolder.textViewPlayerType.setText(playerClass.getPlayer_type());
        viewHolder.textViewPlayerTeam.setText(playerClass.getPlayer_team());
        // Shows the count held in the list item; PlayerVote and the admin dialog later replace
        // only this text, not the list entry.
        viewHolder.textViewPlayerVotes.setText(playerClass.getPlayer_votes().toString());
    }

    @Override
    public int getItemCount() {
        return arrayPlayerClass.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an item's id changes if it moves in the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position number, and a coloured icon or admin listener never carries over to a different
        // row.
        return position;
    }

    // Toggles the current user's vote for the player; each user may vote for at most 11 players per match
    public void PlayerVote(final ViewHolder viewHolder, int position) {
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        currentUser = firebaseUser.getUid();
        firebaseFirestore = FirebaseFirestore.getInstance();
        final PlayerClass playerClass = arrayPlayerClass.get(position);
        final String playerTitle = playerClass.getPlayer_title();
        // Voting runs only while team_match_start isn't "yes"; once it is, the tap just shows the
        // closed toast.
        if(!team_match_start.equals("yes")) {
            // The icon is swapped for a spinner during the chain; each success branch and the
            // limit branch swap it back, and voteFailed does so on any failure.
            viewHolder.imageViewPlayerVotes.setVisibility(View.GONE);
            viewHolder.imageViewPlayerLoader.setVisibility(View.VISIBLE);
            // Any failed request below gives the vote button back and says why.
            final OnFailureListener voteFailed = new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    viewHolder.imageViewPlayerVotes.setVisibility(View.VISIBLE);
                    viewHolder.imageViewPlayerLoader.setVisibility(View.GONE);
                    Toast.makeText(context, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            };
            // Adding the failure listener before onComplete means a failed read both shows the
            // error and reaches onComplete, where isSuccessful is false, so nothing further runs.
            firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).get().addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> playerTask) {
                    if(playerTask.isSuccessful()) {
                        // This count is only used for the number shown afterwards; the stored
                        // field changes through server-side increments.
                        final long playerVotes = playerTask.getResult().getLong("player_votes");
                        // The user's marker under this player decides the direction: absent adds a
                        // vote, present removes it.
                        firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).collection("votes").document(currentUser).get().addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull final Task<DocumentSnapshot> voteCheckTask) {
                                if (voteCheckTask.isSuccessful()) {
                                    if (!voteCheckTask.getResult().exists()) {
                                        // Reads the user's match-wide count so the limit is
                                        // checked before anything is written.
                                        firebaseFirestore.collection(team_match_game).document(team_match_uids).collection("votes").document(currentUser).get().addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<DocumentSnapshot> votesCountTask) {
                                                if (votesCountTask.isSuccessful()) {
                                                    // No match-level entry yet counts as no votes.
                                                    long votesCount = votesCountTask.getResult().exists() ? votesCountTask.getResult().getLong("votes_count") : 0;
                                                    // votesAdd is the marker's contents and, on a first
                                                    // vote, also the new match-level document, carrying
                                                    // votes_count 1.
                                                    final Map<String, Object> votesAdd = new HashMap<>();
                                                    votesAdd.put("votes_user", currentUser);
                                                    votesAdd.put("votes_count", 1);
                                                    // The shown count is the earlier read plus one, e.g.
                                                    // 40 read gives 41, even if other votes landed in
                                                    // between.
                                                    final long updateVotes = playerVotes + 1;
                                                    final Map<String, Object> votesCountUpdate = new HashMap<>();
                                                    // Added on the server, so another user's vote landing in between is kept.
                                                    votesCountUpdate.put("player_votes", FieldValue.increment(1));
                                                    // For a later vote the match count goes up by one,
                                                    // e.g. 3 becomes 4.
                                                    Map<String, Object> votesAddNew = new HashMap<>();
                                                    votesAddNew.put("votes_user", currentUser);
                                                    votesAddNew.put("votes_count", votesCount + 1);
                                                    // First vote in this match. The writes run in order:
                                                    // marker set, then player_votes incremented, then
                                                    // the match-level document set, each starting only
                                                    // after the previous one succeeds.
                                                    if (votesCount == 0) {
                                                        firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).collection("votes").document(currentUser).set(votesAdd).addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> playerUpdateTask) {
                                                                if (playerUpdateTask.isSuccessful()) {
                                                                    firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).update(votesCountUpdate).addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                        @Override
                                                                        public void onComplete(@NonNull Task<Void> voteSetTask) {
                                                                            if (voteSetTask.isSuccessful()) {
                                                                                // set() replaces the whole match-level document with
                                                                                // votesAdd.
                                                                                firebaseFirestore.collection(team_match_game).document(team_match_uids).collection("votes").document(currentUser).set(votesAdd).addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                    @Override
                                                                                    public void onComplete(@NonNull Task<Void> voteSetTask) {
                                                                                        if (voteSetTask.isSuccessful()) {
                                                                                            viewHolder.imageViewPlayerVotes.setVisibility(View.VISIBLE);
                                                                                            viewHolder.imageViewPlayerLoader.setVisibility(View.GONE);
                                                                                            viewHolder.textViewPlayerVotes.setText(String.valueOf(updateVotes));
                                                                                            viewHolder.imageViewPlayerVotes.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_vote_color));
                                                                                            Toast.makeText(context, "Congrats! " + playerTitle + " voted from your team!", Toast.LENGTH_SHORT).show();
                                                                                        }
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                    } else if (votesCount < 11) {
                                                        // Counts 1 to 10 allow another vote, using the same
                                                        // three writes in the same order but storing
                                                        // votesAddNew at match level; a count of 10 becomes
                                                        // 11, and the next attempt is refused.
                                                        firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).collection("votes").document(currentUser).set(votesAdd).addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> playerUpdateTask) {
                                                                if (playerUpdateTask.isSuccessful()) {
                                                                    firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).update(votesCountUpdate).addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                        @Override
                                                                        public void onComplete(@NonNull Task<Void> voteSetTask) {
                                                                            if (voteSetTask.isSuccessful()) {
                                                                                firebaseFirestore.collection(team_match_game).document(team_match_uids).collection("votes").document(currentUser).set(votesAddNew).addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                    @Override
                                                                                    public void onComplete(@NonNull Task<Void> voteSetTask) {
                                                                                        if (voteSetTask.isSuccessful()) {
                                                                                            viewHolder.imageViewPlayerVotes.setVisibility(View.VISIBLE);
                                                                                            viewHolder.imageViewPlayerLoader.setVisibility(View.GONE);
                                                                                            viewHolder.textViewPlayerVotes.setText(String.valueOf(updateVotes));
                                                                                            viewHolder.imageViewPlayerVotes.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_vote_color));
                                                                                            Toast.makeText(context, "Congrats! " + playerTitle + " voted from your team!", Toast.LENGTH_SHORT).show();
                                                                                        }
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                    } else if (votesCount >= 11) {
                                                        // Eleven or more votes already in this match:
                                                        // nothing is written, the spinner goes away and the
                                                        // limit toast shows, so the player stays unvoted.
                                                        viewHolder.imageViewPlayerVotes.setVisibility(View.VISIBLE);
                                                        viewHolder.imageViewPlayerLoader.setVisibility(View.GONE);
                                                        Toast.makeText(context, "Sorry! You can only vote 11 players from your team.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // Removal path: the user's match-level count is read so it
                                        // can be lowered by one.
                                        firebaseFirestore.collection(team_match_game).document(team_match_uids).collection("votes").document(currentUser).get().addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<DocumentSnapshot> votesCountTask) {
                                                if (votesCountTask.isSuccessful()) {
                                                    // This expects the match-level document to exist,
                                                    // which holds once the user's earlier vote wrote it.
                                                    long votesCount = votesCountTask.getResult().getLong("votes_count");
                                                    // The shown count drops by one from the earlier
                                                    // read, e.g. 41 read gives 40.
                                                    final long updateVotes = playerVotes - 1;
                                                    final Map<String, Object> votesCountUpdate = new HashMap<>();
                                                    votesCountUpdate.put("player_votes", FieldValue.increment(-1));
                                                    Map<String,Object> votesUpdate = new HashMap<>();
                                                    votesUpdate.put("votes_user", currentUser);
                                                    votesUpdate.put("votes_count", votesCount - 1);
                                                    // Removal order: the match count is written first,
                                                    // then the marker is deleted, then player_votes is
                                                    // decremented on the server.
                                                    firebaseFirestore.collection(team_match_game).document(team_match_uids).collection("votes").document(currentUser).set(votesUpdate).addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> setVotesTask) {
                                                            if(setVotesTask.isSuccessful()) {
                                                                firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).collection("votes").document(currentUser).delete().addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<Void> playerUpdateTask) {
                                                                        if(playerUpdateTask.isSuccessful()) {
                                                                            firebaseFirestore.collection(team_match_game).document(team_match_uids).collection(playerClass.getPlayer_type()).document(playerClass.getPlayer_uids()).update(votesCountUpdate).addOnFailureListener(voteFailed).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                @Override
                                                                                public void onComplete(@NonNull Task<Void> voteSetTask) {
                                                                                    if (voteSetTask.isSuccessful()) {
                                                                                        viewHolder.imageViewPlayerVotes.setVisibility(View.VISIBLE);
                                                                                        viewHolder.imageViewPlayerLoader.setVisibility(View.GONE);
                                                                                        viewHolder.textViewPlayerVotes.setText(String.valueOf(updateVotes));
                                                                                        // The icon goes back to the uncoloured drawable to
                                                                                        // show there is no vote.
                                                                                        viewHolder.imageViewPlayerVotes.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_vote));
                                                                                        Toast.makeText(context, "You removed " + playerTitle + " from your team!", Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // The icon was never hidden in this branch, so no view needs restoring.
            Toast.makeText(context, "Sorry! Voting closed now. Please check other upcoming matches", Toast.LENGTH_SHORT).show();
        }
    }
}
