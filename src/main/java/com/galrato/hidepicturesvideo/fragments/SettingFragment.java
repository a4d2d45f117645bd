/*
 * Runs the settings screen for the lock and the hidden files. setupView finds the views, binds the
 * click handlers and registers a back-stack listener that onDestroyView removes. onClick reads and
 * writes lock preferences through PrefsHelper and replaces fragments in the activity's fragment
 * manager to open the change-lock, change-image and lock-style screens. Switching between passcode
 * and pattern opens the other type's change screen, and only a non-null result from it stores the
 * new type and style. Export and unhide run on AsyncTasks that walk HiddenFileManager's shared
 * folder lists and count failures in the failureCount field, which is shown once the task ends.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renmezo.core.AdaptiveBanner;
import com.renmezo.core.InterstitialAd2;
import com.renmezo.core.MoreAppsAds;
import com.renmezo.core.PromptFragment;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.callback.IndexListener;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.fingerprint.FingerprintUtils;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.DeviceUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.LockModelRegistry;
import com.galrato.hidepicturesvideo.util.MediaLoader;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.File;
import java.util.List;

public class SettingFragment extends BaseFragment2 implements IndexListener, UnhideDialogFragment.OnUnhideListener {

    private Toolbar toolbar;
    TextView changeImageLabel;
    private TextView changeImageText;
    private ImageView modernIcon, classicIcon;
    private View changePassView, hideView, displayPatternView;
    private TextView styleText;
    private SharedPreferences preferences;

    /**
     * Style read on a change-image tap: the passcode style, replaced by the pattern style when the
     * saved type is pattern.
     */
    private int currentStyle;
    /**
     * Shared by the export and unhide tasks: each resets it to zero, increments it on the
     * background thread and reads it in onPostExecute.
     */
    private int failureCount;
    private DatabaseHelper dbHelper;
    /**
     * Set to the base unhide folder when the unhide dialog opens, then overwritten with each
     * file's target path while unhideFiles runs.
     */
    private String otherPath;
    /**
     * Type chosen on this screen by setClassicStyle or setModernStyle. It can differ from the
     * saved type until a change screen returns a result, and it is what the lock-style screen is
     * opened with.
     */
    private int lockType;
    private AlertDialog dialog;
    private UnhideDialogFragment unhideDialog;
    private PromptFragment promptFragment;
    private LinearLayout enableLockLayout;
    private SwitchCompat fingerSwitch;
    private SwitchCompat displayPatternSwitch;
    /**
     * Kept so onDestroyView can remove the same instance that registerBackStackListener added.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * Opens the change screen for the saved lock: passcode styles 1 to 6 in one switch, pattern
     * styles 7 to 10 in the other. Pattern screens also get their toolbar title turned on.
     */
    private void openChangeLock() {
        Fragment fragment = null;
        int lockType = PrefsHelper.getType(activity);
        int lockStyle = PrefsHelper.getPasscodeStyle(activity);
        if (lockType == LockModelRegistry.TYPE_PASSCODE) {
            switch (lockStyle) {
                case 1:
                    fragment = PasscodeFragment.newInstance(true);
                    break;
                case 2:
                    fragment = new PasscodeChangeFragment();
                    break;
                case 3:
                    fragment = new ChangePicturePasscodeFragment();
                    break;
                case 4:
                    fragment = new ChangePasscodeFragment();
                    break;
                case 5:
                    fragment = new PicturePasscodeChangeFragment();
                    break;
                case 6:
                    fragment = new LovePasscodeChangeFragment();
                    break;
            }
        } else {
            // The pattern branch reads its own style key, so the passcode style read above is
            // replaced here.
            lockStyle = PrefsHelper.getPatternStyle(activity);
            switch (lockStyle) {
                case 7:
                    fragment = new ClassicPatternChangeFragment();
                    ((ClassicPatternChangeFragment) fragment).setToolbarTitleEnabled(true);
                    break;
                case 8:
                    fragment = new PicturePatternChangeFragment();
                    ((PicturePatternChangeFragment) fragment).setToolbarTitleEnabled(true);
                    break;
                case 9:
                    fragment = new EmojiPickerFragment();
                    ((EmojiPickerFragment) fragment).setToolbarTitleEnabled(true);
                    break;
                case 10:
                    fragment = new PhotoPatternChangeFragment();
                    ((PhotoPatternChangeFragment) fragment).setToolbarTitleEnabled(true);
                    break;
            }
        }
        // Checked after the fragment is built: if a picker or lock-change screen is already on
        // top, nothing is shown, so repeated taps don't stack duplicate screens.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && (currentFragment instanceof BasePickerFragment || currentFragment instanceof BaseLockChangeFragment)) {
            return;
        }
        showFragment(fragment);
    }

    /**
     * Only passcode styles 2 and 4 and pattern styles 8, 9 and 10 have an image screen; any other
     * style falls through both switches and nothing opens.
     */
    private void openChangeImage() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof PasscodeImageFragment || currentFragment instanceof ChangePicFragment) {
            return;
        }
        int type = PrefsHelper.getType(activity);
        if (type == LockModelRegistry.TYPE_PASSCODE) {
            switch (PrefsHelper.getPasscodeStyle(activity)) {
                case 2:
                    openFragment(PasscodeImageFragment.newInstance(), true);
                    break;
                case 4:
                    openFragment(ShapeChooserFragment.newInstance(), true);
                    break;
            }

        } else {
            switch (PrefsHelper.getPatternStyle(activity)) {
                case 8:
                    openFragment(ChangePicFragment.newInstance(), true);
                    break;
                case 9:
                    openFragment(new ThemePickerFragment(), true);
                    break;
                case 10:
                    openFragment(new ChangeIconFragment(), true);
                    break;
            }
        }
    }

    // Lock type 10 is the passcode, 20 the pattern; returns the type other than the saved one.
    private int getOtherLockType() {
        // applyLockStyle and saveLockStyle call this while the old type is still saved, so both
        // get the type being switched to.
        if (PrefsHelper.getType(getActivity().getApplicationContext()) == LockModelRegistry.TYPE_PASSCODE) {
            return LockModelRegistry.TYPE_PATTERN;
        } else {
            return LockModelRegistry.TYPE_PASSCODE;
        }
    }

    /**
     * Copies every model of every hidden folder to EXPORT_PATH/<folderName>/<avatarName> and adds
     * each copy to the media store. The hidden copies are left where they are.
     */
    private void exportHiddenFiles() {
        failureCount = 0;
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = new ProgressDialog(activity);

            @Override
            protected Void doInBackground(Void... voids) {
                DebugLog.debug("SETTINGGG DOINGBA SETTING");
                // Without loaded folders or with an empty model map the loop is skipped,
                // failureCount stays zero and the success toast is shown.
                if (HiddenFileManager.hideFolders != null && HiddenFileManager.modelsByFolder != null
                        && HiddenFileManager.modelsByFolder.size() > 0) {
                    for (HideFolder folder : HiddenFileManager.hideFolders) {
                        List<GalleryModel> models = HiddenFileManager.modelsByFolder.get(folder.getId());
                        if (models != null) {
                            for (GalleryModel model : models) {
                                String exportPath = HiddenFileManager.EXPORT_PATH + "/" + folder.getFolderName() + "/" + model.getAvatarName();
                                File exportDir = new File(HiddenFileManager.EXPORT_PATH + "/" + folder.getFolderName());
                                // The exists check means mkdirs runs only for the first file of
                                // each folder.
                                if (!exportDir.exists()) {
                                    exportDir.mkdirs();
                                }
                                DebugLog.debug("SETTINGGG " + folder + " " + models.size());
                                // A false result skips the media-store insert and adds one to the
                                // failures reported afterwards.
                                boolean result = HiddenFileManager.copyFile(model.getHiddenPath(), exportPath);
                                if (result) {
                                    MediaLoader.insertIntoMediaStore(activity, exportPath, model.getFileType());
                                } else {
                                    failureCount++;
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
                DebugLog.debug("SETTINGGG onPreExecute SETTING");
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The progress dialog is dismissed before the isAdded check, so it never stays on
                // screen after the fragment has been detached.
                progressDialog.dismiss();
                if (!isAdded()) return;
                DebugLog.debug("SETTINGGG\u01a0 onPostExecute SETTING");
                // For example, three failed copies give "done. 3 " followed by the file_error
                // text, and the success toast is skipped.
                if (failureCount > 0) {
                    CustomToast.showMessage(activity, getString(R.string.done) + ". " + failureCount+ " " +getString(R.string.file_error));
                    return;
                }
                if (activity != null)
                    CustomToast.showMessage(activity, getString(R.string.export_successfully));
            }
        };
        asyncTask.execute();
    }

    private void loadFullAd() {
        // With auto-show off, the ad is only loaded here and appears later through
        // showInterstitialAd.
        adHelper = InterstitialAd2.create(activity)
                .setAutoShow(false)
                .setAdUnitId(getString(R.string.full_admob));
        adHelper.load();
    }

    /**
     * When this fragment is back on top, for example after a change screen pops, it re-reads the
     * saved type and style so the label, icons and title colour match what that screen saved.
     */
    private void registerBackStackListener() {
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getCurrentFragment();
                if (fragment != null) {
                    if (fragment instanceof SettingFragment) {
                        updateStyleText();
                        SettingFragment.this.updateTitleColor();
                    }
                }
            }
        };
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    private void setupChangePassView() {
        // The click is handled by onClick's viewChangePass case, which opens the change screen for
        // the current lock.
        changePassView = findView(R.id.viewChangePass);
        changePassView.setOnClickListener(this);
    }

    private void setupToolbar() {
        toolbar = findView(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the activity's back handling, so leaving this screen
                // behaves like the system back key.
                SettingFragment.this.getActivity().onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu_setting);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                                               @Override
                                               public boolean onMenuItemClick(MenuItem item) {
                                                   int itemId = item.getItemId();
                                                   if (itemId == R.id.action_more_app) {
                                                       showAppPromotion();
                                                       // The extra more-apps trigger runs only when the
                                                       // current millisecond is even. The promotion dialog
                                                       // itself opens on every tap.
                                                       if (System.currentTimeMillis() % 2 == 0) {
                                                           MoreAppsAds.trigger();
                                                       }
                                                   }
                                                   // Returning false leaves the menu event unconsumed
                                                   // by this listener.
                                                   return false;
                                               }
                                           }

        );
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Told after an unhide task finishes, whether or not some files failed.
     */
    private ChangeListener listener;

    public interface ChangeListener {
        void onChanged();
    }

    public void setChangeListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Marks passcode as the chosen type and hides the pattern-only rows. If the saved type is
     * still pattern, applyLockStyle opens the passcode change screen with the stored passcode
     * style, and the type is saved only when that screen returns a result. When updateStyleText
     * calls this, the saved type is already passcode, so only the views change.
     */
    private void setClassicStyle() {
        lockType = LockModelRegistry.TYPE_PASSCODE;
        if (lockType != PrefsHelper.getType(getContext())) {
            applyLockStyle(PrefsHelper.getPasscodeStyle(getContext()));
        }
        displayPatternView.setVisibility(View.GONE);
        hideView.setVisibility(View.GONE);
        modernIcon.setImageResource(R.drawable.ic_change_password_pattern_dark);
        classicIcon.setImageResource(R.drawable.ic_passcode_green);
    }

    /**
     * Mirror of setClassicStyle for pattern: a saved passcode type leads to the pattern change
     * screen for the stored pattern style, and the pattern-only rows are shown.
     */
    private void setModernStyle() {
        lockType = LockModelRegistry.TYPE_PATTERN;
        if (lockType != PrefsHelper.getType(getContext())) {
            applyLockStyle(PrefsHelper.getPatternStyle(getContext()));
        }
        hideView.setVisibility(View.VISIBLE);
        displayPatternView.setVisibility(View.VISIBLE);
        modernIcon.setImageResource(R.drawable.ic_change_password_pattern_green);
        classicIcon.setImageResource(R.drawable.ic_passcode);

    }

    /**
     * Export starts only from the positive button; cancel just closes the dialog. The dialog is
     * kept in a field so onStop can dismiss it.
     */
    private void showExportDialog() {
        String msg = getString(R.string.message_export_all);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.attention)).setMessage(msg).setPositiveButton(getString(R.string.export), (dialog, which) -> {
            exportHiddenFiles();
            dialog.dismiss();
        }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        dialog = builder.create();
        dialog.show();
    }

    private void showInterstitialAd() {
        // Does nothing until loadFullAd has created the helper in setupView.
        if (adHelper != null)
            adHelper.show();
    }


    private void showAppPromotion() {
        promptFragment = new PromptFragment();
        promptFragment.show(getActivity()
                        .getSupportFragmentManager()
                , PromptFragment.class.getSimpleName());
    }

    /**
     * Styles 2, 4, 8, 9 and 10, the same ones openChangeImage handles, get black text and the rest
     * get the dark colour. For example, a pattern with style 7 shows dark.
     */
    private void updateTitleColor() {
        int style;
        int mode = PrefsHelper.getType(activity);
        if (mode == LockModelRegistry.TYPE_PATTERN) {
            style = PrefsHelper.getPatternStyle(activity);
        } else {
            style = PrefsHelper.getPasscodeStyle(activity);
        }
        if (style == 2
                || style == 8 || style == 4
                || style == 9 || style == 10) {
            changeImageText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else {
            changeImageText.setTextColor(ContextCompat.getColor(activity, R.color.dark));
        }
    }

    /**
     * Sets the label and calls the style setter that matches the saved type. Because that type
     * equals the one the setter marks, no change screen is opened from here.
     */
    private void updateStyleText() {
        if (PrefsHelper.getType(getContext()) == LockModelRegistry.TYPE_PASSCODE) {
            styleText.setText(getString(R.string.passcode));
            setClassicStyle();
        } else {
            styleText.setText(getString(R.string.pattern));
            setModernStyle();
        }
    }

    @Override
    public void onIndexChanged(int index) {

    }

    /**
     * getOtherLockType returning pattern means passcode is saved and the user is moving to
     * pattern. The old pattern key is cleared first. The cases 7 to 10 replace the current screen
     * at once, without the key_change_pass argument that showFragment adds in the passcode branch.
     */
    private void applyLockStyle(int lockStyle) {
        if (getOtherLockType() == LockModelRegistry.TYPE_PATTERN) {
            PrefsHelper.setPatternKey(null, activity);
            BaseLockChangeFragment changeFragment;
            switch (lockStyle) {
                case 7:
                    changeFragment = new ClassicPatternChangeFragment();
                    FragmentNavigator.replaceFragment(requireActivity().getSupportFragmentManager(), changeFragment);
                    break;
                case 8:
                    changeFragment = new PicturePatternChangeFragment();
                    FragmentNavigator.replaceFragment(requireActivity().getSupportFragmentManager(), changeFragment);
                    break;
                case 9:
                    changeFragment = new EmojiPickerFragment();
                    FragmentNavigator.replaceFragment(requireActivity().getSupportFragmentManager(), changeFragment);
                    break;
                case 10:
                    changeFragment = new PhotoPatternChangeFragment();
                    FragmentNavigator.replaceFragment(requireActivity().getSupportFragmentManager(), changeFragment);
                    break;
                default:
                    changeFragment = new PicturePatternChangeFragment();
                    break;
            }
            changeFragment.setToolbarTitleEnabled(true);
            // A non-null result string saves lockStyle under the new type. Null leaves the saved
            // type and style as they were.
            changeFragment.setResultListener(s -> {
                if (s != null) {
                    saveLockStyle(lockStyle);

                }
            });
        } else {
            // Moving to passcode clears the stored passcode protection before the change screen
            // opens. Unknown styles fall back to PasscodeChangeFragment.
            PrefsHelper.setPassProtection(null, getContext());
            ContextFragment changeFragment;
            switch (lockStyle) {
                case 1:
                    changeFragment = PasscodeFragment.newInstance(true);
                    break;
                case 2:
                    changeFragment = new PasscodeChangeFragment();
                    break;
                case 3:
                    changeFragment = new ChangePicturePasscodeFragment();
                    break;
                case 4:
                    changeFragment = new ChangePasscodeFragment();
                    break;
                case 5:
                    changeFragment = new PicturePasscodeChangeFragment();
                    break;
                case 6:
                    changeFragment = new LovePasscodeChangeFragment();
                    break;
                default:
                    changeFragment = new PasscodeChangeFragment();
                    break;
            }
            changeFragment.setCallback(new ContextFragment.StringCallback() {
                @Override
                public void onResult(String s) {
                    if (s != null) {
                        saveLockStyle(lockStyle);
                    }
                }
            });
            // Shown through showFragment, so the screen gets the key_change_pass argument.
            showFragment(changeFragment);
        }
    }

    private void saveLockStyle(int lockStyle) {
        // This must run before setType, since getOtherLockType reads the type still saved. For
        // example, with passcode saved, newLockType is pattern and lockStyle goes into the
        // pattern-style key.
        int newLockType = getOtherLockType();
        PrefsHelper.setType(newLockType, getActivity().getApplicationContext());
        if (newLockType == LockModelRegistry.TYPE_PASSCODE) {
            PrefsHelper.setPasscodeStyle(lockStyle, getActivity().getApplicationContext());
        } else {
            PrefsHelper.setPatternStyle(lockStyle, getActivity().getApplicationContext());
        }
        PrefsHelper.setSettingPassFirst(true, getActivity().getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both dialogs are dismissed when the fragment stops so they don't outlive the screen.
        // dismissAllowingStateLoss is used because onStop can come after state has been saved,
        // when a normal dismiss transaction would throw.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (unhideDialog != null && unhideDialog.getShowsDialog()) {
            unhideDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.viewChangeImage:
                // Passcode style by default, replaced by the pattern style when pattern is the
                // saved type.
                currentStyle = PrefsHelper.getPasscodeStyle(activity);
                if (PrefsHelper.getType(activity) == LockModelRegistry.TYPE_PATTERN) {
                    currentStyle = PrefsHelper.getPatternStyle(activity);
                }
                // Other styles have no image screen, so a tap on them only reaches the ad check
                // below.
                if (currentStyle == 2
                        || currentStyle == 8
                        || currentStyle == 4
                        || currentStyle == 9
                        || currentStyle == 10) {
                    openChangeImage();
                }
                // Most rows show the interstitial only when the current millisecond is even. The
                // change-password and lock-style rows always try to show it.
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
            case R.id.viewChangePass:
                openChangeLock();
                showInterstitialAd();
                break;
            case R.id.viewModern:
                setModernStyle();
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
            case R.id.viewClassic:
                setClassicStyle();
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
            case R.id.viewExportAll:
                showExportDialog();
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
            case R.id.viewUnhideAll:
                // The dialog gets the base unhide folder and the original_path string as its two
                // choices, and reports the picked key back through onUnhide.
                unhideDialog = UnhideDialogFragment.newInstance(UnhideDialogFragment.TYPE_MEDIA);
                unhideDialog.setListener(this);
                Bundle bundle = new Bundle();
                otherPath = HiddenFileManager.UNHIDE_PATH + "/";
                bundle.putString("other_path", otherPath);
                bundle.putString("origin_path", getString(R.string.original_path));
                unhideDialog.setArguments(bundle);
                unhideDialog.show(getActivity()
                                .getSupportFragmentManager()
                        , UnhideDialogFragment.class.getSimpleName());
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
            case R.id.viewOptionLockStyle:
                Fragment fragment = getCurrentFragment();
                // Returns early, with no ad, if the lock-style screen is already on top.
                if (fragment != null && fragment instanceof LockStyleFragment) {
                    return;
                }
                // Passes the type chosen on this screen, which can differ from the saved one after
                // a Modern or Classic tap.
                openFragment(LockStyleFragment.newInstance(lockType), true);
                showInterstitialAd();
                break;
            case R.id.viewDisplayPattern:
                // The switch only mirrors the preference: each tap flips it and writes the new
                // value at once.
                if (displayPatternSwitch.isChecked()) {
                    displayPatternSwitch.setChecked(false);
                    PrefsHelper.setDisplayPattern(false, activity);
                } else {
                    displayPatternSwitch.setChecked(true);
                    PrefsHelper.setDisplayPattern(true, activity);
                }
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away so the activity's fragment manager stops calling into
        // this fragment's views.
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onResume() {
        // Re-read on each resume because fingerprints may have been enrolled or removed in the
        // system settings opened from this screen. With none enrolled, the switch shows off while
        // the stored preference is left unchanged.
        displayPatternSwitch.setChecked(PrefsHelper.isDisplayPattern(activity));
        if (FingerprintUtils.isAvailable(activity)) {
            if (androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(activity).hasEnrolledFingerprints()) {
                fingerSwitch.setChecked(PrefsHelper.isFingerEnabled(activity));
            } else {
                fingerSwitch.setChecked(false);

            }
        }
        super.onResume();
    }

    private void showFragment(Fragment fragment) {
        // Every screen opened this way carries key_change_pass set to change_pass in its
        // arguments.
        Bundle args = new Bundle();
        args.putString("key_change_pass", "change_pass");
        fragment.setArguments(args);
        FragmentNavigator.replaceFragment(getActivity()
                .getSupportFragmentManager(), fragment);
    }

    private void loadBannerAd(View view) {
        // The adaptive banner fills the ad_view frame in the layout inflated by onCreateView.
        FrameLayout frameView = (FrameLayout) view.findViewById(R.id.ad_view);
        AdaptiveBanner.create(requireActivity(), frameView)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }

    @Override
    public void setupView(View fragmentRoot) {

        // changeImageLabel and changeImageText both point at the changeimageTv view.
        changeImageLabel = getView().findViewById(R.id.changeimageTv);
        styleText = findView(R.id.tvStylePass);
        preferences = PrefsHelper.getPreferences(getContext());
        setupToolbar();
        setupChangePassView();
        modernIcon = findView(R.id.ivModern);
        classicIcon = findView(R.id.ivClassic);
        displayPatternView = findView(R.id.viewDisplayPattern);
        hideView = findView(R.id.view_hide);
        displayPatternView.setOnClickListener(this);
        findView(R.id.viewModern).setOnClickListener(this);
        findView(R.id.viewClassic).setOnClickListener(this);
        changeImageText = findView(R.id.changeimageTv);
        findView(R.id.viewChangeImage).setOnClickListener(this);
        findView(R.id.viewOptionLockStyle).setOnClickListener(this);
        findView(R.id.viewUnhideAll).setOnClickListener(this);
        findView(R.id.viewExportAll).setOnClickListener(this);
        findView(R.id.viewModern).setOnClickListener(this);
        findView(R.id.viewClassic).setOnClickListener(this);
        enableLockLayout = findView(R.id.enableLock);
        // This listener is replaced below when fingerprint hardware is available; otherwise the
        // row is hidden.
        enableLockLayout.setOnClickListener(this);
        fingerSwitch = findView(R.id.enable_finger);
        displayPatternSwitch = findView(R.id.scDisplayPattern);
        if (FingerprintUtils.isAvailable(activity)) {
            enableLockLayout.setVisibility(View.VISIBLE);
            // A tap toggles fingerprint unlock only if a fingerprint is enrolled. Newer devices
            // check with FingerprintUtils and older ones with FingerprintManagerCompat. With none
            // enrolled, it opens the general or the security settings page and shows a toast
            // instead.
            enableLockLayout.setOnClickListener(v -> {
                if (DeviceUtils.isModern()) {
                    if (FingerprintUtils.isEnrolled(activity)) {
                        fingerSwitch.setChecked(!fingerSwitch.isChecked());
                        PrefsHelper.setFingerEnabled(activity, fingerSwitch.isChecked());
                    } else {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        AppUtils.showToastRes(activity, R.string.no_finger_resigt);
                    }
                } else if (androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(activity).hasEnrolledFingerprints()) {
                    fingerSwitch.setChecked(!fingerSwitch.isChecked());
                    PrefsHelper.setFingerEnabled(activity, fingerSwitch.isChecked());
                } else {
                    startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    AppUtils.showToastRes(activity, R.string.no_finger_resigt);
                }
            });
        } else {
            enableLockLayout.setVisibility(View.GONE);
        }
        // The cast needs the host to be MainActivity, whose database helper the unhide task uses.
        dbHelper = ((MainActivity) getActivity()).getDatabaseHelper();
        // These run after every view has been found, because updateStyleText and the style setters
        // write to the icons, rows and label.
        updateTitleColor();
        loadBannerAd(getView());
        updateStyleText();
        registerBackStackListener();
        loadFullAd();
    }

    @Override
    public void onUnhide(String pathKey, int unhideType) {
        // A stored tree URI that can no longer be written sends the user to the SD-card guide in
        // unhide mode, and nothing is unhidden.
        String rootPath = preferences.getString("key_root_path", null);
        if (rootPath != null && !androidx.documentfile.provider.DocumentFile.fromTreeUri(getActivity(), Uri.parse(rootPath)).canWrite()) {
            FragmentNavigator.replaceFragment(getActivity().getSupportFragmentManager(), GuideRequestSdcardFragment.newInstance(GuideRequestSdcardFragment.MODE_UNHIDE));
            return;
        }
        unhideFiles(pathKey);

    }

    /**
     * With the origin_path key, each file goes back to its original path. Files outside main
     * storage go through the stored tree URI and count as failures when their root tree doesn't
     * exist. Any other key moves every file to UNHIDE_PATH/<folderName>/<avatarName>.
     */
    private void unhideFiles(String type) {
        failureCount = 0;
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = new ProgressDialog(activity);

            @Override
            protected Void doInBackground(Void... voids) {

                if (HiddenFileManager.hideFolders != null && HiddenFileManager.modelsByFolder != null) {
                    for (HideFolder folder : HiddenFileManager.hideFolders) {
                        List<GalleryModel> models = HiddenFileManager.modelsByFolder
                                .get(folder.getId());
                        if (models != null) {
                            for (GalleryModel model : models) {
                                otherPath = HiddenFileManager.UNHIDE_PATH + "/" + folder.getFolderName() + "/"
                                        + model.getAvatarName();
                                if (type.equals("origin_path") ) {
                                    boolean isOutsideStorage = HiddenFileManager.isOutsideStorage(model.getOriginPath());
                                    String rootPath = preferences.getString("key_root_path", null);
                                    if (isOutsideStorage && rootPath != null) {
                                        boolean isExist = androidx.documentfile.provider.DocumentFile.fromTreeUri(getActivity(), Uri.parse(model.getRootPath())).exists();
                                        DebugLog.debug("EXISTTTTT Settting " + isExist);
                                        if (isExist) {
                                            // Each file that is unhidden lowers the folder's count
                                            // and has its database row deleted before it is moved.
                                            folder.setFileSum(folder.getFileSum() - 1);
                                            dbHelper.deleteFile(model);
                                            HiddenFileManager
                                                    .copyToTreeAndDelete(activity, model
                                                            .getRootPath(), model.getHiddenPath(), model.getOriginPath());
                                            MediaLoader.insertIntoMediaStore(activity, model
                                                    .getOriginPath(), model.getFileType());
                                        }else {
                                            failureCount++;
                                        }
                                    } else {
                                        folder.setFileSum(folder.getFileSum() - 1);
                                        dbHelper.deleteFile(model);
                                        HiddenFileManager
                                                .moveToUnhideFolder(folder.getFolderName(), model
                                                        .getHiddenPath(), model.getOriginPath());
                                        MediaLoader.insertIntoMediaStore(activity, model
                                                .getOriginPath(), model.getFileType());
                                    }
                                } else {
                                    folder.setFileSum(folder.getFileSum() - 1);
                                    dbHelper.deleteFile(model);
                                    HiddenFileManager
                                            .moveToUnhideFolder(folder.getFolderName(), model
                                                    .getHiddenPath(), otherPath);
                                    MediaLoader.insertIntoMediaStore(activity, otherPath, model.getFileType());

                                }
                            }
                        }
                        // Saved once per folder after its models are handled. For example, a
                        // folder of 5 with 2 files on a missing tree ends with fileSum 2 and
                        // failureCount 2.
                        dbHelper.updateFolder(folder);
                    }
                }
                // Reloads the hidden models from the database, which no longer has the deleted
                // rows, then empties hiddenList.
                HiddenFileManager.loadHiddenModels(activity, dbHelper);
                HiddenFileManager.hiddenList.clear();
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (failureCount>0){
                    CustomToast.showMessage(activity, getString(R.string.done) + ". " + failureCount+ " " +getString(R.string.file_error));
                }else{
                    if (activity != null)
                        CustomToast.showMessage(activity, getString(R.string.unhide_successfully));
                }

                // The listener is called after the toast even when some files failed, so the
                // caller can refresh its own lists.
                if (listener != null) {
                    listener.onChanged();
                }
            }
        };
        asyncTask.execute();

    }
}
