/*
 * Shared checks for every game screen: each subclass names its activity and the orientation it
 * passes to the walkthrough, and JUnit runs every test here once per subclass. start builds the
 * screen with all four extras and takes it through resume. logged and sent count log lines, which
 * is how analytics hits and ad events are observed.
 */
package juegos.friv.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The game screens' jobs, run once for each screen through its own code. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameScreenTest {
    /**
     * Contains a space and '&' characters; playsTheGame requires the WebView to load exactly this
     * string, so the screen must pass it through unchanged.
     */
    static final String URL = "http://cdn.gamepix.com/livegames/40274/index.html?orientation=landscape &name=Bad&Land";
    static final String VIDEO = "http://example.com/walkthrough.mp4";

    abstract Class<? extends Activity> screen();

    /** The orientation that this screen asks of the walkthrough. */
    abstract String walkthroughOrientation();

    /**
     * The orientation extra is passed raw, so tests can check how the screen trims and reads it.
     */
    Activity start(String orientation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen())
                .putExtra("gameURL", URL).putExtra("screen_orientation", orientation)
                .putExtra("gameName", "Bad&Land").putExtra("WalkthroughURL", VIDEO);
        return Robolectric.buildActivity(screen(), intent).setup().get();
    }

    /** How many log lines of the tag hold the text: analytics hits and ad events are logged. */
    static int logged(String tag, String text) {
        // For example, sent("Bad Land") counts Tracker.TAG lines containing: screen "Bad Land".
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    static boolean sent(String screen) {
        return logged(Tracker.TAG, "screen \"" + screen + "\"") > 0;
    }

    /** Leaves the device with no connected network. */
    static void disconnect(Activity activity) {
        // The tests first expect the network to be connected; this replaces the mobile network's
        // info with one in the DISCONNECTED state.
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void playsTheGame() {
        // The padded value must still give landscape, so the screen has to trim the extra.
        Activity game = start(" landscape ");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        WebView web = game.findViewById(R.id.myWebView);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        TextView title = game.findViewById(R.id.game_name);
        // "Bad&Land" must appear as "Bad Land": every '&' is shown as a space.
        assertEquals("Bad Land", title.getText().toString());
        assertEquals("fonts/AmsiProCond.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(sent("Bad Land"));
        // Exactly one interstitial must be shown by the end of setup.
        assertEquals(1, logged(InterstitialAd.TAG, "interstitial shown"));
    }

    @Test
    public void anyOtherOrientationIsPortrait() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start("landscape-left").getRequestedOrientation());
    }

    @Test
    public void overlayShowsWhileAPageLoads() {
        Activity game = start("portrait");
        WebView web = game.findViewById(R.id.myWebView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        int[] overlay = {R.id.game_name, R.id.loader_bg, R.id.loader_progress};
        // Finishing first and then starting shows the overlay views being both hidden and shown
        // again.
        client.onPageFinished(web, URL);
        for (int id : overlay) {
            assertEquals(View.GONE, game.findViewById(id).getVisibility());
        }
        client.onPageStarted(web, URL, null);
        for (int id : overlay) {
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
        }
    }

    @Test
    public void onlyGamepixLoadsAndVideoOpensTheWalkthrough() {
        Activity game = start("portrait");
        WebView web = game.findViewById(R.id.myWebView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False lets the WebView load gamepix pages itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://games.gamepix.com/play/1"));
        // Any other page is swallowed (true) and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/page"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/video"));
        Intent walk = shadowOf(game).getNextStartedActivity();
        assertEquals(walkthrough.class.getName(), walk.getComponent().getClassName());
        assertEquals(VIDEO, walk.getStringExtra("WalkthroughURL"));
        // The walkthrough gets the display name with spaces, under the key game_name rather than
        // gameName.
        assertEquals("Bad Land", walk.getStringExtra("game_name"));
        assertEquals(walkthroughOrientation(), walk.getStringExtra("screen_orientation"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        Activity game = start("portrait");
        game.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("DO YOU WANT \n TO EXIT THE GAME?", ((TextView) dialog.findViewById(R.id.info_txt)).getText().toString());
        dialog.findViewById(R.id.no_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        // Yes must destroy the WebView, send "Home Screen" and finish the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        assertTrue(shadowOf((WebView) game.findViewById(R.id.myWebView)).wasDestroyCalled());
        assertTrue(sent("Home Screen"));
        assertTrue(game.isFinishing());
    }
}
