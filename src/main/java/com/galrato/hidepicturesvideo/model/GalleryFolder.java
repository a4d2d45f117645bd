package com.galrato.hidepicturesvideo.model;

/** An album of the device's media store: its directory and the picture shown as its cover. */
public class GalleryFolder extends Folder {
    private String avatar;
    private String path;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
