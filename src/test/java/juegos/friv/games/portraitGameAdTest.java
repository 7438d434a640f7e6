/*
 * Runs every GameScreenTest check on portraitGameAd, and adds checks that it loads its banner once
 * and detects whether a network is connected.
 */
package juegos.friv.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

public class portraitGameAdTest extends GameScreenTest {
    @Override
    Class<? extends Activity> screen() {
        return portraitGameAd.class;
    }

    @Override
    String walkthroughOrientation() {
        return "portrait";
    }

    @Test
    public void loadsTheBanner() {
        start("portrait");
        // Idling runs any banner load still queued on the main looper; exactly one load must then
        // have been logged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged(InterstitialAd.TAG, "banner loaded"));
    }

    @Test
    public void knowsWhetherANetworkIsConnected() {
        portraitGameAd game = (portraitGameAd) start("portrait");
        assertTrue(game.isConnectingToInternet());
        disconnect(game);
        assertFalse(game.isConnectingToInternet());
    }
}
