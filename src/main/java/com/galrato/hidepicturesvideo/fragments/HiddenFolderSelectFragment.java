/*
 * Shows hidden folders in a vertical RecyclerView and, when a row is tapped, hides files into that
 * folder through HiddenFileManager. setupView sets up the toolbar, creates the adapter, registers
 * this fragment as its click listener, attaches the list and loads the ad banner. The tapped
 * adapter position goes straight to HiddenFileManager.hideFilesInFolder together with the host
 * activity's database helper.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.AdaptiveBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.adapter.HiddenFolderAdapter;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;

public class HiddenFolderSelectFragment extends BaseFragment2 implements HiddenFolderAdapter.OnHiddenFolderClickListener {

    private HiddenFolderAdapter adapter;
    private RecyclerView folderList;
    private Toolbar toolbar;

    /**
     * Takes no arguments; everything the screen needs comes from HiddenFolderAdapter and the host
     * activity.
     */
    public static HiddenFolderSelectFragment newInstance() {
        HiddenFolderSelectFragment fragment = new HiddenFolderSelectFragment();
        return fragment;
    }

    private void setupToolbar() {
        toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitle(getString(R.string.select_hidden_folder));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow sends the same back press as the system back key.
                getActivity().onBackPressed();
            }
        });
    }
    private void setupAdBanner(View view) {
        FrameLayout adView = view.findViewById(R.id.ad_view);
        AdaptiveBanner.create(requireActivity
                (), adView)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }


    @Override
    public void onFolderClick(int position) {
        // The adapter position is used directly as the folder index. The flag 0 here differs from
        // the 1 that GuideRequestSdcardFragment passes for a saved selection, and the cast
        // requires the host to be MainActivity.
        HiddenFileManager.hideFilesInFolder(getContext(), getActivity().getSupportFragmentManager(),
                0, position, ((MainActivity) getActivity()).getDatabaseHelper());
    }

    /**
     * Turns off lint's API-level warnings for the calls in setupView.
     */
    @SuppressLint("NewApi")
    @Override
    public void setupView(View view) {
        setupToolbar();
        folderList = findView(R.id.listHiddenFolder);
        adapter = new HiddenFolderAdapter(getContext());
        // The listener is set before the adapter is attached, so the first tap already reaches
        // onFolderClick.
        adapter.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        folderList.setLayoutManager(manager);
        folderList.setAdapter(adapter);
        // Uses getView() rather than the view parameter, so the root view must already exist when
        // setupView runs.
        setupAdBanner(getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hidden_folder_select, container, false);
    }
}
