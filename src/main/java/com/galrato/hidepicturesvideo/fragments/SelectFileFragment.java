/*
 * Shows the media of one folder in a two-list multi-select view and sends the chosen items on to
 * be hidden. The folder comes from the position argument set by SelectFolderFragment, looked up in
 * the static MediaLoader data to fill the left list. The right list starts empty, and items move
 * between the two through onItemsSwapped. The toolbar's select action copies the selection into
 * the static HiddenFileManager.sourceList and then acts on the saved hidden-folder mode. It either
 * navigates to HiddenFolderSelectFragment, hides straight into the saved folder, or first opens
 * the SD-card guide when needed.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import com.renmezo.core.FixedBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.adapter.GalleryAdapter;
import com.galrato.hidepicturesvideo.adapter.GalleryPlainAdapter;
import com.galrato.hidepicturesvideo.callback.ItemsSwapListener;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.MediaLoader;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.yalantis.multiselection.lib.MultiSelect;
import com.yalantis.multiselection.lib.MultiSelectBuilder;

import java.util.List;

public class SelectFileFragment extends BaseFragment2 implements ItemsSwapListener {

    private Toolbar toolbar;
    private GalleryAdapter folderHandler;
    private GalleryPlainAdapter fileLoader;
    private MultiSelect<GalleryModel> selectionManager;
    private SharedPreferences prefs;
    private int folderPosition;

    /**
     * Values compared against toMode in onItemsSwapped: MODE_SELECTED (0) selects, and any other
     * value deselects.
     */
    public static int MODE_DEFAULT = 1;
    public static int MODE_SELECTED = 0;

    public static SelectFileFragment newInstance() {
        return new SelectFileFragment();
    }


    private String getPrimaryStoragePath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Reads the SECONDARY_STORAGE environment variable; System.getenv returns null when it is not
     * defined.
     */
    private String getSecondaryStoragePath(){
        String path = System.getenv("SECONDARY_STORAGE");
        return path;
    }

    /**
     * The select action reads two preferences at click time. key_hidden_folder_select is 0 to
     * navigate to HiddenFolderSelectFragment or 1 to use the folder at key_hidden_folder_position;
     * any other value does nothing. key_root_path is a tree URI string whose write access decides
     * whether the SD-card guide is needed. The listener always returns false.
     */
    private void setupToolbar() {
        toolbar = findView(R.id.toolbar);
        toolbar.setTitle(getString(R.string.select_file));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());

        toolbar.inflateMenu(R.menu.menu_details_gallery_folder);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem menuItem){
                if( menuItem.getItemId() == R.id.action_select_file){
                    int hiddenFolderSelectType = prefs.getInt("key_hidden_folder_select", 0);

                    String rootPath = prefs.getString("key_root_path", null);

                    // Stays false when no root URI is stored; in that case the guide condition
                    // below holds through rootPath == null anyway.
                    boolean canWriteRoot = false;
                    if (rootPath != null) {
                        DocumentFile rootDir = DocumentFile.fromTreeUri(getActivity(), Uri.parse(rootPath));
                        canWriteRoot = rootDir.canWrite();
                    }

                    if (hiddenFolderSelectType == 0) {

                        DebugLog.debug("CHECKROOTTT " + canWriteRoot);
                        if (validateSelection()) {
                            // validateSelection runs first and returns true only for a non-empty
                            // selection, so get(0) always has an element. Only the first selected
                            // item's path is checked. The guide opens on API 21 and above when
                            // that path is outside storage and the stored root is missing or
                            // cannot be written.
                            if (HiddenFileManager.isOutsideStorage(HiddenFileManager.sourceList.get(0).getOriginPath())
                                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                    && (rootPath == null||!canWriteRoot)) {

                                FragmentNavigator.navigateTo(getActivity().getSupportFragmentManager(), GuideRequestSdcardFragment.newInstance(GuideRequestSdcardFragment.MODE_HIDDEN_FOLDER));
                            } else {
                                FragmentNavigator.navigateTo(getActivity().getSupportFragmentManager(), HiddenFolderSelectFragment.newInstance());
                            }
                        }
                    } else if (hiddenFolderSelectType == 1) {

                        int position = prefs.getInt("key_hidden_folder_position", 0);
                        if (validateSelection()) {
                            if (HiddenFileManager.isOutsideStorage(HiddenFileManager.sourceList.get(0).getOriginPath())
                                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                    && (rootPath == null||!canWriteRoot)) {
                                FragmentNavigator.navigateTo(getActivity().getSupportFragmentManager(), GuideRequestSdcardFragment.newInstance(GuideRequestSdcardFragment.MODE_HIDDEN_FOLDER));
                            } else {
                                // Hides straight into the folder at the saved position, passing 1
                                // and the activity's database helper, which requires the host to
                                // be MainActivity.
                                HiddenFileManager.hideFilesInFolder(requireContext(), getActivity().getSupportFragmentManager(), 1, position, ((MainActivity)getActivity()).getDatabaseHelper());
                            }
                        }

                    }
                }
                return false;
            }
        });
    }

    private void setupAds(View view) {
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.ad_view);
        FixedBanner.create(getContext(), layout)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }

    /**
     * Writes the current selection into the shared static HiddenFileManager.sourceList, replacing
     * any earlier list, and leaves it there after returning. An empty selection switches to the
     * not-selected page, shows a toast and returns false. A non-empty one switches to the selected
     * page and returns true. A null list returns false without changing pages.
     */
    public boolean validateSelection(){
        HiddenFileManager.sourceList = selectionManager.getSelectedItems();
        DebugLog.debug("FILEEEFILEEE " + HiddenFileManager.sourceList);
        if (HiddenFileManager.sourceList != null) {
            if (HiddenFileManager.sourceList.size() == 0) {
                selectionManager.showNotSelectedPage();
                CustomToast.showMessage(requireContext(), requireContext().getString(R.string.nothing_selected));
                return false;
            } else {
                selectionManager.showSelectedPage();
                return true;
            }
        }
        return false;
    }


    @Override
    public void setupView(View v) {
        prefs = PrefsHelper.getPreferences(requireContext());
        setupToolbar();
        if (getArguments() != null) {
            folderPosition= getArguments().getInt("gallery_folder_pos");

        }
        MultiSelectBuilder<GalleryModel> selectionBuilder = new MultiSelectBuilder<>(GalleryModel.class)
                .withContext(getActivity())
                .mountOn((ViewGroup) findView(R.id.viewDetailsSelectFolder))
                .withSidebarWidth(62F);
        setupAdapter(selectionBuilder);
        selectionManager = selectionBuilder.build();
        setupAds(requireView());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details_select_folder, container, false);
    }

    /**
     * Both adapters report swaps back to this fragment. The left adapter gets the models of the
     * folder at folderPosition in MediaLoader.folderPaths, and the right one starts empty. If
     * MediaLoader's static data is not loaded, neither adapter is given to the builder.
     */
    private void setupAdapter(MultiSelectBuilder<GalleryModel> selectionBuilder) {
        folderHandler = new GalleryAdapter(requireContext());
        folderHandler.setListener(this);
        fileLoader= new GalleryPlainAdapter(requireContext());
        fileLoader.setListener(this);
        if (MediaLoader.folderPaths != null && MediaLoader.galleryModelsByFolder != null) {
            String firstKey = MediaLoader.folderPaths.get(folderPosition);

            List<GalleryModel> galleryModels = MediaLoader.galleryModelsByFolder.get(firstKey);
            if (galleryModels != null) {
                folderHandler.addAll(galleryModels);
            }
            selectionBuilder
                    .withLeftAdapter(folderHandler)
                    .withRightAdapter(fileLoader);
        }
    }


    @Override
    public void onItemsSwapped(int fromMode, int toMode) {
        // The first argument is passed to select or deselect unchanged; toMode alone decides which
        // of the two is called.
        if(toMode == MODE_SELECTED){
            selectionManager.select(fromMode);
        } else {
            selectionManager.deselect(fromMode);
        }
    }

}
