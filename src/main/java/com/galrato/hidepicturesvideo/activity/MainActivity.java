/*
 * Hosts the app's one fragment container and decides on each resume whether to show a passcode
 * screen, the lock screen (StartAppFragment) or leave the current screen alone. It reads the
 * passcode settings "key_turn_on_pass", "key_setting_pass_first" and "key_lock_style" from shared
 * preferences. It also works with static flags shared with other classes: passcodeUnlocked,
 * openingVideoPlayer, AppConstants.backFromBackground and FragmentNavigator.navigating. onStop
 * marks the app as backgrounded and relocks it, and the next onResume shows a lock fragment. At
 * creation it also asks for storage permission and preloads ads, and back presses are routed by
 * the fragment on top.
 */
package com.galrato.hidepicturesvideo.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renmezo.core.Callback;
import com.renmezo.core.ExitAdController;
import com.renmezo.core.AppStoreUtils;
import com.renmezo.core.InterstitialAd2;
import com.renmezo.core.InterstitialManager;
import com.renmezo.core.NativeAdPool;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.adapter.HiddenFileAdapter;
import com.galrato.hidepicturesvideo.fragments.ChangePasscodeFragment;
import com.galrato.hidepicturesvideo.fragments.ChangePicturePasscodeFragment;
import com.galrato.hidepicturesvideo.fragments.LovePasscodeChangeFragment;
import com.galrato.hidepicturesvideo.fragments.PasscodeChangeFragment;
import com.galrato.hidepicturesvideo.fragments.PicturePasscodeChangeFragment;
import com.galrato.hidepicturesvideo.fragments.ChangePicFragment;
import com.galrato.hidepicturesvideo.fragments.HiddenFilesFragment;
import com.galrato.hidepicturesvideo.fragments.GuideRequestSdcardFragment;
import com.galrato.hidepicturesvideo.fragments.HomeFragment;
import com.galrato.hidepicturesvideo.fragments.PasscodeFragment;
import com.galrato.hidepicturesvideo.fragments.PhotoPreviewFragment;
import com.galrato.hidepicturesvideo.fragments.SettingFragment;
import com.galrato.hidepicturesvideo.fragments.StartAppFragment;
import com.galrato.hidepicturesvideo.callback.ResettableListener;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.state.StateHolder;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.MediaLoader;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.util.AppConstants;

import java.util.List;

/**
 * Implements ResettableListener so another component can call onReset before a video starts, which
 * keeps the app unlocked across that switch.
 */
public class MainActivity extends AppCompatActivity implements ResettableListener {
    private InterstitialAd2 fullScreenAd;
    private InterstitialAd interstitialAd;
    private ExitAdController nativeAd;
    public static final int WRITE_SETTINGS_REQUEST_CODE = 78;
    /**
     * Static so other screens can see it; it is set by onReset and cleared by the next onResume,
     * and while it is true onStop keeps passcodeUnlocked.
     */
    public static boolean openingVideoPlayer;
    private int storageRequestCode = 111;
    private int overlayRequestCode = 222;
    private int adLoadAttempts = 0;
    private static final int MAX_AD_LOAD_RETRIES = 3;
    private SharedPreferences prefs;
    private boolean passcodeEnabled, passcodeSetupFirst;
    private int lockStyle;
    /**
     * Static unlock flag; onStop clears it and onResume and onAppForeground show the lock screen
     * while it is false.
     */
    public static boolean passcodeUnlocked;
    private DatabaseHelper databaseHelper;

    /**
     * Replaces the container's content unless one of the six passcode fragments is already
     * showing, so a passcode screen on top is never swapped out by a later resume. An empty
     * container gives null, which fails every instanceof test, so the replace goes ahead.
     */
    private void showFragment(Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        if (!(fm.findFragmentById(R.id.main_container) instanceof PasscodeFragment || fm.findFragmentById(R.id.main_container) instanceof ChangePicturePasscodeFragment ||
                fm.findFragmentById(R.id.main_container) instanceof PasscodeChangeFragment || fm.findFragmentById(R.id.main_container) instanceof PicturePasscodeChangeFragment ||
                fm.findFragmentById(R.id.main_container) instanceof LovePasscodeChangeFragment || fm.findFragmentById(R.id.main_container) instanceof ChangePasscodeFragment)) {
            DebugLog.debug("FRAGMENTTTTTTTTTTTTTT " + AppConstants.backFromBackground);
            // The background flag is used up here, so a later back navigation uses the
            // non-background form of openFragment.
            if (AppConstants.backFromBackground) {
                AppConstants.backFromBackground = false;
            }
            fm.beginTransaction().replace(R.id.main_container, f).commit();
        }
    }

