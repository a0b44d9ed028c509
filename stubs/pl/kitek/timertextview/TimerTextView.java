// Stand-in for the TimerTextView library's TimerTextView: a TextView counting down to an end time as
// "HH:mm:ss" (hours may pass 24), showing "00:00:00" once the end is reached and then stopping.
// The seconds shown are rounded up, so "00:00:00" appears exactly when the end has been reached.
package pl.kitek.timertextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class TimerTextView extends TextView {
    private long endTime;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Counts down to the given epoch milliseconds, replacing any earlier end time. */
    public void setEndTime(long epochMillis) {
        removeCallbacks(ticker);
        endTime = epochMillis;
        tick();
    }

    private void tick() {
        long left = endTime - System.currentTimeMillis();
        if (left <= 0) {
            setText("00:00:00");
            return;
        }
        long seconds = (left + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
        // Run again when the shown second changes, i.e. at most one second from now.
        long delay = left % 1000;
        postDelayed(ticker, delay == 0 ? 1000 : delay);
    }
}
