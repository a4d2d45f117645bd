/*
 * Static helpers for unit and screen metrics, haptics and vibration, toasts, store links,
 * image-loader option presets and file work. The file helpers copy, clear, name and resolve paths.
 * The bitmap savers write PNG or JPEG, either on the calling thread or on AsyncTask's thread pool;
 * when a callback is given, it runs on the main thread after the write. Exceptions during saving
 * and copying are printed rather than thrown, so callers see only a false result or nothing.
 */
package com.galrato.hidepicturesvideo.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import com.galrato.hidepicturesvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AppUtils {

	/**
	 * Scales dp by the display density and truncates, so 10 dp at density 2.75 gives 27.5,
	 * returned as 27.
	 */
	public static int dpToPixels(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Picks a fixed value by API level: 256 from Lollipop up, 1024 below Ice Cream Sandwich, and
	 * 16778496 in between. The context is not read.
	 */
	public static int getMemoryCacheSize(Context context) {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
			return 256;
		}
		return sdk < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 1024 : 16778496;
	}

    /**
     * Vibrates for 200 ms. This needs the VIBRATE permission and a vibrator service on the device.
     */
    public static void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(200);
    }

    /**
     * Deletes only plain files directly inside dir; subfolders and their contents stay, and failed
     * deletes are ignored. A null or non-directory argument does nothing.
     */
    public static void clearDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] childs = dir.listFiles();
            for (File f: childs) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Returns the extension with its dot, so photo.jpg gives .jpg. Because the name is known to
     * contain a dot, the last dot of the full path lies in the name. Returns null for missing
     * files, directories and names without a dot.
     */
    public static String getFileExtension(File f) {
        if (f.exists() && !f.isDirectory() && f.getName().contains(".")) {
            return f.getPath().substring(f.getPath().lastIndexOf("."));
        }
        return null;
    }

    /**
     * Writes PNG synchronously to the given path. PNG is lossless, so quality has no effect, and
     * any failure is only printed.
     */
    public static void saveBitmap(Bitmap bitmap, int quality, String fileName) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static boolean copyFile(File in, File out) {

        if (in != null && out != null) {
            // Creates any missing parent folders of out before it is opened, so copying into a new
            // folder works.
            out.getParentFile().mkdirs();
        }

		// Try-with-resources closes both streams on success and on failure; a null file or any I/O
		// error inside ends in false.
		try (InputStream input = new FileInputStream(in);
			OutputStream output = new FileOutputStream(out)) {

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of input, which ends the loop; each pass copies up to
			// 1024 bytes.
			while ((len = input.read(buf)) > 0) {
				output.write(buf, 0, len);
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }

	/**
	 * Asks the content resolver for the DATA column of uri and returns the first row's value.
	 * Exceptions, such as a missing column from getColumnIndexOrThrow, reach the caller, while the
	 * finally block still closes the cursor.
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    }

    /**
     * Fades images in over 400 ms, caches on disk only, applies EXIF orientation, uses RGB_565 (2
     * bytes per pixel instead of 4) and scales exactly. createCachedOptions differs only by also
     * caching in memory.
     */
    public static DisplayImageOptions createDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .displayer(new FadeInBitmapDisplayer(400))
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }



    /**
     * Index 0 holds the width and index 1 the height, in pixels from the current display metrics.
     */
    public static int[] getScreenSize(Context con) {
        DisplayMetrics o = con.getResources().getDisplayMetrics();
		int width = o.widthPixels;
		int height = o.heightPixels;
        return new int[] { width, height };
    }

    @SuppressLint("StaticFieldLeak")
	public static void saveBitmapAsync(final Bitmap bitmap, final int quality, final String filePath) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Shows a short toast tinted with the accent colour. It is padded left and right by the small
     * dimension and keeps the view's own top and bottom padding.
     */
    public static void showToast(Context c, String m) {
        Toast t = Toast.makeText(c, m, Toast.LENGTH_SHORT);
        if (t.getView() != null) { // text toasts of apps targeting Android 11 have no view
            t.getView().setBackgroundColor(c.getResources().getColor(R.color.colorAccent));

            View view = t.getView();
            int pixels = c.getResources().getDimensionPixelSize(R.dimen.small);
            view.setPadding(pixels, view.getPaddingTop(), pixels, view.getPaddingBottom());
        }
        t.show();
    }

    /**
     * Writes JPEG off the main thread; unlike PNG, the 0–100 quality does matter here.
     * saveCallback then runs on the main thread even if the write failed, since errors are only
     * printed.
     */
    public static void saveJpegAsync(final Bitmap bitmap, final int quality, final String filePath,
                                     final Runnable saveCallback) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (saveCallback != null) {
                    saveCallback.run();
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
	public static void saveBitmapAsyncWithCallback(final Bitmap bitmap, final int quality, final String filePath,
                                                   final Runnable unusedCallback, final Runnable saveCallback) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (saveCallback != null) {
                    saveCallback.run();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    public static DisplayImageOptions createCachedOptions() {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(400))
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public static void showToastRes(Context c, int resId) {
        showToast(c, c.getString(resId));
    }


    /**
     * Plays the virtual-key haptic even when haptics are off for the view or in the global
     * settings. The two flags are distinct bits, so adding them equals OR-ing them.
     */
    public static void performHapticTap(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                            + HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    /**
     * Opens the app's store page through a market: URI. When no app handles that URI, it opens the
     * same page on the Play Store website.
     */
    public static void openPlayStore(Context c, String packageName) {
        try {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
