/*
 * Keypad built on KeypadScreen whose setUpKey gives each key a state list: the shared num_selected
 * drawable while pressed and a per-digit num<val>_bg drawable otherwise. Each key is made
 * clickable, has setEnableFunction(false) applied, and reports clicks to this object.
 */
package com.galrato.hidepicturesvideo.passcode;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.galrato.hidepicturesvideo.custom.KeyPadView;

/**
 * Passcode key pad whose keys use drawable backgrounds.
 */
public class PasscodeKeyPadDrawable extends KeypadScreen {

	public PasscodeKeyPadDrawable(View rootView, boolean forChange) {
		super(rootView, forChange);
	}

	public PasscodeKeyPadDrawable(View rootView) {
		super(rootView);
	}

	@Override
	protected void setUpKey(final KeyPadView key, int val) {
		key.setClickable(true);
		key.setEnableFunction(false);
		// Drawables are looked up by name; a missing name yields id 0, for which getDrawable
		// throws.
		int normal = rootView.getContext().getResources().getIdentifier("num" + val + "_bg", "drawable",
				rootView.getContext().getPackageName());
		int pressed = rootView.getContext().getResources().getIdentifier("num_selected", "drawable",
				rootView.getContext().getPackageName());
		StateListDrawable stateList = new StateListDrawable();
		// StateListDrawable uses the first matching entry, and the empty state set matches
		// everything, so the pressed entry must be added first.
		stateList.addState(new int[] { android.R.attr.state_pressed }, rootView.getResources().getDrawable(pressed));
		stateList.addState(new int[] {}, rootView.getResources().getDrawable(normal));
		key.setImageDrawable(stateList);
		key.setOnClickListener(this);
	}

}
