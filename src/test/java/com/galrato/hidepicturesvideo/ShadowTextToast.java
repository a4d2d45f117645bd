package com.galrato.hidepicturesvideo;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast.makeText gives a toast without a view; on a device (the app's target SDK is below 30) a text
 * toast has one, and AppUtils.showToast styles it. This shadow gives the toast its text view back.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Going through the parent shadow keeps the toast recorded, so getLatestToast and
        // getTextOfLatestToast still see it.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        // Code that calls getView() to style the toast now gets a TextView instead of null.
        toast.setView(view);
        return toast;
    }
}
