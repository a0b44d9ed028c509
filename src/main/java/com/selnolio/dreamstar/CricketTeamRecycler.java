/*
 * Binds a list of matches to rows showing both team titles, their vote counts, the match type,
 * views and the start time. The first row gets a running countdown to the start. Every later row
 * gets a coarse text such as "3h 5m left" or "2 days left", worked out with Joda-Time. Tapping a
 * row opens MatchActivity with the match's fields as intent extras, taken from the same list the
 * adapter binds. Each position has its own view type, so a holder is only ever reused for the same
 * row.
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import pl.kitek.timertextview.TimerTextView;

public class CricketTeamRecycler extends RecyclerView.Adapter<CricketTeamRecycler.ViewHolder> {

    FirebaseUser firebaseUser;
    FirebaseFirestore firebaseFirestore;

    /**
     * Kept by reference, not copied; the ViewHolders share this same list.
     */
    ArrayList<MatchClass> arrayMatchClass;
    Context context;

    public CricketTeamRecycler (ArrayList<MatchClass> matchClasses, Context context){
         this.arrayMatchClass = matchClasses;
         this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_item, parent, false);

        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        firebaseFirestore = FirebaseFirestore.getInstance();

        // Each holder gets the context and the list so its click handler can build the intent
        // itself.
        return new ViewHolder(view,  context, arrayMatchClass);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        MatchClass matchClass = arrayMatchClass.get(position);

        // Formatting to seconds and then parsing back below drops the milliseconds, so the
        // countdown ends on a whole second.
        String team_match_dates_1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(matchClass.getTeam_match_date());
        // Parser for the same pattern, used only for the first row.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        // The first match gets a live countdown, the others a "time left" text
        if (position == 0){
            try {
            Date targetDate = dateFormat.parse(team_match_dates_1);
            long targetTime = targetDate.getTime();

            // The end time is the match start in epoch milliseconds.
            holder.timerTextTeamMatchDate.setEndTime(targetTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
            // Row 0 shows only the timer; its relative-time text is hidden.
            holder.relativeTimeTeamMatchTime.setVisibility(View.GONE);
        } else {

            // A 12-hour pattern with the AM/PM marker, so the text parses back to the same
            // instant.
            String team_match_dates_2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(matchClass.getTeam_match_date());
            SimpleDateFormat amPmDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            try {
                Calendar cal = Calendar.getInstance();
                // The current time goes through the same format-and-parse round trip, so both ends
                // are cut to whole seconds in the default time zone.
                Date date1 = amPmDateFormat.parse(amPmDateFormat.format(cal.getTime()));
                Date date2 = amPmDateFormat.parse(team_match_dates_2);

                // Joda's Interval needs the match time at or after now, so a match that has
                // started ends the interval at now and has no time left.
                Interval dateInterval = new Interval(date1.getTime(), Math.max(date1.getTime(), date2.getTime()));
                // The day-time period type keeps whole days, so 9 days 3 hours gives getDays() 9
                // and getHours() 3.
                Period period = dateInterval.toPeriod(PeriodType.dayTime());


                // All four strings are built every time; only one is shown.
                String stringMinute = period.getMinutes()+"m left";
                String stringHour = period.getHours()+"h left";
                String stringHourMinute = period.getHours()+ "h " + period.getMinutes() + "m left";
                // stringDay ignores the hours, so 1 day 20 hours shows "1 days left".
                String stringDay = period.getDays()+" days left";

                // Within one day, 13h 20m shows "13h left" and 3h 5m shows "3h 5m left". 0h 45m
                // shows "45m left" because the zero-hour check runs last and overwrites.
                if (period.getDays() == 0) {

                    if (period.getHours() >= 12){
                        holder.relativeTimeTeamMatchTime.setText(stringHour);
                    }
                    if (period.getHours() < 12){
                        holder.relativeTimeTeamMatchTime.setText(stringHourMinute);
                    }
                    if (period.getHours() == 0 ){
                        holder.relativeTimeTeamMatchTime.setText(stringMinute);
                    }
                } else
                { holder.relativeTimeTeamMatchTime.setText(stringDay); }

            } catch (ParseException e) {
                // A parse failure is only logged, leaving the relative text as the layout had it.
                e.printStackTrace();
            }
            // Later rows show only the relative text; the timer is hidden.
            holder.timerTextTeamMatchDate.setVisibility(View.GONE);
        }

        // Vote counts go through String.valueOf before display; the view count gets a " Views"
        // suffix.
        holder.textViewTeamOneTitle.setText(matchClass.getTeam_one_title());
        holder.textViewTeamOneVotes.setText(String.valueOf(matchClass.getTeam_one_votes()));
        holder.textViewTeamTwoTitle.setText(matchClass.getTeam_two_title());
        holder.textViewTeamTwoVotes.setText(String.valueOf(matchClass.getTeam_two_votes()));
        holder.textViewTeamMatchType.setText(matchClass.getTeam_match_type());
        holder.textViewTeamMatchViews.setText(matchClass.getTeam_match_views() + " Views");

    }

    @Override
    public int getItemCount() {
        return arrayMatchClass.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up the row's views once and opens the match screen when the row is tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView imageViewTeamOneImage;
        CircleImageView imageViewTeamTwoImage;
        TextView textViewTeamOneTitle;
        TextView textViewTeamOneVotes;
        TextView textViewTeamTwoTitle;
        TextView textViewTeamTwoVotes;
        TextView textViewTeamMatchType;
        TextView textViewTeamMatchViews;
        TimerTextView timerTextTeamMatchDate;
        RelativeTimeTextView relativeTimeTeamMatchTime;

        /**
         * Replaced in the constructor by the adapter's list, so taps read the current data.
         */
        ArrayList<MatchClass> intentUserClass = new ArrayList<>();
        Context context;

        public ViewHolder(@NonNull View itemView, Context context, ArrayList<MatchClass> usersClass) {
            super(itemView);

            intentUserClass = usersClass;
            this.context = context;
            // The holder itself handles taps on the whole row.
            itemView.setOnClickListener(this);

            timerTextTeamMatchDate = itemView.findViewById(R.id.timerTextTeamMatchDate);
            relativeTimeTeamMatchTime = itemView.findViewById(R.id.relativeTimeTeamMatchTime);
            textViewTeamOneTitle = itemView.findViewById(R.id.textViewTeamOneTitle);
            textViewTeamOneVotes = itemView.findViewById(R.id.textViewTeamOneVotes);
            textViewTeamTwoTitle = itemView.findViewById(R.id.textViewTeamTwoTitle);
            textViewTeamTwoVotes = itemView.findViewById(R.id.textViewTeamTwoVotes);
            textViewTeamMatchType = itemView.findViewById(R.id.textViewTeamMatchType);
            textViewTeamMatchViews = itemView.findViewById(R.id.textViewTeamMatchViews);

        }

        @Override
        public void onClick(View v) {
            int itemPosition = getAdapterPosition();
            // -1 while the holder is detached or an update is pending; such taps are dropped.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Indexing the shared list by adapter position picks the tapped match.
            MatchClass matchClass = intentUserClass.get(itemPosition);

            Intent nextIntent = new Intent(context, MatchActivity.class);
            nextIntent.putExtra("team_match_uids", matchClass.getTeam_match_uids());
            nextIntent.putExtra("team_match_type", matchClass.getTeam_match_type());
            nextIntent.putExtra("team_match_views", matchClass.getTeam_match_views());
            nextIntent.putExtra("team_one_title", matchClass.getTeam_one_title());
            nextIntent.putExtra("team_one_votes", matchClass.getTeam_one_votes());
            nextIntent.putExtra("team_two_title", matchClass.getTeam_two_title());
            nextIntent.putExtra("team_two_votes", matchClass.getTeam_two_votes());
            // The start time travels as epoch milliseconds (a long), not as a Date.
            nextIntent.putExtra("team_match_date", matchClass.getTeam_match_date().getTime());
            context.startActivity(nextIntent);
        }
    }
}
