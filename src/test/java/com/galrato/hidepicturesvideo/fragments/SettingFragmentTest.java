package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.renmezo.core.PromptFragment;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Settings as a user reaches it: unlock, Home, then Settings from Home's menu. Passcode 1234 (style 4), pattern 0125. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingFragmentTest {
    /**
     * Tree URIs of the external storage documents provider. The id after this prefix is a volume,
     * an encoded colon "%3A", then a path within it.
     */
    private static final String TREE = "content://com.android.externalstorage.documents/tree/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled in decode order by the decoder set in setUp(), so an index here is the position of a
     * picture among those decoded.
     */
    private final List<String> shown = new ArrayList<>(); // the pictures the image loader decoded
    private ActivityController<MainActivity> main;
    private MainActivity a;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The background part of each AsyncTask runs on the calling thread, so idling the main
        // looper is enough to finish it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive an activity, so each test starts locked and not mid-navigation.
        MainActivity.passcodeUnlocked = false;
        FragmentNavigator.navigating = false;
        // The stored locks every test starts from: passcode 1234 in style 4, and pattern 0125 in
        // style 7.
        PrefsHelper.setPassProtection("1234", app);
        PrefsHelper.setPasscodeStyle(4, app);
        PrefsHelper.setPatternKey("0125", app);
        PrefsHelper.setPatternStyle(7, app);
        PrefsHelper.setSettingPassFirst(true, app);
        PrefsHelper.getPreferences(app).edit().putBoolean("key_turn_on_pass", true).apply();
        // The loader is a process-wide singleton and keeps its first configuration, so it is
        // destroyed before init takes this one.
        ImageLoader.getInstance().destroy();
        // Records each URI, then decodes normally, so pictures still appear and their order is
        // known.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).imageDecoder(info -> {
            shown.add(info.getOriginalImageUri());
            return new BaseImageDecoder(false).decode(info);
        }).build());
    }

    /** Process-wide state (MyApplication sets the image loader up again). */
    @After
    public void tearDown() {
        // Puts process-wide statics back for the next test.
        AppConstants.screenWidth = 1;
        AppConstants.backFromBackground = false;
        MainActivity.passcodeUnlocked = false;
        GuideRequestSdcardFragment.accessGranted = false;
        FragmentNavigator.navigating = false;
        // NUMBERS back to the identity order 0..9.
        for (int i = 0; i < 10; i++) {
            PrefsHelper.NUMBERS[i] = i;
        }
        ImageLoader.getInstance().destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment top() {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // 600 ms of looper time lets the transaction and any delayed posts the click starts
        // finish.
        idle(600);
    }

    private void menu(int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle(1000);
    }

    private String toast() {
        // These toasts carry a custom view, so their text is read from its tvToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /** Opens the app anew, the last run closed: the lock shows. */
    private void start() {
        // Destroys the previous run so the new launch starts fresh and shows the lock.
        if (main != null) {
            main.pause().stop().destroy();
        }
        shown.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        a = main.get();
        idle(500);
        assertTrue(top() instanceof StartAppFragment);
    }

    private void settings(String code) {
        start();
        enter(code);
        assertTrue(top() instanceof HomeFragment);
        menu(R.id.action_setting);
        assertTrue(top() instanceof SettingFragment);
    }

    /** Draws the cells (0-8, row by row) on the pattern, or presses the keys of the keypad that shows. */
    private void enter(String code) {
        View v = a.findViewById(R.id.pattern_view);
        // On a pattern view this makes code.length() + 1 touch events, ending with UP on the last
        // cell. On a keypad the last iteration does nothing, so each digit is clicked once.
        for (int n = 0; n <= code.length(); n++) {
            // A character becomes its digit: "0125" gives 0, 1, 2, 5.
            int d = code.charAt(Math.min(n, code.length() - 1)) - '0';
            if (v != null) {
                int action = n == 0 ? MotionEvent.ACTION_DOWN : n == code.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() * (d % 3 + 0.5f) / 3, v.getHeight() * (d / 3 + 0.5f) / 3, 0));
            } else if (n < code.length()) {
                // Keypad keys carry their digit as an Integer tag.
                top().getView().findViewWithTag(d).performClick();
            }
        }
        idle(1000);
    }

    private void choose(int n) {
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getChildAt(n).performClick();
        idle(600);
    }

    private Intent answer(int code, Intent data) {
        // Takes the activity the screen started for a result and delivers the given answer back to
        // the screen.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, code, data);
        idle(600);
        return request;
    }

    /** Answers the picture picker with a picture, and the crop screen with its result. */
    private void pickAndCrop() throws IOException {
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // peek, not get: the crop request stays queued so the answer() below takes it.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        // Creates the crop screen on the real request so its result code and intent are the ones
        // it produces.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, request).create().get();
        answer(shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void lockTypeSwitchesOnceALockOfTheNewTypeIsSetUp() {
        settings("1234");
        click(R.id.viewModern);
        assertTrue(top() instanceof ClassicPatternChangeFragment);
        // 10 is the passcode type and 20 the pattern type. The type stays 10 until the new pattern
        // has been confirmed twice.
        assertEquals(10, PrefsHelper.getType(app));
        enter("0367");
        enter("0367");
        assertEquals(20, PrefsHelper.getType(app));
        settings("0367");
        click(R.id.viewClassic);
        assertTrue(top() instanceof ChangePasscodeFragment);
        enter("5678");
        enter("5678");
        assertEquals(10, PrefsHelper.getType(app));
        start();
        enter("5678");
        assertTrue(top() instanceof HomeFragment);
    }

    /**
     * The old code is entered first to reach the change step. The new one is then entered twice,
     * and the next launch must unlock with it.
     */
    private void change(String old, String now, Class<?> screen) {
        settings(old);
        click(R.id.viewChangePass);
        assertEquals(screen, top().getClass());
        enter(old);
        enter(now);
        enter(now);
        assertTrue(top() instanceof SettingFragment);
        start();
        enter(now);
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void thePasscodeAndThePatternAreChangedThroughTheirStylesScreens() {
        PrefsHelper.setPasscodeStyle(6, app);
        change("1234", "4321", LovePasscodeChangeFragment.class);
        PrefsHelper.setType(20, app);
        change("0125", "0367", ClassicPatternChangeFragment.class);
    }

    @Test
    public void theChosenLockStyleIsWhatTheNextUnlockUses() {
        settings("1234");
        click(R.id.viewOptionLockStyle);
        ((RecyclerView) a.findViewById(R.id.listStyleLock)).getChildAt(2).performClick();
        assertEquals(2, PrefsHelper.getPasscodeStyle(app));
        start();
        // The first picture the lock decodes shows which style it drew.
        assertEquals("assets://pad/a0.png", shown.get(0));
        enter("1234");
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void changeImageOpensTheStylesPictureScreenAndTheLockShowsTheChange() throws IOException {
        String files = Uri.fromFile(app.getFilesDir()) + "/p";
        // Each row holds: style number, the screen Change Image opens, and the picture the next
        // lock shows. Style 10 has no picture; the icon style is checked for it instead.
        Object[][] styles = {{2, PasscodeImageFragment.class, files + "0.jpg"}, {4, ShapeChooserFragment.class, "assets://pad/a_5.png"},
                {8, ChangePicFragment.class, files + "4.jpg"}, {9, ThemePickerFragment.class, "assets://pad/a_9.png"}, {10, ChangeIconFragment.class, null}};
        for (Object[] style : styles) {
            int n = (int) style[0];
            // Styles below 7 are passcode styles (type 10), the rest pattern styles (type 20). The
            // unused lock keeps style 4 or 7.
            PrefsHelper.setType(n < 7 ? 10 : 20, app);
            PrefsHelper.setPasscodeStyle(n < 7 ? n : 4, app);
            PrefsHelper.setPatternStyle(n < 7 ? 7 : n, app);
            settings(n < 7 ? "1234" : "0125");
            click(R.id.viewChangeImage);
            assertEquals(style[1], top().getClass());
            // The passcode screens pick key 0 (picture p0.jpg). The pattern picture screens draw
            // the single cell 4 (picture p4.jpg).
            if (n < 7) {
                click(R.id.keypad0);
            } else if (n < 10) {
                enter("4");
            }
            if (n == 2 || n == 8) {
                pickAndCrop();
            } else {
                // List position 5 for style 4, 9 for style 9, and 3 otherwise, matching a_5, a_9
                // and icon style 3.
                choose(n == 4 ? 5 : n == 9 ? 9 : 3);
            }
            start();
            if (n == 10) {
                assertEquals(3, PrefsHelper.getIconStyle(app));
            } else {
                // On a passcode lock the key-0 picture is decoded first. On a pattern lock the
                // cell-4 picture is the fifth decoded.
                assertEquals(style[2], shown.get(n < 7 ? 0 : 4));
            }
        }
    }

    @Test
    public void theChangeIconScreenRecreatedShowsItsShapesOnceAndTheyStillChoose() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChangeIconFragment()).commitNow();
        idle(600);
        // After recreation the screen must hold exactly one child, not a restored one plus a new
        // one, and its shapes must still choose.
        host.recreate();
        idle(600);
        Fragment screen = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(1, screen.getChildFragmentManager().getFragments().size());
        choose(3);
        assertEquals(3, PrefsHelper.getIconStyle(app));
    }

    private int backStackListeners() throws Exception {
        // Reads a private field of the androidx FragmentManager by reflection. A null list counts
        // as no listeners.
        Field listeners = FragmentManager.class.getDeclaredField("mBackStackChangeListeners");
        listeners.setAccessible(true);
        List<?> list = (List<?>) listeners.get(a.getSupportFragmentManager());
        return list == null ? 0 : list.size();
    }

    @Test
    public void settingsListensToTheBackStackWhileItsViewIsUpAndCanOpenAScreenOffTheBackStack() throws Exception {
        settings("1234");
        // One listener while Settings' view is up, none while a screen covers it or after it is
        // left.
        assertEquals(1, backStackListeners());
        click(R.id.viewOptionLockStyle);
        assertEquals(0, backStackListeners());
        a.onBackPressed();
        idle(600);
        assertTrue(top() instanceof SettingFragment);
        assertEquals(1, backStackListeners());
        a.onBackPressed();
        idle(600);
        assertTrue(top() instanceof HomeFragment);
        assertEquals(0, backStackListeners());
        menu(R.id.action_setting);
        int entries = a.getSupportFragmentManager().getBackStackEntryCount();
        ((SettingFragment) top()).openFragment(LockStyleFragment.newInstance(10), false);
        idle(600);
        assertTrue(top() instanceof LockStyleFragment);
        assertEquals(entries, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theUnhideAllDialogClosesWhenTheAppGoesToTheBackground() {
        settings("1234");
        click(R.id.viewUnhideAll);
        // Only paused and stopped, not destroyed. The dialog must be gone by then.
        main.pause().stop();
        idle(100);
        assertNull(a.getSupportFragmentManager().findFragmentByTag(UnhideDialogFragment.class.getSimpleName()));
    }

    @Test
    public void backFromTheCropThePictureScreenStaysUnlocked() throws Exception {
        PrefsHelper.setPasscodeStyle(2, app);
        settings("1234");
        click(R.id.viewChangeImage);
        click(R.id.keypad0);
        main.pause().stop();
        // The lock's away timer runs on the wall clock, so the test sleeps for real, just past 3
        // s.
        Thread.sleep(3100); // the lock comes back after 3 s away, on the real clock
        pickAndCrop();
        // Coming back from the crop screen, the picture screen stays and no lock appears.
        main.restart().start().resume();
        idle(600);
        assertEquals(PasscodeImageFragment.class, top().getClass());
    }

    @Test
    public void showPatternFlipsNoSensorHidesTheFingerprintSwitchMoreAppsOpensThePrompt() {
        PrefsHelper.setType(20, app);
        settings("0125");
        Checkable checked = a.findViewById(R.id.scDisplayPattern);
        assertTrue(checked.isChecked() && PrefsHelper.isDisplayPattern(app));
        click(R.id.viewDisplayPattern);
        assertFalse(checked.isChecked() || PrefsHelper.isDisplayPattern(app));
        click(R.id.viewDisplayPattern);
        assertTrue(checked.isChecked() && PrefsHelper.isDisplayPattern(app));
        // With no fingerprint feature, the fingerprint row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.enableLock).getVisibility());
        menu(R.id.action_more_app);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("PromptFragment") instanceof PromptFragment);
    }

    @Test
    public void fingerprintSwitchFlipsWithAFingerEnrolledElseSendsToTheSystemSettings() {
        // Fingerprint hardware is present, but no finger is enrolled until
        // setDefaultFingerprints(1).
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        settings("1234");
        assertEquals(View.VISIBLE, a.findViewById(R.id.enableLock).getVisibility());
        click(R.id.enableLock);
        // With no finger enrolled, the row sends the user to system settings and leaves the switch
        // off.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(a.getString(R.string.no_finger_resigt), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsHelper.isFingerEnabled(app));
        sensor.setDefaultFingerprints(1);
        Checkable checked = a.findViewById(R.id.enable_finger);
        click(R.id.enableLock);
        assertTrue(checked.isChecked() && PrefsHelper.isFingerEnabled(app));
        click(R.id.enableLock);
        assertFalse(checked.isChecked() || PrefsHelper.isFingerEnabled(app));
    }

    /** Puts a file into the hidden Pictures folder as hiding does; returns where it came from. */
    private File hide(String name) throws IOException {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        HiddenFileManager.loadHideFolders(app, db);
        // Folder 0 is the hidden Pictures folder.
        HideFolder folder = HiddenFileManager.hideFolders.get(0);
        GalleryModel model = new GalleryModel();
        model.setHiddenFolderId(folder.getId());
        model.setAvatarName(name);
        // The hidden file is named by the name's hashCode.
        model.setHiddenPath(HiddenFileManager.HIDDEN_PATH + "/" + folder.getFolderName() + "/" + name.hashCode());
        model.setOriginPath(Environment.getExternalStorageDirectory() + "/DCIM/" + name);
        new File(model.getHiddenPath()).getParentFile().mkdirs();
        // The file holds its own name, so the read() results show which file ended up where.
        Files.write(Paths.get(model.getHiddenPath()), name.getBytes());
        db.insertFile(model);
        // The folder's file count is kept in step with the inserted row.
        folder.setFileSum(folder.getFileSum() + 1);
        db.updateFolder(folder);
        return new File(model.getOriginPath());
    }

    private void unhideAll(boolean toUnhideFolder) {
        click(R.id.viewUnhideAll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (toUnhideFolder) {
            // viewOtherPath picks the unhide folder instead of the files' origin paths.
            dialog.findViewById(R.id.viewOtherPath).performClick();
        }
        // android.R.id.button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        idle(600);
    }

    private static String read(Object... paths) throws IOException {
        // Joins the contents in order: files holding "c.jpg" and "d.jpg" give "c.jpgd.jpg".
        String text = "";
        for (Object path : paths) {
            text += new String(Files.readAllBytes(Paths.get(path.toString())));
        }
        return text;
    }

    @Test
    public void exportAllCopiesEveryFileUnderExportUnhideAllPutsThemBackOrInTheUnhideFolder() throws IOException {
        File c = hide("c.jpg"), d = hide("d.jpg");
        settings("1234");
        click(R.id.viewExportAll);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(600);
        assertEquals(a.getString(R.string.export_successfully), toast());
        String pictures = "/" + a.getString(R.string.pictures) + "/";
        // Export copies go under EXPORT_PATH in a folder named by the pictures string.
        assertEquals("c.jpgd.jpg", read(HiddenFileManager.EXPORT_PATH + pictures + "c.jpg", HiddenFileManager.EXPORT_PATH + pictures + "d.jpg"));
        unhideAll(false);
        assertEquals(a.getString(R.string.unhide_successfully), toast());
        // Unhide without the unhide folder puts each file back at its DCIM origin path.
        assertEquals("c.jpgd.jpg", read(c, d));
        hide("e.jpg");
        settings("1234");
        unhideAll(true);
        assertEquals("e.jpg", read(HiddenFileManager.UNHIDE_PATH + pictures + "e.jpg"));
        // After unhiding, no hidden files remain in the database.
        assertTrue(DatabaseHelper.getInstance(app).getAllFiles().isEmpty());
    }

    private void chooseTree(String tree) {
        click(R.id.viewOk);
        // The returned request must be an open-document-tree request.
        Intent request = answer(Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE + tree)));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
    }

    @Test
    public void cardAccessKeepsAGrantedRemovableRootAndRefusesOthers() {
        // A root path is stored but no URI permission is persisted, so unhide-all leads to the
        // card access guide.
        PrefsHelper.getPreferences(app).edit().putString("key_root_path", TREE + "0000-0000%3A").apply();
        settings("1234");
        unhideAll(false);
        assertTrue(top() instanceof GuideRequestSdcardFragment);
        // The primary volume and a folder inside a card are both refused, and the guide stays up.
        for (String refused : new String[]{"primary%3A", "1234-5678%3ADCIM"}) {
            chooseTree(refused);
            assertEquals(a.getString(R.string.request_fail), toast());
        }
        assertTrue(top() instanceof GuideRequestSdcardFragment);
        chooseTree("1234-5678%3A");
        assertEquals(a.getString(R.string.request_success_and_do_again), toast());
        // The accepted root replaces the stored one, its permission is persisted, and Settings
        // comes back.
        assertEquals(TREE + "1234-5678%3A", PrefsHelper.getPreferences(app).getString("key_root_path", null));
        assertEquals(Uri.parse(TREE + "1234-5678%3A"), app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertTrue(top() instanceof SettingFragment);
    }
}
