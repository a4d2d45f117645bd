/*
 * Stores records of hidden files and hidden folders in a SQLite database kept under
 * HiddenFileManager.DATABASE_PATH, and maps rows to GalleryModel and HideFolder objects. Callers
 * get one shared instance from getInstance, which makes sure the directory exists before the
 * helper opens the file. Each file row points to a folder row through folderId, and each folder
 * row keeps its own fileSum count. queryFiles checks every listed file on disk, deletes the rows
 * of missing files and lowers their folder's count. Each write and query runs inside its own
 * transaction.
 */
package com.galrato.hidepicturesvideo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final boolean DEBUG = false;
    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "HidePicturesVideo";
    private static final String FILES_TABLE = "HiddenFiles";
    private static final String FOLDERS_TABLE = "HiddenFolders";
    /**
     * Codes stored in the fileType column of each file row.
     */
    public static final int FILE_TYPE_IMAGE = 0;
    public static final int FILE_TYPE_VIDEO = 1;
    public static final int FILE_TYPE_OTHER = 2;
    private static final int DATABASE_VERSION = 1;

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_FOLDER_ID = "folderId";
    private static final String COLUMN_FILE_TYPE = "fileType";
    private static final String COLUMN_ORIGIN_FILE_NAME = "originFileName";
    private static final String COLUMN_MD5_FILE_NAME = "md5FileName";
    private static final String COLUMN_ORIGIN_PATH_NAME = "originPathName";
    private static final String COLUMN_HIDDEN_PATH_NAME = "hiddenPathName";
    private static final String COLUMN_CREATE_DAY = "createDay";
    private static final String COLUMN_HIDDEN_FOLDER = "hiddenFolder";
    private static final String COLUMN_FILE_SUM = "fileSum";
    private static final String COLUMN_SIZE_FILE = "sizeFile";
    /**
     * Shared instance handed out by getInstance; query methods set it back to null after a failure
     * so that the next getInstance builds a new helper.
     */
    private static DatabaseHelper instance;
    private WeakReference<Context> contextRef;
    /**
     * Instance field, not a constant, but used in both the schema and the row mapping, so those
     * two must keep the same name.
     */
    private String rootPathColumn = "rootPath";


    /**
     * Synchronized so that concurrent first calls create only one helper. The application context
     * is stored so the singleton does not hold an activity. The directory is created on every call
     * because the database file is placed inside it and cannot be created without its parent; the
     * mkdirs result is ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        File hiddenFolder = new File(HiddenFileManager.DATABASE_PATH);
        if (!hiddenFolder.exists()) {
            hiddenFolder.mkdirs();
        }
        DebugLog.debug("OnCreateeeeee 11 "+ instance);
        if (instance == null) {
            DebugLog.debug("_instance == null");
            instance = new DatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    public DatabaseHelper(Context context) {
        // The name given to SQLiteOpenHelper is a path inside HiddenFileManager.DATABASE_PATH, the
        // directory getInstance creates.
        super(context, HiddenFileManager.DATABASE_PATH + File.separator + DATABASE_NAME, null, DATABASE_VERSION);
        contextRef = new WeakReference<>(context);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        createFilesTable(database);
        createFoldersTable(database);

        DebugLog.debug("OnCreat onOpen ");
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        DebugLog.debug("OnCreateeeeee onOpen ");


    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // drops both tables on a version change without recreating them
        if (oldVersion != newVersion) {
            database.execSQL("DROP TABLE IF EXISTS " + FILES_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + FOLDERS_TABLE);
        }
    }

    /**
     * Reads the row the cursor is currently on without moving it; column names must match
     * createFilesTable. The originFileName column fills the model's avatar name.
     */
    private GalleryModel cursorToFile(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        GalleryModel hiddenFiles = new GalleryModel();
        hiddenFiles.setId(cursor.getInt(cursor
                .getColumnIndex(COLUMN_ID)));
        hiddenFiles.setHiddenFolderId(cursor.getInt(cursor
                .getColumnIndex(COLUMN_FOLDER_ID)));
        hiddenFiles.setRootPath(cursor.getString(cursor
                .getColumnIndex(rootPathColumn)));
        hiddenFiles.setHiddenPath(cursor.getString(cursor
                .getColumnIndex(COLUMN_HIDDEN_PATH_NAME)));
        hiddenFiles.setSize(cursor.getLong(cursor
                .getColumnIndex(COLUMN_SIZE_FILE)));
        hiddenFiles.setMd5Name(cursor.getString(cursor
                .getColumnIndex(COLUMN_MD5_FILE_NAME)));
        hiddenFiles.setAvatarName(cursor.getString(cursor
                .getColumnIndex(COLUMN_ORIGIN_FILE_NAME)));
        hiddenFiles.setOriginPath(cursor.getString(cursor
                .getColumnIndex(COLUMN_ORIGIN_PATH_NAME)));
        hiddenFiles.setCreateDay(cursor.getLong(cursor
                .getColumnIndex(COLUMN_CREATE_DAY)));
        hiddenFiles.setFileType(cursor.getInt(cursor
                .getColumnIndex(COLUMN_FILE_TYPE)));
        return hiddenFiles;
    }

    /**
     * The folder id comes from the folderId column; createDay is stored but not read back.
     */
    private HideFolder cursorToFolder(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        HideFolder hiddenFolders = new HideFolder();
        hiddenFolders.setId(cursor.getInt(cursor
                .getColumnIndex(COLUMN_FOLDER_ID)));
        hiddenFolders.setFolderName(cursor.getString(cursor
                .getColumnIndex(COLUMN_HIDDEN_FOLDER)));
        hiddenFolders.setFileSum(cursor.getInt(cursor
                .getColumnIndex(COLUMN_FILE_SUM)));
        return hiddenFolders;
    }

    /**
     * id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as insertFile
     * does. LONG is not a SQLite keyword; by SQLite's affinity rules those columns get NUMERIC
     * affinity, which still keeps the byte counts and millisecond times as integers.
     */
    public void createFilesTable(SQLiteDatabase database) {
        String query = "CREATE TABLE " + FILES_TABLE + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY," +
                COLUMN_FOLDER_ID + " INTEGER," +
                COLUMN_FILE_TYPE + " INTEGER," +
                COLUMN_ORIGIN_FILE_NAME + " TEXT," +
                COLUMN_MD5_FILE_NAME + " TEXT," +
                rootPathColumn + " TEXT," +
                COLUMN_ORIGIN_PATH_NAME + " TEXT," +
                COLUMN_HIDDEN_PATH_NAME + " TEXT," +
                COLUMN_SIZE_FILE + " LONG," +
                COLUMN_CREATE_DAY + " LONG" +
                ")";
        // CREATE TABLE has no IF NOT EXISTS, so it throws if the table already exists; the catch
        // prints the error and returns, and onCreate still goes on to the folders table.
        try {
            database.execSQL(query);
            DebugLog.debug("OnCreateeeeee createHiddenFilesTable");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createFoldersTable(SQLiteDatabase database) {
        String query = "CREATE TABLE " + FOLDERS_TABLE + "(" +
                COLUMN_FOLDER_ID + " INTEGER PRIMARY KEY," +
                COLUMN_HIDDEN_FOLDER + " TEXT," +
                COLUMN_FILE_SUM + " INTEGER," +
                COLUMN_CREATE_DAY + " LONG" +
                ")";
        try {
            DebugLog.debug("OnCreateeeeee createHiddenFolderTable ");
            database.execSQL(query);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only after the row is inserted and the transaction is marked successful. The id
     * field of the model is not written, and createDay is set to the current time whatever the
     * model holds.
     */
    public boolean insertFile(GalleryModel hiddenFiles) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            DebugLog.debug("IDFOLDERRRRR add  " + hiddenFiles.getHiddenFolderId());
            DebugLog.debug("IDFOLDERRRRR getRootPath =  " + hiddenFiles.getRootPath());
            ContentValues values = new ContentValues();
            values.put(COLUMN_FOLDER_ID, hiddenFiles.getHiddenFolderId());
            values.put(COLUMN_ORIGIN_FILE_NAME, hiddenFiles.getAvatarName());
            values.put(COLUMN_MD5_FILE_NAME, hiddenFiles.getMd5Name());
            values.put(COLUMN_ORIGIN_PATH_NAME, hiddenFiles.getOriginPath());
            values.put(COLUMN_HIDDEN_PATH_NAME, hiddenFiles.getHiddenPath());
            values.put(rootPathColumn, hiddenFiles.getRootPath());
            values.put(COLUMN_SIZE_FILE, hiddenFiles.getSize());
            values.put(COLUMN_CREATE_DAY, System.currentTimeMillis());
            values.put(COLUMN_FILE_TYPE, hiddenFiles.getFileType());

            // Returning here skips setTransactionSuccessful, so endTransaction in finally rolls
            // back.
            if (database.insert(FILES_TABLE, null, values) == -1) return false;
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error while trying to add call to database");
            return false;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Changes only the name, origin path and hidden path of the row whose id matches. Returns the
     * number of rows changed: 1 for a match, 0 for an unknown id, and -1 if an exception occurs,
     * including one from getWritableDatabase in the outer try.
     */
    public int updateFile(GalleryModel hiddenFiles) {
        int result = -1;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ORIGIN_FILE_NAME, hiddenFiles.getAvatarName());
                values.put(COLUMN_ORIGIN_PATH_NAME, hiddenFiles.getOriginPath());
                values.put(COLUMN_HIDDEN_PATH_NAME, hiddenFiles.getHiddenPath());

                result = database.update(FILES_TABLE, values, COLUMN_ID + "=?",
                        new String[]{String.valueOf(hiddenFiles.getId())});
                database.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes only the folder name and fileSum for the matching folderId. It returns rows changed,
     * 0 or -1 in the same way as updateFile. queryFiles calls it to save a lowered count.
     */
    public int updateFolder(HideFolder hideFolder) {
        int result = -1;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put(COLUMN_HIDDEN_FOLDER, hideFolder.getFolderName());
                values.put(COLUMN_FILE_SUM, hideFolder.getFileSum());

                // updating row
                result = database.update(FOLDERS_TABLE, values, COLUMN_FOLDER_ID + "=?",
                        new String[]{String.valueOf(hideFolder.getId())});
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gives back true whenever no exception is thrown; the new row id from insert is not read, so
     * a caller that needs the assigned folderId has to query for it.
     */
    public boolean insertFolder(HideFolder hiddenFolders) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_HIDDEN_FOLDER, hiddenFolders.getFolderName());
            values.put(COLUMN_FILE_SUM, hiddenFolders.getFileSum());
            values.put(COLUMN_CREATE_DAY, System.currentTimeMillis());

            database.insert(FOLDERS_TABLE, null, values);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error while trying to add call to database");
            return false;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes only the folder row; file rows that carry its folderId stay until deleteFolderFiles
     * removes them. Returns rows deleted, 0 if no id matched, or -1 on an exception.
     */
    public int deleteFolder(HideFolder hiddenFolders) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        int result = -1;
        try {

            result = database.delete(FOLDERS_TABLE, COLUMN_FOLDER_ID + "=?",
                    new String[]{String.valueOf(hiddenFolders.getId())});
            database.setTransactionSuccessful();
            DebugLog.debug("DELETE RESULT " + result + " " + hiddenFolders.getFolderName() + " " );
        } catch (Exception e) {
            Log.e(TAG, "Error while trying to update call from database");
        } finally {
            database.endTransaction();
        }
        DebugLog.debug("CHECKFOLDERRR DELTE " + result + " " + hiddenFolders.getId());
        return result;
    }

    /**
     * Deletes by id alone; the hidden file on disk is not touched here.
     */
    public int deleteFile(GalleryModel hiddenFiles) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        int result = -1;
        try {

            result = database.delete(FILES_TABLE, COLUMN_ID + "=?",
                    new String[]{String.valueOf(hiddenFiles.getId())});
            database.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e(TAG, "Error while trying to update call from database");
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Goes through getFilesInFolder, so the rows of files already missing on disk are pruned by
     * queryFiles first. The rest are then deleted one at a time, each in its own transaction, so a
     * failure partway leaves the earlier deletions in place.
     */
    public void deleteFolderFiles(HideFolder hiddenFolders) {
        List<GalleryModel> hiddenFilesList = getFilesInFolder(hiddenFolders.getId());
        if (hiddenFilesList != null) {
            for (GalleryModel hiddenFiles : hiddenFilesList) {
                deleteFile(hiddenFiles);
            }
        }
    }

    /**
     * A null selection matches every row, newest first.
     */
    public List<GalleryModel> getAllFiles() {
        return queryFiles(null, null);
    }

    public List<HideFolder> getAllFolders() {
        return queryFolders(null, null);
    }

    /**
     * The id is passed as a bound argument, so a folder with id 4 gives selection "folderId=?"
     * with argument "4".
     */
    public List<GalleryModel> getFilesInFolder(int idFolder) {
        return queryFiles(COLUMN_FOLDER_ID + "=?", new String[]{String.valueOf(idFolder)});
    }

    /**
     * Returns only rows whose hidden path exists on disk, ordered by createDay newest first. For a
     * missing file it deletes the row and, when HiddenFileManager.hideFolders is non-null, lowers
     * the folder's fileSum. For example, with fileSum 3 and one missing file, the count saved is 2
     * and that file is left out of the list. These writes are inside the transaction opened here,
     * so they stay only if the loop completes and setTransactionSuccessful runs.
     */
    public List<GalleryModel> queryFiles(String selection, String[] selectionArgs) {
        List<GalleryModel> filesList = new ArrayList<>();
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                //sort files by create date descending
                cursor = database.query(FILES_TABLE, null, selection, selectionArgs, null, null, COLUMN_CREATE_DAY + " DESC");
            // moveToFirst only positions the cursor, so calling it here and again on the next line
            // reads the same first row.
            DebugLog.debug("IDFOLDERRRRR  FILESSSS222 " + cursor.moveToFirst());

                if (cursor.moveToFirst()) {
                    do {
                        GalleryModel hiddenFiles = cursorToFile(cursor);
                        // A null hidden path would make this constructor throw, which ends the
                        // loop in the catch below and rolls back the transaction.
                        File file = new File(hiddenFiles.getHiddenPath());
                        DebugLog.debug("UPDATERENAME GET  " + file.exists() + " " + hiddenFiles.getHiddenPath());
                        if (file.exists()) {
                            filesList.add(hiddenFiles);
                            DebugLog.debug("LISTFILE " + hiddenFiles.getHiddenFolderId() + " " + hiddenFiles.getMd5Name());

                        } else {
                            //hidden file no longer exists on disk, remove its row
                            DebugLog.debug("DELETE " + hiddenFiles.getHiddenPath());
                            database.delete(FILES_TABLE, COLUMN_ID + " = ?",
                                    new String[] { String.valueOf(hiddenFiles.getId()) });
                            //decrease the file count of its folder
                            if (HiddenFileManager.hideFolders != null) {
                                // getFolderById and updateFolder open their own transactions on
                                // the same database while this one is open, which SQLiteDatabase
                                // nests inside it.
                                HideFolder hideFolder = getFolderById(String.valueOf(hiddenFiles.getHiddenFolderId()));
                                // In a do-while, continue jumps to the moveToNext check, so the
                                // row is still deleted and the loop goes on.
                                if (hideFolder == null) continue; // its folder row is gone too
                                hideFolder.setFileSum(hideFolder.getFileSum() - 1);
                                updateFolder(hideFolder);
                                DebugLog.debug("UPDATERENAME delete " + hideFolder.getFolderName() + " " + hideFolder.getId());
                            }

                        }
                    } while (cursor.moveToNext());
                    // Reached only when the cursor had at least one row; for an empty result
                    // nothing was written, so the rollback in endTransaction changes nothing.
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error while trying to get all calls from database");
            } finally {
                if (cursor != null) cursor.close();
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.close();
            instance = null;
        }
        DebugLog.debug("M555555555555 finish " + filesList.size());
        return filesList;
    }

    /**
     * Read-only counterpart of queryFiles for folder rows. No ORDER BY is given, so SQL does not
     * fix the order of the list. Failures give an empty or partial list rather than an exception.
     */
    public List<HideFolder> queryFolders(String selection, String[] selectionArgs) {
        List<HideFolder> hiddenFoldersList = new ArrayList<>();
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = null;
            DebugLog.debug("FOLDERRRRRRRR áaaas11 ");
            try {
                cursor = database.query(FOLDERS_TABLE, null, selection, selectionArgs, null, null, null);

                if (cursor.moveToFirst()) {
                    do {
                        HideFolder hiddenFolders = cursorToFolder(cursor);

                        hiddenFoldersList.add(hiddenFolders);
                        DebugLog.debug("FOLDERRRRRRRR áaaas22 " + hiddenFolders.getFolderName());

                    } while (cursor.moveToNext());
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error while trying to get all calls from database");
            } finally {
                if (cursor != null) cursor.close();
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.close();
            instance = null;
        }


        return hiddenFoldersList;
    }

    /**
     * Takes the id as a string because it is bound as a query argument. Returns null when no row
     * matches or an error occurs; otherwise only the first matching row is mapped.
     */
    public HideFolder getFolderById(String idFolder) {
        HideFolder hiddenFolders = null;
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            database.beginTransaction();
            Cursor cursor = null;
            DebugLog.debug("FOLDERRRRRRRR áaaas11 ");
            try {
                cursor = database.query(FOLDERS_TABLE, null, COLUMN_FOLDER_ID + " = ?", new String[] { idFolder }, null, null, null);

                if (cursor.moveToFirst()) {
                    hiddenFolders = cursorToFolder(cursor);

                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error while trying to get all calls from database");
            } finally {
                if (cursor != null) cursor.close();
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.close();
            instance = null;
        }


        return hiddenFolders;
    }

}
