/*
 * Hosts one web game full screen in a WebView, taking its URL, orientation, display name and
 * walkthrough URL from the launching Intent. onCreate locks the orientation, configures and loads
 * the WebView, then requests an interstitial ad that is shown as soon as it loads, possibly over
 * the game. GameWebViewClient shows the loader overlay during each page load and decides which
 * navigations stay in the view and which open the walkthrough activity. Back presses go to a
 * confirmation dialog whose yes button destroys the WebView and finishes.
 */
package juegos.friv.games;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class landscapeGame extends AppCompatActivity {
    String game_url = "none";
    String screen_orientation = "landscape", walkthrough_url;
    String game_name = "none";
    boolean blockNavigation = true;

    private WebView webview;
    ImageView bg;
    TextView game_name_txt;

    InterstitialAd mInterstitialAd;
    boolean seenAd = false;

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        getWindow().addFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN);

        // getExtras must be non-null and screen_orientation present, since trim is called on it;
        // ArcadeExtras passes no WalkthroughURL, so walkthrough_url is null when started from
        // there.
        game_url = this.getIntent().getExtras().getString("gameURL");
        screen_orientation = this.getIntent().getExtras().getString("screen_orientation");
        // Only the value landscape, after trimming, locks landscape; any other string locks
        // portrait.
        if(screen_orientation.trim().equals("landscape")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{ setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        game_name = this.getIntent().getExtras().getString("gameName");
        walkthrough_url = this.getIntent().getExtras().getString("WalkthroughURL");

        webview = this.findViewById(R.id.myWebView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setEnableSmoothTransition(true);
        // Cached resources are used even when expired, going to the network only when nothing is
        // cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setSaveFormData(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.setLongClickable(false);
        webview.loadUrl(game_url);
        webview.setWebViewClient(new GameWebViewClient());

        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }


        });

        webview.setLongClickable(false);
        webview.setHapticFeedbackEnabled(false);

        TextView myTextView = this.findViewById(R.id.game_name);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AmsiProCond.ttf");
        myTextView.setTypeface(typeface);
        // Turns the marker form of the name into words, e.g. My&Dolphin&Show&7 becomes My Dolphin
        // Show 7; this cleaned name is also what the walkthrough intent and the analytics screen
        // receive.
        game_name = game_name.replaceAll("&", " ");
        myTextView.setText(game_name);

        // game_name_txt is the same view as myTextView; the client shows and hides it together
        // with bg.
        bg = this.findViewById(R.id.loader_bg);
        game_name_txt = this.findViewById(R.id.game_name);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Showing from onAdLoaded means the interstitial appears the moment it is ready, whatever
        // the game is doing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAd();
            }

        });

        requestNewInterstitial();

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName(game_name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Called from onAdLoaded, so isLoaded is normally true; the else branch requests another ad,
     * whose load calls back into this method.
     */
    private void showAd(){
        Log.i("Ad Listener ", " Requested");
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            seenAd = true;
            Log.i("Showing Ads: ", "Yes");
        } else {
            Log.i("Showing Ads: ", "No");
            requestNewInterstitial();
        }
    }

    public class GameWebViewClient extends WebViewClient {
        // Only gamepix pages may load in the view; links containing "video" open the walkthrough
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("LOCKED: ", "Ridiceting is not allowed to " +url);
            // Reset on every call so an allowed gamepix URL does not let the next, unrelated URL
            // through.
            blockNavigation = true;

            if (url.contains("gamepix")) {
                blockNavigation = false;
            }

            // Independent of the gamepix check: a URL containing both words starts the walkthrough
            // and still loads in the view.
            if (url.indexOf("video") != -1) {
                Intent walkthroughIntent = new Intent(landscapeGame.this, walkthrough.class);
                walkthroughIntent.putExtra("WalkthroughURL", walkthrough_url);
                walkthroughIntent.putExtra("game_name", game_name);
                walkthroughIntent.putExtra("screen_orientation", "landscape");
                startActivity(walkthroughIntent);
            }

            // True tells the WebView not to load the URL itself; false lets it load normally.
            return blockNavigation;
        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon) {
            super.onPageStarted( view, url, favicon );

            // Every page load, including navigations inside the game, brings back the name,
            // background and spinner until onPageFinished hides them.
            game_name_txt.setVisibility(View.VISIBLE);
            bg.setVisibility(View.VISIBLE);

            ProgressBar progress = findViewById(R.id.loader_progress);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished (WebView view, String url) {
            super.onPageFinished( view,  url );

            game_name_txt.setVisibility(View.GONE);
            bg.setVisibility(View.GONE);

            ProgressBar progress = findViewById(R.id.loader_progress);
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors are only logged; no retry or message is shown.
            Log.e("Error ", " On Loading" +failingUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves the game directly; the choice goes through the
        // dialog.
        confirmationDialog();
    }

    public void confirmationDialog(){
        // A new dialog is built on every back press.
        final Dialog confirmationDialog = new Dialog(landscapeGame.this);
        confirmationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        confirmationDialog.setContentView(R.layout.exit_game);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AmsiProCond.ttf");
        TextView myTextView = confirmationDialog.findViewById(R.id.info_txt);
        myTextView.setTypeface(typeface);
        myTextView.setText("DO YOU WANT \n TO EXIT THE GAME?");

        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView yes_btn = confirmationDialog.findViewById(R.id.yes_btn);
        ImageView no_btn = confirmationDialog.findViewById(R.id.no_btn);

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                // The WebView is destroyed before finish(), so nothing may use webview after this
                // click.
                webview.destroy();

                mTracker.setScreenName("Home Screen");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                finish();
            }
        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.setFocusable(true);
                confirmationDialog.dismiss();
            }
        });

        confirmationDialog.show();
    }
}
