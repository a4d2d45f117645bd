/*
 * Home screen fragment that lists the hidden folders and offers per-folder actions: rename,
 * delete, unhide and export. Folder data lives in the static lists of HiddenFileManager
 * (hideFolders and modelsByFolder), which a background load fills before the list adapter is
 * rebuilt. A folder's options dialog stores the tapped index in selectedPosition, and every later
 * folder action reads its folder from hideFolders at that index. Unhide and export run file copies
 * and database updates on AsyncTask threads and report failures through a shared counter. The
 * floating menu opens picture, video or new-folder flows, and banner and interstitial ads are
 * loaded when the view is set up.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renmezo.core.AdaptiveBanner;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.adapter.HiddenFolderAdapter2;
import com.galrato.hidepicturesvideo.callback.RowListener;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.model.Folder;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.LockModelRegistry;
import com.galrato.hidepicturesvideo.util.MediaLoader;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.File;
import java.util.List;

public class HomeFragment extends BaseFragment2
        implements SettingFragment.ChangeListener, RowListener, UnhideDialogFragment.OnUnhideListener {
    /**
     * Layout modes for the folder list; the chosen one is saved under "key_type_list" and read
     * back in setupView.
     */
    private static final int TYPE_LIST = 0;
    private static final int TYPE_GRID = 1;
    private static final int ACTION_OPEN_FOLDER = 1;
    private static final int ACTION_SHOW_SETTINGS = 2;
    private static final int ACTION_RENAME_FOLDER = 0;
    private static final int ACTION_ADD_FOLDER = 4;
    /**
     * Database helper borrowed from MainActivity; it holds the folder and file rows that
     * HiddenFileManager reloads from.
     */
    private DatabaseHelper folderStore;
    private SharedPreferences prefs;
    private RecyclerView folderList;
    private ProgressBar loadingBar;
    private Menu optionsMenu;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton pictureButton;
    private FloatingActionButton videoButton;
    private FloatingActionButton folderAddButton;
    /**
     * Index into HiddenFileManager.hideFolders, set by onFolderOptionClick and read by the rename,
     * delete, unhide and export paths that the options dialog leads to.
     */
    private int selectedPosition;
    private HiddenFolderAdapter2 folderAdapter;
    /**
     * Most recent AlertDialog; each dialog builder reassigns it, and onDestroy dismisses whichever
     * one is current.
     */
    private AlertDialog dialog;
    private UnhideDialogFragment moveFolderFragment;
    private int listType;
    /**
     * Written by openMoveDialog and also, per file, by the unhide background loop, where it holds
     * UNHIDE_PATH/folder/avatarName for the file being moved.
     */
    private String currentPath;
    /**
     * Reset at the start of each export or unhide, incremented on the worker thread, and read in
     * onPostExecute to choose the result message.
     */
    private int failedFileCount;

    @SuppressLint("StaticFieldLeak")
    private void exportFolder() {
        // Reset before the task starts so a count left over from an earlier run cannot leak into
        // this result.
        failedFileCount = 0;
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog =
                    new ProgressDialog(activity);

            @Override
            protected Void doInBackground(Void... voids) {
                if (HiddenFileManager.hideFolders != null
                        && HiddenFileManager.modelsByFolder != null) {
                    // The folder comes from selectedPosition, so the options dialog must have set
                    // it before this task runs.
                    Folder folder = HiddenFileManager.hideFolders.get(selectedPosition);
                    List<GalleryModel> models = HiddenFileManager.modelsByFolder.get(folder.getId());
                    if (models != null) {
                        for (GalleryModel m : models) {
                            // Each file is copied into EXPORT_PATH/<folder name>/<avatar name>;
                            // for example, folder "trip" with avatar "a.jpg" gives
                            // EXPORT_PATH/trip/a.jpg.
                            String exteranlPath =
                                    HiddenFileManager.EXPORT_PATH + "/" + folder.getFolderName() + "/" + m
                                            .getAvatarName();
                            // The target folder is created on demand, inside the loop, before any
                            // copy into it.
                            File f = new File(HiddenFileManager.EXPORT_PATH + "/" + folder.getFolderName());
                            if (!f.exists()) {
                                f.mkdirs();
                            }
                            DebugLog.debug("EXPORTTTT "
                                    + exteranlPath);
                            boolean isSuccess =
                                    HiddenFileManager.copyFile(m.getHiddenPath(), exteranlPath);
                            // Only successful copies are registered in the media store; a false
                            // result from copyFile counts as one failed file.
                            if (isSuccess) {
                                MediaLoader.insertIntoMediaStore(activity, exteranlPath, m.getFileType());
                            } else {
                                failedFileCount++;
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
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The progress dialog is dismissed before the isAdded check, so it closes even
                // when the fragment has been detached and no message is shown.
                progressDialog.dismiss();
                if (!isAdded()) return;
                if (failedFileCount > 0) {
                    CustomToast.showMessage(activity,
                            getString(R.string.done) + ". " + failedFileCount + " " +
                                    getString(R.string.file_error));
                } else {
                    CustomToast.showMessage(activity, getString(R.string.export_successfully));
                }
            }
        }.execute();
    }

    private void loadFullAd() {
        // Builds the interstitial into adHelper and starts loading it; showInterstitialAd later
        // shows it only if adHelper was set.
        adHelper = com.renmezo.core.InterstitialAd2.create(activity).setEnabled(false).setAdUnitId(getString(R.string.full_admob));
        adHelper.load();
    }

    @SuppressLint("NewApi")
    private void setupScrollListener() {
        folderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling the content down (positive dy) hides the floating menu button, and
                // scrolling up shows it again; dy of zero leaves it unchanged.
                if (dy > 0) {
                    fabMenu.hideMenuButton(true);
                } else if (dy < 0) {
                    fabMenu.showMenuButton(true);
                }
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.inflateMenu(R.menu.menu_main);
        // optionsMenu is captured here, and setupView later reads item 1 from it, so this must run
        // before that lookup.
        optionsMenu = toolbar.getMenu();
        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            switch (id) {
                case R.id.action_list:
                    // Toggles between list and grid, updates the menu item to match, then rebuilds
                    // the adapter and layout manager; refreshList also saves the new mode.
                    if (listType == TYPE_LIST) {
                        listType = TYPE_GRID;
                    } else {
                        listType = TYPE_LIST;
                    }
                    updateListMenuItem(item);
                    refreshList();
                    folderList.setAdapter(folderAdapter);
                    DebugLog.debug("LISTTTTTTTTTTTT " + listType);
                    showInterstitialAd();
                    break;
                case R.id.action_setting:
                    openSettings();
                    showInterstitialAd();
                    break;
            }
            // Returning false reports the click as not consumed.
            return false;
        });
    }

    private void updateListMenuItem(MenuItem item) {
        // The icon and title follow the listType value that is current at the time of the call.
        if (listType == TYPE_LIST) {
            item.setIcon(R.drawable.ic_list);
            item.setTitle(getString(R.string.list));
        } else {
            item.setIcon(R.drawable.ic_grid);
            item.setTitle(getString(R.string.grid));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadFolders() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                DebugLog.debug("PROGESSBARRR doInBackground");
                // Fills the static HiddenFileManager lists from the database off the main thread;
                // the list is rebuilt only in onPostExecute, on the main thread.
                if (folderStore != null) {
                    HiddenFileManager.loadHiddenModels(activity, folderStore);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingBar.setVisibility(View.VISIBLE);
                DebugLog.debug("PROGESSBARRR preee");
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // refreshList creates a new adapter, which then reads the freshly loaded folders.
                refreshList();
                DebugLog.debug("FOLDERICONNN NOTIFIFIFIIF ");
                loadingBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void openDocumentPicker() {
        // Asks the system document picker for any openable document of any MIME type, with request
        // code 0.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 0);
    }

    private void showExportDialog() {
        // Closes the floating menu first so it is not left open behind the dialog.
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.attention)).setMessage(getString(R.string.export_folder))
                .setPositiveButton(getString(R.string.export), ((dialog, which) -> {
                    // The dialog only starts the background export; progress and results come from
                    // the task itself.
                    exportFolder();
                    dialog.dismiss();
                }))
                .setNegativeButton(getString(R.string.cancel), ((dialog, which) -> dialog.dismiss()));
        dialog = builder.create();
        dialog.show();
    }

    private void openMoveDialog() {
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        }
        // The folder is fixed from selectedPosition when the dialog opens; the unhide that follows
        // reads selectedPosition again.
        Folder selectedFolder = HiddenFileManager.hideFolders.get(selectedPosition);
        int type = UnhideDialogFragment.TYPE_FOLDER;
        moveFolderFragment = UnhideDialogFragment.newInstance(type);
        moveFolderFragment.setListener(this);
        Bundle bundle = new Bundle();
        // other_path is the alternate destination UNHIDE_PATH/<folder name>; origin_path carries
        // only a label string. The fragment reports the user's choice back through onUnhide.
        currentPath = HiddenFileManager.UNHIDE_PATH + "/" + selectedFolder.getFolderName();
        bundle.putString("other_path", currentPath);
        bundle.putString("origin_path", getString(R.string.original_path));
        moveFolderFragment.setArguments(bundle);
        if (getFragmentManager() != null) {
            moveFolderFragment.show(getFragmentManager(), UnhideDialogFragment.class.getSimpleName());
        }
    }

    private void showInterstitialAd() {
        // adHelper stays null until loadFullAd has run.
        if (adHelper != null) {
            adHelper.show();
        }
    }

    private void openSettings() {
        SettingFragment fragment = SettingFragment.newInstance();
        // This fragment is the change listener, so onChanged refreshes the adapter when settings
        // report a change.
        fragment.setChangeListener(this);
        if (getFragmentManager() != null) {
            FragmentNavigator.showFragment(getFragmentManager(), fragment);
        }
    }

    /**
     * Rewrites each file's hidden path to HIDDEN_PATH/<folder name>/<md5 name> and saves it; for
     * example, after renaming to "beach" a file becomes HIDDEN_PATH/beach/<md5 name>. It reads the
     * folder name from the model, so setFolderName must run first.
     */
    private void updateHiddenPaths() {
        if (HiddenFileManager.modelsByFolder != null && HiddenFileManager.hideFolders != null) {
            HideFolder h = HiddenFileManager.hideFolders.get(selectedPosition);
            List<GalleryModel> models = HiddenFileManager.modelsByFolder.get(h.getId());
            if (models != null) {
                for (GalleryModel model : models) {
                    DebugLog.debug("UPDATERENAME " + model.getHiddenPath());
                    String newPath;
                    newPath = HiddenFileManager.HIDDEN_PATH + "/" + h.getFolderName() + "/" + model
                            .getMd5Name();
                    model.setHiddenPath(newPath);
                    boolean isUpdated =
                            folderStore.updateFile(model) > 0;
                    DebugLog.debug("UPDATERENAME " + newPath + "  " + isUpdated);
                }
            }
        }
    }

    private void openHiddenPage(int type) {
        if (fabMenu.isOpened()) {
            fabMenu.close(false);
        }
        SelectFolderFragment fragment = SelectFolderFragment.newInstance(type);
        if (getFragmentManager() != null) {
            FragmentNavigator.showFragment(getFragmentManager(), fragment);
        }
        // Stores 0 under key_hidden_folder_select on this picker path, where onFolderClick stores
        // 1 and the folder position.
        prefs.edit().putInt("key_hidden_folder_select", 0).apply();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void refreshList() {
        // A new adapter is built on every call, with a vertical list for TYPE_LIST and a
        // two-column staggered grid otherwise.
        folderAdapter =
                new HiddenFolderAdapter2(activity, listType);
        folderAdapter.setListener(this);
        fabMenu.showMenuButton(true);
        if (listType == TYPE_LIST) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            folderList.setLayoutManager(layoutManager);
            folderList.setAdapter(folderAdapter);
        } else {
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // Lets the grid move items between spans when gaps appear.
            manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            folderList.setLayoutManager(manager);
            folderList.setAdapter(folderAdapter);
        }
        prefs.edit().putInt("key_type_list", listType).apply();
        // Shows the interstitial only when the current millisecond count is even, which happens on
        // about half the calls.
        if (System.currentTimeMillis() % 2 == 0) {
            showInterstitialAd();
        }
    }

    public FloatingActionMenu getFabMenu() {
        return fabMenu;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fabPictures:
                openHiddenPage(HiddenFileManager.TYPE_PICTURE);
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
            case R.id.fabVideo:
                DebugLog.debug("FABVIDEOOOO ");
                openHiddenPage(HiddenFileManager.TYPE_VIDEO);
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
            case R.id.fabFolderAdd:
                showFolderNameDialog(getString(R.string.new_folder), ACTION_ADD_FOLDER);
                if (System.currentTimeMillis() % 2 == 0) {
                    showInterstitialAd();
                }
                break;
        }
    }

    @Override
    public void onChanged() {
        // Called back by SettingFragment; it only redraws the existing adapter.
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // on a recreation the dialog may be gone before Home, and the state is saved
        if (moveFolderFragment != null && moveFolderFragment.isAdded()) {
            moveFolderFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the current time in milliseconds, as a string, each time the fragment resumes.
        prefs.edit().putString("key_use_last_time", System.currentTimeMillis() + "").apply();
    }

    private void loadBannerAd(View view) {
        FrameLayout frameLayout =
                view.findViewById(R.id.ad_view);
        AdaptiveBanner.create(requireActivity(), frameLayout)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }

    @SuppressLint("StaticFieldLeak")
    private void unhideFiles(String action) {
        failedFileCount = 0;
        // The folder is resolved on the main thread, before the task starts, from the current
        // selectedPosition.
        HideFolder selectedFolder = HiddenFileManager.hideFolders.get(selectedPosition);
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog =
                    new ProgressDialog(activity);

            @Override
            protected Void doInBackground(Void... voids) {
                if (HiddenFileManager.modelsByFolder != null) {
                    List<GalleryModel> models = HiddenFileManager.modelsByFolder.get(selectedFolder.getId());
                    if (models != null) {
                        for (GalleryModel model : models) {
                            currentPath = HiddenFileManager.UNHIDE_PATH + "/" + selectedFolder.getFolderName() + "/" + model.getAvatarName();
                            if (action.equals("origin_path")) {
                                // For origin paths that isOutsideStorage accepts, when a tree URI
                                // is stored under key_root_path, the file goes back through the
                                // document tree given by the model's root path.
                                boolean isOriginPathAvailable = HiddenFileManager.isOutsideStorage(model.getOriginPath());
                                String treeUri = prefs.getString("key_root_path", null);
                                if (isOriginPathAvailable&& treeUri != null) {
                                    androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(activity, Uri.parse(model.getRootPath()));
                                    // A missing tree counts the file as failed and leaves its
                                    // database row and hidden file untouched.
                                    boolean isExist = documentFile.exists();
                                    DebugLog.debug("EXISTTTTT Homefragment " + isExist);
                                    if (isExist) {
                                        // In every branch that moves a file, the folder's file
                                        // count drops by one and the file's row is deleted before
                                        // the file is moved and registered in the media store.
                                        selectedFolder.setFileSum(selectedFolder.getFileSum() - 1);
                                        folderStore.deleteFile(model);
                                        HiddenFileManager.copyToTreeAndDelete(activity, model.getRootPath(), model.getHiddenPath(), model.getOriginPath());
                                        MediaLoader.insertIntoMediaStore(activity, model.getOriginPath(), model.getFileType());
                                    } else {
                                        failedFileCount++;
                                    }
                                } else {
                                    selectedFolder.setFileSum(selectedFolder.getFileSum() - 1);
                                    folderStore.deleteFile(model);
                                    HiddenFileManager.moveToUnhideFolder(selectedFolder.getFolderName(), model.getHiddenPath(), model.getOriginPath());
                                    MediaLoader.insertIntoMediaStore(activity, model.getOriginPath(), model.getFileType());
                                }
                            } else {
                                selectedFolder.setFileSum(selectedFolder.getFileSum() - 1);
                                folderStore.deleteFile(model);
                                HiddenFileManager.moveToUnhideFolder(selectedFolder.getFolderName(), model.getHiddenPath(), currentPath);
                                MediaLoader.insertIntoMediaStore(activity, currentPath, model.getFileType());
                            }
                        }
                    }
                    // The new file count is saved once, after the loop, and the static lists are
                    // then reloaded so the adapter's notify in onPostExecute sees the current
                    // data.
                    folderStore.updateFolder(selectedFolder);
                    HiddenFileManager.loadHiddenModels(activity, folderStore);
                }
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
                if (failedFileCount > 0) {
                    CustomToast.showMessage(activity,
                            getString(R.string.done) + ". " + failedFileCount + " " +
                                    getString(R.string.file_error));
                } else {
                    CustomToast.showMessage(activity, getString(R.string.unhide_successfully));
                }
                folderAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onFolderClick(int position) {
        // Stores select flag 1 and the tapped position as two separate preference edits before
        // opening the hidden files screen.
        prefs.edit().putInt("key_hidden_folder_select", 1).apply();
        prefs.edit().putInt("key_hidden_folder_position", position).apply();
        HiddenFilesFragment fragment = HiddenFilesFragment.newInstance();
        if (getFragmentManager() != null) {
            FragmentNavigator.showFragment(getFragmentManager(), fragment);
        }
        if (System.currentTimeMillis() % 2 == 0) {
            showInterstitialAd();
        }
    }

    @Override
    public void setupView(View view) {
        // Order matters: setupToolbar sets optionsMenu before item 1 is read, prefs is set before
        // listType is read, and folderList is found before loadFolders and setupScrollListener use
        // it.
        setupToolbar();
        prefs = PrefsHelper.getPreferences(activity);
        MainActivity mainActivity = (MainActivity) activity;
        folderStore = mainActivity.getDatabaseHelper();
        loadingBar = findView(R.id.progessBarLoadFolder);
        fabMenu = findView(R.id.fabMenu);
        fabMenu.setClosedOnTouchOutside(true);
        pictureButton = findView(R.id.fabPictures);
        videoButton = findView(R.id.fabVideo);
        folderAddButton = findView(R.id.fabFolderAdd);
        pictureButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        folderAddButton.setOnClickListener(this);
        listType = prefs.getInt("key_type_list", TYPE_LIST);
        folderList = findView(R.id.listFolder);
        // Item 1 of the inflated toolbar menu is updated as the list or grid toggle.
        MenuItem item = optionsMenu.getItem(1);
        updateListMenuItem(item);
        loadFolders();
        // The banner is placed into the ad_view container of the fragment's root view.
        loadBannerAd(getView());
        setupScrollListener();
        LockModelRegistry.initLockLists();
        loadFullAd();
    }

    @Override
    public void onFolderOptionClick(int position) {
        // The tapped position is saved so that every action picked from this dialog works on the
        // same folder index.
        selectedPosition = position;
        HideFolder selectedFolder = HiddenFileManager.hideFolders.get(selectedPosition);
        // The folder count is taken once, when the dialog is built, and is used to refuse deleting
        // the last remaining folder.
        int size = HiddenFileManager.hideFolders.size();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(selectedFolder.getFolderName());
        String[] arrays;
        // A folder with files gets four options; an empty one gets only rename and delete, so item
        // indices 2 and 3 (unhide, export) can only be picked when it has files.
        if (selectedFolder.getFileSum() > 0) {
            arrays = new String[]{
                    getString(R.string.rename), getString(R.string.delete), getString(R.string.unhide_bottom_sheet), getString(R.string.export)
            };
        } else {
            arrays = new String[]{
                    getString(R.string.rename), getString(R.string.delete)
            };
        }
        builder.setItems(arrays, ((dialog, which) -> {
            switch (which) {
                case 0:
                    showFolderNameDialog(getString(R.string.rename), ACTION_RENAME_FOLDER);
                    break;
                case 1:
                    // With a single folder, delete only shows a message; a folder with files asks
                    // for confirmation first, and an empty one is deleted at once.
                    if (size != 1) {
                        if (selectedFolder.getFileSum() > 0) {
                            confirmDeleteFolder(selectedFolder);
                        } else {
                            deleteFolder(selectedFolder);
                        }
                    } else {
                        CustomToast.showMessage(activity, getString(R.string.can_not_delete_folder));
                    }
                    break;
                case 2:
                    openMoveDialog();
                    break;
                case 3:
                    showExportDialog();
                    break;
            }

        }));
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                  @androidx.annotation.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Asks before deleting a folder that still holds files; OK calls deleteFolder with the folder
     * that was captured when the dialog was built.
     */
    private void confirmDeleteFolder(HideFolder folder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_delete_folder, null);
        builder.setView(view);
        builder.setTitle(getString(R.string.attention)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFolder(folder);
                dialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        dialog = builder.create();
        dialog.show();
    }

    private void deleteFolder(HideFolder folder) {
        // The adapter entry at selectedPosition is removed, then the folder's models, its hidden
        // directory and its database rows; file rows are deleted before the folder row.
        fabMenu.showMenuButton(true);
        folderAdapter.removeFolder(selectedPosition);
        HiddenFileManager.modelsByFolder.remove(folder.getId());
        String hiddenPath =
                HiddenFileManager.HIDDEN_PATH + "/"
                        + folder.getFolderName();
        File file = new File(hiddenPath);
        HiddenFileManager.deleteRecursively(file);
        folderStore.deleteFolderFiles(folder);
        folderStore.deleteFolder(folder);
        CustomToast.showMessage(activity, getString(R.string.delete_succes));
    }

    private void showFolderNameDialog(String title, int actionType) {
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_new_folder, null);
        builder.setView(layout);
        EditText edtNameFolder;
        edtNameFolder = layout.findViewById(R.id.edtFolerName);
        edtNameFolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Names of 30 or more characters only show a warning while typing; the length is
                // not checked again on OK.
                if (edtNameFolder.getText().length() >= 30) {
                    CustomToast.showMessage(activity, getString(R.string.name_is_too_long));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            DebugLog.debug("NAMEE " + edtNameFolder.getText().toString());
            String nameFolder;
            // The name is lowercased and trimmed before all checks; for example, "  My Pics "
            // becomes "my pics", and input made only of spaces becomes empty and is rejected.
            nameFolder = edtNameFolder.getText().toString().toLowerCase();
            String trimmedName = nameFolder.trim();
            nameFolder = trimmedName;
            if (!trimmedName.equals("") && nameFolder.length() >= 1) {
                // Both adding and renaming require isFolderNameAvailable to accept the name and
                // the folder list to be loaded; otherwise the name-exists message is shown.
                if (HiddenFileManager.isFolderNameAvailable(trimmedName) && HiddenFileManager.hideFolders != null) {
                    if (actionType == ACTION_ADD_FOLDER) {
                        if (!FragmentNavigator.isInvalidName(nameFolder)) {
                            HideFolder folder = new HideFolder(nameFolder, 0);
                            // The new folder row is inserted and its directory is created, then
                            // the adapter gets the folder and the static folder list is reloaded
                            // from the database.
                            folderStore.insertFolder(folder);
                            new File(HiddenFileManager.HIDDEN_PATH + "/" + nameFolder).mkdirs();
                            folderAdapter.addFolder(folder);
                            HiddenFileManager.hideFolders = folderStore.getAllFolders();
                            fabMenu.showMenuButton(true);
                        } else {
                            CustomToast.showMessage(activity, getString(R.string.file_name_error));
                        }
                    } else if (actionType == ACTION_RENAME_FOLDER) {
                        if (!FragmentNavigator.isInvalidName(nameFolder)) {
                            HideFolder selectedFolder = HiddenFileManager.hideFolders.get(selectedPosition);
                            // The directory is renamed before the model and database are updated,
                            // and updateHiddenPaths runs last because it builds the new paths from
                            // the updated name.
                            HiddenFileManager.renameFile(HiddenFileManager.HIDDEN_PATH + "/" + selectedFolder.getFolderName(), HiddenFileManager.HIDDEN_PATH + "/" + nameFolder);
                            selectedFolder.setFolderName(nameFolder);
                            boolean isUpdate = folderStore.updateFolder(selectedFolder) > 0;
                            DebugLog.debug("UPDATE " + isUpdate + " " + selectedFolder.getId());
                            folderAdapter.notifyFolderChanged(selectedPosition);
                            updateHiddenPaths();
                            CustomToast.showMessage(activity, getString(R.string.rename_success));
                        } else {
                            CustomToast.showMessage(activity, getString(R.string.file_name_error));
                        }
                    }
                } else {
                    CustomToast.showMessage(activity, getString(R.string.file_name_exist));
                }
            } else {
                CustomToast.showMessage(activity, getString(R.string.file_name_empty));
            }
            // The dialog closes after OK whether the name was accepted or rejected.
            dialog.dismiss();
            DebugLog.debug("FABMENUUUUUU ");
        }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        dialog = builder.create();
        // The keyboard is requested only once the dialog is showing, so the text field can take
        // input.
        dialog.setOnShowListener(dialog1 -> {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(edtNameFolder, InputMethodManager.SHOW_IMPLICIT);
        });
        dialog.show();
    }

    @Override
    public void onUnhide(String pathType, int selectedType) {
        // When a tree URI is stored under key_root_path and it is not writable, the SD card
        // permission guide opens instead of the unhide; with no stored URI, the unhide runs at
        // once.
        String originPath = prefs.getString("key_root_path", null);
        if (originPath != null) {
            androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(activity, Uri.parse(originPath));
            if (!documentFile.canWrite()) {
                if (getFragmentManager() != null) {
                    FragmentNavigator.showFragment(getFragmentManager(),
                            GuideRequestSdcardFragment.newInstance(GuideRequestSdcardFragment.MODE_UNHIDE));
                }
            } else {
                unhideFiles(pathType);
            }
        } else {
            unhideFiles(pathType);
        }
    }
}
