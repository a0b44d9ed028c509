/*
 * Binds match documents from a Firestore query into list rows through FirebaseUI's
 * FirestoreRecyclerAdapter, which turns each snapshot into a MatchClass using the options given to
 * the constructor. onCreateViewHolder inflates one row per holder, and onBindViewHolder fills its
 * countdown, titles, votes, type and view count. Each holder's click handler passes the row's
 * DocumentSnapshot and position to the listener registered through setOnItemClickListener.
 */
package com.selnolio.dreamstar;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.kitek.timertextview.TimerTextView;

public class MatchFirestore extends FirestoreRecyclerAdapter<MatchClass, MatchFirestore.MainHolder> {
    /**
     * Holds at most one listener. It stays null until setOnItemClickListener is called, and clicks
     * are ignored until then.
     */
    private OnItemClickListener listener;
    public MatchFirestore(@NonNull FirestoreRecyclerOptions<MatchClass> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull final MainHolder holder, int position, @NonNull final MatchClass model) {

        // Like MatchActivity, the date is formatted to whole seconds and parsed back, dropping
        // milliseconds. Ten seconds are then added, so a match at 18:30:00.500 counts down to
        // 18:30:10.
        String current_date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(model.getTeam_match_date());
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try{
            Date d = f.parse(current_date);
            long millis = d.getTime();
            millis += 10000;
            holder.timerTextTeamMatchDate.setEndTime(millis);
        }catch (ParseException e){
            e.printStackTrace();
        }
        holder.textViewTeamOneTitle.setText(model.getTeam_one_title());
        holder.textViewTeamOneVotes.setText(String.valueOf(model.getTeam_one_votes()));

        holder.textViewTeamTwoTitle.setText(model.getTeam_two_title());
        holder.textViewTeamTwoVotes.setText(String.valueOf(model.getTeam_two_votes()));

        holder.textViewTeamMatchType.setText(model.getTeam_match_type());
        // The count gets a " Views" suffix here, for example 42 becomes "42 Views", while
        // MatchActivity labels the same value " Fans".
        holder.textViewTeamMatchViews.setText(model.getTeam_match_views() + " Views");

    }

    @NonNull
    @Override
    public MainHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with its parent for layout parameters but not attached, because
        // RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_item, parent, false);
        return new MainHolder(v);
    }

    class MainHolder extends RecyclerView.ViewHolder {
        TimerTextView timerTextTeamMatchDate;
        CircleImageView imageViewTeamOneImage;
        TextView textViewTeamOneTitle;
        TextView textViewTeamOneVotes;
        CircleImageView imageViewTeamTwoImage;
        TextView textViewTeamTwoTitle;
        TextView textViewTeamTwoVotes;
        TextView textViewTeamMatchType;
        TextView textViewTeamMatchViews;

        public MainHolder(@NonNull View itemView) {
            super(itemView);
            timerTextTeamMatchDate = itemView.findViewById(R.id.timerTextTeamMatchDate);
            textViewTeamOneTitle = itemView.findViewById(R.id.textViewTeamOneTitle);
            textViewTeamOneVotes = itemView.findViewById(R.id.textViewTeamOneVotes);
            textViewTeamTwoTitle = itemView.findViewById(R.id.textViewTeamTwoTitle);
            textViewTeamTwoVotes = itemView.findViewById(R.id.textViewTeamTwoVotes);
            textViewTeamMatchType = itemView.findViewById(R.id.textViewTeamMatchType);
            textViewTeamMatchViews = itemView.findViewById(R.id.textViewTeamMatchViews);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time,
                    // because rows move as the query results change.
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while the row is being removed or laid out again.
                    // Checking it keeps getSnapshot from being called with -1.
                    if (position != RecyclerView.NO_POSITION && listener != null){
                        listener.onItemClick(getSnapshots().getSnapshot(position), position);
                    }
                }
            });
        }
    }


    /**
     * Callers receive the raw snapshot, so they can read the document id or any field themselves.
     */
    public interface OnItemClickListener {
        void onItemClick(DocumentSnapshot documentSnapshot, int position);
    }
    /**
     * Each call replaces the previous listener. Passing null turns off item clicks.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
