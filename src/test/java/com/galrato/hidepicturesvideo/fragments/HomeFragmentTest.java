package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.activity.StartActivity;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renmezo.core.RateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Home, reached from the launcher with a lock set up and switched off: the hidden folders and their menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
    private DatabaseHelper db;
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTasks run inline on the calling thread, so their file and database work is done
        // before the next line; one test swaps this executor out later.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics point the hidden, unhide and database folders into Robolectric's external
        // storage for this test.
        HiddenFileManager.HIDDEN_PATH = sd + "/.ma/files";
        HiddenFileManager.UNHIDE_PATH = sd + "/MAHidePicturesVideo/Unhide";
        HiddenFileManager.DATABASE_PATH = sd + "/.ma/.db";
        // This must come before getInstance so the database opens with this test's Application and
        // the paths set just above.
        reset();
        db = DatabaseHelper.getInstance(app);
        // This follows the class's setup, a lock set up and switched off, so launching lands on
        // Home.
        PrefsHelper.setSettingPassFirst(true, app);
    }

    @After
    public void tearDown() throws Exception {
        // These statics outlive the test, so they go back to the values the next test starts from.
        AppConstants.screenWidth = 1;
        AppConstants.backFromBackground = false;
        HiddenFileManager.clearCache();
        reset();
    }

    /** The database and the rate manager are singletons holding one test's Application and paths. */
    private static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseHelper.class, RateManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            // Only the database is closed; the rate manager is just dropped. Either way the next
            // getInstance builds a fresh one.
            if (instance.get(null) instanceof DatabaseHelper) {
                ((DatabaseHelper) instance.get(null)).close();
            }
            instance.set(null, null);
        }
    }

    private static void idle() {
        // This advances the paused main looper by 500 ms, so posted and delayed work up to then
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** StartActivity hands over to MainActivity, which shows Home. */
    private void start() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The intent StartActivity fires is replayed into MainActivity, so Main gets the same
        // extras a real launch would.
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        start.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = main.get();
        idle();
        assertTrue(top() instanceof HomeFragment);
    }

    private void restart() {
        main.pause().stop().destroy();
        start();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.listFolder);
    }

    private View row(int position) {
        // This is null for a row that is not laid out, so positions must fit the w360dp-h640dp
        // screen.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private Drawable cover(int position) {
        return ((ImageView) row(position).findViewById(R.id.ivFolder)).getDrawable();
    }

    private List<String> shown() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(i).findViewById(R.id.tvNameFolder)).getText() + " "
                    + ((TextView) row(i).findViewById(R.id.tvSumFileInFolder)).getText());
        }
        return out;
    }

    private List<String> folderRows() {
        List<String> out = new ArrayList<>();
        for (HideFolder f : db.getAllFolders()) {
            out.add(f.getFolderName() + " " + f.getFileSum());
        }
        return out;
    }

    /** The folders on screen and their database rows, "name count". */
    private void assertFolders(String expected) {
        // The screen and the database rows must both match.
        assertEquals(expected, shown().toString());
        assertEquals(expected, folderRows().toString());
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        dialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** Picks an entry of a folder's option menu. */
    private void menu(int position, int entry) {
        row(position).findViewById(R.id.ivOptionFolder).performClick();
        ListView items = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Entries are matched by their text; with no match nothing is clicked and the caller's
            // asserts fail.
            if (items.getItemAtPosition(i).equals(activity.getString(entry))) {
                items.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private void addFolder(String name) {
        activity.findViewById(R.id.fabFolderAdd).performClick();
        ((EditText) dialog().findViewById(R.id.edtFolerName)).setText(name);
        ok();
    }

    /** Pictures (id 1) holding a.jpg and b.jpg, hidden from DCIM as hiding leaves them; Videos (id 2) empty. */
    private void seed() throws Exception {
        // On a fresh database these inserts get ids 1 and 2, and the files below point at 1.
        db.insertFolder(new HideFolder("Pictures", 2));
        db.insertFolder(new HideFolder("Videos", 0));
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            GalleryModel m = new GalleryModel();
            m.setAvatarName(name);
            m.setMd5Name(HiddenFileManager.md5(name));
            m.setHiddenFolderId(1);
            m.setOriginPath(sd + "/DCIM/" + name);
            // A hidden file sits under its folder's directory, named by the md5 of its name.
            m.setHiddenPath(HiddenFileManager.HIDDEN_PATH + "/Pictures/" + m.getMd5Name());
            new File(m.getHiddenPath()).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(m.getHiddenPath())) {
                out.write(name.getBytes());
            }
            db.insertFile(m);
        }
        start();
    }

    @Test
    public void firstLoadMakesPicturesAndVideos() {
        start();
        assertFolders("[Pictures 0, Videos 0]");
        assertTrue(new File(HiddenFileManager.HIDDEN_PATH, "Pictures").isDirectory()
                && new File(HiddenFileManager.HIDDEN_PATH, "Videos").isDirectory());
        assertEquals(R.drawable.default_image_folder_avatar, shadowOf(cover(0)).getCreatedFromResId());
    }

    @Test
    public void aFolderWithFilesShowsItsCountAndFirstPictureAsCover() throws Exception {
        seed();
        assertEquals("[Pictures 2, Videos 0]", shown().toString());
        // This polls for up to 100 × 100 ms = 10 s.
        for (int i = 0; i < 100 && !(cover(0) instanceof BitmapDrawable); i++) {
            Thread.sleep(100); // Glide decodes on its own threads
            idle();
        }
        assertTrue(cover(0) instanceof BitmapDrawable);
        assertEquals(R.drawable.default_image_folder_avatar, shadowOf(cover(1)).getCreatedFromResId());
    }

    @Test
    public void theMenuSwitchesListAndGridAndTheChoiceStays() {
        start();
        assertFalse(list().getLayoutManager() instanceof StaggeredGridLayoutManager);
        activity.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .performIdentifierAction(R.id.action_list, 0);
        idle();
        assertTrue(list().getLayoutManager() instanceof StaggeredGridLayoutManager);
        restart();
        assertTrue(list().getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals("[Pictures 0, Videos 0]", shown().toString());
    }

    @Test
    public void addFolderChecksTheName() {
        start();
        addFolder("Work");
        // The name is stored lower-cased, so "Work" becomes "work".
        assertFolders("[Pictures 0, Videos 0, work 0]");
        assertTrue(new File(HiddenFileManager.HIDDEN_PATH + "/work").isDirectory());
        // These pairs are a blank name, a duplicate differing only in case, an existing folder,
        // and a name with a slash.
        String[] names = {"  ", "WORK", "Pictures", "a/b"};
        int[] refusals = {R.string.file_name_empty, R.string.file_name_exist, R.string.file_name_exist, R.string.file_name_error};
        for (int i = 0; i < names.length; i++) {
            addFolder(names[i]);
            assertEquals(activity.getString(refusals[i]), toast());
        }
        activity.findViewById(R.id.fabFolderAdd).performClick();
        ((EditText) dialog().findViewById(R.id.edtFolerName)).setText("abcdefghijklmnopqrstuvwxyz1234");
        assertEquals(activity.getString(R.string.name_is_too_long), toast());
        // The three folders are Pictures, Videos and work; no refused name was added.
        assertEquals(3, folderRows().size());
    }

    @Test
    public void renameMovesTheFolderAndItsFiles() throws Exception {
        seed();
        menu(0, R.string.rename);
        ((EditText) dialog().findViewById(R.id.edtFolerName)).setText("Holiday");
        ok();
        assertEquals(activity.getString(R.string.rename_success), toast());
        assertFolders("[holiday 2, Videos 0]");
        assertFalse(new File(HiddenFileManager.HIDDEN_PATH + "/Pictures").exists());
        assertEquals(2, db.getAllFiles().size());
        for (GalleryModel m : db.getAllFiles()) {
            assertEquals(HiddenFileManager.HIDDEN_PATH + "/holiday/" + m.getMd5Name(), m.getHiddenPath());
        }
    }

    @Test
    public void deleteAFolderAtOnceOrAfterAskingButNotTheLast() throws Exception {
        seed();
        // Videos is empty, so it goes at once without asking.
        menu(1, R.string.delete);
        assertEquals(activity.getString(R.string.delete_succes), toast());
        assertFolders("[Pictures 2]");
        assertFalse(new File(HiddenFileManager.HIDDEN_PATH + "/Videos").exists());

        addFolder("Work");
        menu(0, R.string.delete);
        // A folder with files asks first, so nothing is deleted until OK.
        assertEquals("[Pictures 2, work 0]", folderRows().toString());
        ok();
        assertFolders("[work 0]");
        assertEquals(0, db.getAllFiles().size());
        assertFalse(new File(HiddenFileManager.HIDDEN_PATH + "/Pictures").exists());

        // The last folder left cannot be deleted.
        menu(0, R.string.delete);
        assertEquals(activity.getString(R.string.can_not_delete_folder), toast());
        assertEquals("[work 0]", folderRows().toString());
    }

    /** Unhides all of Pictures' files; choice is the original place or the Unhide folder. */
    private void unhide(int choice) {
        menu(0, R.string.unhide_bottom_sheet);
        dialog().findViewById(choice).performClick();
        ok();
    }

    private void assertUnhiddenTo(String dir) {
        assertEquals(activity.getString(R.string.unhide_successfully), toast());
        assertTrue(new File(dir + "/a.jpg").exists() && new File(dir + "/b.jpg").exists());
        assertFolders("[Pictures 0, Videos 0]");
        assertEquals(0, db.getAllFiles().size());
    }

    @Test
    public void unhideAllAsksForCardAccessFirstThenPutsTheFilesBack() throws Exception {
        seed();
        android.content.SharedPreferences prefs = PrefsHelper.getPreferences(app);
        // A saved tree URI sends unhiding to the original place through the card guide first, and
        // no file moves.
        prefs.edit().putString("key_root_path", "content://com.android.externalstorage.documents/tree/1234-5678%3A").apply();
        unhide(R.id.viewOriginPath);
        assertTrue(top() instanceof GuideRequestSdcardFragment);
        assertEquals("[Pictures 2, Videos 0]", folderRows().toString());
        activity.onBackPressed();
        idle();
        prefs.edit().remove("key_root_path").apply();
        unhide(R.id.viewOriginPath);
        assertUnhiddenTo(sd + "/DCIM");
    }

    @Test
    public void unhideAllToTheUnhideFolder() throws Exception {
        // The provider is registered as "media" before seeding, so unhide's inserts land in it.
        HideFilesTest.MediaStoreProvider media = Robolectric.buildContentProvider(HideFilesTest.MediaStoreProvider.class).create("media").get();
        seed();
        unhide(R.id.viewOtherPath);
        assertUnhiddenTo(HiddenFileManager.UNHIDE_PATH + "/Pictures");
        // the media store gets them back, added now, in seconds
        assertEquals(System.currentTimeMillis() / 1000, media.inserted.get(0).getAsLong("date_added"), 60);
    }

    @Test
    public void aLostFileWhoseFolderIsGoneIsDroppedAndTheOthersStayListed() throws Exception {
        seed();
        GalleryModel lost = new GalleryModel();
        lost.setHiddenFolderId(9);
        lost.setHiddenPath(HiddenFileManager.HIDDEN_PATH + "/Gone/lost");
        Thread.sleep(5); // the newest row, read first
        db.insertFile(lost);
        // The row for folder 9, which does not exist, is dropped, leaving the two seeded files.
        assertEquals(2, db.getAllFiles().size());
    }

    @Test
    public void exportAndOpenAFolder() throws Exception {
        seed();
        menu(0, R.string.export);
        ok();
        assertEquals(activity.getString(R.string.export_successfully), toast());
        assertTrue(new File(HiddenFileManager.EXPORT_PATH + "/Pictures/a.jpg").exists()
                && new File(HiddenFileManager.EXPORT_PATH + "/Pictures/b.jpg").exists());
        row(0).findViewById(R.id.viewFolder).performClick();
        idle();
        assertTrue(top() instanceof HiddenFilesFragment);
        assertEquals("Pictures", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapse)).getTitle());
    }

    @Test
    public void homeRecreatedWithTheUnhideDialogOpenOrWhileItsExportAndUnhideRunCarriesOn() throws Exception {
        seed();
        menu(0, R.string.unhide_bottom_sheet);
        // Recreating with the unhide dialog open must bring Home back without a crash.
        main.recreate();
        activity = main.get();
        idle();
        assertTrue(top() instanceof HomeFragment);
        List<Runnable> running = new ArrayList<>();
        // From here, tasks are collected instead of run.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        menu(0, R.string.export);
        ok();
        unhide(R.id.viewOtherPath);
        // This count covers only the export and the unhide. Running them may queue follow-up
        // tasks, which are kept for after the next recreate.
        int started = running.size();
        for (Runnable task : running) {
            task.run(); // their ends come once this Home is gone
        }
        main.recreate();
        activity = main.get();
        // This goes back to inline running so anything queued from now on runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        running.subList(started, running.size()).forEach(Runnable::run);
        idle();
        assertTrue(top() instanceof HomeFragment);
        assertTrue(new File(HiddenFileManager.EXPORT_PATH + "/Pictures/a.jpg").exists());
        assertTrue(new File(HiddenFileManager.UNHIDE_PATH + "/Pictures/a.jpg").exists());
        assertEquals("[Pictures 0, Videos 0]", shown().toString());
    }

    @Test
    public void theFolderSortScreenListsTheFoldersAndStartsADrag() {
        start();
        FragmentNavigator.showFragment(activity.getSupportFragmentManager(), HiddenFolderSortFragment.newInstance());
        idle();
        RecyclerView folders = activity.findViewById(R.id.listSortHideFolder);
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Pictures", ((TextView) folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvNameFolder)).getText().toString());
        ((HiddenFolderSortFragment) top()).onStartDrag(folders.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void backOnHomeRunsTheExitFlow() {
        start();
        activity.onBackPressed(); // first launch: the rate dialog is due
        assertFalse(activity.isFinishing());
        // Choosing no in the rate dialog finishes the activity.
        dialog().findViewById(com.renmezo.core.R.id.btn_no).performClick();
        assertTrue(activity.isFinishing());
        // On the second launch the rate dialog is no longer due.
        restart();
        activity.onBackPressed(); // no rate due, no exit ad
        assertTrue(activity.isFinishing());
    }
}
