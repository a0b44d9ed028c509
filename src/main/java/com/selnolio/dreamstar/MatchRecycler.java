/*
 * Shows a list of matches as RecyclerView rows and, on a tap, records the user's first view of a
 * match in Firestore before opening MatchActivity with that match's fields. onBindViewHolder gives
 * the first row a live countdown and every other row a remaining-time text worked out with
 * Joda-Time. The adapter and every ViewHolder share one list, so a tapped position indexes the
 * same data that was bound. The Firestore work on a tap is a chain of nested callbacks: check the
 * per-user view document, write it, raise the match's view count, then create an empty vote entry.
 */
package com.selnolio.dreamstar;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;

import pl.kitek.timertextview.TimerTextView;

public class MatchRecycler extends RecyclerView.Adapter<MatchRecycler.ViewHolder> {
    /**
     * The same list reference is handed to each ViewHolder, so item count, binding and click
     * lookups all read this one list; changes to it must be followed by the adapter's notify calls
     * to keep positions in step.
     */
    ArrayList<MatchClass> arrayMatchClass;
    Context context;
    String imagename = "blablaimage";

    /**
     * ViewHolder is a non-static inner class and assigns these adapter fields in onClick;
     * currentUser is set only there and is read later by the Firestore callbacks.
     */
    FirebaseUser firebaseUser;
    FirebaseFirestore firebaseFirestore;
    String currentUser;
    public MatchRecycler(ArrayList<MatchClass> arrayMatchClass, Context context) {
        this.arrayMatchClass = arrayMatchClass;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_main_item, viewGroup, false);

        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        firebaseFirestore = FirebaseFirestore.getInstance();
        return new ViewHolder(view, context, arrayMatchClass);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        MatchClass matchClass = arrayMatchClass.get(position);