    /**
     * Called last in onCreate, so fullScreenAd is null until then; onBackPressed checks for that.
     */
    private void loadFullScreenAd() {
        fullScreenAd = InterstitialAd2.create(this).setEnabled(false).setAdUnitId(getString(R.string.full_admob));
        fullScreenAd.load();
    }

    /**
     * One loadAds call asks for up to MAX_AD_LOAD_RETRIES (3) native ads. Each ad that loads goes
     * into the shared NativeAdPool, which onDestroy empties.
     */
    private void loadNativeAd() {
                AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
                builder.forUnifiedNativeAd(nativeAd -> {
                    NativeAdPool.getInstance().addAd(nativeAd);
                    adLoadAttempts ++;
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A failure sets the counter straight to the maximum.
                        adLoadAttempts = MAX_AD_LOAD_RETRIES;
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();
                builder.build().loadAds(adRequest,MAX_AD_LOAD_RETRIES);
    }

    /**
     * Opens the system overlay-permission page for this package only.
     */
    private void requestOverlayPermission() {
        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(i, overlayRequestCode);
    }

    private void requestWriteSettings() {
        Intent it = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        it.setData(Uri.parse("package:" + this.getPackageName()));
        startActivityForResult(it, WRITE_SETTINGS_REQUEST_CODE);
    }

    @Override
    public void onReset() {
        // The next onStop then leaves passcodeUnlocked set.
        openingVideoPlayer = true;
    }

    /**
     * Requests read and write external storage through Dexter, on the calling thread. If any
     * permission is denied, a rationale dialog gets storageRequestCode and its button closes the
     * activity.
     */
    private void requestStoragePermissions() {
        Dexter.withActivity(this)
                .withPermissions( Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (!report.areAllPermissionsGranted()) {
                            AppStoreUtils.showPermissionRationale(MainActivity.this, storageRequestCode, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                        }
                    }
                    // Going on with the request lets the system prompt appear again instead of
                    // stopping at the rationale.
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(error -> Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with the storage code runs the permission check again, so the app keeps asking
        // until access is granted or the activity finishes.
        if (requestCode == storageRequestCode) {
            requestStoragePermissions();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // With an empty container the back press is swallowed and the activity stays open.
        if (topFragment == null) {
            return;
        }
        // close the open menu first, otherwise let the exit ad controller decide before the full screen ad is shown
        else if (topFragment instanceof HomeFragment) {
            DebugLog.debug("xxxxxxxxxxxxx", "aaaaaaaaa");
            HomeFragment homeFragment = (HomeFragment) topFragment;
            if (homeFragment.getFabMenu().isOpened()) {
                homeFragment.getFabMenu().close(true);
            } else if (nativeAd.showAdOrFallback()) {
                DebugLog.debug("xxxxxxxxxxxxx", "bbbbbbbb");
                if (fullScreenAd != null) {
                    fullScreenAd.show();
                }
            }
        } else if (topFragment instanceof HiddenFilesFragment) {
            // Each back press undoes one layer at a time: edit mode first, then the open menu, and
            // only then a return home.
            if (HiddenFileAdapter.editMode) {
                ((HiddenFilesFragment)topFragment).exitEditMode();
            } else {
                HiddenFilesFragment hiddenFilesFragment = (HiddenFilesFragment) topFragment;
                if (hiddenFilesFragment.getFabMenu().isOpened()) {
                    hiddenFilesFragment.getFabMenu().close(true);
                }
                else {
                    // openFragment gets 1 on the first return home after the app was in the
                    // background and 0 otherwise; clearing the flag limits the 1 to that one
                    // navigation.
                    if (AppConstants.backFromBackground) {
                        AppConstants.backFromBackground = false;
                        FragmentNavigator.openFragment(getSupportFragmentManager(),HomeFragment.newInstance(),1, true);
                    }
                    else {
                        FragmentNavigator.openFragment(getSupportFragmentManager(),HomeFragment.newInstance(),0, true);
                    }
                }
            }
        } else if (topFragment instanceof SettingFragment) {
            if (AppConstants.backFromBackground) {
                AppConstants.backFromBackground = false;
                FragmentNavigator.openFragment(getSupportFragmentManager(),HomeFragment.newInstance(),1, true);
            }
            else {
                FragmentNavigator.openFragment(getSupportFragmentManager(),HomeFragment.newInstance(),0, true);
            }
        } else {
            // Any other fragment gets the default back handling.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestStoragePermissions();
        InterstitialManager.loadInterstitial(this,getString(R.string.admob_full_id));
        loadNativeAd();
        nativeAd = new ExitAdController.ExitAdBuilder(this, getString(R.string.ad_native_id), new Callback() {
            @Override
            public void onRateResult() {
                finish();
            }
        }).setAdsDisabled(false).setInterstitialEnabled(false).build();

        StateHolder.getInstance().setState(this);
        AppConstants.updateScreenWidth(this);
        prefs = PrefsHelper.getPreferences(this);
        passcodeEnabled = prefs.getBoolean("key_turn_on_pass",false);
        passcodeSetupFirst = prefs.getBoolean("key_setting_pass_first",false);
        // Passcode off but setup already done: go straight to Home.
        if (!passcodeEnabled && passcodeSetupFirst) {
            if (AppConstants.backFromBackground) {
                AppConstants.backFromBackground = false;
                FragmentNavigator.openFragment(getSupportFragmentManager(),HomeFragment.newInstance(),1, true);
            }
            else {
                FragmentNavigator.openFragment(getSupportFragmentManager(),HomeFragment.newInstance(),0, true);
            }

        }
        databaseHelper = DatabaseHelper.getInstance(this);
        loadFullScreenAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        prefs.edit().putString("key_use_last_time","0").apply();
        NativeAdPool.getInstance().clearAds();
        DebugLog.debug("PROGESSBARRR MAINDESTROYYYY");
        PrefsHelper.setCheck(false,this);
        HiddenFileManager.clearCache();
        MediaLoader.clearCache();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openingVideoPlayer) openingVideoPlayer = false;
        passcodeSetupFirst = prefs.getBoolean("key_setting_pass_first",false);
        passcodeEnabled = prefs.getBoolean("key_turn_on_pass",false);
        lockStyle = prefs.getInt("key_lock_style",1);

        // A set check flag skips locking for exactly one resume and is cleared here.
        if (PrefsHelper.isChecked(this)) {
            PrefsHelper.setCheck(false, this);
            return;
        }

        // Setup not yet done: lockStyle (default 1) picks one of six passcode fragments. Values
        // outside 1 to 6 show nothing.
        if (!passcodeSetupFirst) {
            switch (lockStyle) {
                case 1:
                    showFragment(new PasscodeFragment());
                    break;
                case 2:
                    showFragment(new PasscodeChangeFragment());
                    break;
                case 3:
                    showFragment(new ChangePicturePasscodeFragment());
                    break;
                case 4:
                    showFragment(new ChangePasscodeFragment());
                    break;
                case 5:
                    showFragment(new PicturePasscodeChangeFragment());
                    break;
                case 6:
                    showFragment(new LovePasscodeChangeFragment());
                    break;

            }

        }

        else if (passcodeEnabled && !passcodeUnlocked) {
            // Shows the lock only if at least 3000 ms passed since the stored last-use time.
            // Stored "0" gives an elapsed time of the full clock value, so it locks. A time 2000
            // ms ago gives 2000 < 3000, so it does not. A non-numeric stored value makes parseLong
            // throw NumberFormatException.
            String prevLastTime = prefs.getString("key_use_last_time","0");
            if ((System.currentTimeMillis() - Long.parseLong(prevLastTime)) >= 3000) {
                // No lock while returning from the sd-card guide or during an in-app navigation.
                // ChangePicFragment and PhotoPreviewFragment also stay on screen.
                if (!GuideRequestSdcardFragment.accessGranted && !FragmentNavigator.navigating) {
                    DebugLog.debug("onresumeeee", "MANIN");
                    if (!FragmentNavigator.pendingTransition) {
                        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
                        if (!(currentFragment instanceof ChangePicFragment ||
                                currentFragment instanceof PhotoPreviewFragment)) showFragment(new StartAppFragment());
                    }
                }
            }

            // Cleared whether or not the time check passed, so the guide's skip lasts for one
            // resume only.
            if (GuideRequestSdcardFragment.accessGranted) {
                GuideRequestSdcardFragment.accessGranted = false;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (FragmentNavigator.navigating) FragmentNavigator.navigating = false;
        AppConstants.backFromBackground = true;
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (!openingVideoPlayer && !(currentFragment instanceof StartAppFragment)) {
            if (passcodeUnlocked) passcodeUnlocked = false;
        }
    }

    /**
     * Like the lock branch of onResume but without the 3000 ms check or the sd-card and navigation
     * exceptions. It does nothing while the lock screen is already on top.
     */
    public void onAppForeground() {
        passcodeSetupFirst = prefs.getBoolean("key_setting_pass_first",false);
        passcodeEnabled = prefs.getBoolean("key_turn_on_pass",false);
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (passcodeSetupFirst && passcodeEnabled && !passcodeUnlocked && !(currentFragment instanceof StartAppFragment)) {
            showFragment(new StartAppFragment());
        }
    }

    /**
     * Null until onCreate has run.
     */
    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }
}
