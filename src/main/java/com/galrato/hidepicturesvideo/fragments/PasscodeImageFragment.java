/*
 * Lets the user put a picture of their own on each of the ten passcode keys and choose the mask
 * style used to draw them. A key tap stores its index in selectedIndex and opens a system image
 * chooser. The chosen image then goes through a square UCrop crop, is scaled down, and is saved as
 * p<index>.jpg in the app's files directory, after which that key is redrawn. selectedIndex is the
 * only state shared across these activity round trips: -1 means no pick is in progress. The
 * options menu can delete all ten key images, or open a bottom sheet whose grid tap stores a mask
 * type and redraws every key.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.FixedBanner;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.custom.style.PatternStyles;
import com.galrato.hidepicturesvideo.passcode.BaseAuthView;
import com.galrato.hidepicturesvideo.passcode.PasscodeKeyPad;
import com.galrato.hidepicturesvideo.util.AppUtils;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.util.ScaledBitmapLoader;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PasscodeImageFragment extends BasePickerFragment implements BaseAuthView.AuthListener, View.OnClickListener {

    /**
     * Created in initViews from onViewCreated, so it is null until the view exists.
     */
    private PasscodeKeyPad adapter;
    /**
     * Key index whose image is being replaced; it is set by launchGalleryPicker and reset to -1 on
     * cancel, on error or once the save finishes.
     */
    private int selectedIndex = -1;
    private static final String TAG = PasscodeImageFragment.class.getSimpleName();
    /**
     * Only the gallery result uses this code; crop results arrive under UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_CODE_GALLERY = 111;
    /**
     * Built on first use in onOptionsItemSelected and reused for later shows.
     */
    private PasscodeShapeDialog shapeDialog = null;
    boolean pendingCrop = false;

    @Override
    protected BaseAuthView createPicker() {
        // Depends on getView(), so it only works once onCreateView has returned.
        return new PasscodeKeyPad(getView());
    }

    /**
     * Removes p0.jpg through p9.jpg, skipping names that are missing or are not plain files, then
     * asks all ten keys to refresh.
     */
    private void resetImages() {
        File whereToSave = getContext().getFilesDir();
        for (int i = 0; i <= 9; i++) {
            File f = new File(whereToSave, "p" + i + ".jpg");
            if (f.exists() && f.isFile()) {
                f.delete();
            }
        }
        resetAllImages();
    }

    /**
     * This screen only picks images, so the match, mismatch and complete callbacks do nothing.
     */
    @Override
    public void onMismatch(String passcode) {

    }

    @Override
    public void onMatch(String passcode) {

    }

    @Override
    public void onComplete(String passcode) {

    }

    /**
     * Hides the entry indicator and delete button, clears the passcode and registers this
     * fragment, so key taps reach onKeyPressed.
     */
    private void initViews() {
        findView(R.id.idicator).setVisibility(View.GONE);
        findView(R.id.del_btn).setVisibility(View.GONE);
        adapter = (PasscodeKeyPad) createPicker();
        adapter.setPasscode(null);
        adapter.setListener(this);
    }

    private void loadBannerAd() {
        FrameLayout adsLayout = (FrameLayout) findView(R.id.layout_ads);
        FixedBanner.create(requireActivity(),adsLayout).setAdUnitId( getString(R.string.smart_banner_ad_id)).load();
    }

    /**
     * Installing the toolbar as the support action bar is what makes the items from
     * onCreateOptionsMenu show; the back arrow hands off to the activity's back handling.
     */
    private void setupToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.change_image);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void refreshAdapter() {
        adapter.refreshKeys();
    }

    public static PasscodeImageFragment newInstance() {
        return new PasscodeImageFragment();
    }

    /**
     * Ten keys, indices 0 to 9, the same range as the p<i>.jpg files.
     */
    private void resetAllImages() {
        for (int i = 0; i < 10; i++) {
            adapter.refreshKey(i);
        }
    }

    private View findView(@IdRes int idRes) {
        return getView().findViewById(idRes);
    }

    /**
     * The index is recorded before the chooser starts, so onActivityResult knows which key the
     * returned image belongs to.
     */
    private void launchGalleryPicker(int index) {
        selectedIndex = index;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.local_image)),
                REQUEST_CODE_GALLERY);
    }


    @Override
    public void onClick(View view) {
        // The tag is the grid position set in onBindViewHolder, which is an index into
        // PatternStyles.STYLES.
        PrefsHelper.setMaskType((int) view.getTag(),getActivity());
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The image files are deleted only after the user confirms with OK.
            case R.id.action_reset:
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.confirm)
                        .setMessage(R.string.dialog_01)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PasscodeImageFragment.this.resetImages();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case R.id.action_shape:
                if (shapeDialog == null) {
                    shapeDialog = new PasscodeShapeDialog();
                    // The listener is set once, when the dialog is built.
                    shapeDialog.setClickListener(this);
                }
                // Showing it through the child fragment manager makes this fragment its parent,
                // which is the dialog's fallback listener.
                shapeDialog.show(getChildFragmentManager(), null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_pic_layout_passcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() already returns the inflated layout here, so findView can reach layout_ads.
        loadBannerAd();
        super.onViewCreated(view, savedInstanceState);

        // Must run before setupToolbar and before any callback that touches adapter.
        initViews();
        setupToolbar();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
    }

    /**
     * Output is saved as PNG with a starting aspect ratio of 1:1; free-style cropping lets the
     * user resize the frame away from square.
     */
    private UCrop configureCrop(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        options.withAspectRatio(1.0f, 1.0f);
        return uCrop.withOptions(options);
    }

    /**
     * Does nothing without a pending key. This covers a crop result that arrives after
     * selectedIndex was cleared.
     */
    private void saveCroppedImage(Intent data) {
        if (selectedIndex == -1) {
            return;
        }
        Resources resources = getResources();
        // Caps the decode width at 200 px: a 240 px icon_size_xlarge gives 200, a 96 px one gives
        // 96.
        final int desiredWidth = Math.min(resources.getDimensionPixelSize(R.dimen.icon_size_xlarge), 200);
        final Uri resultUri = UCrop.getOutput(data);
        Log.d(TAG, "resultURi = " + resultUri.getPath());
        ScaledBitmapLoader scaledBitmapLoader = new ScaledBitmapLoader(getActivity());
        Bitmap bitmap = scaledBitmapLoader.loadBitmap(com.yalantis.ucrop.util.FileUtils.getPath(getActivity(), resultUri), desiredWidth);
        // A failed decode shows a toast and frees the keypad for a new pick.
        if (bitmap == null) {
            AppUtils.showToastRes(getActivity(), R.string.error_image);
            selectedIndex = -1;
            return;
        }
        // Copied into a final local because the callback runs later and needs a fixed value.
        final int index = selectedIndex;
        // The image is written at JPEG quality 90. selectedIndex is cleared only when the save
        // callback runs, so onKeyPressed ignores taps until the file is written.
        AppUtils.saveJpegAsync(bitmap, 90, new File(getActivity().getFilesDir(), "p" + index + ".jpg").getPath(), new Runnable() {
            @Override
            public void run() {
                PasscodeImageFragment.this.adapter.refreshKey(index);
                selectedIndex = -1;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "done gallery " + data);
                    // The crop destination is named after the pending key, for example cached3.jpg
                    // for key 3.
                    File cacheFile = new File(getActivity().getCacheDir(), "cached" + selectedIndex + ".jpg");
                    Uri sourceUri = data.getData();
                    Uri destUri = Uri.fromFile(cacheFile);
                    UCrop unicrop = configureCrop(UCrop.of(sourceUri, destUri));
                    // Starting the crop with this fragment routes its result back here under
                    // UCrop.REQUEST_CROP.
                    unicrop.start(getActivity(), this);
                } else {
                    Log.d(TAG, "cancel picking image");
                    // A cancelled pick clears the index, so keys respond again.
                    selectedIndex = -1;
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "done cropping");
                    saveCroppedImage(data);
                } else {
                    Log.d(TAG, "cancel cropping image");
                    selectedIndex = -1;
                    // Only a UCrop error shows a toast; a plain cancel is silent.
                    if (resultCode == UCrop.RESULT_ERROR) {
                        AppUtils.showToastRes(getActivity(), R.string.error_image);
                    }
                }
                // This is set after every crop result, whether it succeeded or not.
                FragmentNavigator.navigating = true;
                break;
        }
    }

    @Override
    public void onKeyPressed(int index) {
        // Taps are ignored while a pick, crop or save is still pending.
        if(selectedIndex == -1) {
            launchGalleryPicker(index);
        }
    }

    /**
     * Bottom sheet showing one cell per PatternStyles.STYLES entry in a 6-column grid. Every cell
     * forwards its tap to clickListener.
     */
    public static class PasscodeShapeDialog extends BottomSheetDialogFragment {

        View.OnClickListener clickListener;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_choose_shape, container, false);
        }

        private void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // If no listener was set, the parent fragment is used, cast to a click listener.
            if (clickListener == null) clickListener = (View.OnClickListener) getParentFragment();

            RecyclerView rv = getView().findViewById(R.id.recycler_view);
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            rv.setAdapter(new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    return PatternStyles.STYLES.length;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                    View v = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_shape, viewGroup, false);
                    ImageView im = v.findViewById(R.id.icon);
                    ViewGroup.LayoutParams params = im.getLayoutParams();
                    // Sizes the icon to three fifths of the cell's layout size; a 100 px cell
                    // gives a 60 px icon.
                    params.width = v.getLayoutParams().width * 3 / 5;
                    params.height = v.getLayoutParams().height * 3 / 5;
                    im.setLayoutParams(params);
                    return new RecyclerView.ViewHolder(v) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.icon)).setImageResource(PatternStyles.STYLES[position]);
                    // The position stored here is what the host's onClick reads back as the mask
                    // type.
                    viewHolder.itemView.setTag(position);
                    viewHolder.itemView.setOnClickListener(clickListener);
                }
            });
        }
    }
}
