/*
 * Lets the user pick a shape for each cell of the emoji pattern. A PatternEmojiController is built
 * on the inflated layout. Tapping a cell saves its position with PrefsHelper.setMask and opens the
 * ShapeSheet bottom sheet, which shows a grid of ShapeIcons. Tapping a shape returns here through
 * onClick. onClick sets that shape on the remembered cell, updates PrefsHelper.NUMBERS, saves all
 * ten cell values as JSON in the default preferences and closes the sheet. The reset menu item
 * asks first and then resets every cell.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.AdaptiveBanner;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.custom.shapes.ShapeIcons;
import com.galrato.hidepicturesvideo.passcode.PatternEmojiController;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

// Lets the user pick a shape for each pattern cell
public class ThemePickerFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ThemePickerFragment.class.getSimpleName();
    /**
     * One sheet instance is reused for each cell; showShapeSheet creates it lazily.
     */
    private ShapeSheet shapeSheet;
    /**
     * Built in onViewCreated, so it is null before then; onDestroy releases it.
     */
    PatternEmojiController shapeController;

    public ThemePickerFragment() {
        // Required empty public constructor
    }
    private void refresh() {
        reload();

    }
    private void initController() {
        // Needs the view from onCreateView, so this is only called from onViewCreated.
        shapeController = new PatternEmojiController(getView());
        shapeController.setCellListener(new PatternEmojiController.PatternCellListener() {
            @Override
            public void onCellSelected(int position) {
                showShapeSheet(position);
            }
        });
    }

    private void reload() {
        // Resets every cell on the controller, the action behind the reset menu item.
        shapeController.resetCells();
    }
    private void initAdBanner(View view)
    {
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ad_view);
        AdaptiveBanner.create(this.requireActivity(),frameLayout)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.touch_on_btn);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                // Nothing is reset until the user confirms in the dialog.
                case R.id.action_reset:
                    // Reset all performed on the mask/pattern
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.confirm)
                            .setMessage(R.string.dialog_01)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> refresh())
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();

                    break;
            }
            return false;
        });
    }

    private View findHostView(@IdRes int id) {
        // Only valid while the fragment has a view.
        return getView().findViewById(id);
    }

    // Shows the shapeSheet to the user when the pattern location is set
    private void showShapeSheet(int position) {
        // The listener is set only on a new instance. A sheet restored by the system gets its
        // listener in ShapeSheet.onViewCreated instead.
        if (shapeSheet == null) {
            shapeSheet = new ShapeSheet();
            shapeSheet.setItemClickListener(this);
        }
        // Skips show when the sheet is already added, so a second tap does not show it twice.
        if (shapeSheet != null && !shapeSheet.isAdded())
            shapeSheet.show(getChildFragmentManager(), null);

        // The cell position is saved even if the sheet is already open; onClick later reads it
        // back with getMask.
        PrefsHelper.setMask(position, getContext());
    }


    @Override
    public void onClick(View v) {

        // The tag is the adapter position set in onBindViewHolder, which is the chosen shape's
        // index.
        int type = (int) v.getTag();
        int mask = PrefsHelper.getMask(getContext());

        // Applies the shape to the cell that was tapped before the sheet opened.
        shapeController.setEmojiValue(mask, type);
        PrefsHelper.setReloaded(getContext(), true);
        PrefsHelper.setTypeIndex(type, getContext());
        // Keeps the in-memory table of shape indexes per cell in line with the choice just made.
        PrefsHelper.NUMBERS[PrefsHelper.getMask(getContext())] = type;


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Build a new array of all cell values and save it
        JSONArray arrayJSON = new JSONArray();
        // Serialises cells 0 to 9 in order, so NUMBERS must have at least ten entries.
        arrayJSON.put(PrefsHelper.NUMBERS[0]);
        arrayJSON.put(PrefsHelper.NUMBERS[1]);
        arrayJSON.put(PrefsHelper.NUMBERS[2]);
        arrayJSON.put(PrefsHelper.NUMBERS[3]);
        arrayJSON.put(PrefsHelper.NUMBERS[4]);
        arrayJSON.put(PrefsHelper.NUMBERS[5]);
        arrayJSON.put(PrefsHelper.NUMBERS[6]);
        arrayJSON.put(PrefsHelper.NUMBERS[7]);
        arrayJSON.put(PrefsHelper.NUMBERS[8]);
        arrayJSON.put(PrefsHelper.NUMBERS[9]);

        SharedPreferences.Editor editor =  prefs.edit();
        // The whole array replaces the previous value on each pick; apply writes it
        // asynchronously.
        editor.putString("index_test", arrayJSON.toString());
        System.out.println(arrayJSON.toString());
        editor.apply();


        // Closes the sheet once the choice is saved, so the next cell tap reopens it.
        shapeSheet.dismiss();
    }

    public static class ShapeSheet extends BottomSheetDialogFragment {

        /**
         * Receives every shape tap; this is either the parent fragment given in showShapeSheet or,
         * after recreation, the parent fragment looked up below.
         */
        View.OnClickListener itemClickListener;

        public ShapeSheet() {
            // Required empty public constructor
        }
        @Nullable
        @Override
        public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_choose_shape, container, false);
        }
        private void setItemClickListener(View.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
        @Override
        public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (itemClickListener == null) {
                // After the system recreates the sheet, the field is empty, so the parent
                // ThemePickerFragment becomes the listener and takes back its reference to this
                // sheet.
                itemClickListener = (View.OnClickListener) getParentFragment();
                ((ThemePickerFragment) getParentFragment()).shapeSheet = this;
            }
           RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
            // Shows the shapes in a grid six columns wide.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            recyclerView.setAdapter(new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    return ShapeIcons.ICONS.length;
                }


                @NotNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape, parent, false);
                    // Make the icons smaller
                    ImageView icon = view.findViewById(R.id.icon);
                    ViewGroup.LayoutParams params = icon.getLayoutParams();
                    // Shrinks the icon to three fifths of the item size, e.g. a 100 px item gives
                    // a 60 px icon; item_shape needs fixed pixel sizes for this to work.
                    int width = view.getLayoutParams().width * 3 / 5;
                    int height = view.getLayoutParams().height * 3 / 5;
                    params.width = width;
                    params.height = height;
                    icon.setLayoutParams(params);

                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
                    ImageView icon = holder.itemView.findViewById(R.id.icon);
                    icon.setImageResource(ShapeIcons.ICONS[position]);
                    // The position becomes the shape type that onClick reads from the tag.
                    holder.itemView.setTag(position);
                    holder.itemView.setOnClickListener(itemClickListener);
                }

            });
        }
    }

    @Override
    public void onDestroy() {
        // Frees the controller's resources before the fragment is destroyed.
        shapeController.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_pic_layout,container,false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initController();
        initToolbar(view);
        initAdBanner(view);

    }
}
