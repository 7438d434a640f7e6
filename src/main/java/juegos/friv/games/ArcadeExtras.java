/*
 * Shows six web games, each first behind a lock button that plays a rewarded video ad; earning the
 * reward swaps that lock button for a play button that opens the game. A lock click stores the
 * game's URL in currLink and its name in currGame, then loadRewardedVideoAD requests an ad and
 * shows a blocking waiting dialog. The ad listener callbacks show the ad and dismiss the dialog,
 * and onRewarded uses currGame to pick which pair of buttons to swap. Play clicks pass the URL to
 * openGame, which chooses the portrait or landscape game activity.
 */
package juegos.friv.games;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Registers itself as the rewarded-ad listener, so every ad callback below runs on this instance
 * and reads the shared fields currLink and currGame.
 */
public class ArcadeExtras extends AppCompatActivity implements RewardedVideoAdListener{

    /**
     * currLink holds the URL of the last game button pressed; gameName is the display name cut
     * from a URL by openGame.
     */
    String currLink = "", gameName;
    private Tracker mTracker;

    /**
     * Orientation of the last game opened; openGame sets it again on every launch.
     */
    public String screen = "landscape";
    /**
     * Non-cancelable overlay shown while a rewarded ad loads; in this class only
     * onRewardedVideoAdLoaded and onRewardedVideoAdFailedToLoad dismiss it.
     */
    Dialog waitingDialog;

    RewardedVideoAd mAd;

