/*
 * Hosts one HTML game in a full-screen WebView, set up from the launching intent's extras for the
 * game URL, orientation, walkthrough link and display name. onCreate configures the view and
 * starts the load, then attaches GameWebViewClient. That client filters each later navigation,
 * opens the walkthrough video screen for URLs mentioning "video", and shows or hides the loading
 * overlay around each page. Meanwhile an interstitial ad is requested and shown as soon as it
 * loads, and a screen view named after the game goes to the analytics tracker. Back never closes
 * the screen directly; it opens an exit dialog whose confirm button destroys the WebView and
 * finishes.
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class portraitGame extends AppCompatActivity {
    /**
     * Handed unchanged to the walkthrough activity when the game navigates to a URL containing
     * "video".
     */
    String walkthrough_url;
    private WebView webview;
    /**
     * The initial value is replaced in onCreate by the "gameURL" extra before anything is loaded.
     */
    String game_url = "none";
    /**
     * Replaced in onCreate; after trimming, any value other than "landscape" locks the activity to
     * portrait.
     */
    String screen_orientation = "portrait";
    TextView game_name_txt;
    String game_name = "none";
    InterstitialAd mInterstitialAd;
    ImageView bg;
    boolean seenAd = false;
    private Tracker mTracker;
    /**
     * Recomputed on every shouldOverrideUrlLoading call and returned from it; true tells the
     * WebView not to load that URL itself.
     */
    boolean blockNavigation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent must carry extras. A missing bundle, or a null "screen_orientation" or
        // "gameName", throws a NullPointerException at its first dereference below.
        game_url = getIntent().getExtras().getString("gameURL");
        screen_orientation = getIntent().getExtras().getString("screen_orientation");
        walkthrough_url = getIntent().getExtras().getString("WalkthroughURL");
        // trim() tolerates padding, so " landscape " still selects landscape. The comparison is
        // case-sensitive, so "Landscape" falls through to portrait.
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
        // Uses cached resources whenever they exist, even stale ones, and goes to the network only
        // on a miss, so repeat launches of a game can start from the cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setSaveFormData(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setLongClickable(false);
        // The client is set after loadUrl, so redirects from this first request may be handled by
        // the default client rather than GameWebViewClient.
        webview.loadUrl(game_url);
        webview.setWebViewClient(new GameWebViewClient());
        // Returning true consumes every long press, so no default selection or context menu
        // appears over the game.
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
        // replaceAll takes a regex, but "&" has no special meaning there, so each ampersand
        // becomes a space: "Cut&Run" is shown as "Cut Run". The cleaned name is also what
        // analytics and the walkthrough receive.
        game_name = game_name.replaceAll("&", " ");
        myTextView.setText(game_name);
        bg = findViewById(R.id.loader_bg);
        // Same view as myTextView, kept in a field so the web client can hide it once a page has
        // loaded.
        game_name_txt = findViewById(R.id.game_name);
        //Interstitial Ad Code Start Here
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Shows the interstitial the moment it finishes loading, even if the game is already
        // running.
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
    }

    //Interstitial Ad Code Start Here
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Reached from onAdLoaded, so isLoaded is normally true. Otherwise a new request is made, and
     * its own onAdLoaded comes back here, which repeats until an ad is shown.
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
        // requestFeature must run before setContentView; Android throws if the window already has
        // content.
        confirmationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        confirmationDialog.setContentView(R.layout.exit_game);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AmsiProCond.ttf");
        TextView myTextView = confirmationDialog.findViewById(R.id.info_txt);
        myTextView.setTypeface(typeface);
        myTextView.setText("DO YOU WANT \n TO EXIT THE GAME?");
        // A transparent window background leaves only the exit_game layout's own drawing visible,
        // without the dialog's default frame.
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView yes_btn = confirmationDialog.findViewById(R.id.yes_btn);
        ImageView no_btn = confirmationDialog.findViewById(R.id.no_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                // Destroying the WebView before finish stops the running game at once. The tracker
                // then records the return to the home screen as a new screen view.
                webview.destroy();
                mTracker.setScreenName("Home Screen");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                finish();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; the game page and its state are kept.
                webview.setFocusable(true);
                confirmationDialog.dismiss();
            }
        });
        confirmationDialog.show();
    }

    /**
     * Returns true at the first network reported as CONNECTED. A null service, a null array or an
     * empty array all give false. For example, wifi DISCONNECTED followed by mobile CONNECTED
     * returns true at the second entry.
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
     * An inner class, so it can read the activity's fields and start activities through
     * portraitGame.this.
     */
    public class GameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url) {
            Log.i("LOCKED: ", "Ridiceting = "+url);
            // Reset first so an earlier allowed URL does not carry over. Only URLs containing the
            // checked substring load inside the WebView; every other URL is blocked and the game
            // page stays.
            blockNavigation = true;
            if(url.contains("gamepix")){
                blockNavigation = false;
            }
            // Independent of the block decision. A URL with "video" launches the walkthrough, and
            // unless it also passes the substring check, the WebView stays on the game behind it.
            if (url.indexOf("video") != -1) {
                Intent walkthroughIntent = new Intent(portraitGame.this, walkthrough.class);
                walkthroughIntent.putExtra("WalkthroughURL", walkthrough_url);
                walkthroughIntent.putExtra("game_name", game_name);
                // Always portrait here, whatever orientation this game was opened in.
                walkthroughIntent.putExtra("screen_orientation", "portrait");
                startActivity(walkthroughIntent);
            }
            return blockNavigation;
        }

        /**
         * Each page start that reaches this client, including in-game navigations that pass the
         * filter, brings back the name, background and spinner overlay.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            game_name_txt.setVisibility(View.VISIBLE);
            bg.setVisibility(View.VISIBLE);
            // The progress bar is looked up again on every call rather than kept in a field.
            ProgressBar progress = findViewById(R.id.loader_progress);
            progress.setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            game_name_txt.setVisibility(View.GONE);
            bg.setVisibility(View.GONE);
            ProgressBar progress = findViewById(R.id.loader_progress);
            progress.setVisibility(View.GONE);
        }

        /**
         * This four-argument overload only logs the failing URL. Hiding the overlay is left to
         * onPageFinished.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("Error ", " On Loading "+failingUrl);
        }
    }

}
