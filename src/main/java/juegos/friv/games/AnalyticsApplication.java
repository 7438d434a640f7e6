package juegos.friv.games;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's one analytics tracker, which every screen sends its screen views through.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /**
     * Makes the tracker on first use and returns the same one after that.
     */
    synchronized public Tracker getDefaultTracker() {
        // synchronized makes two threads asking at once get one tracker, not two.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }
}
