package com.galrato.hidepicturesvideo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picture's Uri into the file path it is stored at.
 */
public class UriUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        // A file Uri already holds its path. Only other Uris go through the content resolver
        // query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Throws if the provider has no DATA column. The value itself may be null.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        // Null when the query gave no cursor or no row.
        return path;
    }
}