    boolean Reward = false;
    /**
     * Name of the game whose lock button was pressed last; onRewarded compares it against the same
     * six literals the lock listeners assign, so a name changed in one place must change in both.
     */
    String currGame = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.arcade_extras);
        getWindow().addFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN);

        // One rewarded-ad instance serves all six games; because currGame is overwritten on each
        // lock click, a reward applies to whichever game was chosen most recently.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);

        ImageView close_btn = findViewById(R.id.close_btn);

        ImageView cuttherope_btn = findViewById(R.id.cuttherope_btn);
        ImageView play_cuttherope_btn = findViewById(R.id.play_cuttherope);

        ImageView shootout_btn = findViewById(R.id.shootout_btn);
        ImageView play_shootout = findViewById(R.id.play_shootout);

        ImageView dynamons_btn = findViewById(R.id.dynamons_btn);
        ImageView play_dynamons = findViewById(R.id.play_dynamons);

        ImageView snailbob_btn = findViewById(R.id.snailbob_btn);
        ImageView play_snailbob = findViewById(R.id.play_snailbob);

        ImageView dolphin_btn = findViewById(R.id.dolphin_btn);
        ImageView play_dolphin = findViewById(R.id.play_dolphin);

        ImageView badland_btn = findViewById(R.id.badland_btn);
        ImageView play_badland = findViewById(R.id.play_badland);

        // mTracker is assigned only at the end of onCreate, which is enough because clicks arrive
        // only after onCreate has returned.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTracker.setScreenName("Home screen");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                finish();
            }
        });

        // Lock button pattern, repeated for each game: store the URL and name, then request the
        // ad; this listener never opens the game itself, that takes the play button revealed by
        // onRewarded.
        cuttherope_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://games.gamepix.com/play/40071?sid=YOUR_SID&user_id=YOUR_USER_ID&show_start_btn=true ?orientation=landscape &name=Cut&The&Rope";
                currGame = "Cut The Rope";
                loadRewardedVideoAD();
            }
        });

        // Play button pattern, repeated for each game: openGame receives the same URL the lock
        // button stored, and currGame is left unchanged.
        play_cuttherope_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://games.gamepix.com/play/40071?sid=YOUR_SID&user_id=YOUR_USER_ID&show_start_btn=true ?orientation=landscape &name=Cut&The&Rope";
                openGame(currLink);
            }
        });

        shootout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This URL and the Dynamons one contain the word portrait, so openGame sends both
                // to portraitGame; the other four go to landscapeGame.
                currLink = "http://mobileassets.kizi.com/html5-games/128663/index.html?orientation=portrait &name=Shootout";
                currGame = "Shootout";
                loadRewardedVideoAD();
            }
        });

        play_shootout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://mobileassets.kizi.com/html5-games/128663/index.html?orientation=portrait &name=Shootout";
                openGame(currLink);
            }
        });

        dynamons_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://dynamons-world.fbrq.io/dynamons-world/index.html?orientation=portrait &name=Dynamons&World";
                currGame = "Dynamons World";
                loadRewardedVideoAD();
            }
        });

        play_dynamons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://dynamons-world.fbrq.io/dynamons-world/index.html?orientation=portrait &name=Dynamons&World";
                openGame(currLink);
            }
        });

        snailbob_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://www8.agame.com/mirror/html5/s/Snail+Bob/en_US/index.html?orientation=landscape &name=Snail&Bob";
                currGame = "Snail Bob";
                loadRewardedVideoAD();
            }
        });

        play_snailbob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://www8.agame.com/mirror/html5/s/Snail+Bob/en_US/index.html?orientation=landscape &name=Snail&Bob";
                openGame(currLink);
            }
        });

        dolphin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://games.cdn.spilcloud.com/mds/mydolphinshow7/index.html?orientation=landscape &name=My&Dolphin&Show&7";
                currGame = "My Dolphin Show 7";
                loadRewardedVideoAD();
            }
        });

        play_dolphin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://games.cdn.spilcloud.com/mds/mydolphinshow7/index.html?orientation=landscape &name=My&Dolphin&Show&7";
                openGame(currLink);
            }
        });

        badland_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://cdn.gamepix.com/livegames/40274/index.html?orientation=landscape &name=BadLand";
                currGame = "BadLand";
                loadRewardedVideoAD();
            }
        });

        play_badland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currLink = "http://cdn.gamepix.com/livegames/40274/index.html?orientation=landscape &name=BadLand";
                openGame(currLink);
            }
        });

        // Built once and reused for every ad request; loading() shows it only when it is not
        // already on screen.
        waitingDialog = new Dialog(ArcadeExtras.this);
        waitingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        waitingDialog.setContentView(R.layout.loading_ov);
        // Not cancelable, so back cannot remove the overlay; it stays until an ad callback
        // dismisses it.
        waitingDialog.setCancelable(false);
        waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        /*******  Analytic Tracker   ************/

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Reported once per onCreate; the close button reports the home screen just before
        // finishing.
        mTracker.setScreenName("Arcade Extras");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Starts portraitGame or landscapeGame with the URL, the chosen orientation and the display
     * name as extras.
     */
    public void openGame(String url){
        Reward = false;

        // For the Snail Bob URL the split yields Snail&Bob at index 1, which landscapeGame turns
        // into Snail Bob; a URL without the marker gives a one-element array and index 1 throws
        // ArrayIndexOutOfBoundsException.
        gameName = url.split("&name=")[1];

        // Matches portrait anywhere in the URL, not only in the orientation parameter; every other
        // URL falls through to landscape.
        if(url.indexOf("portrait") != -1){
            screen = "portrait";

            Intent g = new Intent(ArcadeExtras.this, portraitGame.class);
            g.putExtra("gameURL", url);
            g.putExtra("screen_orientation", screen);
            g.putExtra("gameName", gameName);
            startActivity(g);
        }
        else{
            screen = "landscape";

            Intent g = new Intent(ArcadeExtras.this, landscapeGame.class);
            g.putExtra("gameURL", url);
            g.putExtra("screen_orientation", screen);
            g.putExtra("gameName", gameName);
            startActivity(g);
        }
    }

    //*************  Rewarded Video Ad *****************

    private void loadRewardedVideoAD() {
        // The ad is only requested here; onRewardedVideoAdLoaded shows it later, and the waiting
        // dialog covers the screen in between.
        mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        loading();
    }

    public void loading(){
        if(!waitingDialog.isShowing()){
            waitingDialog.show();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Swaps only the pair for currGame, hiding its lock button and showing its play button;
        // the change lives in view visibility alone and nothing is saved here.
        if(currGame == "Cut The Rope"){
            ImageView cuttherope_btn = findViewById(R.id.cuttherope_btn);
            ImageView play_cuttherope_btn = findViewById(R.id.play_cuttherope);

            cuttherope_btn.setVisibility(View.GONE);
            play_cuttherope_btn.setVisibility(View.VISIBLE);
        }
        if(currGame == "Shootout"){
            ImageView shootout_btn = findViewById(R.id.shootout_btn);
            ImageView play_shootout = findViewById(R.id.play_shootout);

            shootout_btn.setVisibility(View.GONE);
            play_shootout.setVisibility(View.VISIBLE);
        }
        if(currGame == "Dynamons World"){
            ImageView dynamons_btn = findViewById(R.id.dynamons_btn);
            ImageView play_dynamons = findViewById(R.id.play_dynamons);

            dynamons_btn.setVisibility(View.GONE);
            play_dynamons.setVisibility(View.VISIBLE);
        }
        if(currGame == "Snail Bob"){
            ImageView snailbob_btn = findViewById(R.id.snailbob_btn);
            ImageView play_snailbob = findViewById(R.id.play_snailbob);

            snailbob_btn.setVisibility(View.GONE);
            play_snailbob.setVisibility(View.VISIBLE);
        }
        if(currGame == "My Dolphin Show 7"){
            ImageView dolphin_btn = findViewById(R.id.dolphin_btn);
            ImageView play_dolphin = findViewById(R.id.play_dolphin);

            dolphin_btn.setVisibility(View.GONE);
            play_dolphin.setVisibility(View.VISIBLE);
        }
        if(currGame == "BadLand"){
            ImageView badland_btn = findViewById(R.id.badland_btn);
            ImageView play_badland = findViewById(R.id.play_badland);

            badland_btn.setVisibility(View.GONE);
            play_badland.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Dismissing on failure hands control back to the user; no retry is made, so the lock
        // button can simply be pressed again.
        waitingDialog.dismiss();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The ad is shown as soon as it loads and the dialog removed after; if isLoaded is false,
        // nothing is dismissed.
        if (mAd.isLoaded()) {
            mAd.show();
            waitingDialog.dismiss();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onResume() {
        // The ad instance receives this activity's resume, pause and destroy events so it follows
        // the activity lifecycle.
        mAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAd.destroy(this);
        super.onDestroy();
    }

}
