package com.galrato.hidepicturesvideo.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.documentfile.provider.DocumentFile;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.database.DatabaseHelper;
import com.galrato.hidepicturesvideo.fragments.HiddenFilesFragment;
import com.galrato.hidepicturesvideo.fragments.HomeFragment;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.toast.CustomToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HiddenFileManager {
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_OTHER = 2;
    public static final int SORT_BY_DATE = 0;
    public static final int SORT_BY_NAME = 1;

    private static int failureCount;

    public static HashMap<Integer, List<GalleryModel>> modelsByFolder;
    public static List<HideFolder> hideFolders;
    public static List<GalleryModel> hiddenList;
    public static List<GalleryModel> sourceList;
    public static List<GalleryModel> pictureList;

    /**
     * The leading dot in ".ma" hides the folder from ordinary directory listings.
     */
    public static String HIDDEN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ma/files";
    public static final String EXPORT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MAHidePicturesVideo/Export";
    public static String UNHIDE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MAHidePicturesVideo/Unhide";
    public static String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ma/.db";

    /**
     * pictureList is not reset here; refreshPictureList rebuilds it from hiddenList.
     */
    public static void clearCache() {
        if (modelsByFolder != null) modelsByFolder = null;
        if (hideFolders != null) hideFolders = null;
        if (hiddenList != null) hiddenList = null;
        if (sourceList != null) sourceList = null;
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform default charset, so hashes of non-ASCII names depend on
            // it.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1, 3) keeps the last two, so
                // byte 0x0A gives "10a" then "0a"; 16 bytes give 32 characters.
                hexString.append(Integer.toHexString(0x100 + (messageDigest[i] & 0xFF))
                        .substring(1, 3));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when no MD5 provider exists; callers then build paths from null.
        return null;
    }

    /**
     * A null path counts as inside storage; any other path not starting with the primary storage
     * root counts as outside.
     */
    public static boolean isOutsideStorage(String path) {
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

        if (path != null && !path.startsWith(storagePath)) {
            return true;
        }

        return false;
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; the last list check
     * leaves the directory in place if any child could not be removed.
     */
    public static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            if (f.list().length == 0) {
                f.delete();
            } else {
                DebugLog.debug("DELELELTEE " + f.getPath());
                for (String file : f.list()) {
                    File childFile = new File(f, file);
                    deleteRecursively(childFile);

                }
                if (f.list().length == 0)
                    f.delete();
            }
        } else {
            f.delete();
        }
    }

    public static void moveToUnhideFolder(String folderName, String originPath, String unhidePath) {
        File srcFile = new File(originPath);
        File unhideFile = new File(unhidePath);
        File unhideFolder = new File(UNHIDE_PATH + "/" + folderName);
        if (!unhideFolder.exists())
            unhideFolder.mkdirs();
        // unhidePath must contain a slash, since lastIndexOf returning -1 makes this substring
        // throw.
        String containFolderPath = unhidePath.substring(0, unhidePath.lastIndexOf("/"));
        if (!new File(containFolderPath).exists())
            new File(containFolderPath).mkdirs();
        DebugLog.debug("Unhide done eeeeeeeeeeeeeee  " + containFolderPath);
        srcFile.renameTo(unhideFile);

    }

    /**
     * Does nothing when hiddenList is null. An existing pictureList is cleared in place, so every
     * holder of that list sees the update.
     */
    public static void refreshPictureList() {
        if (hiddenList != null) {
            if (pictureList == null) {
                pictureList = new ArrayList<>();
            } else {
                pictureList.clear();
            }

            for (GalleryModel i : hiddenList) {
                if (i.getFileType() == TYPE_PICTURE) {
                    DebugLog.debug("NAMMMM " + i.getAvatarName() + " ");
                    pictureList.add(i);
                }
            }
        }
    }

    public static boolean renameFile(String originPath, String unhidePath) {
        File srcFile = new File(originPath);
        File desFile = new File(unhidePath);

        // A missing source gives false without calling renameTo; renameTo itself moves only within
        // one filesystem.
        if (srcFile.exists()) {
            return srcFile.renameTo(desFile);
        }
        return false;
    }

    public static boolean hideFile(String folderName, String originPath, String hiddenPath) {
        File unhideFolder = new File(UNHIDE_PATH);
        File hidePath = new File(HIDDEN_PATH + "/" + folderName);
        // A .nomedia file at the hidden root tells Android media scanners to skip everything under
        // it.
        File nomediaFile = new File(HIDDEN_PATH + "/.nomedia");

        if (!hidePath.exists())
            hidePath.mkdirs();
        if (!unhideFolder.exists())
            unhideFolder.mkdirs();

        if (!nomediaFile.exists())
            try {
                // A failure here is only logged; the move below still runs.
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        DebugLog.debug("Unhide done eeeeeeeeeeeeeee " + originPath + " " + hiddenPath);
        return renameFile(originPath, hiddenPath);
    }

    /**
     * Overwrites destPath. Any exception gives false, and the destination may already exist with
     * partial content.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop stops there.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Without a dot, lastIndexOf gives -1 and the whole path comes back: "photo" gives "photo",
     * "a/b.jpg" gives "jpg". An empty path gives "".
     */
    public static String getFileExtension(String path) {
        String extension = "";

        if (path.length() > 0) {
            extension = path.substring(path.lastIndexOf(".") + 1);
        }

        return extension;
    }


    /**
     * A tree document id ending in a colon has no path after the volume part, so the tree is a
     * whole volume.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static boolean isTreeRoot(Uri uri) {
        return DocumentsContract.getTreeDocumentId(uri).endsWith(":");
    }

    /**
     * Matches "primary" anywhere in the tree document id.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isPrimaryStorageUri(Uri uri) {
        return isExternalStorageUri(uri) &&
                (DocumentsContract.getTreeDocumentId(uri)).contains("primary");
    }

    /**
     * True only for a whole non-primary volume picked as the tree.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isRemovableRootUri(Uri uri) {
        return isExternalStorageUri(uri) && isTreeRoot(uri) && !isPrimaryStorageUri(uri);
    }

    public static boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Below Lollipop nothing is started, so no result for requestCode arrives.
     */
    public static void requestTreeAccess(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static DocumentFile getOrCreateDocument(Context context, String rootUri, String filePath) {
        return resolveDocument(context, rootUri, filePath, true);
    }

    // Walks the document tree from the root down to filePath, creating missing entries if requested.
    public static DocumentFile resolveDocument(Context context, String rootUri, String filePath, boolean isCreated) {
        DocumentFile doc = DocumentFile.fromTreeUri(context, Uri.parse(rootUri));
        DebugLog.error("xxxxx root uri", rootUri);

        // Keeps what follows the last occurrence of the root's display name and the slash after
        // it, so a root named "X" and filePath "/storage/X/a/b" give "a/b".
        String treeUrl = filePath.substring(filePath.lastIndexOf(doc.getName()) + doc.getName().length() + 1);

        DebugLog.error("xxxxx", filePath);
        for (String file : treeUrl.split("/")) {
            // Empty segments from double or trailing slashes are skipped.
            if (!file.equals("")) {
                DebugLog.error("xxxxx", file);
                DebugLog.debug(context.getClass().getSimpleName(), "Currently at: " + file);
                DocumentFile newDoc = doc.findFile(file);

                if (isCreated && (newDoc == null || !newDoc.exists())) {
                    int index = file.lastIndexOf(".");
                    if (index == -1) index = 0;
                    // An extension with no known MIME type falls back to application/octet-stream.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.substring(index + 1));
                    // the folders on the way are folders; the last name is the file
                    newDoc = file.equals(new File(filePath).getName())
                            ? doc.createFile(mimeType != null ? mimeType : "application/octet-stream", file) : doc.createDirectory(file);
                    DebugLog.debug(context.getClass().getSimpleName(), "NOT FOUND! File created: " + file);
                }
                // The next segment is looked up inside this entry. With isCreated false nothing is
                // created, and a missing final entry gives null.
                doc = newDoc;
            }
        }
        return doc;
    }

    public static DocumentFile getDocumentFile(Context context, String rootUri, String filePath) {
        return resolveDocument(context, rootUri, filePath, false);
    }

    /**
     * Same copy as copyFile, but only IO exceptions are caught; other runtime exceptions reach the
     * caller.
     */
    public static boolean copyFileChecked(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return false;
    }

    /**
     * Writes through the content resolver into the tree granted by rootUri, creating the
     * destination and any folders on its path first.
     */
    public static boolean copyFileToTree(Context context, String rootUri, String srcPath, String destPath) {
        DocumentFile docFile = getOrCreateDocument(context, rootUri, destPath);
        if (docFile != null) {
            File srcFile = new File(srcPath);
            try (InputStream in = new FileInputStream(srcFile);
                 OutputStream out = context.getContentResolver().openOutputStream(docFile.getUri())) {
                // openOutputStream may return null, which counts as failure.
                if (out == null) return false;
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                return true;
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return false;
    }


    /**
     * The source is deleted through the tree only after the copy succeeds, so a failed copy leaves
     * it in place.
     */
    public static boolean copyFromTreeAndDelete(Context context, String rootUri, String srcPath, String destPath) {
        if (copyFileChecked(srcPath, destPath))
            return deleteDocument(context, rootUri, srcPath);
        return false;
    }

    /**
     * The source is deleted only after the tree copy succeeds.
     */
    public static boolean copyToTreeAndDelete(Context context, String rootUri, String srcPath, String destPath) {
        if (copyFileToTree(context, rootUri, srcPath, destPath)) {
            File file = new File(srcPath);
            return file.delete();
        }

        return false;
    }

    public static boolean deleteDocument(Context context, String rootUri, String filePath) {
        DocumentFile file = getDocumentFile(context, rootUri, filePath);
        return file != null && file.delete();
    }

    /**
     * Paths under primary storage are renamed directly. Moves across the primary boundary copy
     * then delete through the tree and need rootUri. When neither path is under primary storage,
     * the result is false. The folder setup mirrors hideFile.
     */
    public static boolean moveFile(Context context, String rootUri, String srcPath, String destPath, String folderName) throws RootUriException {
        File unhideFolder = new File(UNHIDE_PATH);
        File hidePath = new File(HIDDEN_PATH + "/" + folderName);
        File nomediaFile = new File(HIDDEN_PATH + "/.nomedia");

        if (!hidePath.exists())
            hidePath.mkdirs();
        if (!unhideFolder.exists())
            unhideFolder.mkdirs();

        if (!nomediaFile.exists())
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        String tempStorage = Environment.getExternalStorageDirectory().getAbsolutePath();

        if (srcPath.startsWith(tempStorage)) {
            if (destPath.startsWith(tempStorage)) {
                File srcFile = new File(srcPath);
                File destFile = new File(destPath);
                return srcFile.renameTo(destFile);
            } else {
                if (TextUtils.isEmpty(rootUri)) {
                    // Thrown before any copy, so nothing has been written yet.
                    throw new RootUriException("Root tree uri not found");
                }

                return copyToTreeAndDelete(context, rootUri, srcPath, destPath);
            }
        } else if (destPath.startsWith(tempStorage)) {
            if (TextUtils.isEmpty(rootUri)) {
                throw new RootUriException("Root tree uri not found");
            }

            return copyFromTreeAndDelete(context, rootUri, srcPath, destPath);
        }

        return false;
    }

    /**
     * An empty folder table is seeded with two folders named from string resources. The list is
     * then reread so the entries carry the ids the database assigned.
     */
    public static void loadHideFolders(Context context, DatabaseHelper databaseHelper) {
        hideFolders = databaseHelper.getAllFolders();
        if (hideFolders.size() == 0) {
            File hiddenPicturePath = new File(HIDDEN_PATH + "/" + context.getString(R.string.pictures));
            if (!hiddenPicturePath.exists()) hiddenPicturePath.mkdirs();
            File hiddenVideoPath = new File(HIDDEN_PATH + "/" + context.getString(R.string.videos));
            if (!hiddenVideoPath.exists()) hiddenVideoPath.mkdirs();

            databaseHelper.insertFolder(new HideFolder(context.getString(R.string.pictures), 0));
            databaseHelper.insertFolder(new HideFolder(context.getString(R.string.videos), 0));

            hideFolders = databaseHelper.getAllFolders();
        }
    }

    /**
     * Rebuilds all caches from the database. Existing lists are cleared in place, so earlier
     * holders of them see empty or new content.
     */
    public static void loadHiddenModels(Context context, DatabaseHelper databaseHelper) {
        if (modelsByFolder == null) {
            modelsByFolder = new HashMap<>();
        } else {
            modelsByFolder.clear();
        }

        if (hideFolders == null) {
            hideFolders = new ArrayList<>();
        } else {
            hideFolders.clear();
        }

        if (hiddenList == null) {
            hiddenList = new ArrayList<>();
        } else {
            hiddenList.clear();
        }


        List<GalleryModel> list = databaseHelper.getAllFiles();

        for (GalleryModel i : list) {
            DebugLog.debug("FOLDERRRRINFOOOO MODEL " + i.getAvatarName() + " " + i.getHiddenFolderId() + " " + i.getHiddenPath());
        }
        for (GalleryModel i : list) {
            DebugLog.debug("DATAPHOTOO  " + i.getHiddenFolderId() + " " + i.getMd5Name());
            // Groups files by hidden folder id; a folder with no files gets no key.
            List<GalleryModel> imageList = modelsByFolder.get(i.getHiddenFolderId());
            if (imageList == null) {
                List<GalleryModel> folderList = new ArrayList<>();
                folderList.add(i);
                modelsByFolder.put(i.getHiddenFolderId(), folderList);
            } else {
                imageList.add(i);
            }

            hiddenList.add(i);
        }

        //Load hidden folders
        loadHideFolders(context, databaseHelper);
    }

    /**
     * Compares the part of each name before its first dot, so "a.b.jpg" matches "a"; fileName
     * should carry no extension. hiddenList must be loaded.
     */
    public static boolean isNameUnused(String fileName) {
        for (GalleryModel model : hiddenList) {
            if (model.getAvatarName().trim().split("\\.")[0].equals(fileName))
                return false;
        }
        return true;
    }

    public static boolean isFolderNameAvailable(String folderName) {
        for (HideFolder folder : hideFolders) {
            // Case-insensitive; stored names are trimmed, the argument is not.
            if (folder.getFolderName().trim().equalsIgnoreCase(folderName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sorts in place. Direction 1 is ascending and any other value is descending; a sortType other
     * than date or name sorts by size.
     */
    public static void sortModels(List<GalleryModel> originList, int sortType, int direction) {
        Collections.sort(originList, new Comparator<GalleryModel>() {
            @Override
            public int compare(GalleryModel model, GalleryModel t1) {
                if (sortType == SORT_BY_DATE) {
                    if (direction == 1) {
                        return Long.compare(model.getCreateDay(), t1.getCreateDay());
                    } else {
                        return Long.compare(t1.getCreateDay(), model.getCreateDay());
                    }
                } else if (sortType == SORT_BY_NAME) {
                    if (direction == 1) {
                        return model.getAvatarName().compareTo(t1.getAvatarName());
                    } else {
                        return t1.getAvatarName().compareTo(model.getAvatarName());
                    }
                } else {
                    if (direction == 1) {
                        return Long.compare(model.getSize(), t1.getSize());
                    } else {
                        return Long.compare(t1.getSize(), model.getSize());
                    }
                }
            }
        });
    }

    /**
     * Sorts the cached folder list in place by the saved preference, which also reorders it for
     * other holders. Gives null if the cache is not loaded, the folder has no files, or the first
     * path is null.
     */
    public static String getFirstHiddenPath(Context context, int id) {
        if (modelsByFolder != null) {
            SharedPreferences preferences = PrefsHelper.getPreferences(context);

            int sortBy = preferences.getInt(PrefsHelper.KEY_SORT_BY, SORT_BY_DATE);
            int sortByDirection = preferences.getInt(PrefsHelper.KEY_SORT_BY_DIRECTION, 1);

            List<GalleryModel> files = modelsByFolder.get(id);
            if (files != null && files.size() > 0) {
                sortModels(files, sortBy, sortByDirection);

                String hiddenPath = files.get(0).getHiddenPath();

                if (hiddenPath != null) {
                    return hiddenPath;
                }
            }
        }

        return null;
    }

    public static void hideFilesInFolder(final Context context, final FragmentManager fragmentManager, final int target, int folderPosition, final DatabaseHelper databaseHelper) {
        // Static and reset per call; onPostExecute reads it after the background loop.
        failureCount = 0;

        final SharedPreferences prefs = PrefsHelper.getPreferences(context);
        final HideFolder hiddenFolder = hideFolders.get(folderPosition);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (sourceList != null) {
                    int len = sourceList.size();
                    // The first item alone decides whether the whole batch goes through the
                    // document tree.
                    boolean isExternalStorage = HiddenFileManager.isOutsideStorage(sourceList.get(0).getOriginPath());
                    String externalRootUri = prefs.getString(PrefsHelper.KEY_ROOT_PATH, null);

                    for (int i = 0; i < len; i++) {
                        GalleryModel sourceModel = sourceList.get(i);

                        if (hiddenList != null) {
                            for (int j = 0; j < hiddenList.size(); j++) {
                                DebugLog.debug("XXXXX", "count" + hiddenList.size());
                                // Each match appends "_" plus its index, and later checks see the
                                // new name, so "a.jpg" clashing at index 3 becomes "a.jpg_3". This
                                // keeps the md5 file name below distinct.
                                if (hiddenList.get(j).getAvatarName().equals(sourceModel.getAvatarName())) {
                                    sourceModel.setAvatarName(sourceModel.getAvatarName() + "_" + j);
                                }
                            }
                        }

                        String md5Name = md5(sourceModel.getAvatarName());
                        String folderName = hiddenFolder.getFolderName();
                        String hiddenPath = HIDDEN_PATH + "/" + folderName + "/" + md5Name;

                        sourceModel.setMd5Name(md5Name);
                        sourceModel.setHiddenPath(hiddenPath);
                        sourceModel.setHiddenFolderId(hiddenFolder.getId());

                        File file = new File(sourceModel.getOriginPath());
                        // Size is read before the move, while the origin path still exists.
                        sourceModel.setSize(file.length());

                        boolean isSuccessful = false;

                        if (isExternalStorage && externalRootUri != null) {
                            try {
                                isSuccessful = moveFile(context,
                                        externalRootUri,
                                        sourceModel.getOriginPath(),
                                        hiddenPath,
                                        hiddenFolder.getFolderName());

                                sourceModel.setRootPath(externalRootUri);

                            } catch (RootUriException e) {
                                e.printStackTrace();
                            }
                        } else {
                            isSuccessful = hideFile(hiddenFolder.getFolderName(),
                                    sourceModel.getOriginPath(),
                                    hiddenPath);
                        }

                        if (isSuccessful) {
                            hiddenFolder.setFileSum(hiddenFolder.getFileSum() + 1);
                            // The MediaStore entry and the database rows change only after a
                            // successful move.
                            MediaLoader.deleteFromMediaStore(context, sourceModel.getOriginPath());
                            if (hiddenList != null  ) {
                                hiddenList.add(sourceModel);
                            } else {
                                hiddenList = new ArrayList<>();
                                hiddenList.add(sourceModel);
                            }

                            databaseHelper.insertFile(sourceModel);
                            databaseHelper.updateFolder(hiddenFolder);
                        } else {
                            failureCount++;
                        }
                    }

                    // Rebuilds caches from the database, replacing the in-memory additions made
                    // above.
                    loadHiddenModels(context, databaseHelper);
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                progressDialog.dismiss();

                if (failureCount == 0 && context != null) {
                    CustomToast.showMessage(context, context.getString(R.string.hide_file_successful));
                } else {
                    CustomToast.showMessage(context, failureCount + " " + context.getString(R.string.file_error));
                }

                // Target 0 returns to the home screen; any other value opens the hidden files
                // list.
                if (target == 0) {
                    FragmentNavigator.replaceFragment(fragmentManager, HomeFragment.newInstance(), 0, true);
                } else {
                    FragmentNavigator.replaceFragment(fragmentManager, HiddenFilesFragment.newInstance(), 0, true);
                }
            }
        };

        task.execute();

        DebugLog.debug("LISTFILE -----------------------");
    }


    public static class RootUriException extends Exception {
        public RootUriException(String str) {
            super(str);
        }
    }

    /**
     * digitGroups is the whole part of log base 1024 of bytes: 1536 gives 1.06, so 1, which prints
     * "1.5 kB". Zero or negative gives "0" with no unit.
     */
    public static String formatFileSize(long bytes) {
        int unit = 1024;
        if (bytes <= 0) return "0";
        String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(unit));
        return new DecimalFormat("#,##0.#").format(
                bytes / Math.pow(unit, digitGroups)) + " " + units[digitGroups];
    }

}
