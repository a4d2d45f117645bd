/*
 * Confirmation dialog for unhiding that offers two destinations, the origin path and another path,
 * shown as a pair of radio-style rows. The paths come from the origin_path and other_path
 * arguments. The unhide type is set by newInstance and kept across recreation through the saved
 * instance state. Tapping a row swaps the filled and outlined circles and records the matching
 * key. The Unhide button passes that key and the type to the registered listener, and Cancel only
 * dismisses.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.galrato.hidepicturesvideo.R;

/**
 * Confirmation dialog for unhiding, letting the user choose between the origin path and another path.
 */
public class UnhideDialogFragment extends BaseFragment {

    /**
     * Any type other than TYPE_FOLDER, TYPE_FILE and TYPE_MEDIA, such as TYPE_UNSPECIFIED, leaves
     * the two path texts visible in buildDialog.
     */
    public static int TYPE_UNSPECIFIED = 0;
    public static int TYPE_FOLDER = 2;
    public static int TYPE_FILE = 1;
    public static int TYPE_MEDIA = 3;

    private TextView tvOtherPath;
    private TextView tvOriginPath;
    private AppCompatImageView ivCircle1;
    private AppCompatImageView ivCircle2;
    private OnUnhideListener listener;
    private int unhideType;
    /**
     * Holds either "origin_path" or "other_path". These are the same strings used as argument keys
     * for the two paths.
     */
    private String selectedPathKey;
    private String otherPath;
    private String originPath;

    @NonNull
    private Dialog buildDialog() {
        selectedPathKey = "origin_path";
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_unhide, null);
        tvOtherPath = (TextView) dialogView.findViewById(R.id.tvOtherPath);
        tvOriginPath = (TextView) dialogView.findViewById(R.id.tvOriginPath);
        ivCircle1 = (AppCompatImageView) dialogView.findViewById(R.id.ivCircle1);
        ivCircle2 = (AppCompatImageView) dialogView.findViewById(R.id.ivCircle2);
        dialogView.findViewById(R.id.viewOriginPath).setOnClickListener(this);
        dialogView.findViewById(R.id.viewOtherPath).setOnClickListener(this);

        tvOtherPath.setText(otherPath);
        tvOriginPath.setText(originPath);
        if(unhideType == TYPE_FOLDER || unhideType == TYPE_FILE || unhideType == TYPE_MEDIA){
            tvOtherPath.setVisibility(View.GONE);
            tvOriginPath.setVisibility(View.GONE);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.unhide_to))
                .setView(dialogView)
                .setPositiveButton(getString(R.string.unhide), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onUnhide(selectedPathKey, unhideType);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Create a new instance of the confirmation dialog.
     *
     * @param unhideType type of the dialog, e.g. TYPE_FOLDER, TYPE_FILE or TYPE_MEDIA
     *
     * @return an instance of confirmation dialog.
     */
    @NonNull
    public static UnhideDialogFragment newInstance(int unhideType) {
        UnhideDialogFragment fragment = new UnhideDialogFragment();
        // Only the field is set here, not the arguments; onSaveInstanceState and onCreateDialog
        // carry the type across recreation.
        fragment.unhideType = unhideType;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Restores the type saved in onSaveInstanceState, because the arguments do not hold it.
        // Missing arguments leave both paths null.
        if (savedInstanceState != null) {
            unhideType = savedInstanceState.getInt("unhide_type");
        }
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            originPath = bundle.getString("origin_path");
            otherPath = bundle.getString("other_path");
        }
        return buildDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("unhide_type", unhideType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.viewOriginPath:
                ivCircle1.setImageResource(R.drawable.ic_rec_circular_button);
                ivCircle2.setImageResource(R.drawable.ic_circle_outline);
                selectedPathKey = "origin_path";
                break;
            case R.id.viewOtherPath:
                ivCircle1.setImageResource(R.drawable.ic_circle_outline);
                ivCircle2.setImageResource(R.drawable.ic_rec_circular_button);
                selectedPathKey = "other_path";
                break;
        }
    }

    /**
     * Set listener for the view in UnhideDialog.
     *
     * @param l listener that is notified when the unhide button in the dialog is pressed.
     */
    public void setListener(OnUnhideListener l) {
        this.listener = l;
    }

    /**
     * Listener for caller activity.
     */
    public interface OnUnhideListener {

        /**
         * Callback for caller activity on unhiding
         *
         * @param pathKey key used as label for path string.
         * @param unhideType type of action. This could be TYPE_FOLDER(folder), TYPE_FILE(file) or TYPE_MEDIA(media item)
         */
        void onUnhide(String pathKey, int unhideType);
    }


}
