/*
 * Declares an abstract fragment whose subclasses each supply their own BaseAuthView through
 * createPicker.
 */
package com.galrato.hidepicturesvideo.fragments;

import androidx.fragment.app.Fragment;

import com.galrato.hidepicturesvideo.passcode.BaseAuthView;

public abstract class BasePickerFragment extends Fragment {

    protected abstract BaseAuthView createPicker();
}
