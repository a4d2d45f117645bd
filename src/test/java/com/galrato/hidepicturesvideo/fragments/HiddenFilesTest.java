package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.activity.StartActivity;
import com.galrato.hidepicturesvideo.adapter.HiddenFileAdapter;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.util.TimeFormatter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** A folder's hidden files and the photo preview, in the running app: unlock, Home, the Pictures folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HiddenFilesTest {
    /**
     * Static because the helpers are static. openFolder, tap and idle are public so other tests
     * can drive the same flow.
     */
    public static ActivityController<MainActivity> main;
    public static MainActivity a;
    static String ext;
    static DatabaseHelper db;
    static HideFolder pictures;

    /** A pattern lock (cells 0, 1, 2, 5); a fresh hidden tree and database in this test's storage, where
     *  Pictures holds b.jpg, a.jpg, the video c.mp4 and d.jpg, hidden in that order. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Hiding and unhiding read and write external storage.
        shadowOf(app).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTasks run inline, so a hide, unhide or delete is done when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ext = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The app's paths point into this test's external storage. They are set before
        // DatabaseHelper.getInstance, and tearDown deletes the database under DATABASE_PATH.
        HiddenFileManager.HIDDEN_PATH = ext + "/.ma/files";
        HiddenFileManager.UNHIDE_PATH = ext + "/Unhide";
        HiddenFileManager.DATABASE_PATH = ext + "/.ma/.db";
        // The helper instance is cleared first, so getInstance builds a new one for this test.
        reset();
        db = DatabaseHelper.getInstance(app);
        HiddenFileManager.loadHideFolders(app, db);
        // The first loaded folder is Pictures, and hidden() looks for its files under
        // HIDDEN_PATH/Pictures.
        pictures = HiddenFileManager.hideFolders.get(0);
        // Sizes 100, 300, 200, 400 give an order that differs from both the hiding order and the
        // name order.
        hide("b.jpg", 100);
        hide("a.jpg", 300);
        hide("c.mp4", 200);
        hide("d.jpg", 400);
        // The folder's stored count is set here because hide() only writes the files and their
        // rows.
        pictures.setFileSum(4);
        db.updateFolder(pictures);
        PrefsHelper.setType(20, app);
        PrefsHelper.setPatternStyle(7, app);
        // The key the drag in openFolder produces.
        PrefsHelper.setPatternKey("0125", app);
        PrefsHelper.setSettingPassFirst(true, app);
        PrefsHelper.getPreferences(app).edit().putBoolean("key_turn_on_pass", true).apply();
    }

    @After
    public void tearDown() throws Exception {
        // Closed before its file is deleted.
        db.close();
        SQLiteDatabase.deleteDatabase(new File(HiddenFileManager.DATABASE_PATH, "HidePicturesVideo"));
        reset();
    }

    /** The process-wide state the app keeps. */
    static void reset() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        HiddenFileManager.clearCache();
        HiddenFileManager.pictureList = null;
        HiddenFileAdapter.editMode = false;
        MainActivity.passcodeUnlocked = false;
        AppConstants.screenWidth = 1;
        AppConstants.backFromBackground = false;
    }

    /** A file (a picture size pixels wide) under the hidden tree, with its row. */
    static void hide(String name, int size) throws Exception {
        GalleryModel m = new GalleryModel();
        m.setAvatarName(name);
        m.setOriginPath(ext + "/DCIM/" + name);
        m.setMd5Name(HiddenFileManager.md5(name));
        m.setHiddenPath(hidden(name).getPath());
        m.setSize(size);
        m.setFileType(name.endsWith("mp4") ? 1 : 0);
        m.setHiddenFolderId(pictures.getId());
        // A real image size pixels wide and 10 tall, so the cover and the preview have something
        // to decode.
        ImageIO.write(new BufferedImage(size, 10, BufferedImage.TYPE_INT_RGB), "png", hidden(name));
        db.insertFile(m);
        // A short pause so each row gets a later creation time. Date order is then b, a, c, d.
        Thread.sleep(3);
    }

    static File hidden(String name) {
        return new File(HiddenFileManager.HIDDEN_PATH + "/Pictures/" + HiddenFileManager.md5(name));
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Fragment top() {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The launcher, the pattern unlock, Home, then a tap on the Pictures folder. */
    public static void openFolder() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        idle(100);
        // MainActivity is built from the intent StartActivity started, as the app would open it.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(start.get()).getNextStartedActivity()).setup();
        start.pause().stop().destroy();
        a = main.get();
        idle(100);
        View v = a.findViewById(R.id.pattern_view);
        // Down on cell 0, moves to 2 and then 5, up on 5. Cell 1, crossed between 0 and 2, is
        // filled in by the lock, giving 0125.
        int[] cells = {0, 2, 5, 5};
        for (int i = 0; i < 4; i++) {
            // Action 0 is down, 2 is move and 1 is up. A cell is taken at the centre of its place
            // in a 3x3 grid. For example, cell 5 is at 2.5/3 of the width and 1.5/3 of the height.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i == 3 ? 1 : 2,
                    v.getWidth() * (cells[i] % 3 + 0.5f) / 3, v.getHeight() * (cells[i] / 3 + 0.5f) / 3, 0));
        }
        // Long enough for the unlock to finish and Home to show.
        idle(1600);
        assertTrue(top() instanceof HomeFragment);
        tapFolder();
    }

    static void tapFolder() {
        ((RecyclerView) a.findViewById(R.id.listFolder)).getChildAt(0).findViewById(R.id.viewFolder).performClick();
        idle(1000);
        assertTrue(top() instanceof HiddenFilesFragment);
    }

    /** The first letters of the names the file list shows, top to bottom. */
    static String names() {
        RecyclerView list = a.findViewById(R.id.listFiles);
        // A fixed 720 by 4000 layout, so every row is bound. The list only has children for rows
        // that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, 4000);
        String out = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the first letter, so a.jpg renamed to trip.jpg reads as t.
            out += text(list.getChildAt(i).findViewById(R.id.name)).charAt(0);
        }
        return out;
    }

    /** Taps a view of the i-th file's row. */
    public static void tap(int i, int id) {
        // Called for its layout, so that row i exists as a child.
        names();
        ((RecyclerView) a.findViewById(R.id.listFiles)).getChildAt(i).findViewById(id).performClick();
        idle(1000);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void menu(int toolbar, int item) {
        ((Toolbar) a.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
        idle(300);
    }

    static void click(int id) {
        a.findViewById(id).performClick();
        idle(300);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the list dialog on top. */
    static void pick(int i) {
        ((AlertDialog) dialog()).getListView().performItemClick(null, i, i);
        idle(300);
    }

    /** Presses OK on the dialog on top. */
    static void ok() {
        // button1 is the positive button.
        dialog().findViewById(android.R.id.button1).performClick();
        idle(1000);
    }

    static void assertFiles(int count, String shown) {
        assertEquals(shown, names());
        assertEquals(count, db.getFilesInFolder(pictures.getId()).size());
        assertEquals(count + " " + a.getString(R.string.file), text(a.findViewById(R.id.tvSumFile)));
    }

    @Test
    public void listsTheFolderTogglesAndSortsAndKeepsTheSort() throws Exception {
        openFolder();
        assertFiles(4, "bacd");
        ImageView cover = a.findViewById(R.id.expandedImage);
        // Up to 50 rounds of 100 ms, about five seconds, before the check gives up.
        for (int i = 0; i < 50 && !(cover.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(100); // Glide decodes b.jpg on its own threads
            idle(10);
        }
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        // action_list toggles the layout: first to a staggered grid, then back to a list, stored
        // as style 0.
        menu(R.id.toolbarHideFiles, R.id.action_list);
        assertTrue(((RecyclerView) a.findViewById(R.id.listFiles)).getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals("bacd", names());
        menu(R.id.toolbarHideFiles, R.id.action_list);
        assertEquals(0, PrefsHelper.getStyleAdapter(a));
        // by date, name, size; each descending then ascending
        String[] orders = {"dcab", "bacd", "dcba", "abcd", "dacb", "bcad"};
        // Each round picks the key first (i / 2: date, name, size), then the direction (i % 2, 1
        // ascending). With sizes b 100, c 200, a 300, d 400, size descending gives dacb.
        for (int i = 0; i < 6; i++) {
            menu(R.id.toolbarHideFiles, R.id.action_sort);
            pick(i / 2);
            pick(i % 2);
            assertEquals(orders[i], names());
        }
        a.onBackPressed();
        idle(1000);
        tapFolder();
        // Leaving and reopening the folder keeps the last sort, size ascending.
        assertEquals(orders[5], names());
    }

    @Test
    public void manyFilesOfTheSameDateOrSizeSortInOrder() {
        // 2 is passed as a raw key next to SORT_BY_DATE. Date and size are both i % 3, so either
        // ascending sort must leave sizes non-decreasing across 100 ties.
        for (int sort : new int[]{HiddenFileManager.SORT_BY_DATE, 2}) {
            List<GalleryModel> files = new ArrayList<>();
            for (int i = 0; i < 100; i++) {
                GalleryModel m = new GalleryModel();
                m.setCreateDay(i % 3);
                m.setSize(i % 3);
                files.add(m);
            }
            HiddenFileManager.sortModels(files, sort, 1);
            for (int i = 1; i < files.size(); i++) {
                assertTrue(files.get(i - 1).getSize() <= files.get(i).getSize());
            }
        }
    }

    @Test
    public void editModeSelectsThenUnhidesAndDeletesTheSelection() {
        openFolder();
        menu(R.id.toolbarHideFiles, R.id.action_edit);
        tap(0, R.id.viewItem);
        // Selected files over the files in the folder.
        assertEquals("1/4", text(a.findViewById(R.id.tvTitleFileEdit)));
        menu(R.id.toolbarHideFilesEdit, R.id.action_select_all);
        assertEquals("4/4", text(a.findViewById(R.id.tvTitleFileEdit)));
        // A second select-all clears the selection, so the tap leaves only b selected.
        menu(R.id.toolbarHideFilesEdit, R.id.action_select_all);
        tap(0, R.id.viewItem);
        click(R.id.viewUnhideEdit);
        ok();
        // OK with the default choice puts b back at its origin path.
        assertTrue(new File(ext + "/DCIM/b.jpg").exists());
        assertFiles(3, "acd");

        menu(R.id.toolbarHideFiles, R.id.action_edit);
        tap(0, R.id.viewItem);
        click(R.id.viewUnhideEdit);
        // viewOtherPath sends the file under UNHIDE_PATH, in a folder named after the hidden
        // folder, instead of its origin.
        dialog().findViewById(R.id.viewOtherPath).performClick();
        ok();
        assertTrue(new File(ext + "/Unhide/Pictures/a.jpg").exists());
        assertFiles(2, "cd");

        menu(R.id.toolbarHideFiles, R.id.action_edit);
        menu(R.id.toolbarHideFilesEdit, R.id.action_select_all);
        assertEquals("2/2", text(a.findViewById(R.id.tvTitleFileEdit)));
        click(R.id.viewDelEdit);
        assertEquals(a.getString(R.string.message_delete_file), text(dialog().findViewById(android.R.id.message)));
        ok();
        assertFalse(hidden("c.mp4").exists() || hidden("d.jpg").exists());
        assertFiles(0, "");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoFile).getVisibility());
    }

    @Test
    public void oneFileShowsDetailsRenamesAndDeletes() {
        openFolder();
        // Row 1 is a.jpg. In its option list, 0 is rename, 1 is delete and 2 is details.
        tap(1, R.id.ivOption);
        pick(2);
        assertEquals("a.jpg", text(dialog().findViewById(R.id.tvNameFileOrigin)));
        assertEquals(ext + "/DCIM/a.jpg", text(dialog().findViewById(R.id.tvOriginPath)));
        // The stored size of 300 is shown in bytes.
        assertEquals("300 B", text(dialog().findViewById(R.id.tvFileSize)));
        assertEquals(TimeFormatter.formatDate(HiddenFileManager.hiddenList.get(1).getCreateDay(), "MMM dd, yyyy"),
                text(dialog().findViewById(R.id.tvAddedTime)));
        ok();
        // Each pair is a name and the string resource of the toast it should give: empty, one
        // already used (b), one with a slash, then a valid one. The valid one keeps the .jpg
        // extension.
        String[][] tries = {{"", "file_name_empty"}, {"b", "file_name_exist"}, {"x/y", "file_name_error"}, {"trip", "rename_success"}};
        for (String[] t : tries) {
            tap(1, R.id.ivOption);
            pick(0);
            ((EditText) dialog().findViewById(R.id.edtFolerName)).setText(t[0]);
            ok();
            assertEquals(a.getString(a.getResources().getIdentifier(t[1], "string", a.getPackageName())),
                    text(ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)));
        }
        assertEquals("trip.jpg", db.getFilesInFolder(pictures.getId()).get(2).getAvatarName());
        // Renaming changes only the name. The list reads b t c d and the count stays 4.
        assertFiles(4, "btcd");
        tap(1, R.id.ivOption);
        pick(1);
        ok();
        assertFalse(hidden("a.jpg").exists());
        assertFiles(3, "bcd");
    }

    static String shown(ViewPager pager) {
        return HiddenFileManager.pictureList.get(pager.getCurrentItem()).getAvatarName();
    }

    @Test
    public void photoPreviewSwipesThenSharesUnhidesAndDeletesThePictureShown() throws Exception {
        openFolder();
        tap(1, R.id.viewItem);
        assertTrue(top() instanceof PhotoPreviewFragment);
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals("a.jpg", shown(pager));
        pager.beginFakeDrag();
        // A drag of 80% of the width to the left moves one page. The preview pages only pictures,
        // so after a comes d, skipping the video c.mp4.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        idle(1000);
        assertEquals("d.jpg", shown(pager));
        click(R.id.viewShare);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the hidden file's md5 name with .jpg added.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(HiddenFileManager.md5("d.jpg") + ".jpg"));
        // back from the share sheet, the preview is still there
        main.pause().stop();
        idle(1000);
        // Real time passes as well as looper time while the activity is stopped.
        Thread.sleep(3100);
        main.restart().start().resume();
        idle(1000);
        assertTrue(top() instanceof PhotoPreviewFragment);
        click(R.id.viewUnhide);
        ok();
        assertTrue(new File(ext + "/DCIM/d.jpg").exists());
        assertTrue(top() instanceof HiddenFilesFragment);
        // Unhiding the shown picture returns to the list, now b, a, c.
        assertFiles(3, "bac");
        tap(0, R.id.viewItem);
        assertEquals("b.jpg", shown(a.findViewById(R.id.view_pager)));
        click(R.id.viewDel);
        ok();
        assertFalse(hidden("b.jpg").exists());
        assertTrue(top() instanceof HiddenFilesFragment);
        assertFiles(2, "ac");
    }

    static void assertNoUnhideSheet() {
        assertNull(a.getSupportFragmentManager().findFragmentByTag(UnhideDialogFragment.class.getSimpleName()));
    }

    @Test
    public void theUnhideSheetClosesInTheBackgroundAndAnUnhideEndingAfterThePreviewLeftStillRefreshesTheList() {
        openFolder();
        tap(1, R.id.viewItem);
        click(R.id.viewUnhide);
        main.pause().stop();
        idle(100);
        // Stopping the activity closes the unhide sheet, and it does not come back on return.
        assertNoUnhideSheet();
        main.restart().start().resume();
        idle(1000);
        assertTrue(top() instanceof PhotoPreviewFragment);
        List<Runnable> running = new ArrayList<>();
        // From here, AsyncTasks are queued instead of run, so the unhide can end after the preview
        // is gone.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        click(R.id.viewUnhide);
        ok();
        a.onBackPressed(); // the preview is left while a.jpg is put back
        idle(1000);
        // The queued unhide runs only now, with the file list on top. The list must still refresh
        // to b c d.
        running.forEach(Runnable::run);
        idle(1000);
        assertTrue(top() instanceof HiddenFilesFragment);
        assertTrue(new File(ext + "/DCIM/a.jpg").exists());
        assertFiles(3, "bcd");

        menu(R.id.toolbarHideFiles, R.id.action_edit);
        tap(0, R.id.viewItem);
        click(R.id.viewUnhideEdit);
        // The unhide sheet from edit mode must close in the background too.
        main.pause().stop();
        idle(100);
        assertNoUnhideSheet();
    }
}