        // Formatting the match date and parsing it back below drops the milliseconds, so both
        // dates are compared in whole seconds in the device's default time zone.
        String time_one = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(matchClass.getTeam_match_date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // The first match shows a live countdown, the others a remaining-time text
        if (position == 0) {
            try {
                // The timer gets the match start as epoch milliseconds and counts down to it.
                long firstDate = formatter.parse(time_one).getTime();
                viewHolder.timerTextTeamMatchDate.setEndTime(firstDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Row 0 shows only the countdown; the text view is hidden.
            viewHolder.relativeTimeTeamMatchTime.setVisibility(View.GONE);
        } else {
            String time_two =
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

            // Only future matches get a day/hour/minute breakdown; a match at or past its start
            // shows "00:00:00".
            if (Calendar.getInstance().getTimeInMillis() < matchClass.getTeam_match_date().getTime()) {
                try {
                    Date start_date = formatter.parse(time_two);
                    Date end_date = formatter.parse(time_one);


                    DateTime start_date_dt = new DateTime(start_date);
                    DateTime end_date_dt = new DateTime(end_date);

                    // Hours are taken modulo 24 and minutes modulo 60, so they are what remains
                    // after whole days and whole hours: 1 day 3 h 20 m gives days 1, hours 3,
                    // minutes 20.
                    int hours = Hours.hoursBetween(start_date_dt, end_date_dt).getHours() % 24;
                    String hours_text = hours + "h left";
                    String hours_2 = hours + "h ";
                    int minutes = Minutes.minutesBetween(start_date_dt, end_date_dt).getMinutes() % 60;
                    String minutes_text = minutes + "m left";
                    int days = Days.daysBetween(start_date_dt, end_date_dt).getDays();
                    String days_text = days + " day left";
                    String days_text_2 = days + " days left";
                    // Within the last day the three checks run in order and a later match
                    // overwrites an earlier one: 14 h 20 m gives "14h left", 5 h 30 m gives "5h
                    // 30m left", and 45 m first gives "0h 45m left", then the last check replaces
                    // it with "45m left".
                    if (Days.daysBetween(start_date_dt, end_date_dt).getDays() == 0) {
                        if (Hours.hoursBetween(start_date_dt, end_date_dt).getHours() % 24 >= 12) {
                            viewHolder.relativeTimeTeamMatchTime.setText(hours_text);
                        }
                        if (Hours.hoursBetween(start_date_dt, end_date_dt).getHours() % 24 < 12) {
                            viewHolder.relativeTimeTeamMatchTime.setText(hours_2 + minutes_text);
                        }
                        if (Hours.hoursBetween(start_date_dt, end_date_dt).getHours() % 24 == 0) {
                            viewHolder.relativeTimeTeamMatchTime.setText(minutes_text);
                        }
                    } else if (Days.daysBetween(start_date_dt, end_date_dt).getDays() == 1) {
                        viewHolder.relativeTimeTeamMatchTime.setText(days_text);
                    } else if (Days.daysBetween(start_date_dt, end_date_dt).getDays() > 1) {
                        viewHolder.relativeTimeTeamMatchTime.setText(days_text_2);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // onClick compares this exact text to decide whether the match has started.
                viewHolder.relativeTimeTeamMatchTime.setText("00:00:00");
            }
            // Each row shows just one of the two time views.
            viewHolder.timerTextTeamMatchDate.setVisibility(View.GONE);
        }
        viewHolder.textViewTeamOneTitle.setText(matchClass.getTeam_one_title());

        viewHolder.textViewTeamOneVotes.setText(String.valueOf(matchClass.getTeam_one_votes()));
        viewHolder.textViewTeamTwoTitle.setText(matchClass.getTeam_two_title());
        viewHolder.textViewTeamTwoVotes.setText(String.valueOf(matchClass.getTeam_two_votes()));
        viewHolder.textViewTeamMatchType.setText(matchClass.getTeam_match_type());
        viewHolder.textViewTeamMatchViews.setText(matchClass.getTeam_match_views() + " Fans");
    }


    @Override
    public int getItemCount() {
        return arrayMatchClass.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means a recycled holder is only rebound to the
        // same position, so the views hidden in onBindViewHolder stay correct for that row.
        return position;
    }

    /**
     * Looks up a drawable resource id by field name through reflection on R.drawable; any failure,
     * such as an unknown name, is printed and -1 is returned.
     */
    public int getDrawableId(String imagename) {
        int id = -1;
        try {
            id = R.drawable.class.getField(imagename).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Holds one row's views plus the shared match list and context, and handles taps on the whole
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<MatchClass> intentUserClass = new ArrayList<>();
        Context context;
        TimerTextView timerTextTeamMatchDate;
        RelativeTimeTextView relativeTimeTeamMatchTime;
        CircleImageView imageViewTeamOneImage, imageViewTeamTwoImage;
        TextView textViewTeamOneTitle, textViewTeamOneVotes, textViewTeamTwoTitle, textViewTeamTwoVotes, textViewTeamMatchType, textViewTeamMatchViews;
        public ViewHolder(@NonNull View itemView, Context ctx, ArrayList<MatchClass> intentUserClass) {
            super(itemView);
            this.intentUserClass = intentUserClass;
            this.context = ctx;
            // The holder itself is the row's click listener.
            itemView.setOnClickListener(this);

            timerTextTeamMatchDate = itemView.findViewById(R.id.timerTextTeamMatchDate);
            relativeTimeTeamMatchTime = itemView.findViewById(R.id.relativeTimeTeamMatchTime);
            imageViewTeamOneImage = itemView.findViewById(R.id.imageViewTeamOneImage);
            imageViewTeamTwoImage = itemView.findViewById(R.id.imageViewTeamTwoImage);
            textViewTeamOneTitle = itemView.findViewById(R.id.textViewTeamOneTitle);
            textViewTeamOneVotes = itemView.findViewById(R.id.textViewTeamOneVotes);
            textViewTeamTwoTitle = itemView.findViewById(R.id.textViewTeamTwoTitle);
            textViewTeamTwoVotes = itemView.findViewById(R.id.textViewTeamTwoVotes);
            textViewTeamMatchType = itemView.findViewById(R.id.textViewTeamMatchType);
            textViewTeamMatchViews = itemView.findViewById(R.id.textViewTeamMatchViews);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while the holder is detached or an update is pending;
            // such taps are dropped.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The adapter position indexes the shared list, the same one used in onBindViewHolder.
            final MatchClass mclass = intentUserClass.get(position);

            // Both texts are read at tap time; whichever view is visible for this row decides
            // team_match_start below.
            final String timer_date = timerTextTeamMatchDate.getText().toString();
            final String timer_time = relativeTimeTeamMatchTime.getText().toString();

            firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            currentUser = firebaseUser.getUid();
            firebaseFirestore = FirebaseFirestore.getInstance();

            // The lowercased game name is the top-level collection, and each match document sits
            // at {game}/{match_uids} with "views" and "votes" subcollections keyed by user id.
            final String game = mclass.getTeam_match_game().toLowerCase();
            final String match_uids = mclass.getTeam_match_uids();

            // On the user's first view: record it, bump the match view count and create an empty vote entry
            firebaseFirestore.collection(game).document(match_uids).collection("views").document(currentUser).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // The per-user document in "views" is the once-per-user guard. The
                            // rest of the chain runs only when it was read and is missing.
                            if (task.isSuccessful() && !task.getResult().exists()) {

                                // Both maps are built before the chain starts so the innermost
                                // callback can write the vote entry; views_count starts at 1 and
                                // votes_count at 0.
                                final Map<String, Object> hashMapViewsAdd = new HashMap<>();
                                hashMapViewsAdd.put("views_user", currentUser);
                                hashMapViewsAdd.put("views_count", 1);
                                final Map<String, Object> hashMapVotesAdd = new HashMap<>();
                                hashMapVotesAdd.put("votes_user", currentUser);
                                hashMapVotesAdd.put("votes_count", 0);
                                firebaseFirestore.collection(game).document(match_uids).collection("views").document(currentUser).set(hashMapViewsAdd)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                // After the per-user view write completes, the match
                                                // document is read to get its current view count.
                                                firebaseFirestore.collection(game).document(match_uids).get()
                                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                                if (task.isSuccessful()) {
                                                                    // The stored count is read and written back one
                                                                    // higher, for example 41 becomes 42.
                                                                    Long match_views = task.getResult().getLong("team_match_views");
                                                                    match_views = match_views + 1;
                                                                    HashMap<String, Object> viewUpdate = new HashMap<>();
                                                                    viewUpdate.put("team_match_views", match_views);
                                                                    firebaseFirestore.collection(game).document(match_uids).update(viewUpdate)
                                                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                @Override
                                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                                    if (task.isSuccessful()) {
                                                                                        // The vote entry is created only if none exists, so
                                                                                        // an existing vote record keeps its count.
                                                                                        firebaseFirestore.collection(game).document(match_uids).collection("votes").document(currentUser).get()
                                                                                                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                                                                    @Override
                                                                                                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                                                                        if (task.isSuccessful()) {
                                                                                                            if (!task.getResult().exists()) {
                                                                                                                firebaseFirestore.collection(game).document(match_uids).collection("votes").document(currentUser).set(hashMapVotesAdd);
                                                                                                            }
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
                                        });
                            }
                        }
                    });

            // Firestore calls here only register callbacks, which run after this handler returns,
            // so the activity starts without waiting for the view-count chain.
            Intent intent = new Intent(context, MatchActivity.class);
            intent.putExtra("team_match_game", mclass.getTeam_match_game());
            intent.putExtra("team_match_uids", mclass.getTeam_match_uids());
            intent.putExtra("team_match_type", mclass.getTeam_match_type());
            intent.putExtra("team_match_views", mclass.getTeam_match_views());
            intent.putExtra("team_one_title", mclass.getTeam_one_title());
            intent.putExtra("team_one_votes", mclass.getTeam_one_votes());
            intent.putExtra("team_two_title", mclass.getTeam_two_title());
            intent.putExtra("team_two_votes", mclass.getTeam_two_votes());
            // The match date travels as epoch milliseconds.
            intent.putExtra("team_match_date", mclass.getTeam_match_date().getTime());

            // Row 0 displays the countdown and the other rows the text, so the visible view's text
            // is compared with "00:00:00" to mark the match as started.
            if (position == 0) {
                if (timer_date.equals("00:00:00")) {
                    intent.putExtra("team_match_start", "yes");
                } else {
                    intent.putExtra("team_match_start", "no");
                }
            } else {
                if (timer_time.equals("00:00:00")) {
                    intent.putExtra("team_match_start", "yes");
                } else {
                    intent.putExtra("team_match_start", "no");
                }
            }
            context.startActivity(intent);
        }
    }
}
