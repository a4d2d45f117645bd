/*
 * Shows the hidden pictures of one hidden folder in a swipeable pager and lets the user unhide,
 * delete or share the picture on screen. Its list is the static HiddenFileManager.pictureList.
 * currentIndex and currentModel follow the selected page, and every action works on currentModel.
 * Unhide opens UnhideDialogFragment, which calls back into onUnhide; restoreFile then moves the
 * file off the UI thread. Delete and unhide both update the database through the host
 * MainActivity's DatabaseHelper, lower the folder's file count, send a broadcast and go back.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renmezo.core.AdaptiveBanner;
import io.getstream.photoview.PhotoView;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.activity.MainActivity;
import com.galrato.hidepicturesvideo.customview.photoview.HackyViewPager;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.FragmentNavigator;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.MediaLoader;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.util.ScaledBitmapLoader;

import java.io.File;
import java.util.List;

public class PhotoPreviewFragment extends BaseFragment2 implements UnhideDialogFragment.OnUnhideListener {

    /**
     * Position in HiddenFileManager.pictureList of the page on screen; kept in step with the pager
     * by onPageSelected.
     */
    private HackyViewPager viewPager;
    /**
     * Id of the picture to open first; findIndexById turns it into a list position.
     */
    private int imageId;
    /**
     * Index into HiddenFileManager.hideFolders of the folder being previewed.
     */
    private int folderIndex;
    private int currentIndex;
    private Toolbar toolbar;
    private View rootView;
    private AlertDialog aDialog;
    private DatabaseHelper galleryStore;
    private HideFolder hideFolder;
    private GalleryModel currentModel;
    private SharedPreferences prefs;
    /**
     * Destination built when the unhide dialog opens: UNHIDE_PATH/folderName/avatarName.
     */
    private String otherPath;
    /**
     * Path the hidden file carries while it is being shared; null until the first share.
     */
    private String savedPath;

    private void initToolbar() {
        toolbar = findView(R.id.toolbar);
        toolbar.setTitle(getString(R.string.preview));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle navigation icon press
                getActivity().onBackPressed();
            }
        });

    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.message_delete_file))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The name is kept from the source; it is the file behind the selected
                        // page, not the newest file.
                        final File lastest = new File(currentModel.getHiddenPath());
                        // Only an existing file leads to the database, list and count updates;
                        // otherwise the dialog just closes and the preview stays open.
                        if (lastest.exists()) {
                            lastest.delete();
                            galleryStore.deleteFile(currentModel);
                            // The folder's file count is lowered and saved in the same step as the
                            // record is removed, so folder totals match the stored files.
                            hideFolder.setFileSum(hideFolder.getFileSum() - 1);
                            galleryStore.updateFolder(hideFolder);
                            // Relies on currentIndex still matching currentModel's position, which
                            // onPageSelected keeps true.
                            HiddenFileManager.pictureList.remove(currentIndex);
                            CustomToast.showMessage(getContext(), getString(R.string.delete_succes));
                            sendFileBroadcast("action_hidden_file_del");
                            getActivity().onBackPressed();
                        }

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        aDialog = builder.create();
        aDialog.show();

    }

    private void initAdBanner(View view)
    {
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ad_view);
        AdaptiveBanner.create(this.requireActivity(),frameLayout)
                .setAdUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }


    private void restoreFile(final String key) {
        new AsyncTask<Void, Void, Void>() {
            // Created when the task object is built, so it uses the fragment's context while it is
            // still attached.
            ProgressDialog progressDialog = new ProgressDialog(getContext());

            @Override
            protected Void doInBackground(Void... voids) {
                // The key is the Bundle key the user picked in the unhide dialog. "origin_path"
                // restores to the original location; any other key uses otherPath.
                if (key == "origin_path") {

                    HiddenFileManager.moveToUnhideFolder(hideFolder.getFolderName(), currentModel.getHiddenPath(), currentModel.getOriginPath());
                    // Registers the restored file with the MediaStore so that gallery apps list it
                    // again.
                    MediaLoader.insertIntoMediaStore(getContext(), currentModel.getOriginPath(), currentModel.getFileType());

                } else {
                    HiddenFileManager.moveToUnhideFolder(hideFolder.getFolderName(), currentModel.getHiddenPath(), otherPath);
                    MediaLoader.insertIntoMediaStore(getContext(), otherPath, currentModel.getFileType());

                }

                // Runs after the move, in the background: the database record is removed and the
                // folder count goes down by one, as in the delete path.
                galleryStore.deleteFile(currentModel);
                hideFolder.setFileSum(hideFolder.getFileSum() - 1);
                galleryStore.updateFolder(hideFolder);


                return null;
            }

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before doInBackground, so the progress dialog
                // is up while the file moves.
                super.onPreExecute();
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // the preview may be gone by now: the toast and the list's refresh still go through its activity
                CustomToast.showMessage(activity, activity.getString(R.string.unhide_successfully));
                // sendBroadCast
                sendFileBroadcast("action_hidden_file_unhide");
                // The back navigation is skipped when the fragment has already been detached,
                // because getActivity would then be null.
                if (isAdded()) getActivity().onBackPressed();
            }
        }.execute();

    }

    /**
     * Sends an intent carrying only the action string, on the field activity rather than
     * getActivity(), so it works after detaching.
     */
    private void sendFileBroadcast(String action)
    {
        Intent intent = new Intent(action);
        activity.sendBroadcast(intent);
    }



    private UnhideDialogFragment unhideFragment;

    /**
     * Closing the dialogs on stop keeps them from lingering when the screen leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (aDialog != null) {
            aDialog.dismiss();
        }
        if (unhideFragment != null) {
            // dismissAllowingStateLoss is used because, by onStop, the fragment manager may
            // already have saved its state.
            unhideFragment.dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case (R.id.viewUnhide):
                unhideFragment = UnhideDialogFragment.newInstance(UnhideDialogFragment.TYPE_UNSPECIFIED);
                unhideFragment.setListener(this);
                Bundle args = new Bundle();
                // Example: folder "Trip" and avatar "a.jpg" give UNHIDE_PATH + "/Trip/a.jpg". The
                // path is also kept in the field, because restoreFile reads it later.
                otherPath = HiddenFileManager.UNHIDE_PATH + "/" + hideFolder.getFolderName() + "/" + currentModel.getAvatarName();
                // Both candidate paths go into the dialog's arguments; the key the user chooses
                // comes back through onUnhide.
                args.putString("other_path", otherPath);
                args.putString("origin_path", currentModel.getOriginPath());
                unhideFragment.setArguments(args);
                unhideFragment.show(getActivity().getSupportFragmentManager(), UnhideDialogFragment.class.getSimpleName());

                break;

            case (R.id.viewDel):
                showDeleteConfirm();
                break;
            case (R.id.viewShare):
                String exension = HiddenFileManager.getFileExtension(currentModel.getOriginPath());
                 // Adds the extension of the original name to the hidden file: a hidden path
                 // ".../x1" with origin "pic.png" becomes ".../x1.png".
                 savedPath = currentModel.getHiddenPath() + "." + exension;
                DebugLog.debug("xxxxx: ",savedPath);
                // The file on disk really moves to savedPath while sharing; onResume moves it back
                // to the hidden path.
                HiddenFileManager.renameFile(currentModel.getHiddenPath(),savedPath);

                FragmentNavigator.shareFile(getContext(),savedPath);
                // Marks that a share is under way; onResume clears the flag.
                FragmentNavigator.isSharing = true;
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (FragmentNavigator.isSharing)
        FragmentNavigator.isSharing = false;
        // Undoes the rename from the share action. savedPath is not reset here, so this runs on
        // each resume after the first share.
        if ( savedPath != null )
        HiddenFileManager.renameFile(savedPath,currentModel.getHiddenPath());

        DebugLog.debug("onresumeeee ", String.valueOf(FragmentNavigator.isSharing));

    }

    /**
     * The picture id and folder position go into fields, not arguments, and setupView reads them.
     */
    public static PhotoPreviewFragment newInstance(int imageId, int folderPosition) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        fragment.imageId = imageId;
        fragment.folderIndex = folderPosition;
        return fragment;
    }

    @Override
    public void setupView(View view) {
        initToolbar();

        // Reloads the shared picture list before searching it, so indexes match the current files.
        HiddenFileManager.refreshPictureList();
        prefs = PrefsHelper.getPreferences(getContext());
        HiddenFileManager.refreshPictureList();
        // get index of imageId in pictureList

        currentIndex = findIndexById(imageId);


        // The fragment itself handles clicks for the three action buttons; see onClick.
        findView(R.id.viewUnhide).setOnClickListener(this);
        findView(R.id.viewDel).setOnClickListener(this);
        findView(R.id.viewShare).setOnClickListener(this);
        viewPager = (HackyViewPager) getView().findViewById(R.id.view_pager);
        setHasOptionsMenu(true);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // Opens the pager on the requested picture instead of the first one.
        viewPager.setCurrentItem(currentIndex);
        // The initial model must be set here, because onPageSelected does not fire for the
        // starting page.
        currentModel = HiddenFileManager.pictureList.get(currentIndex);

        // Chooses the folder whose counts are updated on delete and unhide.
        hideFolder = HiddenFileManager.hideFolders.get(folderIndex);
        DebugLog.debug("NAMMMMselectedaa " + currentIndex + " " + currentModel.getAvatarName() + " " + currentModel.getHiddenPath());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index and model in step with the page on screen, so the actions work
                // on the visible picture.
                currentIndex = position;
                currentModel = HiddenFileManager.pictureList.get(position);
                DebugLog.debug("NAMMMMselected " + position + " " + currentModel.getAvatarName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // Requires the host to be MainActivity; the cast fails for any other activity.
        galleryStore = ((MainActivity) getActivity()).getDatabaseHelper();

    }

    // Find the index in list containing the given photo
    private int findIndexById(int imageId)
    {
        // Linear search by id over the shared list.
        for (int i=0; i<HiddenFileManager.pictureList.size(); i++) {
            if (HiddenFileManager.pictureList.get(i).getId() == imageId) {
                return i;
            }
        }
        // When no entry has the id, the pager falls back to the first picture.
        return 0;
    }

    /**
     * Lets code outside the fragment supply the layout that getView returns.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because getView is overridden to return this field.
        rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
        return rootView;
    }

    @Override
    public void onUnhide(String pathKey, int type) {
        // pathKey is the argument key chosen in the dialog; type is not used here.
        this.restoreFile(pathKey);
    }


    class PhotoPagerAdapter extends PagerAdapter {

        public PhotoPagerAdapter() {
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return (HiddenFileManager.pictureList != null ? HiddenFileManager.pictureList.size() : 0);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            // A fresh PhotoView is made for each page; destroyItem removes it again.
            PhotoView photoView = new PhotoView(container.getContext());

            photoView.setAdjustViewBounds(true);
            List<GalleryModel> models = HiddenFileManager.pictureList;
            if (models != null) {
                GalleryModel item = models.get(position);

                if (item.getHiddenPath() != null) {
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    // Decodes the hidden file scaled to the screen width in pixels, which keeps
                    // large images from being decoded at full size.
                    Bitmap mBitmapPrivate = new ScaledBitmapLoader(getActivity()).loadBitmap(item.getHiddenPath(), displaymetrics.widthPixels);

                    DebugLog.debug("mBitmapPickGallery ", " " + mBitmapPrivate);
                    // If the decode fails, the page stays blank instead of showing the default
                    // image.
                    if (mBitmapPrivate != null)
                    photoView.setImageBitmap(mBitmapPrivate);
                } else {
                    // Entries with no hidden path show a placeholder image.
                    photoView.setImageResource(R.drawable.default_image_folder_avatar);
                    DebugLog.debug("GALLERYYYYY ERROR " + item.getAvatarName());
                }

                // Now just add PhotoView to ViewPager and return it
                container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            }
            // When the list is null, the view is returned without being added to the container.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The object is the PhotoView returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }
    }
}
