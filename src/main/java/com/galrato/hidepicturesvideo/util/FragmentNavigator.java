package com.galrato.hidepicturesvideo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrato.hidepicturesvideo.R;

import java.io.File;

/** The moves between the screens of R.id.main_container, the name check, sharing, and the flags that tell
 *  MainActivity the app itself opened another activity. */
public class FragmentNavigator {
    public static boolean isSharing;
    public static boolean navigating;
    public static boolean pendingTransition;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Goes to a root screen. mode 0 slides it in, 1 (back from the background) shows it at once;
     *  clearBackStack drops the screens pushed before it. */
    public static void replaceFragment(FragmentManager fm, Fragment f, int mode, boolean clearBackStack) {
        if (clearBackStack) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction trans = fm.beginTransaction();
        if (mode == 0) {
            trans.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
        }
        trans.replace(R.id.main_container, f).commit();
    }

    public static void openFragment(FragmentManager fm, Fragment f, int mode, boolean clearBackStack) {
        replaceFragment(fm, f, mode, clearBackStack);
    }

    public static void showFragment(FragmentManager fm, Fragment f, int mode, boolean clearBackStack) {
        replaceFragment(fm, f, mode, clearBackStack);
    }

    public static void openWithAnimation(FragmentManager fm, Fragment f, int mode, boolean clearBackStack) {
        replaceFragment(fm, f, mode, clearBackStack);
    }

    public static void navigate(FragmentManager fm, Fragment f, int mode, boolean clearBackStack) {
        replaceFragment(fm, f, mode, clearBackStack);
    }

    /** Pushes a screen; Back (popBackStack) returns to the one under it. */
    public static void showFragment(FragmentManager fm, Fragment f) {
        fm.beginTransaction().setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit,
                R.anim.slide_right_enter, R.anim.slide_right_exit)
                .replace(R.id.main_container, f).addToBackStack(f.getClass().getSimpleName()).commit();
    }

    public static void replaceFragment(FragmentManager fm, Fragment f) {
        showFragment(fm, f);
    }

    public static void navigateTo(FragmentManager fm, Fragment f) {
        showFragment(fm, f);
    }

    public static void open(FragmentManager fm, Fragment f) {
        showFragment(fm, f);
    }

    /** True when the name can't be a folder or file name: "." or "..", a path separator, a character
     *  file systems refuse, or a control character. */
    public static boolean isInvalidName(String name) {
        return name.equals(".") || name.equals("..") || !name.matches("[^/\\\\:*?\"<>|\\p{Cntrl}]*");
    }

    public static boolean hasInvalidChars(String name) {
        return isInvalidName(name);
    }

    /** Sends the file to another app through the FileProvider. */
    public static void shareFile(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                path.substring(path.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
