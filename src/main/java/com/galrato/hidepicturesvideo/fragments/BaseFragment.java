/*
 * Base dialog-capable fragment that subclasses extend: it implements a click listener with an
 * empty handler for them to override, and it finds whichever fragment currently sits in the main
 * container. Dialog creation is left to the default DialogFragment behaviour.
 */
package com.galrato.hidepicturesvideo.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galrato.hidepicturesvideo.R;

public class BaseFragment extends DialogFragment implements View.OnClickListener{

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This needs the fragment to be attached, because getFragmentManager returns null otherwise.
     */
    public Fragment getMainContainerFragment() {
        return getFragmentManager().findFragmentById(R.id.main_container);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
