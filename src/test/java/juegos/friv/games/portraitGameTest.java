/*
 * Runs every GameScreenTest check on portraitGame, and adds a check that it reports whether a
 * network is connected before and after the network is disconnected.
 */
package juegos.friv.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class portraitGameTest extends GameScreenTest {
    @Override
    Class<? extends Activity> screen() {
        return portraitGame.class;
    }

    @Override
    String walkthroughOrientation() {
        return "portrait";
    }

    @Test
    public void knowsWhetherANetworkIsConnected() {
        portraitGame game = (portraitGame) start("portrait");
        assertTrue(game.isConnectingToInternet());
        disconnect(game);
        assertFalse(game.isConnectingToInternet());
    }
}
