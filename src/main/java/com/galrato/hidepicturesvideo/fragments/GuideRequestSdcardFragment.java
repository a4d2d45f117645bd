/*
 * Asks the user to pick a storage folder with the system document-tree picker, then acts on the
 * choice. When the picked URI passes HiddenFileManager.isRemovableRootUri, it keeps read/write
 * access, saves the URI string under "key_root_path" and sets accessGranted. The next step depends
 * on mode. In MODE_HIDDEN_FOLDER it either opens HiddenFolderSelectFragment or hides files
 * straight into a saved folder position. Any other mode shows a success toast and leaves this
 * screen. The mode lives both in a static field and in the fragment arguments, and setupView reads
 * it back from the arguments.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.renmezo.core.AdaptiveBanner;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

public class GuideRequestSdcardFragment extends BaseFragment2 {

    public static final int MODE_HIDDEN_FOLDER = 1;
    public static final int MODE_UNHIDE = 2;
    /**
     * Static, so it is shared by every instance; newInstance and setupView both write it, and the
     * last write wins.
     */
    private static int mode;
    private static final int REQUEST_OPEN_TREE = 2;
    /**
     * Public static flag that this class only ever sets to true, in onActivityResult; it is never
     * reset here.
     */
    public static boolean accessGranted = false;
    private SharedPreferences prefs;

    private void setupToolbar() {
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setTitle(getString(R.string.require));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * The mode goes into the arguments Bundle as well as the static field, because the framework
     * restores arguments when it recreates a fragment.
     */
    public static GuideRequestSdcardFragment newInstance(int type) {
        mode = type;
        GuideRequestSdcardFragment fragment = new GuideRequestSdcardFragment();
        Bundle args = new Bundle();
        args.putInt("mode", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setupView(View view) {
        // Re-reads the mode so a recreated fragment gets its own value back rather than whatever
        // another instance last stored.
        if (getArguments() != null) mode = getArguments().getInt("mode");
        prefs = PrefsHelper.getPreferences(getContext());
        setupToolbar();
        setupAdBanner(getView());
        // This fragment is the click listener; onClick reacts only to the viewOk id.
        findView(R.id.viewOk).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.viewOk) {

            Intent sdIntent = new Intent(
                    Intent.ACTION_OPEN_DOCUMENT_TREE);
            // The picker's answer arrives in onActivityResult, which looks only at resultCode and
            // not at this request code.
            startActivityForResult(sdIntent, REQUEST_OPEN_TREE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_request_sdcard, container, false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {
        // A cancelled picker returns quietly, without the failure toast.
        if (resultCode != Activity.RESULT_OK)
            return;
        Uri uri = resultData.getData();
        // Both a null URI and a tree that is not a removable root fall through to the request_fail
        // toast, and nothing is stored.
        if (uri != null && HiddenFileManager.isRemovableRootUri(uri)) {
            accessGranted = true;
            // Keep read/write access to the chosen tree across restarts
            getActivity().grantUriPermission(getActivity().getPackageName(), uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Stored as the URI's string form, so readers must parse it back with Uri.parse.
            prefs.edit().putString("key_root_path", uri.toString()).apply();
            if (mode == MODE_HIDDEN_FOLDER) {
                // A select of 0 (also the default when nothing is stored) opens the folder
                // chooser, 1 hides into the stored position, and any other value does nothing
                // after access is saved.
                int select = prefs.getInt("key_hidden_folder_select", 0);
                if (select == 0) {
                    FragmentNavigator.open(getActivity().getSupportFragmentManager(), (HiddenFolderSelectFragment.newInstance()));
                } else if (select == 1) {
                    int position = prefs.getInt("key_hidden_folder_position", 0);
                    // Passes 1 as the third argument, where
                    // HiddenFolderSelectFragment.onFolderClick passes 0. The host activity must be
                    // MainActivity for the cast to the database helper to work.
                    HiddenFileManager.hideFilesInFolder(getContext(), getActivity().getSupportFragmentManager(),
                            1, position, ((MainActivity) getActivity()).getDatabaseHelper());
                }
            } else {
                CustomToast.showMessage(getContext(), getString(R.string.request_success_and_do_again));
                // Removes the top back-stack entry after the toast, going back to the screen that
                // opened this guide.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else {
            CustomToast.showMessage(getContext(), getString(R.string.request_fail));
        }
    }


}
