/*
 * Lists media folders of one kind and opens the file selection screen for the folder tapped. The
 * kind comes from newInstance and is kept in the arguments, so setupView can read it back.
 * setupView then builds the list and starts an AsyncTask that loads images or videos through
 * MediaLoader while a progress bar shows, and refreshes the adapter afterwards. A tapped position
 * is passed on as gallery_folder_pos.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.FixedBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.adapter.FolderAdapter;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.MediaLoader;

/**
 * Lists the media folders, which are loaded in a background thread using <code>AsyncTask</code>.
 * Picking a folder opens its files for selection.
 */
public class SelectFolderFragment extends BaseFragment2 implements FolderAdapter.OnFolderClickListener {

    private Toolbar toolbar;
    private RecyclerView folderList;
    private ProgressBar progressBar;
    private FolderAdapter adapter;
    private int folderType;
    private AsyncTask<Void, Void, Void> loadTask;

    private void setupToolbar() {
        toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle(getString(R.string.select_folder));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });
    }


    /**
     * The background step is given the application context, so the loading work holds no reference
     * to the fragment's activity. A folderType matching neither TYPE_PICTURE nor TYPE_VIDEO loads
     * nothing but still hides the progress bar. onPostExecute only calls notifyDataSetChanged; no
     * data is handed to the adapter here.
     */
    private void loadFolders() {
        final Context appContext = requireContext().getApplicationContext();
        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) { //load path here
                if(folderType == HiddenFileManager.TYPE_PICTURE){
                    MediaLoader.loadImages(appContext);
                }else if(folderType == HiddenFileManager.TYPE_VIDEO){
                    MediaLoader.loadVideos(appContext);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    private void setupAds(View view) {
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.ad_view);
        FixedBanner.create(getContext(), layout)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }

    /**
     * Creates a new instance of SelectFolderFragment
     *
     * @param folderType tells what type of file this is going to display: 0 for images, 1 for videos
     * @return a new SelectFolderFragment instance
     */
    @NonNull
    public static SelectFolderFragment newInstance(int folderType) {
        // The type goes into both the field and the arguments. Only the arguments survive
        // recreation.
        SelectFolderFragment fragment = new SelectFolderFragment();
        fragment.folderType = folderType;
        Bundle args = new Bundle();
        args.putInt("folder_type", folderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_files_select_folder, container, false);
    }

    @Override
    public void setupView(View v) {
        // Overwrites the field from the arguments, so a fragment recreated without newInstance
        // still knows its type.
        if (getArguments() != null) folderType = getArguments().getInt("folder_type");
        setupToolbar();
        progressBar = findView(R.id.progessBarLoadFolder);
        folderList = findView(R.id.listFolder);
        adapter = new FolderAdapter();
        adapter.setListener(this);
        folderList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        folderList.setAdapter(adapter);
        loadFolders();
        setupAds(requireView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) lets a running load finish, but AsyncTask then skips onPostExecute, so the
        // destroyed view's progress bar and adapter are not touched.
        if (loadTask != null) loadTask.cancel(false);
        DebugLog.debug("GALLLERY ondestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug("GALLLERY onResume");
    }

    @Override
    public void onFolderClick(int position) {
        DebugLog.debug("GALLLERY position");
        // The position is sent as gallery_folder_pos, which SelectFileFragment uses as an index
        // into MediaLoader.folderPaths.
        Fragment fragment = SelectFileFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("gallery_folder_pos",position);
        fragment.setArguments(bundle);

            FragmentNavigator.navigateTo(getActivity().getSupportFragmentManager(), fragment);

    }

}
