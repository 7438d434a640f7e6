/*
 * Builds the walkthrough screen with the extras a game screen sends: the video URL, a name already
 * spaced and an orientation. It then checks that the video plays in that orientation with
 * controls, that the screen view is sent, that at most one interstitial is shown, and that back
 * asks before closing.
 */
package juegos.friv.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class walkthroughTest {
    walkthrough start(String orientation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), walkthrough.class)
                .putExtra("WalkthroughURL", GameScreenTest.VIDEO).putExtra("game_name", "Bad Land")
                .putExtra("screen_orientation", orientation);
        return Robolectric.buildActivity(walkthrough.class, intent).setup().get();
    }

    @Test
    public void playsTheVideoWithOneInterstitialAtMost() {
        walkthrough video = start("landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // The VideoView uses the layout id myWebView.
        VideoView view = video.findViewById(R.id.myWebView);
        assertEquals(GameScreenTest.VIDEO, shadowOf(view).getVideoURIString());
        // START means start() was called on the view.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        // mMediaController is VideoView's private field; reading it through reflection shows that
        // playback controls were attached.
        assertNotNull(ReflectionHelpers.getField(view, "mMediaController"));
        assertTrue(GameScreenTest.sent("Bad Land - Walkthrough"));
        // Runs the interstitial load that the screen queued on creation.
        shadowOf(Looper.getMainLooper()).idle();
        // A second completed load must not show a second interstitial: the count stays at 1.
        video.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GameScreenTest.logged(InterstitialAd.TAG, "interstitial shown"));
    }

    @Test
    public void backAsksBeforeClosing() {
        walkthrough video = start("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        video.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text includes the newline and spaces exactly.
        assertEquals("DO YOU WANT \n TO CLOSE VIDEO?", ((TextView) dialog.findViewById(R.id.info_txt)).getText().toString());
        dialog.findViewById(R.id.no_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(video.isFinishing());
        video.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        // Closing sends "Home Screen" with a capital S and finishes the screen.
        assertTrue(GameScreenTest.sent("Home Screen"));
        assertTrue(video.isFinishing());
    }
}
