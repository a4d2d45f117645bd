/*
 * Shows a short toast whose view is inflated from the custom_toast layout, with the message set in
 * that layout's text view.
 */
package com.galrato.hidepicturesvideo.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrato.hidepicturesvideo.R;

public class CustomToast extends Toast {
    public CustomToast(Context context, String mes) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.custom_toast, null);

        TextView toastTextView = (TextView) toastView.findViewById(R.id.tvToast);
        toastTextView.setText(mes);

        setDuration(Toast.LENGTH_SHORT);
        setView(toastView);
    }

    /**
     * Builds a fresh toast on every call and shows it at once with the short duration.
     */
    public static void showMessage(Context context, String mes) {
        new CustomToast(context, mes).show();
    }
}
