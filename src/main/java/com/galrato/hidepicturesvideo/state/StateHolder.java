/*
 * Lazily created singleton that holds one ResettableListener, null until setState is called.
 * getInstance makes the instance on first use and returns the same one afterwards.
 */
package com.galrato.hidepicturesvideo.state;

import com.galrato.hidepicturesvideo.callback.ResettableListener;

public class StateHolder {
	private static StateHolder instance;
	private ResettableListener state = null;
	
	public void setState(ResettableListener state) {
		this.state = state;
	}
	
	public ResettableListener getState() {
		return state;
	}

	private StateHolder() {

	}

	public static StateHolder getInstance() {
		if (instance == null) {
			instance = new StateHolder();
		}
		return instance;
	}
}
