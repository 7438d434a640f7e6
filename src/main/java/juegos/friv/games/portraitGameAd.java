/*
 * Runs an HTML game full screen in a WebView, like the game activity, and adds a banner ad from
 * the layout below the game. onCreate reads the game URL, orientation, walkthrough link and name
 * from the intent extras, configures and loads the WebView, and attaches GameWebViewClient. That
 * client allows only URLs containing the checked substring, sends "video" links to the walkthrough
 * activity, and toggles the loading overlay. An interstitial is requested and shown as soon as it
 * loads; analytics gets a screen view with the game's name. Back opens an exit dialog instead of
 * closing.
 */
package juegos.friv.games;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class portraitGameAd extends AppCompatActivity {
    /**
     * Forwarded as-is in the walkthrough intent when a "video" URL is intercepted.
     */
    String walkthrough_url;
    private WebView webview;
    String game_url = "none";
    /**
     * Replaced in onCreate. After trim(), only an exact "landscape" gives landscape; any other
     * value gives portrait.
     */
    String screen_orientation = "portrait";
    TextView game_name_txt;
    String game_name = "none";
    InterstitialAd mInterstitialAd;
    ImageView bg;
    boolean seenAd = false;
    private Tracker mTracker;
    /**
     * Banner view from the game_activity layout (id bannerAd), loaded once at the end of onCreate.
     */
    private AdView mAdView;
    /**
     * Shared state of the web client, set again on each intercepted URL; true means the WebView
     * skips loading that URL.
     */
    boolean blockNavigation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // All four extras are read without checks. A missing bundle, orientation or name throws a
        // NullPointerException when first used.
        game_url = getIntent().getExtras().getString("gameURL");
        screen_orientation = getIntent().getExtras().getString("screen_orientation");
        walkthrough_url = getIntent().getExtras().getString("WalkthroughURL");
        // For example, " landscape\n" trims to "landscape" and rotates the screen, while
        // "LANDSCAPE" gives portrait because equals is case-sensitive.
        if(screen_orientation.trim().equals("landscape")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        game_name = getIntent().getExtras().getString("gameName");
        webview = findViewById(R.id.myWebView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setEnableSmoothTransition(true);
        // Cached copies win over the network whenever present, so a game seen before can open
        // without a fresh download.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setSaveFormData(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowContentAccess(true);
        // Together with JavaScript and DOM storage, this lets file-URL pages read other file URLs,
        // which local game content may need.
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.setLongClickable(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        // The client is set after loadUrl, so redirects from this first request may be handled by
        // the default client rather than GameWebViewClient.
        webview.loadUrl(game_url);
        webview.setWebViewClient(new GameWebViewClient());
        // Consuming long presses keeps selection handles and context menus from covering the game.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.setLongClickable(false);
        webview.setHapticFeedbackEnabled(false);
        TextView myTextView = findViewById(R.id.game_name);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AmsiProCond.ttf");
        myTextView.setTypeface(typeface);
        // Each "&" becomes a space ("Cut&Run" becomes "Cut Run"). The label, the tracker screen
        // name and the walkthrough extra all use this cleaned value.
        game_name = game_name.replaceAll("&", " ");
        myTextView.setText(game_name);
        bg = findViewById(R.id.loader_bg);
        // The same TextView as myTextView, stored so the web client can hide it after loading.
        game_name_txt = findViewById(R.id.game_name);
        //Interstitial Ad Code Start Here
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The ad pops up as soon as loading completes, whatever the game is doing.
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
        mTracker.setScreenName(game_name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //Banner Ad Code Start Here
        mAdView = findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //Interstitial Ad Code Start Here
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * If the ad somehow reports not loaded, a new request is sent; its onAdLoaded returns here, so
     * retries go on until one is shown.
     */
    private void showAd(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            seenAd = true;
            Log.i("Showing Ads: ","Yes");
        }
        else{
            Log.i("Showing Ads: ","No");
            requestNewInterstitial();
        }
    }

    @Override
    public void onBackPressed() {
        confirmationDialog();
    }

    public void confirmationDialog()
    {
        final Dialog confirmationDialog= new Dialog(this);
        // Must come before setContentView, since Android rejects window features once content is
        // set.
        confirmationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        confirmationDialog.setContentView(R.layout.exit_game);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AmsiProCond.ttf");
        TextView myTextView = confirmationDialog.findViewById(R.id.info_txt);
        myTextView.setTypeface(typeface);
        myTextView.setText("DO YOU WANT \n TO EXIT THE GAME?");
        // The transparent background leaves only the exit_game layout visible, with no default
        // dialog panel behind it.
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView yes_btn = confirmationDialog.findViewById(R.id.yes_btn);
        ImageView no_btn = confirmationDialog.findViewById(R.id.no_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                // The WebView is destroyed before finish so the game stops immediately. Analytics
                // then gets a "Home Screen" view.
                webview.destroy();
                mTracker.setScreenName("Home Screen");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                finish();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only dismisses the dialog, leaving the running game untouched.
                webview.setFocusable(true);
                confirmationDialog.dismiss();
            }
        });
        confirmationDialog.show();
    }

    /**
     * Scans every network ConnectivityManager reports and returns true on the first CONNECTED one.
     * For example, with mobile DISCONNECTED and wifi CONNECTED, the loop returns true on the wifi
     * entry. With no service, a null list or no networks, it returns false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An inner class, so it can use the activity's fields and launch the walkthrough through
     * portraitGameAd.this.
     */
    public class GameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url) {
            Log.i("LOCKED: ", "Ridiceting = "+url);
            // Starts blocked on every call. Only URLs containing the checked substring are let
            // through to the WebView; any other link is swallowed and the current page stays.
            blockNavigation = true;
            if(url.contains("gamepix")){
                blockNavigation = false;
            }
            // Checked separately from blocking. Any URL containing "video" opens the walkthrough
            // screen, which is pushed on top of this activity.
            if (url.indexOf("video") != -1) {
                Intent walkthroughIntent = new Intent(portraitGameAd.this, walkthrough.class);
                walkthroughIntent.putExtra("WalkthroughURL", walkthrough_url);
                walkthroughIntent.putExtra("game_name", game_name);
                // The walkthrough always opens in portrait from here.
                walkthroughIntent.putExtra("screen_orientation", "portrait");
                startActivity(walkthroughIntent);
            }
            return blockNavigation;
        }

        /**
         * Every page start handled here restores the name, background and spinner overlay over the
         * WebView.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            game_name_txt.setVisibility(View.VISIBLE);
            bg.setVisibility(View.VISIBLE);
            ProgressBar progress = findViewById(R.id.loader_progress);
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * Hides the overlay when a page finishes, showing the game underneath.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            game_name_txt.setVisibility(View.GONE);
            bg.setVisibility(View.GONE);
            ProgressBar progress = findViewById(R.id.loader_progress);
            progress.setVisibility(View.GONE);
        }

        /**
         * Only logs the failing URL; the overlay is cleared by onPageFinished, not here.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("Error ", " On Loading "+failingUrl);
        }
    }

}
