/*
 * Lets the user assign a picture to each cell of the pattern grid drawn by PatternPhotoController,
 * and pick the shape used to mask those pictures. Tapping a cell records its index in pendingIndex
 * and opens the system image chooser. The chosen image goes to UCrop for cropping, and the result
 * is scaled down and written as p<index>.jpg in the app files directory; then that cell is
 * reloaded. pendingIndex ties these steps together and blocks a second pick until the first one
 * finishes or is cancelled. The toolbar menu offers a reset that deletes the stored pictures, and
 * a bottom sheet whose shape choice is saved to preferences.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.FixedBanner;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.custom.style.PatternStyles;
import com.galrato.hidepicturesvideo.passcode.PatternPhotoController;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.util.ScaledBitmapLoader;
import com.galrato.hidepicturesvideo.util.UriUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Fragment for changing the photos of the pattern cells. Touching a cell lets the user choose an image,
 * which is then cropped and stored for that cell.
 */
public class ChangePicFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = ChangePicFragment.class.getSimpleName();
    /**
     * Request code that onActivityResult uses to tell the chooser result apart from
     * UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_PICK_IMAGE = 112;

    /**
     * Created on the first use of the shape menu item and reused afterwards, so its click listener
     * is set only once.
     */
    private ShapePickerSheet shapePicker;
    /**
     * Index of the cell whose picture is being replaced, or -1 when no pick is in progress. It
     * returns to -1 on a cancelled pick, a cancelled or failed crop, or a failed decode, and after
     * the save callback runs.
     */
    private int pendingIndex = -1;

    @NonNull
    public static ChangePicFragment newInstance() {
        return new ChangePicFragment();
    }

    /**
     * Deletes p0.jpg through p9.jpg from the files directory, ten slots in all, skipping names
     * that are missing or are directories, and then redraws every cell. It is reached only from
     * the OK button of the reset dialog.
     */
    private void deleteCachedPictures() {
        for (int i = 0; i <= 9; i++) {
            File file = new File(requireContext().getFilesDir(), "p" + i + ".jpg");
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        // reload previews
        reloadSlots();
    }


    PatternPhotoController slots;
    /**
     * Builds the cell controller over the inflated view, so it must run after onCreateView;
     * onViewCreated calls it first. The indicator and, when present, the lock icon are hidden on
     * this screen.
     */
    private void setupSlots(){

        requireView().findViewById(R.id.idicator).setVisibility(View.GONE);
        slots = new PatternPhotoController(requireView());
        if (slots.getLockIcon() != null) {
            slots.getLockIcon().setVisibility(View.GONE);
        }
        slots.setCellListener(new PatternPhotoController.PatternCellListener() {
            @Override
            public void onCellSelected(int index) {
                // Taps are ignored while another pick or crop is pending, so a result can only be
                // stored for the cell that started it.
                if(pendingIndex == -1){
                    pickImage(index);
                }
            }
        });
    }


    private void loadAds() {
        FrameLayout layout = (FrameLayout) findViewCompat(R.id.layout_ads);
        FixedBanner.create(getContext(), layout)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }

    /**
     * The cast means the host must be an AppCompatActivity for the toolbar to become the action
     * bar; the navigation arrow forwards to the activity's back handling.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) requireView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.touch_on_btn);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }

    /**
     * Re-applies the current shape style to the cells; onClick calls it after a new mask type has
     * been saved.
     */
    private void refreshSlots() {
        slots.reloadStyle();

    }

    private void reloadSlots() {
        slots.reloadCells();
    }

    private View findViewCompat(@IdRes int id) {
        return requireView().findViewById(id);
    }

    private void pickImage(int index) {
        pendingIndex = index;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.local_image)), REQUEST_PICK_IMAGE);
    }

    /**
     * Receives clicks from the shape sheet items. The tag is the adapter position set in
     * onBindViewHolder, so it is an Integer index into PatternStyles.SHAPE_ICONS; it is stored as
     * the mask type before the cells are restyled.
     */
    @Override
    public void onClick(View v) {
        int shapeIndex = (int) v.getTag();
        PrefsHelper.setMaskType(shapeIndex, getActivity());
        refreshSlots();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_pic_layout_pattern, container, false);
    }

    @Override
    public void onDestroyView() {
        // Releases the cell controller that setupSlots created before the view is torn down.
        slots.release();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Reset asks for confirmation before deleting the pictures, and Cancel passes a null
        // listener, so it only closes the dialog. Both branches fall through to the super call,
        // and its result is what is returned.
        if( itemId == R.id.action_reset){
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.confirm)
                    .setMessage(R.string.dialog_01)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCachedPictures();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (itemId == R.id.action_shape) {
            if (shapePicker == null) {
                shapePicker = new ShapePickerSheet();
                shapePicker.setClickListener(this);
            }
            shapePicker.show(getChildFragmentManager(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSlots();
        setupToolbar();
        setHasOptionsMenu(true);
        loadAds();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
    }

    /**
     * Sets the crop screen to start at a 1:1 aspect with free-style resizing and the bottom
     * controls shown, and asks UCrop for PNG compression of its output.
     */
    private UCrop applyCropOptions(@NonNull UCrop options){
        UCrop.Options cropOptions = new UCrop.Options();
        cropOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);
        cropOptions.setHideBottomControls(false);
        cropOptions.setFreeStyleCropEnabled(true);
        cropOptions.withAspectRatio(1f,1f);
        return options.withOptions(cropOptions);
    }

    /**
     * Copies the index into a final local so the save callback reloads the cell the crop was
     * started for. The decode size is the xlarge icon dimension capped at 200 pixels: a 240px
     * dimension gives 200, and a 150px one gives 150. A failed decode shows an error and clears
     * the index. Otherwise the bitmap is saved as JPEG at quality 90, and pendingIndex is cleared
     * only in the callback, so taps stay blocked until then.
     */
    private void saveCroppedImage(Intent data){
        final int index = pendingIndex;
        if(index == -1){
            return;
        }
        final int size = getResources().getDimensionPixelSize(R.dimen.icon_size_xlarge);
        final Uri resultURi = UCrop.getOutput(data);
        Log.d(TAG, "resultURi = " + resultURi.getPath());
        String resultPath = UriUtils.getRealPathFromUri(getActivity() , resultURi);

        ScaledBitmapLoader scaledBitmapLoader = new ScaledBitmapLoader(getActivity());
        Bitmap originalBitmap = scaledBitmapLoader.loadBitmap(resultPath, Math.min(size,200));

        if(originalBitmap == null){
            AppUtils.showToastRes(getActivity(), R.string.error_image);
            pendingIndex = -1;
            return;
        }
        File target = new File(getActivity().getFilesDir(),"p"+index+".jpg");

        AppUtils.saveJpegAsync(originalBitmap, 90, target.getPath(), new Runnable() {
            @Override
            public void run() {
                slots.reloadCell(index);
                pendingIndex = -1;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case REQUEST_PICK_IMAGE: {
                if (resultCode == Activity.RESULT_OK){
                    Log.d(TAG,"done gallery " + data);
                    // The crop output file carries the pending cell index, so each cell gets its
                    // own cache target, for example cached3.jpg for cell 3.
                    File cacheFile = new File(getActivity().getCacheDir(), "cached"+pendingIndex+".jpg");
                    UCrop options = UCrop.of(data.getData(), Uri.fromFile(cacheFile));

                    options = applyCropOptions(options);
                    options.start(getActivity(), this);
                } else {
                    Log.d(TAG,"cancel picking image");
                    pendingIndex = -1;
                }
            }break;
            // A successful crop goes to saveCroppedImage, which clears pendingIndex itself. A
            // cancelled or failed crop clears it here.
            case UCrop.REQUEST_CROP: {
                if (resultCode == Activity.RESULT_OK){
                    Log.d(TAG,"done cropping");
                    saveCroppedImage(data);
                } else {
                    Log.d(TAG,"cancel cropping image");
                    pendingIndex = -1;
                    // A toast is shown only when UCrop reports an error; a plain cancel is silent.
                    if(resultCode == UCrop.RESULT_ERROR){
                        AppUtils.showToastRes(getActivity(), R.string.error_image);
                    }
                }
                // Set whether the crop succeeded or not.
                FragmentNavigator.navigating = true;
            }break;
        }

    }



    /**
     * Bottom sheet listing the mask shapes in a six-column grid. Each item carries its position as
     * its tag and reports clicks to the listener given by setClickListener, which
     * ChangePicFragment sets to itself.
     */
    public static class ShapePickerSheet extends BottomSheetDialogFragment {

        View.OnClickListener clickListener;

        private void setClickListener(View.OnClickListener listener){
            this.clickListener = listener;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_choose_shape, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            RecyclerView recyclerView = (RecyclerView) requireView().findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));

            recyclerView.setAdapter(new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    // One item per entry of PatternStyles.SHAPE_ICONS, so each position is also a
                    // shape index.
                    return PatternStyles.SHAPE_ICONS.length;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape,parent,false);
                    ImageView icon = itemView.findViewById(R.id.icon);
                    // Sizes come from the item root's layout params as inflated, using integer
                    // division; a 60 by 60 pixel item gets a 36 by 36 icon.
                    ViewGroup.LayoutParams params = icon.getLayoutParams();

                    // the icon takes 3/5 of the item size
                    params.width = itemView.getLayoutParams().width*3/5;
                    params.height = itemView.getLayoutParams().height*3/5;
                    icon.setLayoutParams(params);

                    // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                    // abstract.
                    return new RecyclerView.ViewHolder(itemView){};
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

                    ImageView icon = holder.itemView.findViewById(R.id.icon);
                    icon.setImageResource(PatternStyles.SHAPE_ICONS[position]);
                    // The tag must be the boxed position, because ChangePicFragment.onClick casts
                    // it back to int.
                    holder.itemView.setTag(position);
                    holder.itemView.setOnClickListener(clickListener);

                }
            });
        }
    }

}
