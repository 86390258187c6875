/*
 * Splash screen that, once the privacy policy is accepted, gathers ad consent and shows at most
 * one full-screen interstitial before moving on. initAds starts an AdMob interstitial. An AdMob
 * failure falls to IronSource, and an IronSource failure to AppLovin MAX. A MAX failure, or the
 * closing of any shown ad, calls goToNextScreen. The static adShown flag, set by runOnce and
 * goToNextScreen, lets only the first ready ad show. A 5-second handler started in initAds leaves
 * the screen if no ad was shown. goToNextScreen opens the intro when no entries are stored and
 * settings otherwise.
 */
package com.dorreria.lockscreenios.p00;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.WindowManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.dorreria.lockscreenios.MyApplication;
import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.me.ActivityPolicy;
import com.dorreria.lockscreenios.me.intro.IntroActivity;

import com.google.android.ump.FormError;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import startup.StartupHelper;
import p4.AppUtils;

public class SplashActivity extends Activity {
    /**
     * Static, so it outlives the activity instance; onCreate resets it to false so that each new
     * splash may show one ad.
     */
    private static boolean adShown;
    private final AtomicBoolean consentRequestStarted = new AtomicBoolean(false);
    private ConsentManager consentManager;
    /**
     * Seconds left on the countdown, rounded up by onTick; it is 0 both before the first tick and
     * after the timer finishes, and onAdsReady reads 0 as time run out.
     */
    private long secondsLeft;
    private MaxInterstitialAd maxInterstitial;

    private static void onSdkConfigured(AppLovinSdkConfiguration cfg) {
    }

    private void startCountdown() {
        // Runs 5000 ms with a tick each 1000 ms; for example, a tick with 3400 ms left stores 3 +
        // 1 = 4.
        new CountDownTimer(5000, 1000) {
            public void onFinish() {
                secondsLeft = 0;
                // At the end of the countdown, ads start only if consent allows and the activity
                // is still open.
                if (!isFinishing() && consentManager.canRequestAds()) {
                    initAds();
                }
            }

            public void onTick(long millis) {
                secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millis) + 1;
            }
        }.start();
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void loadIronSourceAd() {
        // Initialised for the interstitial unit only; the listener is attached after
        // loadInterstitial has been called.
        IronSource.init(
                this,
                getString(R.string.ironsrc_appkey),
                IronSource.AD_UNIT.INTERSTITIAL
        );
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                runOnce(() -> IronSource.showInterstitial());
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                // A failure to load or to show here moves down the chain to MAX.
                loadMaxAd();
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            @Override
            public void onInterstitialAdClosed() {
                goToNextScreen();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                loadMaxAd();
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });
    }

    private void finishIfNotShown() {
        // Runs from the 5-second handler. It does nothing once an ad has been shown or the screen
        // is closing, so an ad still on screen is not cut off.
        if (!adShown && !isDestroyed() && !isFinishing()) {
            goToNextScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StartupHelper.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Lets the window extend past the screen's usual bounds, under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        adShown = false;

        // Without an accepted policy the user goes to ActivityPolicy, and no SDK or ad work
        // starts.
        if (!AppUtils.isPolicyAccepted(this)) {
            startActivity(new Intent(this, ActivityPolicy.class));
            finish();
        } else {
            // AppLovin is initialised here, ahead of any MAX load, with a callback that does
            // nothing.
            AppLovinSdk.initializeSdk(this, SplashActivity::onSdkConfigured);
            startCountdown();
            consentManager = ConsentManager.getInstance(getApplicationContext());
            consentManager.requestConsent(this, this::onAdsReady);
            // If ads can already be requested, initAds runs now, apart from the consent callback,
            // which may run it again.
            if (consentManager.canRequestAds()) initAds();
        }
    }

    /**
     * The FormError is not read. The two checks are independent, so when consent allows and
     * secondsLeft is 0, one call runs initAds twice.
     */
    private void onAdsReady(FormError formError) {
        if (consentManager.canRequestAds()) {
            initAds();
        }
        if (secondsLeft <= 0) {
            initAds();
        }
    }

    private void loadMaxAd() {
        // Each call builds a new MAX interstitial and replaces the field.
        maxInterstitial = new MaxInterstitialAd(
                getString(R.string.max_full),
                this
        );
        maxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                runOnce(() -> {
                    maxInterstitial.showAd();
                });
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // MAX is last in the chain, so a load failure goes straight to the next screen.
                goToNextScreen();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                goToNextScreen();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                goToNextScreen();
            }
        });
        if (maxInterstitial != null) {
            maxInterstitial.loadAd();
        } else {
            goToNextScreen();
        }
    }


    private void initAds() {
        Application app = getApplication();
        // Without MyApplication, no ad SDK is started and the next screen opens at once.
        if (!(app instanceof MyApplication)) {
            goToNextScreen();
            return;
        }
        // The AdMob load begins only once MobileAds initialisation reports back.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAdMobInterstitial();
            }
        });
        ((MyApplication) app).registerActivity(this);
        // Each initAds call posts its own fallback on the calling thread's looper, five seconds
        // out.
        new Handler().postDelayed(this::finishIfNotShown, 5000);
    }

    /**
     * Runs cb only for the first caller since adShown was last reset; an ad that becomes ready
     * later is not shown.
     */
    private void runOnce(StartupCallback cb) {
        if (!adShown) {
            adShown = true;
            cb.execute();
        }
    }

    private interface StartupCallback {
        void execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the activity's pause and resume on to IronSource.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    public void loadAdMobInterstitial() {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        goToNextScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // AdMob falls back to IronSource both when loading fails and when showing
                        // fails.
                        loadIronSourceAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
                // The content callback is set before show, so dismissing the ad reaches
                // goToNextScreen.
                runOnce(() -> ad.show(SplashActivity.this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadIronSourceAd();
            }
        };
        InterstitialAd.load(this, getString(R.string.admob_full), request, callback);
    }


    public void goToNextScreen() {
        // Each failed ad chain ends here, and initAds may have started more than one (see onCreate),
        // so only the first call opens the next screen.
        if (isFinishing()) return;
        // Setting adShown also keeps runOnce and finishIfNotShown from acting afterwards.
        adShown = true;
        startActivity(
                AppUtils.getStoredEntries(this).isEmpty()
                        ? new Intent(this, IntroActivity.class)
                        : new Intent(this, SettingActivity.class)
        );
        finish();
    }
}
