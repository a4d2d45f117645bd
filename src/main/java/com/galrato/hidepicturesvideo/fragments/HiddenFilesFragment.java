/*
 * Shows the files of one hidden folder and lets the user open, rename, delete, move or unhide
 * them. setupView picks the folder from a position stored in shared preferences and puts that
 * folder's models into the static HiddenFileManager.hiddenList, which every other method then
 * sorts, indexes and counts. Edit mode is switched through the static HiddenFileAdapter.editMode
 * flag, and batch actions act on models whose isEdited() is true. Batch delete and move/unhide run
 * in AsyncTasks that update the files, the database rows and the folder's file count, then reload
 * the list. A broadcast receiver reloads the list on outside delete or unhide actions. Most fields
 * are bound only in setupView, so the other methods depend on it having run first.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renmezo.core.InterstitialManager;
import com.renmezo.core.FixedBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.activity.PlayVideoActivity;
import com.galrato.hidepicturesvideo.adapter.HiddenFileAdapter;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.state.StateHolder;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.MediaLoader;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's item and option listener and as the callback for the unhide bottom sheet,
 * so clicks and the chosen destination all return to this fragment.
 */
public class HiddenFilesFragment extends BaseFragment2 implements HiddenFileAdapter.OnFileActionListener,
        HiddenFileAdapter.OnOptionClickListener, UnhideDialogFragment.OnUnhideListener {

    /**
     * Chosen in setupView from HiddenFileManager.hideFolders. Its file sum is lowered in memory
     * for each removed file and saved through repository.updateFolder.
     */
    private HideFolder currentFolder;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Index picked in showSortByDialog, matching the order of its items: 0 added, 1 name, 2 file
     * size. It is read from "key_sort_by" with a default of 0.
     */
    private int sortBy;
    /**
     * Index picked in showSortDirectionDialog: 0 descending, 1 ascending. It is read from
     * "key_sort_by_direction" with a default of 1.
     */
    private int sortDirection;
    private TextView selectedCountText;
    private MenuItem selectAllItem;
    private static final int DEFAULT_FOLDER_POSITION = 0;
    private HiddenFileAdapter adapter;

    /**
     * Holds only the most recently created dialog, so onStop can dismiss it. Each new dialog
     * replaces the reference.
     */
    private AlertDialog alertDialog;
    private UnhideDialogFragment moveSheet;
    private AppCompatImageView expandedImage;
    private FloatingActionMenu fabMenu;
    private Toolbar toolbar;
    private Toolbar editToolbar;
    private AppBarLayout appBar;
    private RecyclerView filesList;
    private SharedPreferences prefs;

    /**
     * Taken from the toolbar before inflateMenu runs. It is the same Menu object, so it holds the
     * inflated items once setupToolbars finishes.
     */
    private Menu toolbarMenu;
    /**
     * Index of the main toolbar item whose icon and title setupView passes to
     * updateViewToggleIcon.
     */
    private int defaultMenuIndex = 2;

    /**
     * Stored folder index. It selects currentFolder and is also handed to PhotoPreviewFragment.
     */
    private int folderPosition;
    /**
     * Set to the folder-level unhide path in openMoveDialog. The background task then overwrites
     * it with a per-file path for each selected model.
     */
    private String targetPath;
    private TextView tvSumFile;
    private TextView emptyText;
    private View footerView;
    private DatabaseHelper repository;
    private ImageView placeholderImage;

    private View editOverlay;
    /**
     * Registered for three actions, but only the delete and unhide actions match a case here. A
     * move broadcast arrives and changes nothing.
     */
    private BroadcastReceiver hiddenFileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case "action_hidden_file_del":
                    case "action_hidden_file_unhide":
                        // Reloads the list from the database and re-sorts it with the current
                        // settings, so the order stays the same as before the outside change.
                        HiddenFileManager.hiddenList = repository.getFilesInFolder(currentFolder.getId());
                        HiddenFileManager.sortModels(HiddenFileManager.hiddenList, sortBy, sortDirection);
                        adapter.notifyDataSetChanged();
                        updateCoverImage();
                        // The count comes from the reloaded list size, not from currentFolder's
                        // file sum.
                        tvSumFile.setText(HiddenFileManager.hiddenList.size() + " " + getString(R.string.file));
                        fabMenu.showMenuButton(true);
                        break;
                }
            }
        }
    };

    /**
     * Hides the floating menu, then after 300 ms shows it again and sets its show and hide
     * animations. Later showMenuButton and hideMenuButton calls therefore slide from and to the
     * bottom.
     */
    @SuppressLint("NewApi")
    private void setupFabAnimation() {
        fabMenu.setVisibility(View.INVISIBLE);
        // The Handler is tied to the looper of the calling thread, so the delayed runnable runs on
        // the UI thread when this is called from it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fabMenu.setVisibility(View.VISIBLE);
                fabMenu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_bottom));
                fabMenu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.hide_to_bottom));
            }
        }, 300);
        filesList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });
    }

    /**
     * Deletes every selected model off the UI thread while a progress dialog is shown. It then
     * reloads hiddenList from the database, so the list no longer holds the removed rows.
     */
    private void deleteSelectedFiles() {
        new AsyncTask<Void, Void, Void>() {
            // Created when the task object is built on the calling thread, before onPreExecute
            // shows it.
            ProgressDialog progressDialog = new ProgressDialog(getContext());

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Iterates the current list object. hiddenList is reassigned only after the loop,
                // so the iteration is not disturbed by the reload.
                for (GalleryModel model : HiddenFileManager.hiddenList) {
                    if (model.isEdited()) {
                        File fileExist = new File(model.getHiddenPath());
                        // Only an existing file is deleted on disk. The database row is removed
                        // either way, so a file that has already vanished still leaves the folder.
                        if (fileExist.exists()) {
                            fileExist.delete();
                        }
                        repository.deleteFile(model);
                        // The count is lowered by one and saved once per deleted file. For
                        // example, three selected files take a sum of 10 down to 7 through three
                        // updates.
                        currentFolder.setFileSum(currentFolder.getFileSum() - 1);
                        repository.updateFolder(currentFolder);
                    }
                }
                HiddenFileManager.hiddenList = repository.getFilesInFolder(currentFolder.getId());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // The dialog is dismissed before this check, so it never stays open. The views and
                // getString are touched only while the fragment is still attached.
                if (!isAdded()) return;
                tvSumFile.setText(HiddenFileManager.hiddenList.size() + " " + getString(R.string.file));
                // exitEditMode re-sorts the reloaded list and rebinds the adapter, so the deleted
                // rows disappear from the screen.
                exitEditMode();
                updateCoverImage();
                CustomToast.showMessage(getContext(), getString(R.string.delete_succes));
            }
        }.execute();
    }

    /**
     * Uses the first model in the current order as the header image, so changing the sort can
     * change the cover. A null or empty list shows the default folder drawable and the
     * empty-folder text instead.
     */
    private void updateCoverImage() {
        List<GalleryModel> list = HiddenFileManager.hiddenList;
        if (list != null && list.size() > 0) {
            GalleryModel model = list.get(0);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_image_folder_avatar)
                    .error(R.drawable.default_image_folder_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            // Loads the hidden file directly from its hidden path. The default folder drawable
            // serves as both placeholder and error image.
            Glide.with(getContext()).load(new File(model.getHiddenPath())).apply(options).into(expandedImage);
            emptyText.setVisibility(View.GONE);
        } else {
            expandedImage.setImageResource(R.drawable.default_image_folder_avatar);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the floating menu while content scrolls forward (dy > 0) and shows it on backward
     * scroll (dy < 0). A zero dy changes nothing.
     */
    @SuppressLint("NewApi")
    private void setupScrollListener() {
        filesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    fabMenu.hideMenuButton(true);
                } else if (dy < 0) {
                    fabMenu.showMenuButton(true);
                }
            }
        });
    }

    /**
     * Wires the normal toolbar and the edit-mode toolbar. It reads currentFolder, hiddenList,
     * collapsingToolbar and adapter, so it must run after setupView has set them.
     */
    private void setupToolbars() {
        // Set up the toolbar
        toolbar =  findView(R.id.toolbarHideFiles);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbarMenu = toolbar.getMenu();
        // The navigation icon has its own listener, so back works without going through the menu
        // click handler below.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        collapsingToolbar.setTitle(currentFolder.getFolderName());

        toolbar.inflateMenu(R.menu.menu_hidden_files);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case android.R.id.home:
                        DebugLog.debug("onOptionsItemSelected hommeee ");
                        getActivity().onBackPressed();
                        break;
                    case R.id.action_edit:
                        DebugLog.debug("onOptionsItemSelected HIDDDDDDENN ");
                        // Edit mode starts only when the folder has files. The static flag is set
                        // before the rebind, and enterEditMode then clears every selection.
                        if (HiddenFileManager.hiddenList.size() > 0) {
                            HiddenFileAdapter.editMode = true;
                            adapter.notifyDataSetChanged();
                            enterEditMode();
                        } else {
                            CustomToast.showMessage(getContext(), getString(R.string.no_item));
                        }

                        break;
                    case R.id.action_list:
                        // Flips the stored layout style between list and grid. It then rebuilds
                        // the layout manager and updates this item's icon to match.
                        if (PrefsHelper.getStyleAdapter(activity) == HiddenFileAdapter.LAYOUT_LIST) {
                            PrefsHelper.setStyleAdapter(HiddenFileAdapter.LAYOUT_GRID, activity);
                        } else {
                            PrefsHelper.setStyleAdapter(HiddenFileAdapter.LAYOUT_LIST, activity);
                        }
                        updateRecyclerLayout();
                        updateViewToggleIcon(item);
                        break;
                    case R.id.action_sort:
                        if (HiddenFileManager.hiddenList.size() > 0) {
                            showSortByDialog();
                        } else {
                            CustomToast.showMessage(getContext(), getString(R.string.no_item));
                        }

                        break;
                }
                // Returns false for every item, including the ones handled here.
                return false;
            }
        });

        editToolbar =  findView(R.id.toolbarHideFilesEdit);
        editToolbar.setNavigationIcon(R.drawable.ic_multiply);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitEditMode();

            }
        });

        editToolbar.inflateMenu(R.menu.menu_hidden_files_edit);
        selectedCountText =  editToolbar.findViewById(R.id.tvTitleFileEdit);
        // Starts the counter at zero selected out of the current list size, for example "0/12".
        selectedCountText.setText("0/" + HiddenFileManager.hiddenList.size());
        editToolbar.setVisibility(View.GONE);
        editToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Toggles between all and none. With 3 of 5 selected it selects all and shows
                    // "5/5". With 5 of 5 selected it clears all and shows "0/5". An empty list
                    // takes the second branch and shows "0/0".
                    case R.id.action_select_all:
                        // Kept so enterEditMode can reset this item's icon the next time edit mode
                        // starts.
                        selectAllItem = item;
                        int size = HiddenFileManager.hiddenList.size();
                        if (adapter.getEditedCount() < size) {
                            adapter.setAllEdited(true);
                            item.setIcon(R.drawable.ic_check_square_button_outline);
                            selectedCountText.setText(size + "/" + size);
                        } else if (adapter.getEditedCount() == size) {
                            adapter.setAllEdited(false);
                            item.setIcon(R.drawable.ic_square_button_outline);
                            selectedCountText.setText(0 + "/" + size);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });


    }

    /**
     * Public no-argument constructor so the framework can recreate the fragment.
     */
    public HiddenFilesFragment() {

    }

    public static HiddenFilesFragment newInstance() {
        return new HiddenFilesFragment();
    }

    /**
     * Registers on the hosting activity only if one is attached. onDestroy unregisters it through
     * the same activity.
     */
    private void registerHiddenFileReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_hidden_file_del");
        intentFilter.addAction("action_hidden_file_move");
        intentFilter.addAction("action_hidden_file_unhide");
        DebugLog.debug("LISTTTTTTTTTTTTTT register ");
        if (getActivity() != null && hiddenFileReceiver != null) {
            getActivity().registerReceiver(hiddenFileReceiver, intentFilter);
        }

    }

    /**
     * Second step of sorting. The chosen index becomes sortDirection, the list is sorted in place
     * with the already chosen sortBy, and the cover is refreshed because the first item may
     * change. Both values are then saved for the next visit.
     */
    private void showSortDirectionDialog() {
        String[] sortItems = {getString(R.string.descending), getString(R.string.ascending)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.sort_by));
        builder.setItems(sortItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sortDirection = i;
                HiddenFileManager.sortModels(HiddenFileManager.hiddenList, sortBy, sortDirection);
                adapter.notifyDataSetChanged();
                updateCoverImage();
                prefs.edit().putInt("key_sort_by", sortBy).apply();
                prefs.edit().putInt("key_sort_by_direction", sortDirection).apply();
                dialogInterface.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks for confirmation only when at least one file is selected. Otherwise it just shows a
     * toast.
     */
    private void confirmDelete() {
        if (adapter.getEditedCount() > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.message_delete_file))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteSelectedFiles();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog = builder.create();
            alertDialog.show();

        } else {
            CustomToast.showMessage(getContext(), getString(R.string.no_item_selected));
        }
    }


    /**
     * First step of sorting. sortBy is changed in memory straight away, but the list is sorted and
     * both values are saved only when a direction is picked in the next dialog.
     */
    private void showSortByDialog() {
        String[] sortItems = {getString(R.string.added), getString(R.string.name), getString(R.string.file_size)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.sort_by));
        builder.setItems(sortItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sortBy = i;
                dialogInterface.dismiss();
                showSortDirectionDialog();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the unhide bottom sheet when something is selected. It passes the folder's unhide path
     * and the original-path label as arguments. The chosen destination comes back through
     * onUnhide.
     */
    private void openMoveDialog() {
        if (adapter.getEditedCount() > 0) {
            moveSheet = UnhideDialogFragment.newInstance(UnhideDialogFragment.TYPE_FILE);
            moveSheet.setListener(this);
            Bundle bundle = new Bundle();
            // For a folder named "Trip" this becomes UNHIDE_PATH + "/Trip". The background task
            // later appends each file's avatar name.
            targetPath = HiddenFileManager.UNHIDE_PATH + "/" + currentFolder.getFolderName();
            bundle.putString("other_path", targetPath);
            bundle.putString("origin_path", getString(R.string.original_path));
            moveSheet.setArguments(bundle);
            moveSheet.show(getActivity().getSupportFragmentManager(), UnhideDialogFragment.class.getSimpleName());
        } else {
            CustomToast.showMessage(getContext(), getString(R.string.no_item_selected));
        }
    }

    /**
     * Deletes one file on the UI thread after confirmation. The position is captured when the
     * dialog is built and is used to index the current list when OK is pressed.
     */
    private void deleteFile(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString((R.string.message_delete_file)))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fabMenu.showMenuButton(true);

                        // Removes the file from disk only if it exists, but always removes its
                        // database row and lowers the folder count.
                        GalleryModel model = HiddenFileManager.hiddenList.get(position);
                        File fileExist = new File(model.getHiddenPath());
                        if (fileExist.exists()) {
                            fileExist.delete();
                        }
                        repository.deleteFile(model);
                        currentFolder.setFileSum(currentFolder.getFileSum() - 1);
                        repository.updateFolder(currentFolder);

                        // The count text reads hiddenList's size after the adapter's removeItem
                        // call.
                        adapter.removeItem(position);
                        tvSumFile.setText(HiddenFileManager.hiddenList.size() + " " + getString(R.string.file));

                        updateCoverImage();
                        CustomToast.showMessage(getContext(), getString(R.string.delete_succes));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fills a read-only details dialog from the model at the given position.
     */
    private void showDetails(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.details));
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_details_file, null);

        TextView tvNameFileOrigin = dialogView.findViewById(R.id.tvNameFileOrigin);
        TextView tvHidePath = dialogView.findViewById(R.id.tvHidePath);
        TextView tvOriginPath = dialogView.findViewById(R.id.tvOriginPath);
        TextView tvSizeFile = dialogView.findViewById(R.id.tvFileSize);
        TextView tvCreateDay = dialogView.findViewById(R.id.tvAddedTime);

        GalleryModel model = HiddenFileManager.hiddenList.get(position);
        tvNameFileOrigin.setText(model.getAvatarName());
        tvHidePath.setText(model.getHiddenPath());
        tvOriginPath.setText(model.getOriginPath());
        String fileSize = HiddenFileManager.formatFileSize(model.getSize());
        // A null formatted size leaves the size field as the layout defines it.
        if (fileSize != null) {
            tvSizeFile.setText(fileSize);
        }
        // Formats the added time with the pattern month abbreviation, two-digit day and four-digit
        // year.
        tvCreateDay.setText(TimeFormatter.formatDate(model.getCreateDay(), "MMM dd, yyyy"));


        builder.setView(dialogView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Renames only the displayed name and the recorded original path in the model and the
     * database. The hidden file on disk keeps its path.
     */
    private void showRenameDialog(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_folder, null);
        builder.setView(dialogView);
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.edtFolerName);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Warns once the text reaches 30 characters but does not limit the input.
                if (nameInput.getText().length() >= 30) {
                    CustomToast.showMessage(getContext(), getString(R.string.name_is_too_long));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        builder.setTitle(getString(R.string.rename)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The name is lowercased and trimmed, so " Beach " becomes "beach".
                String name = nameInput.getText().toString().toLowerCase();
                String trimmedName = name.trim();
                name = trimmedName;
                if (trimmedName.equals("") || name.length() < 1) {
                    CustomToast.showMessage(getContext(), getString(R.string.file_name_empty));
                } else if (FragmentNavigator.hasInvalidChars(trimmedName)) {
                    CustomToast.showMessage(getContext(), getString(R.string.file_name_error));
                } else if (HiddenFileManager.isNameUnused(trimmedName) && HiddenFileManager.hideFolders != null) {
                    GalleryModel model = HiddenFileManager.hiddenList.get(position);
                    String originPath = model.getOriginPath();
                    // The extension is taken from the original path and added back after a dot, so
                    // the typed name replaces only the base name.
                    String extension = HiddenFileManager.getFileExtension(originPath);

                    // Requires a slash after index 0. For "/storage/a/IMG.jpg" renamed to "beach",
                    // the root is "/storage/a/" and the new path is "/storage/a/beach." followed
                    // by the extension. A path with no such slash keeps its old values, yet the
                    // success toast is still shown.
                    if (originPath.lastIndexOf("/") > 0) {
                        String rootPath = originPath.substring(0, originPath.lastIndexOf("/") + 1);
                        model.setOriginPath(rootPath + name + "." + extension);
                        model.setAvatarName(name + "." + extension);
                        repository.updateFile(model);
                        adapter.notifyItemChanged(position);
                    }
                    CustomToast.showMessage(getContext(), getString(R.string.rename_success));
                } else {
                    CustomToast.showMessage(getContext(), getString(R.string.file_name_exist));
                }
                dialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        // Asks for the soft keyboard once the dialog is on screen, so the user can type right
        // away.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);// show system keyboard
                inputMethodManager.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        alertDialog.show();
    }

    /**
     * Closes the floating menu without animation, then opens the folder picker for the given media
     * type. It also stores 1 under "key_hidden_folder_select".
     */
    private void openImportPicker(int fileType) {
        if (fabMenu.isOpened()) {
            fabMenu.close(false);
        }
        SelectFolderFragment selectFolderFragment = SelectFolderFragment.newInstance(fileType);
        FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), selectFolderFragment);

        prefs.edit().putInt("key_hidden_folder_select", 1).apply();
    }

    /**
     * Dismisses the last dialog and the bottom sheet when the fragment stops.
     * dismissAllowingStateLoss avoids the exception a plain dismiss can throw after state has been
     * saved.
     */
    @Override
    public void onStop() {
        super.onStop();
        DebugLog.debug("onDestroyyyyy onStop ");
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        if (moveSheet != null) {
            moveSheet.dismissAllowingStateLoss();
        }
    }

    public FloatingActionMenu getFabMenu() {
        return fabMenu;
    }

    /**
     * Caches the total scroll range at the first callback and marks atTop when the offset equals
     * minus that range. For example, with a range of 400, an offset of -400 means fully collapsed.
     */
    public void watchAppBarScroll() {
        appBar
                .addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    boolean atTop = false;
                    int scrollRange = -1;

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (scrollRange == -1) {
                            scrollRange = appBarLayout.getTotalScrollRange();
                        }
                        if (scrollRange + verticalOffset == 0) {
                            atTop = true;
                        } else if (atTop) {
                            atTop = false;
                        }

                    }
                });
    }

    /**
     * Leaves edit mode and restores the normal header and floating menu. It re-sorts and rebinds
     * the list, so it also refreshes the screen after batch operations.
     */
    public void exitEditMode() {
        fabMenu.showMenuButton(true);
        HiddenFileAdapter.editMode = false;
        collapsingToolbar.setTitle(currentFolder.getFolderName());
        fabMenu.setVisibility(View.VISIBLE);
        editToolbar.setVisibility(View.GONE);
        editOverlay.setVisibility(View.GONE);
        HiddenFileManager.sortModels(HiddenFileManager.hiddenList, sortBy, sortDirection);
        adapter.notifyDataSetChanged();
        updateCoverImage();

        DebugLog.debug("SORTTT defaut " + sortBy + " " + sortDirection);

    }

    /**
     * Shows the edit overlay and toolbar, resets the counter to "0/N" and clears every selection.
     * Because of that, each call, including the one from onSelectionChanged, starts with nothing
     * selected.
     */
    public void enterEditMode() {
        fabMenu.setVisibility(View.GONE);
        editOverlay.setVisibility(View.VISIBLE);
        editToolbar.setVisibility(View.VISIBLE);
        collapsingToolbar.setTitle("");
        if (selectAllItem != null) {
            selectAllItem.setIcon(R.drawable.ic_square_button_outline);
        }
        DebugLog.debug("TITLEEE " + toolbar.getTitle());
        selectedCountText.setText("0" + "/" + HiddenFileManager.hiddenList.size());
        adapter.setAllEdited(false);
        DebugLog.debug("TILLLLLLLLLLLL edit " + toolbar.getTitle());
    }

    /**
     * Chooses a vertical list or a two-column staggered grid from the stored style. It then sets
     * the adapter again so the new layout manager is used.
     */
    public void updateRecyclerLayout() {
        if (PrefsHelper.getStyleAdapter(activity) == HiddenFileAdapter.LAYOUT_LIST) {
            filesList.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            filesList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        filesList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fabPictures:
                openImportPicker(HiddenFileManager.TYPE_PICTURE);
                // The remainder of the current millisecond time by 3 is 0, 1 or 2, so about one
                // tap in three also shows an interstitial.
                if (System.currentTimeMillis() % 3 == 0) {
                    InterstitialManager.showInterstitial();
                }
                break;
            case R.id.fabVideo:
                openImportPicker(HiddenFileManager.TYPE_VIDEO);
                if (System.currentTimeMillis() % 3 == 0) {
                    InterstitialManager.showInterstitial();
                }
                break;
            // Bottom edit-bar buttons: delete or move/unhide the selected files.
            case R.id.viewDelEdit:

                confirmDelete();
                break;
            case R.id.viewUnhideEdit:
                openMoveDialog();
                break;
        }
    }

    /**
     * Any selection change from the adapter calls enterEditMode, which clears all selections and
     * resets the counter.
     */
    @Override
    public void onSelectionChanged() {
        enterEditMode();
    }

    /**
     * Unregisters the receiver and nulls it, so a repeated call skips the unregister.
     */
    @Override
    public void onDestroy() {
        DebugLog.debug("onDestroyyyyy " + getActivity() + " " + hiddenFileReceiver + " " + alertDialog);
        if (getActivity() != null && hiddenFileReceiver != null) {
            DebugLog.debug("LISTTTTTTTTTTTTTT onDestroy ");
            getActivity().unregisterReceiver(hiddenFileReceiver);
            hiddenFileReceiver = null;
        }

        super.onDestroy();


    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug("onDestroyyyyy onResumeonResume ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hidden_files, viewGroup, false);
    }

    /**
     * Replaces the menu reference. setupView rebinds it from the layout.
     */
    public void setFabMenu(FloatingActionMenu fabMenu) {
        this.fabMenu = fabMenu;
    }

    /**
     * Unhides each selected model off the UI thread. When action is "origin_path", a file goes
     * back to its recorded original path. Any other value places it under
     * UNHIDE_PATH/folder/avatarName. After the loop, the folder count is saved once and the list
     * is reloaded.
     */
    private void moveOrUnhideFiles(String action) {
        // Reset before the task starts, so onPostExecute reports only this run's failures.
        failedCount = 0;
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = new ProgressDialog(getContext());

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                List<GalleryModel> list = HiddenFileManager.hiddenList;
                if (list != null) {

                    for (GalleryModel model : list) {
                        if (model.isEdited()) {
                            // Worked example: folder "Trip" and avatar "a.jpg" give UNHIDE_PATH +
                            // "/Trip/a.jpg".
                            targetPath = HiddenFileManager.UNHIDE_PATH + "/" + currentFolder.getFolderName() +
                                    "/" + model.getAvatarName();
                            if (action.equals("origin_path")) {
                                boolean isOutStorage = HiddenFileManager.isOutsideStorage(model.getOriginPath());
                                String rootUriPath = prefs.getString("key_root_path", null);
                                // An original path outside storage is written through the stored
                                // document tree only if the model's root tree URI exists.
                                // Otherwise the file is counted as failed and keeps both its
                                // hidden file and its database row.
                                if (isOutStorage && rootUriPath != null) {
                                    boolean access = (androidx.documentfile.provider.DocumentFile
                                            .fromTreeUri(getActivity(), Uri.parse(model.getRootPath()))).exists();
                                    DebugLog.debug("xxxxx Details " + access + " " + model.getRootPath());
                                    if (access) {
                                        repository.deleteFile(model);
                                        currentFolder.setFileSum(currentFolder.getFileSum() - 1);
                                        HiddenFileManager
                                                .copyToTreeAndDelete(getContext(), model.getRootPath(), model.getHiddenPath(), model.getOriginPath());
                                        // After the move, the restored file is registered with the
                                        // media store at its new path so galleries can see it.
                                        MediaLoader.insertIntoMediaStore(getActivity(),model.getOriginPath(), model.getFileType());

                                    } else {
                                        failedCount++;
                                    }

                                } else {
                                    repository.deleteFile(model);

                                    currentFolder.setFileSum(currentFolder.getFileSum() - 1);
                                    HiddenFileManager.moveToUnhideFolder(currentFolder.getFolderName(),
                                            model.getHiddenPath(), model.getOriginPath());
                                    MediaLoader.insertIntoMediaStore(getActivity(),model.getOriginPath(), model.getFileType());

                                }
                            } else {
                                repository.deleteFile(model);
                                DebugLog.debug("SIZELIST MOVE " + currentFolder.getFolderName() + " " + model.getHiddenPath());
                                currentFolder.setFileSum(currentFolder.getFileSum() - 1);
                                HiddenFileManager.moveToUnhideFolder(currentFolder.getFolderName(),
                                        model.getHiddenPath(), targetPath);
                                MediaLoader.insertIntoMediaStore(getActivity(),targetPath, model.getFileType());
                            }
                        }
                    }
                    // The folder count is saved once after all selected files are handled, unlike
                    // batch delete, which saves it per file.
                    repository.updateFolder(currentFolder);
                    HiddenFileManager.hiddenList = repository.getFilesInFolder(currentFolder.getId());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                if (!isAdded()) return;
                // Shows the in-memory folder sum, not the reloaded list size. For example, 5
                // selected with 2 failures lowers it by 3 and reports 2 errors in the toast.
                tvSumFile.setText(currentFolder.getFileSum() + " " + getString(R.string.file));
                exitEditMode();
                updateCoverImage();
                if (failedCount > 0) {
                    CustomToast.showMessage(getActivity(), getString(R.string.done) + ". " + failedCount + " " + getString(R.string.file_error));
                } else {
                    CustomToast.showMessage(getActivity(), getString(R.string.unhide_successfully));
                }

            }
        }.execute();
    }

    /**
     * Written by the background loop and read in onPostExecute after the loop has finished.
     */
    int failedCount;

    /**
     * Per-item menu. Indices 0, 1 and 2 map to rename, delete and details, in the order of the
     * options array.
     */
    private void showItemMenu(int position) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());

        String[] options = {
                getContext().getString(R.string.rename),
                getContext().getString(R.string.delete),
                getContext().getString(R.string.details)
        };
        builderSingle.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        showRenameDialog(position);
                        break;
                    case 1:
                        deleteFile(position);
                        break;
                    case 2:
                        showDetails(position);
                        break;
                }
                dialog.dismiss();
            }
        });
        alertDialog = builderSingle.create();
        alertDialog.show();
    }

    @Override
    public void onOptionClick(int position) {
        showItemMenu(position);
    }

    /**
     * If a document tree URI is stored and that tree is not writable, the SD-card guide is shown
     * and nothing is moved. With no stored URI, or a writable one, file-type requests go straight
     * to moveOrUnhideFiles.
     */
    @Override
    public void onUnhide(String pathKey, int type) {
        boolean needsAccess = false;
        String rootUriPath = prefs.getString("key_root_path", null);
        if (rootUriPath != null) {
            Uri uri = Uri.parse(rootUriPath);
            boolean access = (androidx.documentfile.provider.DocumentFile.fromTreeUri(getActivity(), uri)).canWrite();
            if (!access) {
                needsAccess = true;
            }
        }
        if (needsAccess) {
            GuideRequestSdcardFragment requestSdCardGuideFragment = GuideRequestSdcardFragment.newInstance(GuideRequestSdcardFragment.MODE_UNHIDE);
            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), requestSdCardGuideFragment);
        } else {

            if (type == UnhideDialogFragment.TYPE_FILE) {
                moveOrUnhideFiles(pathKey);
            }
        }
    }

    /**
     * In edit mode, refreshes the counter and the select-all item from the adapter's current
     * edited count. Outside edit mode, a video opens the player and any other type opens the photo
     * preview.
     */
    @Override
    public void onItemClick(int position) {

        DebugLog.debug("SELECTCCCCCCCCC " + HiddenFileAdapter.editMode);
        if (HiddenFileAdapter.editMode) {
            // These locals hide the toolbarMenu and selectAllItem fields, so the fields are not
            // updated here. Item 0 of the edit menu is treated as the select-all item.
            Menu toolbarMenu = editToolbar.getMenu();
            MenuItem selectAllItem = toolbarMenu.getItem(0);
            int selectedCount = adapter.getEditedCount();
            selectedCountText.setText(selectedCount + "/" + HiddenFileManager.hiddenList.size());
            // When all are selected, for example 4 of 4, the item offers to unselect. Otherwise it
            // offers to select all.
            if (selectedCount == HiddenFileManager.hiddenList.size()) {

                selectAllItem.setIcon(R.drawable.ic_check_square_button_outline);
                selectAllItem.setTitle(getString(R.string.unselect));
            } else {
                selectAllItem.setIcon(R.drawable.ic_square_button_outline);
                selectAllItem.setTitle(getString(R.string.select_all));
            }
        } else {
            GalleryModel model = HiddenFileManager.hiddenList.get(position);
            if (model.getFileType() == HiddenFileManager.TYPE_VIDEO) {
                Intent intentPlayVideo = new Intent(activity, PlayVideoActivity.class);
                // The player receives the hidden file path directly under "uri_video".
                intentPlayVideo.putExtra("uri_video", model.getHiddenPath());
                DebugLog.debug("getPath", "x" + model.getHiddenPath());
                activity.startActivity(intentPlayVideo);

                StateHolder
                        .getInstance()
                        .getState()
                        .onReset();
            } else {
                // The preview receives the model id and the stored folder position, not the list
                // position.
                PhotoPreviewFragment viewPagerFragment = PhotoPreviewFragment.newInstance(model.getId(), folderPosition);
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), viewPagerFragment);
                showFullAd();
            }
        }
    }

    /**
     * Shows the grid icon and title when the stored style is grid, and the list ones otherwise.
     */
    private void updateViewToggleIcon(MenuItem item) {
        if (PrefsHelper.getStyleAdapter(activity) == HiddenFileAdapter.LAYOUT_GRID) {
            item.setIcon(R.drawable.ic_grid);
            item.setTitle(getString(R.string.grid));
        } else {
            item.setIcon(R.drawable.ic_list);
            item.setTitle(getString(R.string.list));
        }
    }

    /**
     * Builds the screen in order. It reads the sort and folder settings, chooses the folder and
     * its list, binds views and the adapter, wires the toolbars and the receiver, and only then
     * sorts and draws the first state.
     */
    @Override
    public void setupView(View view) {
        // Bind views
        collapsingToolbar = findView(R.id.collapse);

        // Database
        repository = ((MainActivity)getActivity()).getDatabaseHelper();

        // Shared preferences
        prefs = PrefsHelper.getPreferences(getContext());
        sortBy = prefs.getInt("key_sort_by", 0);
        sortDirection = prefs.getInt("key_sort_by_direction", 1);
        folderPosition = prefs.getInt("key_hidden_folder_position", DEFAULT_FOLDER_POSITION);

        // Only when both static caches exist is the folder chosen by position and its list taken
        // from modelsByFolder by folder id. A missing entry becomes an empty list, so later size()
        // calls return 0.
        if (HiddenFileManager.modelsByFolder != null && HiddenFileManager.hideFolders != null) {
            currentFolder = HiddenFileManager.hideFolders.get(folderPosition);
            DebugLog.debug("FOLDERFOLDER GALLERYY " + HiddenFileManager.modelsByFolder.size() + " " + currentFolder.getFolderName() + " "
                    + HiddenFileManager.modelsByFolder.get(currentFolder.getId()));
            if (HiddenFileManager.modelsByFolder.get(currentFolder.getId()) != null) {
                HiddenFileManager.hiddenList = HiddenFileManager.modelsByFolder.get(currentFolder.getId());
            } else {
                HiddenFileManager.hiddenList = new ArrayList<>();
            }
        }
        // Get views
        tvSumFile =  findView(R.id.tvSumFile);
        tvSumFile.setText(currentFolder.getFileSum() + " " + getString(R.string.file));

        appBar = findView(R.id.app_bar);
        expandedImage =  findView(R.id.expandedImage);
        editOverlay =  findView(R.id.viewOverlayEditBottom);

        findView(R.id.viewUnhideEdit).setOnClickListener(this);
        findView(R.id.viewDelEdit).setOnClickListener(this);

        filesList =  findView(R.id.listFiles);
        adapter = new HiddenFileAdapter(getContext());
        adapter.setListener(this);
        adapter.setOptionListener(this);
        // The flag is static and shared, so it is reset here to start every new view outside edit
        // mode.
        HiddenFileAdapter.editMode = false;
        updateRecyclerLayout();

        fabMenu =  findView(R.id.fabMenu);
        fabMenu.setClosedOnTouchOutside(true);
        findView(R.id.fabPictures).setOnClickListener(this);
        findView(R.id.fabVideo).setOnClickListener(this);

        emptyText =  findView(R.id.tvNoFile);

        watchAppBarScroll();
        // Must run after the adapter and currentFolder are set, because its listeners and title
        // use them.
        setupToolbars();
        registerHiddenFileReceiver();

        loadBannerAd(getView());
        setupScrollListener();


        // Applies the saved sort once at startup, so the first screen and the cover follow the
        // stored order.
        HiddenFileManager.sortModels(HiddenFileManager.hiddenList, sortBy, sortDirection);
        adapter.notifyDataSetChanged();
        updateCoverImage();

        // toolbarMenu holds items only after setupToolbars has inflated them, so this must stay
        // after that call.
        updateViewToggleIcon(toolbarMenu.getItem(defaultMenuIndex));
    }

    /**
     * Finds the ad container in the given view and loads a banner into it, using the ad unit id
     * from string resources.
     */
    private void loadBannerAd(View view) {
        FrameLayout adContainer = (FrameLayout) view.findViewById(R.id.ad_view);
        FixedBanner.create(requireActivity(), adContainer)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }
}
