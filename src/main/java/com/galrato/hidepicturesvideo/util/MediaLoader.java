/*
 * Scans MediaStore for either videos or images and caches the results in three shared static
 * structures. These are the distinct parent folder paths, one GalleryFolder per path, and a map
 * from each path to its GalleryModel items. loadVideos and loadImages each reset and refill the
 * same caches, so whichever runs last decides the contents. Both end with updateFileSums, which
 * sets each folder's item count. deleteFromMediaStore and insertIntoMediaStore keep the MediaStore
 * index in step when a file is removed from a path or written to it.
 */
package com.galrato.hidepicturesvideo.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.galrato.hidepicturesvideo.model.GalleryFolder;
import com.galrato.hidepicturesvideo.model.GalleryModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaLoader {

    /**
     * Runs parallel to folders: both are appended together on the same row, so index i of one
     * matches index i of the other.
     */
    public static List<String> folderPaths;
    public static List<GalleryFolder> folders;
    /**
     * Keyed by parent directory path, not bucket name, so two folders with the same display name
     * in different places stay separate.
     */
    public static HashMap<String, List<GalleryModel>> galleryModelsByFolder;

    /**
     * Sets the fields to null instead of clearing them, so readers must check for null or call a
     * load method first.
     */
    public static void clearCache() {
        if (folderPaths != null)
            folderPaths = null;
        if (folders != null)
            folders = null;
        if (galleryModelsByFolder != null)
            galleryModelsByFolder = null;
    }

    /**
     * Any existing lists and map are cleared instead of replaced, so other code holding a
     * reference sees the new contents.
     */
    public static void loadVideos(Context context) {
        if (folderPaths == null)
            folderPaths = new ArrayList<>();
        else
            folderPaths.clear();
        if (folders == null)
            folders = new ArrayList<>();
        else
            folders.clear();
        if (galleryModelsByFolder == null)
            galleryModelsByFolder = new HashMap<>();
        else
            galleryModelsByFolder.clear();
        // Send request to get videos
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};
        final String orderBy = MediaStore.Video.Media.DATE_MODIFIED;
        // Sorted newest-modified first. The first row seen for a folder supplies its avatar, so
        // each folder's avatar is its most recently modified video.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy + " DESC");
        // getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks a column.
        // The indices are fetched once, before the loop.
        int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        int columnIndexFolderName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int columnSize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int columnDateCreate = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
        try {
            while (cursor.moveToNext()) {
                // A GalleryFolder is built for every row, but it is kept only for the first row of
                // each path.
                GalleryFolder galleryFolder = new GalleryFolder();
                String pathAll = cursor.getString(columnIndexData);
                // Cuts the file name off the full path. For example,
                // /storage/emulated/0/DCIM/Camera/a.mp4 gives /storage/emulated/0/DCIM/Camera.
                String path = pathAll.substring(0, pathAll.lastIndexOf("/"));

                String nameFolder = cursor.getString(columnIndexFolderName);
                long size = cursor.getLong(columnSize);
                long dateCreate = cursor.getLong(columnDateCreate);

                // Rows whose file is no longer on disk are skipped, so the index can hold stale
                // entries without producing items.
                if (!new File(pathAll).exists()) {
                    continue;
                }
                galleryFolder.setFolderName(nameFolder);
                galleryFolder.setAvatar(pathAll);
                galleryFolder.setPath(path);
                //create item file
                GalleryModel galleryModel = new GalleryModel();
                galleryModel.setGalleryFolderName(nameFolder);
                galleryModel.setOriginPath(pathAll);
                galleryModel.setFileType(AppConstants.FILE_TYPE_VIDEO);
                galleryModel.setAvatarName(new File(pathAll).getName());
                galleryModel.setSize(size);
                galleryModel.setCreateDay(dateCreate);
                //add file to group by album
                List<GalleryModel> galleryModels = galleryModelsByFolder.get(path);
                // The first item of a path creates its list. Later items of that path are appended
                // to the same list.
                if (galleryModels == null) {
                    galleryModels = new ArrayList<>();
                    galleryModels.add(galleryModel);
                    galleryModelsByFolder.put(path, galleryModels);
                } else
                    galleryModels.add(galleryModel);

                // The map entry is made on the same row as the path is added, so every path in
                // folderPaths has a list in galleryModelsByFolder.
                if (!folderPaths.contains(path)) {
                    folderPaths.add(path);
                    folders.add(galleryFolder);
                }
            }
            // Called after the loop so the counts cover all rows.
            updateFileSums();
        } finally {
            // Closes the cursor even when the loop or updateFileSums throws.
            cursor.close();
        }
    }

    public static void loadImages(Context context) {
        if (folderPaths == null)
            folderPaths = new ArrayList<>();
        else
            folderPaths.clear();
        if (folders == null)
            folders = new ArrayList<>();
        else
            folders.clear();
        if (galleryModelsByFolder == null)
            galleryModelsByFolder = new HashMap<>();
        else
            galleryModelsByFolder.clear();
        // Send request to get images
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
        final String orderBy = MediaStore.Images.Media.DATE_MODIFIED;
        // Same newest-first order as loadVideos, so each folder's avatar is its most recently
        // modified image.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy + " DESC");
        // Images also fetch _ID, used to build a content Uri that video items do not get.
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int columnIndexFolderName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        int columnSize = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
        int columnDateCreate = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(columnIndex);
                // Appends the row id to the images table Uri. For example, id 42 gives
                // EXTERNAL_CONTENT_URI followed by /42.
                Uri gallery = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                GalleryFolder galleryFolder = new GalleryFolder();
                String pathAll = cursor.getString(columnIndexData);
                String path = pathAll.substring(0, pathAll.lastIndexOf("/"));

                String nameFolder = cursor.getString(columnIndexFolderName);
                long size = cursor.getLong(columnSize);
                long dateCreate = cursor.getLong(columnDateCreate);

                if (!new File(pathAll).exists()) {
                    continue;
                }
                galleryFolder.setFolderName(nameFolder);
                galleryFolder.setAvatar(pathAll);
                galleryFolder.setPath(path);
                //create item file
                GalleryModel galleryModel = new GalleryModel();
                galleryModel.setGalleryFolderName(nameFolder);
                galleryModel.setOriginPath(pathAll);
                galleryModel.setFileType(AppConstants.FILE_TYPE_IMAGE);
                galleryModel.setAvatarName(new File(pathAll).getName());
                galleryModel.setCreateDay(dateCreate);
                galleryModel.setSize(size);
                galleryModel.setUri(gallery.toString());
                //add file to group by album
                List<GalleryModel> galleryModels = galleryModelsByFolder.get(path);
                if (galleryModels == null) {
                    galleryModels = new ArrayList<>();
                    galleryModels.add(galleryModel);
                    galleryModelsByFolder.put(path, galleryModels);
                } else
                    galleryModels.add(galleryModel);

                if (!folderPaths.contains(path)) {
                    folderPaths.add(path);
                    folders.add(galleryFolder);
                }
            }
            updateFileSums();
        } finally {
            cursor.close();
        }
    }

    /**
     * Sets each folder's count to the size of its list. For example, a path with three
     * GalleryModel entries gets fileSum 3. This relies on every folder path having a map entry,
     * which both load methods ensure.
     */
    public static void updateFileSums() {
        if (galleryModelsByFolder != null && folders != null) {
            for (int i = 0; i < folders.size(); i++) {
                GalleryFolder galleryFolder = folders.get(i);
                int sum = galleryModelsByFolder.get(galleryFolder.getPath()).size();
                galleryFolder.setFileSum(sum);
            }
        }
    }

    /**
     * Removes the MediaStore Files row whose DATA column equals the file's path. It tries the
     * canonical path first, with links and dot segments resolved, and falls back to the absolute
     * path if getCanonicalPath throws. If that deleted nothing and the absolute path differs, it
     * retries with the absolute form, since either form may be the one indexed.
     */
    public static void deleteFromMediaStore(final Context context, final String filePath) {
        ContentResolver contentResolver = context.getContentResolver();
        File file = new File(filePath);
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The external Files table spans images, videos and other media, so one delete covers both
        // file types.
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Adds a row for newPath to the image or video table. The row holds the file name as title,
     * the current on-disk size in bytes, the add time and a wildcard MIME type. A media-scan
     * broadcast follows. For any fileType other than the two constants, the values stay empty and
     * contentUri is null.
     */
    public static void insertIntoMediaStore(Context context, String newPath, int fileType) {
        ContentValues values = new ContentValues();
        Uri uri = null;
        Uri contentUri;
        if (fileType == AppConstants.FILE_TYPE_IMAGE) {
            values.put(MediaStore.Images.Media.TITLE, new File(newPath).getName());
            values.put(MediaStore.Images.Media.SIZE, new File(newPath).length());
            // Division by 1000 turns milliseconds into the seconds that DATE_ADDED holds; for
            // example, 5,000 ms is stored as 5.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.DATA, newPath);
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (fileType == AppConstants.FILE_TYPE_VIDEO) {
            values.put(MediaStore.Video.Media.TITLE, new File(newPath).getName());
            values.put(MediaStore.Video.Media.SIZE, new File(newPath).length());
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
            values.put(MediaStore.Video.Media.DATA, newPath);
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = null;
        }
        // With a null context nothing is inserted or broadcast.
        if (context != null) {
            try {
                uri = context.getContentResolver().insert(contentUri, values);
                Log.i("loadImage", "insert file: " + newPath);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i("loadImage", "error: " + newPath);
            }
            // Sent whether or not the insert succeeded. If it failed, uri is still null here.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }

    }
}
