/*
 * Screen where the user picks a lock style from a two-column grid. newInstance carries the current
 * style in the arguments bundle. Once the layout is inflated, setupView builds the toolbar and
 * banner ad, then gives that style to LockStyleAdapter, which fills the grid.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.FixedBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.adapter.LockStyleAdapter;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import org.jetbrains.annotations.Nullable;

public class LockStyleFragment extends BaseFragment2 {
    private LockStyleAdapter adapter;
    private int lockStyle;
    private SharedPreferences prefs;
    private RecyclerView recyclerView;
    private Toolbar toolbar;

    /**
     * The back arrow delegates to the activity's onBackPressed rather than popping the fragment
     * manager directly.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findView(R.id.toolbar);
        toolbar.setTitle(getString(R.string.option_lock_style));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setupAdBanner(View parentView) {
        FrameLayout adContainerView = parentView.findViewById(R.id.ad_view);
        FixedBanner.create(requireContext(), adContainerView)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }

    /**
     * The style goes into both the field and the arguments. Only the arguments survive when the
     * system recreates the fragment, because recreation builds a fresh instance whose field starts
     * at 0.
     */
    public static LockStyleFragment newInstance(int style) {
        LockStyleFragment f = new LockStyleFragment();
        f.lockStyle = style;
        Bundle args = new Bundle();
        args.putInt("key_lock_style", style);
        f.setArguments(args);
        return f;
    }

    @Override
    public void setupView(View view) {
        setupToolbar();
        setupAdBanner(view);
        prefs = PrefsHelper.getPreferences(getContext());
        // Reads the style back from the arguments, falling back to the field if the key is
        // missing. getArguments() must not be null here, so create this fragment through
        // newInstance.
        lockStyle = getArguments().getInt("key_lock_style", lockStyle);
        adapter = new LockStyleAdapter(getContext(),lockStyle);
        recyclerView = (RecyclerView) findView(R.id.listStyleLock);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Returning a real layout is what lets BaseFragment2.onViewCreated go on to call setupView.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_option_lock_style, container, false);
    }


}
