/*
 * Drives the launcher activity, ArcadeExtras, through its locked games, rewarded-ad unlocks, play
 * buttons and close button. Each game has a lock button and a play button at the same index in
 * LOCKED and PLAY, and assertLocked checks that exactly one of the pair is visible. The rewarded
 * ad's load runs only when the main looper idles, which the tests use to see the waiting dialog
 * before the reward.
 */
package juegos.friv.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ArcadeExtrasTest {
    /**
     * Parallel to PLAY: index 0 is Cut the Rope in both arrays, so the order of the two arrays
     * must match.
     */
    static final int[] LOCKED = {R.id.cuttherope_btn, R.id.shootout_btn, R.id.dynamons_btn, R.id.snailbob_btn, R.id.dolphin_btn, R.id.badland_btn};
    static final int[] PLAY = {R.id.play_cuttherope, R.id.play_shootout, R.id.play_dynamons, R.id.play_snailbob, R.id.play_dolphin, R.id.play_badland};

    ArcadeExtras arcade;

    @Before
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        arcade = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(ArcadeExtras.class), launcher).setup().get();
    }

    /**
     * Locked means the lock button is VISIBLE and the play button GONE; unlocked is the reverse.
     */
    void assertLocked(int game, boolean locked) {
        assertEquals(locked ? View.VISIBLE : View.GONE, arcade.findViewById(LOCKED[game]).getVisibility());
        assertEquals(locked ? View.GONE : View.VISIBLE, arcade.findViewById(PLAY[game]).getVisibility());
    }

    @Test
    public void opensWithEveryGameLocked() {
        for (int game = 0; game < LOCKED.length; game++) {
            assertLocked(game, true);
        }
        assertEquals(View.VISIBLE, arcade.findViewById(R.id.close_btn).getVisibility());
        // GameScreenTest.sent looks for the analytics hit in the log.
        assertTrue(GameScreenTest.sent("Arcade Extras"));
    }

    @Test
    public void aWatchedAdUnlocksThatGameOnly() {
        // Two taps before the ad loads must still leave only one waiting dialog, as the size check
        // below requires.
        arcade.findViewById(R.id.cuttherope_btn).performClick();
        arcade.findViewById(R.id.cuttherope_btn).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Not cancelable, so back cannot dismiss it while the ad loads.
        assertFalse(shadowOf(waiting).isCancelable());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Idling runs the ad load posted by the tap. After that the dialog must be closed and only
        // game 0 unlocked, the reward arriving through the ad's callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(waiting.isShowing());
        assertLocked(0, false);
        for (int game = 1; game < LOCKED.length; game++) {
            assertLocked(game, true);
        }
    }

    @Test
    public void anAdThatFailsToLoadLeavesTheGameLocked() {
        arcade.findViewById(R.id.shootout_btn).performClick();
        // The looper is never idled here, so the posted load never runs and only the failure path
        // is exercised.
        arcade.onRewardedVideoAdFailedToLoad(3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertLocked(1, true);
    }

    @Test
    public void playButtonsOpenTheGameInItsOrientation() {
        arcade.findViewById(R.id.play_cuttherope).performClick();
        // Each call returns the intent from the latest unread start, so every click is checked in
        // turn.
        Intent game = shadowOf(arcade).getNextStartedActivity();
        assertEquals(landscapeGame.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getStringExtra("gameURL").contains("games.gamepix.com/play/40071"));
        assertEquals("landscape", game.getStringExtra("screen_orientation"));
        // Spaces in the name travel as '&'; GameScreenTest expects the screen to show them as
        // spaces.
        assertEquals("Cut&The&Rope", game.getStringExtra("gameName"));
        arcade.findViewById(R.id.play_shootout).performClick();
        game = shadowOf(arcade).getNextStartedActivity();
        assertEquals(portraitGame.class.getName(), game.getComponent().getClassName());
        assertEquals("portrait", game.getStringExtra("screen_orientation"));
        assertEquals("Shootout", game.getStringExtra("gameName"));
        arcade.findViewById(R.id.play_dolphin).performClick();
        // Dolphin also opens the landscape screen.
        assertEquals(landscapeGame.class.getName(), shadowOf(arcade).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeSendsHomeScreenAndFinishes() {
        arcade.findViewById(R.id.close_btn).performClick();
        // Spelled "Home screen" here, unlike the game screens' "Home Screen"; sent matches
        // case-sensitively.
        assertTrue(GameScreenTest.sent("Home screen"));
        assertTrue(arcade.isFinishing());
    }
}
