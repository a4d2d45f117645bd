package com.galrato.hidepicturesvideo.model;

/**
 * One lock style offered in the lock-style list: its type (passcode or pattern), its style id and preview.
 */
public class ModelLock {
    private int typeLock;
    private int styleLock;
    private int image;
    private boolean appLock;

    public ModelLock(int typeLock, int styleLock, int image) {
        this.typeLock = typeLock;
        this.styleLock = styleLock;
        this.image = image;
    }

    public int getTypeLock() {
        return typeLock;
    }

    public int getStyleLock() {
        return styleLock;
    }

    public int getImage() {
        return image;
    }

    public boolean isAppLock() {
        return appLock;
    }

    public void setAppLock(boolean appLock) {
        this.appLock = appLock;
    }
}
