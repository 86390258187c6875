package com.dorreria.lockscreenios.p00;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.setting.SwitchView;
import com.dorreria.lockscreenios.me.BounceScrollView2;
import com.dorreria.lockscreenios.me.ViewNative;
import com.dorreria.lockscreenios.me.ViewNativeExit;
import com.dorreria.lockscreenios.me.language.LanguageActivity;

import k4.OnCheckedChangeListener;
import p4.AppUtils;
import p4.BaseActivity;

/**
 * The settings screen holds the lock-screen switch, the permission prompts, promotion dialogs for
 * companion apps, and interstitials that run before opening sub-screens.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, OnCheckedChangeListener {
    private InterstitialAd adMobInterstitial;
    public Dialog dialog;
    /**
     * This is the last tracked dialog shown, and onStop dismisses it. The rate dialog never sets
     * it.
     */
    private Dialog activeDialog;
    private MaxInterstitialAd appLovinInterstitial;
    /**
     * This is the screen to open once the current interstitial closes or fails to show. The last
     * request wins.
     */
    private Intent pendingIntent;

    // Retry counter for AppLovin reload
    private int retryCount = 0;

    // SwitchView for lock screen enabling/disabling
    public SwitchView lockScreenSwitch;

    /**
     * This flag is static, so it is shared by every instance. It is set before sending the user to
     * system settings and cleared in onCreate.
     */
    public static boolean skipLock = false;
    // Required permissions for the app
    public String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    // Handler for posting delayed tasks
    private final Handler handler = new Handler();

    private ConstraintLayout headerLayout;

    /**
     * Verifies required system permissions (overlay + notification listener),
     * and prompts user if necessary.
     */
    private void checkRequiredPermissions() {
        // The checks run in a fixed order: overlay first, then notification access, then runtime
        // permissions. A later step is reached only once every earlier grant is present.
        if (!canDrawOverlays()) {
            showOverlayDialog(this);
        } else if (!isNotificationListenerEnabled()) {
            showNotificationDialog(this);
        } else {
            // Ensure runtime permissions like storage/camera
            ensurePermissions();
        }
        // Show lock-none suggestion if enabled
        if (activeDialog == null && AppUtils.shouldShowLockNone(this)) {
            showLockNoneDialog(this);
        }
    }

    /**
     * Displays a prompt asking the user to rate the app.
     * This logic checks if the user has previously chosen to rate.
     */
    private void checkRatePrompt() {
        try {
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            String ratePref = prefs.getString("rate", "");
            // The first run only seeds "rate" and shows nothing. The dialog then appears on each
            // later run until "never" is stored. Any other stored value suppresses it.
            if (ratePref.isEmpty()) {
                // First time, initialize preference
                prefs.edit().putString("rate", "rate").apply();
            } else if (ratePref.equals("rate")) {
                // Show rating dialog if user hasn't rated yet
                showRateDialog(prefs);
            }
        } catch (Exception e) {
            // Prevent crashes on preference access
        }
    }

    /**
     * Initializes IronSource SDK and sets up interstitial ad listeners.
     */
    private void initIronSource() {
        // One app key is initialised for both the interstitial and the banner units.
        IronSource.init(this, getString(R.string.ironsrc_appkey), IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.init(this, getString(R.string.ironsrc_appkey), IronSource.AD_UNIT.BANNER);
        IronSource.loadInterstitial();

        // Closing an ad or failing to show it both continue to the pending screen and preload the
        // next interstitial.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override public void onInterstitialAdReady() {}
            @Override public void onInterstitialAdLoadFailed(IronSourceError error) {}
            @Override public void onInterstitialAdOpened() {}

            @Override
            public void onInterstitialAdClosed() {
                // pendingIntent is null until launchWithAd has set it. After that it holds the
                // last requested screen.
                if (pendingIntent != null) startActivity(pendingIntent);
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {}

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                if (pendingIntent != null) startActivity(pendingIntent);
                IronSource.loadInterstitial();
            }

            @Override public void onInterstitialAdShowSucceeded() {}
        });
    }

    /**
     * Initializes AppLovin SDK and loads the first interstitial ad.
     */
    private void initAppLovin() {
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The AppLovin ad object is created only inside the init callback. appLovinInterstitial
        // stays null until then, which is why every use checks for null.
        AppLovinSdk.initializeSdk(this, configuration -> loadAppLovinAd());
    }

    /**
     * Reset the lock-screen switch to unchecked.
     */
    private void uncheckLockScreen() {
        lockScreenSwitch.setCheckedAndNotify(false);
    }

    /**
     * Reset the lock-screen switch when notification access is missing.
     */
    private void uncheckLockScreenAfterNotification() {
        lockScreenSwitch.setCheckedAndNotify(false);
    }

    /**
     * Launches Google Play to install the companion Camera app.
     */
    private void downloadCameraApp(Dialog dialog, View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.cameraiphone.cameraios")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.cameraiphone.cameraios")));
        }
        dialog.dismiss();
    }

    /**
     * Dismisses the camera dialog.
     */
    private static void dismissCameraDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Launches Google Play to install the companion Control Center app.
     */
    private void downloadControlApp(Dialog dialog, View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.controlcenterios.iphone")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.controlcenterios.iphone")));
        }
        dialog.dismiss();
    }

    /**
     * Dismisses the control dialog.
     */
    private static void dismissControlDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Confirms exit after showing dialog.
     */
    private void confirmExit(Dialog dialog, View v) {
        dialog.dismiss();
        // finish runs 200 ms after the dismiss.
        new Handler().postDelayed(this::finish, 200);
    }

    /**
     * Dismisses the exit dialog without closing the app.
     */
    private static void dismissExitDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Launches Google Play to install the companion Launcher app.
     */
    private void downloadLauncherApp(Dialog dialog, View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.launcherios.launcheriphone")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.launcherios.launcheriphone")));
        }
        dialog.dismiss();
    }

    /**
     * Dismisses the launcher dialog.
     */
    private static void dismissLauncherDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Submits the star rating and directs user to Play Store if 5 stars.
     */
    private void submitRating(RatingBar ratingBar, SharedPreferences prefs,
                              Dialog dialog, View v) {
        // The cast truncates the rating, so 4.5 stars counts as 4. Only exactly 5 opens the store.
        // A rating of 0 keeps the dialog open and stores nothing.
        int stars = (int) ratingBar.getRating();
        if (stars == 5) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.dorreria.lockscreenios")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dorreria.lockscreenios")));
            }
        } else if (stars == 0) {
            Toast.makeText(this, "Please add you rate", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "Thank you so much ^^", Toast.LENGTH_LONG).show();
        // Any non-zero rating stores "never", which stops checkRatePrompt from showing the dialog
        // again. The rate button still opens it on demand.
        prefs.edit().putString("rate", "never").apply();
        dialog.dismiss();
    }

    /**
     * Dismisses the “rate later” prompt.
     */
    private static void dismissRateLaterDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Marks “never” in prefs to suppress future rate prompts.
     */
    private static void neverRate(SharedPreferences prefs, Dialog dialog, View v) {
        prefs.edit().putString("rate", "never").apply();
        dialog.dismiss();
    }

    /**
     * Launches Google Play to install the companion Assist app.
     */
    private void downloadAssistApp(Dialog dialog, View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.dialer.call.iphone.ios")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dialer.call.iphone.ios")));
        }
        dialog.dismiss();
    }

    /**
     * Dismisses the assist dialog.
     */
    private static void dismissAssistDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void loadAppLovinAd() {
        appLovinInterstitial = new MaxInterstitialAd(getString(R.string.max_full), this);
        appLovinInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // A successful load resets the counter, so the next run of failures starts again
                // from a 2 s wait.
                retryCount = 0; // Reset after successful load
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                retryCount++;
                // The delay doubles with each consecutive failure and is capped at 2^6 seconds:
                // failures 1, 2 and 3 wait 2 s, 4 s and 8 s, and the sixth failure onward waits 64
                // s.
                int retryDelayMs = (int) Math.pow(2, Math.min(6, retryCount)) * 1000;
                handler.postDelayed(this::reloadAd, retryDelayMs);
            }

            private void reloadAd() {
                appLovinInterstitial.loadAd();
            }


            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {
                // This continues to the screen the ad interrupted. The reload prepares an ad for
                // the next navigation.
                startActivity(pendingIntent);
                if (appLovinInterstitial != null) appLovinInterstitial.loadAd();
            }


            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                startActivity(pendingIntent);
                if (appLovinInterstitial != null) appLovinInterstitial.loadAd();
            }
        });
        appLovinInterstitial.loadAd();
    }


    @SuppressLint("WrongConstant")
    public static void grantOverlayPermission(Activity activity, Dialog dialog, View v) {
        // Set before leaving for a system settings screen. onCreate clears it again.
        skipLock = true;
        try {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        } catch (Exception ignored) {}
        // The dialog is dismissed even when the settings screen failed to open, because that
        // exception is swallowed.
        if (dialog.isShowing()) dialog.dismiss();
    }


    public static void grantNotificationAccess(Activity activity, Dialog dialog, View v) {
        skipLock = true;

        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            Bundle args = new Bundle();

            // This builds the listener component as "package/fully.qualified.ClassName".
            String cn = activity.getPackageName() + "/" + LockScreenService.class.getName();

            // The same key is sent both as a plain extra and inside the show-fragment bundle, so
            // either form points the settings screen at this app's listener entry.
            args.putString(":settings:fragment_args_key", cn);
            intent.putExtra(":settings:fragment_args_key", cn);
            intent.putExtra(":settings:show_fragment_args", args);

            ActivityOptions options = ActivityOptions.makeCustomAnimation(activity,
                    R.anim.fade_in, R.anim.fade_out);

            activity.startActivity(intent, options.toBundle());

        } catch (Exception e) {}

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Shows a custom-styled camera promotion dialog
    private void showCameraDialog() {
        // The camera and rate dialogs use the platform Theme_Dialog. The other dialogs use the
        // app's own Theme_Dialog.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        activeDialog = dialog;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ios_dialog_camera);

        dialog.findViewById(R.id.download_button).setOnClickListener(view -> downloadCameraApp(dialog, view));
        dialog.findViewById(R.id.cancel_button).setOnClickListener(view -> dismissCameraDialog(dialog, view));
        dialog.show();

        // Make dialog 90% of screen width
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    // Shows a custom-styled control promotion dialog
    private void showControlDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        activeDialog = dialog;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ios_dialog_control);

        dialog.findViewById(R.id.download_button).setOnClickListener(v -> downloadControlApp(dialog, v));
        dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> dismissControlDialog(dialog, v));
        dialog.show();

        // Make dialog 90% of screen width
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    // Displays a dialog asking the user to confirm app exit

    private void showExitDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        activeDialog = dialog;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_dialog);
        ViewNativeExit adView = dialog.findViewById(R.id.admob_view);
        adView.setActivity(this);
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> confirmExit(dialog, v));
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dismissExitDialog(dialog, v));
        dialog.show();

        // Make dialog 90% of screen width
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    // Launches intent with ad if available, otherwise starts directly
    private void launchWithAd(Intent intent) {
        // The networks are tried in priority order: AdMob, then IronSource, then AppLovin.
        // pendingIntent is stored before show because the close or fail callbacks are what start
        // it.
        boolean adShown = false;

        // adMobInterstitial is non-null only between a successful load and its dismissal or show
        // failure, so no separate readiness check is made.
        if (adMobInterstitial != null) {
            pendingIntent = intent;
            adMobInterstitial.show(this);
            adShown = true;
        } else if (IronSource.isInterstitialReady()) {
            pendingIntent = intent;
            IronSource.showInterstitial();
            adShown = true;
        } else if (appLovinInterstitial != null && appLovinInterstitial.isReady()) {
            pendingIntent = intent;
            appLovinInterstitial.showAd();
            adShown = true;
        }

        if (!adShown) {
            startActivity(intent);
        }
    }


    // Shows a custom dialog about switching to the launcher
    private void showLauncherDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        activeDialog = dialog;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.launcher_ios_dialog);

        dialog.findViewById(R.id.download_button).setOnClickListener(view -> downloadLauncherApp(dialog, view));
        dialog.findViewById(R.id.cancel_button).setOnClickListener(view -> dismissLauncherDialog(dialog, view));
        dialog.show();

        // Make dialog 90% of screen width
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    // Rating dialog to encourage user feedback
    private void showRateDialog(SharedPreferences prefs) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RatingBar ratingBar = dialog.findViewById(R.id.ratingbar);
        dialog.findViewById(R.id.rate).setOnClickListener(v -> submitRating(ratingBar, prefs, dialog, v));
        dialog.findViewById(R.id.later).setOnClickListener(v -> dismissRateLaterDialog(dialog, v));
        dialog.findViewById(R.id.never_action).setOnClickListener(v -> neverRate(prefs, dialog, v));
        dialog.show();

        // Make dialog 90% of screen width
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    // Shows a custom-styled assist promotion dialog
    private void showAssistDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        activeDialog = dialog;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ios_dialog_assit);

        dialog.findViewById(R.id.download_button).setOnClickListener(v -> downloadAssistApp(dialog, v));
        dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> dismissAssistDialog(dialog, v));
        dialog.show();

        // Make dialog 90% of screen width
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    // Loads an AdMob interstitial if consent is available
    public void loadAdMobInterstitial() {
        // Skip ad loading if user consent isn't granted yet
        if (!ConsentManager.getInstance(SettingActivity.this).canRequestAds()) return;

        // Build a new ad request
        AdRequest request = new AdRequest.Builder().build();

        // Load an interstitial ad using the provided configuration
        InterstitialAd.load(this, getString(R.string.admob_full), request,
                new InterstitialAdLoadCallback() {
                    // Called when the ad is successfully loaded
                    @Override public void onAdLoaded(@NonNull InterstitialAd ad) {
                        adMobInterstitial = ad;

                        // Set listener to handle ad lifecycle events
                        adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared before reloading, so launchWithAd never shows an ad that
                                // was already used.
                                adMobInterstitial = null;
                                startActivity(pendingIntent);
                                loadAdMobInterstitial(); // Reload ad after dismissal
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                adMobInterstitial = null;

                                // Fallback to AppLovin if ad fails to display
                                if (appLovinInterstitial != null && appLovinInterstitial.isReady()) {
                                    // AppLovin's onAdHidden and onAdDisplayFailed start
                                    // pendingIntent themselves, so the target screen opens on
                                    // either branch here.
                                    appLovinInterstitial.showAd();
                                } else {
                                    startActivity(pendingIntent);
                                }

                                loadAdMobInterstitial(); // Attempt to load the next ad
                            }
                            @Override public void onAdShowedFullScreenContent() {}
                        });
                    }

                    // Called when the ad fails to load
                    @Override public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Nulling makes launchWithAd fall through to the other networks. This
                        // callback schedules no retry.
                        adMobInterstitial = null;
                    }
                });
    }


    // Handles toggle of the lock-screen switch: show overlay/notification dialogs or turn it on/off
    @Override
    public void onCheckedChanged(SwitchView view, boolean isChecked) {
        // The shared listener reacts only to the lock-screen switch.
        if (view.getId() == R.id.switchPassCode) {
            if (!isChecked) {
                // User turned off the lock screen
                AppUtils.setLockScreenEnabled(this, false);
                // getInstance returns null when the service is not running, and then there is
                // nothing to stop.
                if (LockScreenService.getInstance() != null)
                    LockScreenService.getInstance().stopSelf();
            } else {
                // Check overlay permission
                if (!canDrawOverlays()) {
                    // When a grant is missing, the stored flag stays off and the switch is flipped
                    // back 500 ms later. The switch stays on only once both grants exist.
                    AppUtils.setLockScreenEnabled(this, false);
                    showOverlayDialog(this);
                    new Handler().postDelayed(this::uncheckLockScreen, 500);
                }
                // Check notification access
                else if (!isNotificationListenerEnabled()) {
                    AppUtils.setLockScreenEnabled(this, false);
                    showNotificationDialog(this);
                    new Handler().postDelayed(this::uncheckLockScreenAfterNotification, 500);
                } else {
                    // Ensure permissions are accepted
                    ensurePermissions();
                    // isChecked is always true on this branch.
                    AppUtils.setLockScreenEnabled(this, isChecked);

                    // Ask the system to rebind the notification listener service
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (AppUtils.shouldShowLockNone(this)) {
                            showLockNoneDialog(this);
                        }
                        NotificationListenerService.requestRebind(new ComponentName(this, LockScreenService.class));
                    } else {
                        // Show suggestion to disable system lock and start manually
                        if (AppUtils.shouldShowLockNone(this)) {
                            showLockNoneDialog(this);
                        }
                        startService(new Intent(this, LockScreenService.class));
                    }
                }
            }
        }
    }


    // Open wallpaper picker activity
    public void openWallpaper() { launchWithAd(new Intent(this, WallpaperActivity.class)); }
    // Open passcode setup activity
    public void openPasscode() { launchWithAd(new Intent(this, PasscodeActivity.class)); }
    // Open the system screen for changing the device lock
    public void disableSystemLock() {
        try {
            skipLock = true;
            Toast.makeText(this, getString(R.string.disable_system_lock_details), Toast.LENGTH_LONG)
                    .show();
            // The toast is shown before the device's screen-lock chooser opens. If no screen
            // handles the action, the exception is swallowed and the toast remains.
            startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
        } catch (Exception ignored) {}
    }
    // Open notification screen
    public void openNotifications() { launchWithAd(new Intent(this, NotificationActivity.class)); }

    // Request runtime permissions if needed
    public final boolean ensurePermissions() {
        // This returns false at the first missing permission and requests the whole array at once
        // with request code 1. It returns true only when all three are already granted.
        // Check if all required permissions are granted
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request permissions if any are missing
                ActivityCompat.requestPermissions(this, permissions, 1);
                return false;
            }
        }
        return true;
    }

    // Show custom dialog for overlay (draw over other apps) permission
    public void showOverlayDialog(@NonNull Activity activity) {
        // Avoid showing dialog if this activity is already finishing
        if (isFinishing()) return;

        // Prepare and inflate the overlay dialog layout
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.appear_on_top_dialog, null));
        // The window behind is dimmed to half.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.5F);
        // Only this permission dialog ignores touches outside it.
        dialog.setCanceledOnTouchOutside(false);

        // Cancel button
        dialog.findViewById(R.id.txt_cancel).setOnClickListener(v -> dialog.dismiss());

        // Grant button for opening system overlay settings
        dialog.findViewById(R.id.txt_grant).setOnClickListener(v -> {
            SettingActivity.grantOverlayPermission(activity, dialog, v);
        });

        // Store current dialog so it can be dismissed on stop
        activeDialog = dialog;
        dialog.show();
    }


    // Show custom dialog for notification access permission
    public void showNotificationDialog(@NonNull Activity activity) {
        // Avoid rendering if this activity is already finishing
        if (isFinishing()) return;

        // Prepare and inflate the notification permission dialog layout
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.notification_dialog, null));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Cancel button
        dialog.findViewById(R.id.txt_cancel).setOnClickListener(v -> dialog.dismiss());

        // Grant button for opening system notification access settings
        dialog.findViewById(R.id.txt_grant).setOnClickListener(v ->
                SettingActivity.grantNotificationAccess(activity, dialog, v));

        // Show the dialog and mark it as active
        activeDialog = dialog;
        dialog.show();
    }


    // Check if notification listener permission is granted
    public final boolean isNotificationListenerEnabled() {
        try {
            // The match is by package name, so any listener declared in this package counts as
            // enabled.
            return NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext())
                    .contains(getApplicationContext().getPackageName());
        } catch (Exception ignored) {}
        return false;
    }

    // Check if app has permission to draw over other apps
    public final boolean canDrawOverlays() {
        try {
            // This is treated as not granted if the check throws.
            return Settings.canDrawOverlays(this);
        } catch (Exception e) {
            return false;
        }
    }

    // Show exit confirmation dialog when back is pressed
    @Override
    public void onBackPressed() {
        // super is never called, so back opens the exit prompt. The activity closes only through
        // its confirm button.
        showExitDialog();
    }

    // Handle click events for various buttons in the UI
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cancel_button:
                // Dismiss the active dialog (e.g., cancel button in dialogs)
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;

            case R.id.doubleTapButton:
                // Placeholder feature coming soon
                Toast.makeText(this, "Function coming soon.", Toast.LENGTH_SHORT).show();
                break;

            case R.id.downloadButton:
                // Open Google Play with search for developer page
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + "Sample+Studio")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=" + "Sample+Studio")));
                }
                break;

            case R.id.languageButton:
                // Open language settings screen
                intent = new Intent(this, LanguageActivity.class);
                intent.putExtra("key_first", false);
                startActivity(intent);
                break;

            case R.id.notificationButton:
                // Open notification settings screen
                this.openNotifications();
                break;

            case R.id.pressAssitiOS:
                // Show dialog promoting "Assist" app
                this.showAssistDialog();
                break;

            case R.id.pressCameraiOS:
                // Show dialog promoting "Camera" app
                this.showCameraDialog();
                break;

            case R.id.pressCodeButton:
                // Open passcode setup screen
                this.openPasscode();
                break;

            case R.id.pressControliOS:
                // Show dialog promoting "Control Center" app
                this.showControlDialog();
                break;

            case R.id.pressLauncher:
                // Show dialog promoting "Launcher" app
                this.showLauncherDialog();
                break;

            case R.id.privacyButton:
                // Open privacy policy webpage
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://privacy.sample-studio.example")));
                break;

            case R.id.rateButton:
                // Show app rating dialog
                this.showRateDialog(getPreferences(MODE_PRIVATE));
                break;

            case R.id.settingButton:
                // Initiate system lock screen disable flow
                this.disableSystemLock();
                break;

            case R.id.wallpaperButton:
                // Open wallpaper selector screen
                this.openWallpaper();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // skipLock is cleared on every creation, so a flag left from an earlier settings trip does
        // not carry over.
        skipLock = false;
        setContentView(R.layout.activity_setting);
        headerLayout = findViewById(R.id.header_layout);
        ViewNative adView = findViewById(R.id.admob_view);
        adView.setActivity(SettingActivity.this);

        // Set click listeners for various app buttons and controls
        findViewById(R.id.wallpaperButton).setOnClickListener(this);
        findViewById(R.id.doubleTapButton).setOnClickListener(this);
        findViewById(R.id.pressCodeButton).setOnClickListener(this);
        findViewById(R.id.pressLauncher).setOnClickListener(this);
        findViewById(R.id.pressControliOS).setOnClickListener(this);
        findViewById(R.id.pressAssitiOS).setOnClickListener(this);
        findViewById(R.id.pressCameraiOS).setOnClickListener(this);
        findViewById(R.id.settingButton).setOnClickListener(this);
        findViewById(R.id.rateButton).setOnClickListener(this);
        findViewById(R.id.downloadButton).setOnClickListener(this);
        findViewById(R.id.notificationButton).setOnClickListener(this);
        findViewById(R.id.privacyButton).setOnClickListener(this);
        findViewById(R.id.languageButton).setOnClickListener(this);

        // Initialize lock-screen toggle switch
        lockScreenSwitch = findViewById(R.id.switchPassCode);
        lockScreenSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                SettingActivity.this.onCheckedChanged(switchView, isChecked);
            }
        });
        // The switch's initial state comes from the stored lock-screen flag.
        lockScreenSwitch.setChecked(AppUtils.isLockScreenEnabled(this));

        // Listen to bounce scroll view over-scroll to apply scale effect on header
        ((BounceScrollView2) findViewById(R.id.bounceScrollView)).setOnOverScrollListener(new BounceScrollView2.OnOverScrollListener() {
            @Override
            public void onOverScroll(boolean isOverScrollingTop, boolean isOverScrollingBottom, int distance) {
                // The scale is applied only when exactly one edge is over-scrolling.
                if ((isOverScrollingTop && !isOverScrollingBottom) || (!isOverScrollingTop && isOverScrollingBottom)) {
                    // For example, a distance of 50 against a measured header height of 200 gives
                    // a scale of 1.25.
                    float scale = 1 + (float) distance / headerLayout.getMeasuredHeight();
                    headerLayout.setScaleX(scale);
                    headerLayout.setScaleY(scale);
                }
            }
        });

        // Initialize ad networks
        loadAdMobInterstitial();
        initAppLovin();
        initIronSource();

        // Save app launch time
        AppUtils.saveLaunchTime(this, System.currentTimeMillis());

        // Check for required system permissions
        this.checkRequiredPermissions();

        // Delay check for rate prompt visibility
        new Handler().postDelayed(this::checkRatePrompt, 1000);
    }


    @Override protected void onDestroy() {
        // The AppLovin ad object and its pending reloads are released here.
        handler.removeCallbacksAndMessages(null);
        if (appLovinInterstitial != null) {
            appLovinInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        // IronSource is told about pause and resume to follow the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override protected void onStop() {
        // Dismissing here keeps a tracked dialog from staying up across a trip to system settings.
        // The rate dialog is not tracked, so it stays.
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        super.onStop();
    }


    public void showLockNoneDialog(@NonNull Activity activity) {
        // Avoid showing dialog if this activity is already finishing
        if (isFinishing()) return;

        // Prepare and configure the lock-none suggestion dialog
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_lock_none, null));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Handle cancel button click
        dialog.findViewById(R.id.txt_cancel).setOnClickListener(v -> dialog.dismiss());

        // Handle grant button click → navigate to system lock screen settings
        dialog.findViewById(R.id.txt_grant).setOnClickListener(v -> {
            // The dialog is dismissed before opening the system lock screen, so it is not left
            // behind.
            dialog.dismiss();
            disableSystemLock();
        });

        // Handle "Don't show again" button
        dialog.findViewById(R.id.txt_dont_show).setOnClickListener(v -> {
            dialog.dismiss();
            // The opt-out is stored through AppUtils before the dialog closes for good.
            AppUtils.setShowLockNoneDialog(this, false);
        });

        // Track active dialog and display it
        activeDialog = dialog;
        dialog.show();
    }

}
