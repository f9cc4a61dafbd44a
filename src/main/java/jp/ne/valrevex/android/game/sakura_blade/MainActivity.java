/*
 * Hosts the game view and the ads for the whole game session. onCreate points the volume keys at
 * the music stream and sets up the ad SDK. It adds a banner to the layout before the game view,
 * starts one interstitial load, then builds SakuraBladeGame inside a RelativeLayout and tries to
 * update the TLS provider. Lifecycle callbacks pass pause, resume and destroy to both the game
 * view and the banner, and the first onResume starts the game. Every interstitial outcome ends in
 * gameView.onInterstitialClosed: shown and dismissed, failed to show, failed to load, or not
 * ready. The game therefore always gets control back.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobbanana.host.MobAssist;
import com.zls.xy.hcryzr.R;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import jp.ne.valrevex.util.andr_applet.ResourceStrings;
import util.Logger;

public class MainActivity extends Activity {

    /**
     * Reset to false in onCreate; the first onResume flips it so startGame runs once per activity
     * instance.
     */
    private boolean started;
    /**
     * Created in onCreate; pause, resume, destroy and every interstitial outcome are forwarded to
     * it.
     */
    private SakuraBladeGame gameView;
    private AdView adView;
    /**
     * Non-null only between a successful load and the moment the ad is shown, or until a load
     * fails; showInterstitialAd treats null as nothing ready.
     */
    private AdManagerInterstitialAd interstitialAd;

    /**
     * The adaptive banner API takes a width in density-independent units, so the pixel width is
     * divided by density. For example, 1080 px at density 2.75 gives 392.7, which the int cast
     * truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        final Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = (float) outMetrics.widthPixels;
        float density = (float) outMetrics.density;

        // We are using an adaptive banner.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
    }

    /**
     * Puts the chosen locale into both the JVM default and the resource configuration before the
     * base context is attached, so resources resolve in that locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Resources res = newBase.getResources();
        // While gameView is null, as it is before onCreate creates it, the process default locale
        // is used.
        Locale locale =
                (gameView == null) ? Locale.getDefault() : gameView.getLocale();
        Locale.setDefault(locale);

        Configuration config = res.getConfiguration();
        // From API 17 the locale goes into a new configuration context that replaces newBase.
        // Older versions instead change the shared Resources in place through the locale field.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            config.setLocale(locale);
            newBase = newBase.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        super.attachBaseContext(newBase);
    }

    /**
     * May be called from any thread, since the work is posted to the UI thread. If no ad is
     * loaded, the game is told at once that the ad closed, so it is not left waiting.
     */
    public void showInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    Logger.logError("The interstitial ad wasn't ready yet.");
                    gameView.onInterstitialClosed();
                }
            }
        });
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_main);

        // The banner is added to this layout before the game container, so it comes first in the
        // child order.
        LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);

        Logger.setTag("valrevex");

        ResourceStrings.setPackageName(getPackageName());
        //------------- ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // An empty list registers no device for test ads.
        List<String> testDeviceIds = Collections.emptyList();
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        // This request object is also used for the interstitial load further down.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(getAdSize());
        // Only banner load failures are handled, and only by logging a warning; the banner view
        // stays in the layout either way.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.logWarning("receive ad failed (" + adError + ").");
            }
        });
        layout.addView(adView);

        AdManagerInterstitialAdLoadCallback interstitialAdLoadCallback = new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                MainActivity.this.interstitialAd = interstitialAd;
                // Dismissal and failure to show both hand control back to the game through
                // onInterstitialClosed.
                MainActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Logger.logError("InterstitialAd: The ad was dismissed.");
                        gameView.onInterstitialClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Logger.logError("InterstitialAd: The ad failed to show. " + adError);
                        gameView.onInterstitialClosed();
                        // Called when fullscreen content failed to show.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        MainActivity.this.interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Logger.logError("InterstitialAd.onAdFailedToLoad: " + loadAdError.getMessage());
                // A failed load clears the reference and notifies the game as if an ad had closed.
                MainActivity.this.interstitialAd = null;
                gameView.onInterstitialClosed();
            }
        };

        // The only interstitial load in this class, so after this ad has been shown the field
        // stays null for the rest of the activity.
        AdManagerInterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000001", adRequest, interstitialAdLoadCallback);

        MobAssist.showOtherInsert();
        //---------------------------------

        started = false;

        // Built after the ad setup and wrapped in a RelativeLayout that the game also keeps
        // through setLayout; the wrapper is added after the banner.
        gameView = new SakuraBladeGame(this);

        RelativeLayout layout2 = new RelativeLayout(getApplicationContext());
        layout2.addView(gameView);
        gameView.setLayout(layout2);
        layout.addView(layout2);
        // The analytics instance is fetched and not stored.
        FirebaseAnalytics.getInstance(this);

        // Updates the security provider through Google Play services, then checks that a TLS 1.3
        // context can be created and initialized with default managers. Each failure only logs a
        // warning, and startup carries on.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());

            SSLContext sslContext = null;
            sslContext = SSLContext.getInstance("TLSv1.3");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            Logger.logWarning("SSL handshake error");
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error.
            Logger.logWarning("SSL handshake error");
        } catch (NoSuchAlgorithmException e) {
            Logger.logWarning("SSL handshake error");
        } catch (KeyManagementException e) {
            Logger.logWarning("SSL handshake error");
        }
    }

    /**
     * The game view is shut down first, then the banner, then the framework teardown runs.
     */
    @Override
    public void onDestroy() {
        gameView.onActivityDestroy();
        adView.destroy();
        super.onDestroy();
    }

    /**
     * The game and the banner pause before super.onPause.
     */
    @Override
    public void onPause() {
        gameView.onActivityPause();
        adView.pause();
        super.onPause();
    }

    /**
     * Every resume, the first included, calls onActivityResume and resumeGame on the game view;
     * the banner resumes after super.onResume.
     */
    @Override
    public void onResume() {
        if (!started) {
            started = true;
            // ここでゲームの処理をstartさせる
            gameView.startGame();
        }
        gameView.onActivityResume();
        gameView.resumeGame();
        super.onResume();
        adView.resume();
    }
}
