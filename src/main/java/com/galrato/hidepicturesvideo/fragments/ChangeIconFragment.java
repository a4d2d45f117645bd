/*
 * Screen that lets the user pick an icon style from a bottom-sheet grid and stores the choice.
 * onViewCreated wires the change_icon button, the toolbar and a banner ad, and on first open the
 * toolbar setup also shows the ShapeDialog sheet. The sheet lists shapeIcons in a six-column grid,
 * tags each cell with its index and sends clicks to this fragment. Its onClick saves that index
 * through PrefsHelper and reloads the pattern view. The button and the toolbar share the
 * shapeDialog field, so both show the same instance.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.AdaptiveBanner;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.View.PatternModernPhotoView;
import com.galrato.hidepicturesvideo.View.SwirlFingerprintView;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

public class ChangeIconFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = ChangeIconFragment.class.getSimpleName();
    ImageView changeIcon;
    SwirlFingerprintView animator;
    private ShapeDialog shapeDialog;
    private int selectedIndex = -1;

    /**
     * Grid cell i shows entry i, and picking it stores i, so cell 3 shows style_3 and saves 3.
     */
    public static int[] shapeIcons
            = {R.drawable.style_0, R.drawable.style_1, R.drawable.style_2, R.drawable.style_3, R.drawable.style_4, R.drawable.style_5, R.drawable.style_6, R.drawable.style_7, R.drawable.style_8, R.drawable.style_9
            , R.drawable.style_10, R.drawable.style_11
            , R.drawable.style_12
            , R.drawable.style_13
            , R.drawable.style_14
            , R.drawable.style_15
            , R.drawable.style_16
            , R.drawable.style_17

    };


    /**
     * Creates the SwirlFingerprintView on the root view and keeps it so onDestroy can release it.
     * Makes change_icon open the shape sheet, creating and wiring the sheet if none exists yet.
     */
    private void setupChangeIcon() {
        animator = new SwirlFingerprintView(getView());
        changeIcon = ((ImageView) findView(R.id.change_icon));
        changeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.change_icon) {
                    if (shapeDialog == null) {
                        shapeDialog = new ShapeDialog();
                        shapeDialog.setClickListener(ChangeIconFragment.this);
                    }
                    shapeDialog.show(getChildFragmentManager(), null);
                }
            }
        });
    }


    /**
     * Loads an adaptive banner into the adView container, using the unit id from the
     * smart_banner_ad_id string.
     */
    private void setupBannerAd() {
        FrameLayout adViewContainer = (FrameLayout) findView(R.id.adView);

        AdaptiveBanner bannerManager = AdaptiveBanner.create(requireActivity(), adViewContainer);
        bannerManager.setAdUnitId(getString(R.string.smart_banner_ad_id)).load();
    }

    private void setupToolbar(Bundle savedInstanceState) {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.change_icon);
        // the shapes show by themselves only when the screen is first opened
        boolean firstOpen = shapeDialog == null && savedInstanceState == null;
        if (shapeDialog == null) {
            shapeDialog = new ShapeDialog();
            shapeDialog.setClickListener(ChangeIconFragment.this);
        }
        if (firstOpen) shapeDialog.show(getChildFragmentManager(), null);


        toolbar.setNavigationIcon(R.drawable.ic_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Makes pattern_view redraw with the style just saved.
     */
    private void refreshPatternView() {
        PatternModernPhotoView patternModernPhotoView = getView().findViewById(R.id.pattern_view);
        patternModernPhotoView.reloadImages();
    }

    private View findView(@androidx.annotation.IdRes int resId) {
        return getView().findViewById(resId);
    }

    /**
     * Receives clicks from ShapeDialog cells. The tag is the Integer position set in
     * onBindViewHolder; it is unboxed here and saved as the icon style before the pattern view
     * reloads. A clicked view without an Integer tag would make the cast throw.
     */
    @Override
    public void onClick(View v) {
        PrefsHelper.setIconStyle((int) v.getTag(), getActivity());
        refreshPatternView();
    }

    /**
     * Releases the SwirlFingerprintView created in setupChangeIcon before the fragment is torn
     * down.
     */
    @Override
    public void onDestroy() {
        animator.release();
        super.onDestroy();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_icon_layout, container, false);
    }

    /**
     * Each setup step reads getView(), which only holds the layout once onCreateView has returned
     * it, so they run here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupChangeIcon();
        setupToolbar(savedInstanceState);
        setupBannerAd();
    }


    /**
     * Bottom sheet that shows shapeIcons as a six-column grid. Being public static with a
     * no-argument constructor lets the fragment manager recreate it. A recreated copy has no
     * listener until onViewCreated falls back to the parent fragment.
     */
    public static class ShapeDialog extends BottomSheetDialogFragment {

        View.OnClickListener clickListener;

        public ShapeDialog() {
        }

        @androidx.annotation.Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_choose_shape, container, false);
        }

        private void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Covers a recreated sheet, where setClickListener was never called on this instance.
            // The parent must then implement View.OnClickListener, as ChangeIconFragment does, or
            // the cast throws.
            if (clickListener == null) clickListener = (View.OnClickListener) getParentFragment();
            final RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            recyclerView.setAdapter(new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    return shapeIcons.length;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    final View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_shape, parent, false);
                    final ImageView icon = view.findViewById(R.id.icon);

                    ViewGroup.LayoutParams params = icon.getLayoutParams();
                    // The icon takes 3/5 of the cell's layout size, so a 60 px cell gives a 36 px
                    // icon. This needs item_shape to give the cell fixed sizes: MATCH_PARENT (-1)
                    // would give -3/5 = 0 by integer division.
                    params.width = view.getLayoutParams().width * 3 / 5;
                    params.height = view.getLayoutParams().height * 3 / 5;

                    icon.setLayoutParams(params);
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((ImageView) holder.itemView.findViewById(R.id.icon))
                            .setImageResource(shapeIcons[position]);
                    // ChangeIconFragment.onClick reads this position back as the style index.
                    holder.itemView.setTag(position);
                    holder.itemView.setOnClickListener(clickListener);
                }
            });
        }
    }
}
