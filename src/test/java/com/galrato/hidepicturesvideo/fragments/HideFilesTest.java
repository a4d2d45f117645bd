package com.galrato.hidepicturesvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.adapter.GalleryAdapter;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.MediaLoader;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Hiding pictures and videos: device albums, picking files, the target folder, the move into the hidden tree. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HideFilesTest {

    /** The host's media store: rows for the files a test made; a hidden file's row is deleted. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The store's rows, and the values the app inserted.
         */
        final List<ContentValues> rows = new ArrayList<>();
        final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { inserted.add(values); return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                // A row is served only for a URI whose path contains its kind, "images" or
                // "video". Selection and sort order are ignored, so rows come back in the order
                // they were added.
                if (uri.getPath().contains(row.getAsString("kind"))) {
                    Object[] values = new Object[columns.length];
                    // Columns a row lacks come back null.
                    for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Matches the file path given as the first selection argument. The selection text
            // itself is not read. Returns the number of rows removed.
            rows.removeIf(row -> row.getAsString("_data").equals(args[0]));
            return before - rows.size();
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
    private MediaStoreProvider media;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered under "media", the media store's authority, so the app's MediaStore queries
        // reach this provider.
        media = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        // the app's paths and its database live under this test's external storage
        HiddenFileManager.HIDDEN_PATH = storage + "/.ma/files";
        HiddenFileManager.UNHIDE_PATH = storage + "/MAHidePicturesVideo/Unhide";
        HiddenFileManager.DATABASE_PATH = storage + "/.ma/.db";
        // The caches are cleared before MainActivity loads, so it starts from this test's tree.
        resetCaches();
        PrefsHelper.setSettingPassFirst(true, app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        assertTrue(top() instanceof HomeFragment);
    }

    @After
    public void tearDown() throws Exception {
        // Put back to the values HiddenFilesTest.reset uses.
        AppConstants.screenWidth = 1;
        AppConstants.backFromBackground = false;
        resetCaches();
    }

    /** The database helper and the loaded lists are process-wide. */
    private static void resetCaches() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        HiddenFileManager.clearCache();
        MediaLoader.clearCache();
    }

    /** A file of the device in album dir, with its media-store row; newer rows first, as the store sorts them. */
    private String add(String kind, String dir, String name, long date) throws Exception {
        File file = new File(storage + "/" + dir, name);
        file.getParentFile().mkdirs();
        // The contents are dir + name, so a hidden copy shows which album it came from, e.g.
        // "Camera" + "a.jpg".
        Files.write(file.toPath(), (dir + name).getBytes());
        ContentValues row = new ContentValues();
        row.put("kind", kind);
        row.put("_data", file.getPath());
        // Ids are 1-based, in the order rows are added.
        row.put("_id", media.rows.size() + 1);
        row.put("bucket_display_name", dir);
        row.put("_display_name", name);
        row.put("_size", file.length());
        row.put("date_modified", date);
        media.rows.add(row);
        return file.getPath();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private View row(RecyclerView list, int position) {
        // Null for a position that is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        idle(500);
    }

    /** The list to pick from (true) or the picked files (false) of SelectFileFragment. */
    private RecyclerView files(boolean left) {
        return find(top().requireView(), left);
    }

    private static RecyclerView find(View view, boolean left) {
        // Depth first, the first RecyclerView whose adapter is a GalleryAdapter exactly when left
        // is true.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GalleryAdapter == left) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i), left);
            if (found != null) return found;
        }
        return null;
    }

    private void confirm() {
        ((Toolbar) top().requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_select_file, 0);
        idle(500);
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    private static String content(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    private GalleryModel hidden(String avatarName) {
        for (GalleryModel m : DatabaseHelper.getInstance(app).getAllFiles()) if (m.getAvatarName().equals(avatarName)) return m;
        return null;
    }

    private int count(String folderName) {
        for (HideFolder f : DatabaseHelper.getInstance(app).getAllFolders()) if (f.getFolderName().equals(folderName)) return f.getFileSum();
        return -1;
    }

    @Test
    public void picturesPickedFromHomeAreHiddenInTheChosenFolder() throws Exception {
        // Dates are given newest first because the provider returns rows in the order they were
        // added.
        String a = add("images", "Camera", "a.jpg", 300);
        add("images", "Camera", "b.jpg", 200);
        String c = add("images", "Camera", "c.jpg", 100);
        String d = add("images", "Download", "d.png", 50);
        for (int i = 0; i < 4; i++) add("images", "Album" + i, "e.jpg", 40 - i);

        click(activity.findViewById(R.id.fabPictures));
        assertTrue(top() instanceof SelectFolderFragment);
        RecyclerView albums = top().requireView().findViewById(R.id.listFolder);
        assertEquals("Camera", text(albums, 0, R.id.tvNameFolder));
        assertEquals("3", text(albums, 0, R.id.tvSumFileInFolder));
        assertEquals("Download", text(albums, 1, R.id.tvNameFolder));
        assertEquals("1", text(albums, 1, R.id.tvSumFileInFolder));
        // An album's cover is its first and newest file.
        assertEquals(a, MediaLoader.folders.get(0).getAvatar());
        assertEquals(d, MediaLoader.folders.get(1).getAvatar());
        // Six albums in the order first seen: Camera, Download, then Album0 to Album3 at positions
        // 2 to 5.
        assertEquals("Album3", text(albums, 5, R.id.tvNameFolder));

        click(row(albums, 0).findViewById(R.id.viewFolderPick));
        assertTrue(top() instanceof SelectFileFragment);
        assertEquals(3, files(true).getAdapter().getItemCount());
        // Confirming with nothing picked only toasts and stays on the screen.
        confirm();
        assertEquals(app.getString(R.string.nothing_selected), lastToast());
        assertTrue(top() instanceof SelectFileFragment);

        // A pick moves the file out of the pick list, so the next one is at position 0 again.
        click(row(files(true), 0).findViewById(R.id.item_view));  // a
        click(row(files(true), 0).findViewById(R.id.item_view));  // b
        click(row(files(true), 0).findViewById(R.id.item_view));  // c
        assertEquals(3, files(false).getAdapter().getItemCount());
        // The picked list reads a, b, c, so position 1 is b, and tapping it returns b to the pick
        // list.
        click(row(files(false), 1));  // b goes back
        assertEquals(1, files(true).getAdapter().getItemCount());
        assertEquals("b.jpg", text(files(true), 0, R.id.name));
        confirm();

        assertTrue(top() instanceof HiddenFolderSelectFragment);
        RecyclerView targets = top().requireView().findViewById(R.id.listHiddenFolder);
        assertEquals(app.getString(R.string.pictures), text(targets, 0, R.id.tvNameFolder));
        // Pictures is the first target folder.
        click(row(targets, 0).findViewById(R.id.viewFolder));

        assertEquals(app.getString(R.string.hide_file_successful), lastToast());
        assertTrue(top() instanceof HomeFragment);
        String folder = HiddenFileManager.HIDDEN_PATH + "/" + app.getString(R.string.pictures) + "/";
        for (String path : new String[]{a, c}) {
            String name = new File(path).getName();
            assertFalse(new File(path).exists());
            // Each file is stored as HIDDEN_PATH/<folder name>/<md5 of the name>, and its row
            // keeps the original path.
            assertEquals(folder + HiddenFileManager.md5(name), hidden(name).getHiddenPath());
            assertEquals("Camera" + name, content(hidden(name).getHiddenPath()));
            assertEquals(path, hidden(name).getOriginPath());
        }
        assertTrue(new File(storage + "/Camera/b.jpg").exists());
        // The .nomedia file sits at the root of the hidden tree.
        assertTrue(new File(HiddenFileManager.HIDDEN_PATH, ".nomedia").exists());
        assertEquals(2, count(app.getString(R.string.pictures)));
        // Eight rows less the deleted rows for a and c.
        assertEquals(6, media.rows.size());
        // Home's count for Pictures.
        assertEquals("2", text(activity.findViewById(R.id.listFolder), 0, R.id.tvSumFileInFolder));
    }

    @Test
    public void videosAddedInAFolderAreHiddenThereWithoutOverwritingAndFailuresAreCounted() throws Exception {
        // The Movies clip is newest, so Movies lists first. The Camera clip has the same name.
        String first = add("video", "Movies", "clip.mp4", 300);
        String gone = add("video", "Camera", "gone.mp4", 250);
        String second = add("video", "Camera", "clip.mp4", 200);
        String videos = app.getString(R.string.videos);

        // a clip.mp4 is already in Videos (hidden from Home)
        click(activity.findViewById(R.id.fabVideo));
        RecyclerView albums = top().requireView().findViewById(R.id.listFolder);
        assertEquals("Movies", text(albums, 0, R.id.tvNameFolder));
        click(row(albums, 0).findViewById(R.id.viewFolderPick));
        click(row(files(true), 0).findViewById(R.id.item_view));
        confirm();
        // Position 1 of the target folders is Videos.
        click(row((RecyclerView) top().requireView().findViewById(R.id.listHiddenFolder), 1).findViewById(R.id.viewFolder));
        assertTrue(top() instanceof HomeFragment);

        // open Videos, add the Camera album's two videos; one is removed before the move
        click(row((RecyclerView) activity.findViewById(R.id.listFolder), 1).findViewById(R.id.viewFolder));
        assertTrue(top() instanceof HiddenFilesFragment);
        click(top().requireView().findViewById(R.id.fabVideo));
        albums = top().requireView().findViewById(R.id.listFolder);
        // The Movies clip was hidden and its row deleted, so Camera is now the first album.
        assertEquals("Camera", text(albums, 0, R.id.tvNameFolder));
        click(row(albums, 0).findViewById(R.id.viewFolderPick));
        // The first pick is gone.mp4 (date 250), the second the Camera clip.mp4 (date 200).
        click(row(files(true), 0).findViewById(R.id.item_view));
        click(row(files(true), 0).findViewById(R.id.item_view));
        // Deleted after it was picked, so its move fails and is counted in the toast.
        new File(gone).delete();
        confirm();

        assertEquals("1 " + app.getString(R.string.file_error), lastToast());
        assertTrue(top() instanceof HiddenFilesFragment);
        assertEquals("2 " + app.getString(R.string.file), ((TextView) activity.findViewById(R.id.tvSumFile)).getText().toString());
        assertEquals(2, count(videos));
        GalleryModel one = hidden("clip.mp4");
        // A second clip.mp4 in the same folder is stored as clip.mp4_0, so the first is not
        // overwritten.
        GalleryModel two = hidden("clip.mp4_0");
        assertEquals("Moviesclip.mp4", content(one.getHiddenPath()));
        assertEquals("Cameraclip.mp4", content(two.getHiddenPath()));
        assertEquals(HiddenFileManager.HIDDEN_PATH + "/" + videos + "/" + HiddenFileManager.md5("clip.mp4_0"), two.getHiddenPath());
        assertEquals(second, two.getOriginPath());
        assertFalse(new File(first).exists() || new File(second).exists());
    }

    @Test
    public void albumsLeftWhileLoadingDoNotCrashAndRecreatedAlbumsKeepTheirKind() throws Exception {
        add("images", "Camera", "a.jpg", 300);
        add("video", "Movies", "clip.mp4", 200);
        List<Runnable> loading = new ArrayList<>();
        // Album loading is queued, so it ends only after the fragment is gone.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        click(activity.findViewById(R.id.fabVideo));
        assertTrue(top() instanceof SelectFolderFragment);
        activity.onBackPressed();
        idle(500);
        assertTrue(top() instanceof HomeFragment);
        // The queued load runs against a fragment already removed, and must not crash.
        loading.forEach(Runnable::run);
        idle(500);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SelectFolderFragment.newInstance(1)).commitNow();
        host.recreate();
        idle(500);
        Fragment albums = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Movies", text(albums.requireView().findViewById(R.id.listFolder), 0, R.id.tvNameFolder));
    }
}
