/*
 * Plays a walkthrough video full screen from the "WalkthroughURL" extra, in the orientation given
 * by "screen_orientation", with a standard MediaController for playback controls. Meanwhile an
 * interstitial is requested and shown at most once when it loads, and analytics gets a screen view
 * named after the game plus " - Walkthrough". Back opens a dialog asking whether to close the
 * video; confirming reports the home screen and finishes.
 */
package juegos.friv.games;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class walkthrough extends AppCompatActivity {
    private VideoView videoView;
    String video_url = "none";
    String game_name = "";
    InterstitialAd mInterstitialAd;
    /**
     * Guards showAd: once an ad has been shown, later onAdLoaded callbacks are ignored for the
     * rest of this activity's life.
     */
    boolean seenAd = false;
    private Tracker mTracker;
    /**
     * Replaced in onCreate. The game activities in this document always send "portrait".
     */
    String screen_orientation = "landscape";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent must carry extras with "screen_orientation" and "game_name"; a null
        // orientation throws a NullPointerException at trim().
        screen_orientation = getIntent().getExtras().getString("screen_orientation");
        game_name = getIntent().getExtras().getString("game_name");
        if(screen_orientation.trim().equals("landscape")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        video_url = getIntent().getExtras().getString("WalkthroughURL");
        // The layout's VideoView has the id myWebView.
        videoView = findViewById(R.id.myWebView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the play/pause and seek controller over the video when the user touches
        // it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(video_url));
        videoView.requestFocus();
        // Calling start() before the stream is prepared is allowed: VideoView records the request
        // and begins playback once the video is ready.
        videoView.start();
        //Interstitial Ad Code Start Here
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAd();
            }
        });
        requestNewInterstitial();
        //Interstitial Ad Code Ends Here
        //Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // For example, the game "Cut Run" is reported as "Cut Run - Walkthrough".
        mTracker.setScreenName(game_name+" - Walkthrough");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    //Interstitial Ad Code Start Here
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    // Shows the interstitial only once per screen
    private void showAd(){
        // Until one ad is shown, a not-loaded result starts another request, whose onAdLoaded
        // comes back here. After seenAd is set, nothing more happens.
        if(seenAd == false) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                seenAd = true;
                Log.i("Showing Ads: ", "Yes");
            } else {
                Log.i("Showing Ads: ", "No");
                requestNewInterstitial();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmationDialog();
    }

    public void confirmationDialog()
    {
        final Dialog confirmationDialog= new Dialog(this);
        // requestFeature has to precede setContentView, or Android throws because content already
        // exists.
        confirmationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        confirmationDialog.setContentView(R.layout.exit_game);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AmsiProCond.ttf");
        TextView myTextView = confirmationDialog.findViewById(R.id.info_txt);
        myTextView.setTypeface(typeface);
        myTextView.setText("DO YOU WANT \n TO CLOSE VIDEO?");
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView yes_btn = confirmationDialog.findViewById(R.id.yes_btn);
        ImageView no_btn = confirmationDialog.findViewById(R.id.no_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog, reports "Home Screen" to analytics and finishes
                // this activity.
                confirmationDialog.dismiss();
                mTracker.setScreenName("Home Screen");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                finish();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; the video keeps its current playback state.
                confirmationDialog.dismiss();
            }
        });
        confirmationDialog.show();
    }
}
