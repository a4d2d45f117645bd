/*
 * Shows the ten-key keypad and lets the user assign a shape icon to each key. A key tap saves its
 * index through PrefsHelper.setMask and opens a bottom sheet of ShapeIcons. Picking an icon reads
 * that saved index back, sets the key's value, and updates the shared PrefsHelper.NUMBERS array.
 * All ten values are then written as one JSON string to the default shared preferences. The
 * options menu can also delete the p0.jpg to p9.jpg key images and refresh every key.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.FixedBanner;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.custom.shapes.ShapeIcons;
import com.galrato.hidepicturesvideo.passcode.BaseAuthView;
import com.galrato.hidepicturesvideo.passcode.PasscodeKeyPadSimple;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.File;

import org.json.JSONArray;

public class ShapeChooserFragment extends BasePickerFragment implements BaseAuthView.AuthListener, View.OnClickListener {

    private PasscodeKeyPadSimple adapter;
    private int selectedIndex = -1;
    private static final String TAG = ShapeChooserFragment.class.getSimpleName();
    private TextView emptyText;
    private TextView titleText;
    private static final int REQUEST_CODE = 111;
    /**
     * Built on first use in showShapeDialog and reused for later taps.
     */
    private ShapeDialogFragment shapeDialog = null;

    @Override
    protected BaseAuthView createPicker() {
        // Depends on getView(), so it is only called from initViews after the view exists.
        return new PasscodeKeyPadSimple(getView());
    }

    /**
     * Deletes any existing p0.jpg to p9.jpg, skipping entries that are not plain files, then
     * refreshes all ten keys.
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
     * No passcode is checked on this screen, so these callbacks do nothing.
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
     * Hides the indicator and delete button, clears the passcode and registers this fragment to
     * receive key taps.
     */
    private void initViews() {
        findView(R.id.idicator).setVisibility(View.GONE);
        findView(R.id.del_btn).setVisibility(View.GONE);
        adapter = (PasscodeKeyPadSimple) createPicker();
        adapter.setPasscode(null);
        adapter.setListener(this);
    }

    private void loadBannerAd() {
        FrameLayout adsLayout = (FrameLayout) findView(R.id.layout_ads);
        FixedBanner.create(requireActivity(),adsLayout).setAdUnitId(getString(R.string.smart_banner_ad_id)).load();
    }

    /**
     * The toolbar becomes the support action bar so the menu items appear; its back arrow
     * delegates to the activity.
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

    public static ShapeChooserFragment newInstance() {
        return new ShapeChooserFragment();
    }

    /**
     * Covers keys 0 to 9, the same range as the deleted files.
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
     * The isAdded check stops repeated taps from showing the same dialog twice. The dialog goes on
     * the fragment manager rather than the child one, so it gets its listener only through
     * setClickListener. The key index is saved with setMask so onClick can find it after the user
     * picks a shape.
     */
    private void showShapeDialog(int index) {
        selectedIndex = index;

        if (shapeDialog == null) {
            shapeDialog = new ShapeDialogFragment();
            shapeDialog.setClickListener(this);
        }
        if (shapeDialog != null && !shapeDialog.isAdded()) {
            shapeDialog.show(getFragmentManager(), null);
        }
        PrefsHelper.setMask(index,getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // noinspection SimplifiableIfStatement
        if (id == R.id.action_reset) {
            // Key images are deleted only if the user confirms with OK.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.confirm)
                    .setMessage(R.string.dialog_01)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShapeChooserFragment.this.resetImages();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The tag is the tapped cell's position in ShapeIcons.ICONS, set in onBindViewHolder.
        int val = (int) view.getTag();
        // Reads back the key index that showShapeDialog saved.
        int index = PrefsHelper.getMask(getContext());
        adapter.setKeyValue(index, val);

        //put in update list
        PrefsHelper.NUMBERS[PrefsHelper.getMask(getContext())]=val;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Serializes all ten NUMBERS entries in key order. For example, choosing shape 5 for key 3
        // makes element 3 of the array equal 5.
        JSONArray arr = new JSONArray();
        arr.put(PrefsHelper.NUMBERS[0]);
        arr.put(PrefsHelper.NUMBERS[1]);
        arr.put(PrefsHelper.NUMBERS[2]);
        arr.put(PrefsHelper.NUMBERS[3]);
        arr.put(PrefsHelper.NUMBERS[4]);
        arr.put(PrefsHelper.NUMBERS[5]);
        arr.put(PrefsHelper.NUMBERS[6]);
        arr.put(PrefsHelper.NUMBERS[7]);
        arr.put(PrefsHelper.NUMBERS[8]);
        arr.put(PrefsHelper.NUMBERS[9]);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("index_test",arr.toString());

        System.out.println(arr.toString());
        // commit writes synchronously, so the preference is stored before the dialog closes.
        editor.commit();
        shapeDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        setupToolbar();
        setHasOptionsMenu(true);

        // Runs last, after the keypad and toolbar are set up.
        loadBannerAd();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Of this menu's items, only action_reset is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public void onKeyPressed(int index) {
        // Every tap opens the chooser; unlike the image screen, there is no pending-state guard.
        showShapeDialog(index);
    }

    /**
     * Bottom sheet listing ShapeIcons.ICONS in a 6-column grid. It has no fallback to its parent
     * fragment, so setClickListener must be called before its view is created for taps to reach
     * the host.
     */
    public static class ShapeDialogFragment extends BottomSheetDialogFragment {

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

            RecyclerView rv = getView().findViewById(R.id.recycler_view);
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            rv.setAdapter(new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    return ShapeIcons.ICONS.length;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                    View v = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_shape, viewGroup, false);
                    ImageView im = v.findViewById(R.id.icon);
                    ViewGroup.LayoutParams params = im.getLayoutParams();
                    // The icon is sized to three fifths of the cell's layout size; a 100 px cell
                    // gives 60 px.
                    params.width = v.getLayoutParams().width * 3 / 5;
                    params.height = v.getLayoutParams().height * 3 / 5;
                    im.setLayoutParams(params);
                    return new RecyclerView.ViewHolder(v) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    ((ImageView) viewHolder.itemView.findViewById(R.id.icon)).setImageResource(ShapeIcons.ICONS[position]);
                    // The position stored here is what ShapeChooserFragment.onClick reads as the
                    // chosen shape value.
                    viewHolder.itemView.setTag(position);
                    viewHolder.itemView.setOnClickListener(clickListener);
                }
            });
        }
    }
}
