/*
 * Decodes an image file into a Bitmap of a requested height. It keeps the file's aspect ratio and
 * applies the rotation from the file's EXIF orientation tag. loadBitmap runs the steps in order:
 * read the rotation, compute the target width from the image bounds, then decode at a power-of-two
 * sample size and scale and rotate the result with a Matrix. Rotation and target size pass between
 * the steps through instance fields, so one instance should not run two loads at once.
 */
package com.galrato.hidepicturesvideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class for loading scaled bitmaps.
 */
public class ScaledBitmapLoader {
    private int targetWidth;
    private int targetHeight;
    /**
     * Set by loadBitmap before decoding. decodeScaled reads it for the matrix.
     */
    float rotation = 0;
    private Context context;

    public ScaledBitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Decodes only the bounds, so no pixels are allocated. For example, a 4000x3000 image with
     * targetHeight 300 gives a ratio of about 1.333 and a targetWidth of 400.
     */
    private void computeTargetSize(final String path, final int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float ratio = (float) options.outWidth / options.outHeight;
        this.targetWidth = (int) (ratio * targetHeight);
        this.targetHeight = targetHeight;
    }

    public Bitmap loadBitmap(final String path, final int targetHeight) {
        this.rotation = readRotation(path);
        computeTargetSize(path, targetHeight);
        return decodeScaled(path, this.targetWidth, this.targetHeight);
    }

    private Bitmap decodeScaled(final String filename, final int targetWidth, final int targetHeight) {
        try {

            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = true;

            InputStream resource = new FileInputStream(filename);

            BitmapFactory.decodeStream(resource, null, options1);
            resource.close();

            int bmWidth = options1.outWidth;
            int bmHeight = options1.outHeight;

            int transitionWidth = bmWidth;
            int transitionHeight = bmHeight;
            int ratio = 1;
            // Halves the width while half is still above targetWidth, doubling the sample size
            // each time. For width 4000 and target 400, the halves 2000, 1000 and 500 pass and 250
            // fails, so ratio ends at 8 and transitionWidth at 500.
            while ((transitionWidth / 2) > targetWidth) {
                transitionWidth /= 2;
                transitionHeight /= 2;
                ratio *= 2;
            }
            // The matrix applies the remaining scale. In the example this is 400/500 = 0.8 for
            // width and 300/375 = 0.8 for height.
            float transitionRatioWidth = (float) targetWidth / transitionWidth;
            float transitionRatioHeight = (float) targetHeight / transitionHeight;

            options1.inJustDecodeBounds = false;
            options1.inDither = false;
            options1.inSampleSize = ratio;
            // inScaled false stops density scaling, so only inSampleSize and the matrix change the
            // size.
            options1.inScaled = false;
            options1.inPreferredConfig = Bitmap.Config.ARGB_8888;

            InputStream resource2 = new FileInputStream(filename);
            Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(resource2, null, options1);
            resource2.close();
            // Returns null when the file cannot be decoded as an image.
            if (sampledSrcBitmap == null)
                return null;

            Matrix matrix = new Matrix();
            matrix.postScale(transitionRatioWidth, transitionRatioHeight);
            // Rotation comes after scaling. At 90 or 270 degrees the result is therefore
            // targetHeight wide and targetWidth tall.
            matrix.postRotate(rotation);
            sampledSrcBitmap = Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);
            return sampledSrcBitmap;
        } catch (IOException e) {
            // An IOException while opening or reading the file shows a short toast and returns
            // null.
            Toast.makeText(context, "xxxxxxxxxxxxxx", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Turns the EXIF orientation into degrees: 90, 180 or 270 for the matching rotate values. Any
     * other orientation gives 0, and so does a failure to read the tag, since orientation keeps
     * its NORMAL default.
     */
    private float readRotation(final String filename) {
        ExifInterface exif;
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            exif = new ExifInterface(filename);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90f;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180f;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270f;
        else
            return 0f;
    }
}
