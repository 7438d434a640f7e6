/*
 * Runs every GameScreenTest check on landscapeGame, whose walkthrough must open in landscape.
 */
package juegos.friv.games;

import android.app.Activity;

public class landscapeGameTest extends GameScreenTest {
    @Override
    Class<? extends Activity> screen() {
        return landscapeGame.class;
    }

    @Override
    String walkthroughOrientation() {
        return "landscape";
    }
}
