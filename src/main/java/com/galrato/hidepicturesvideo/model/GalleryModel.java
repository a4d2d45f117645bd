/*
 * Holds one picture or video, on the device or hidden, as plain getters and setters. Identity
 * rests on originPath alone: equals and hashCode compare only it, so two models of one path count
 * as one entry in a set or map. compareTo sorts the newest createDay first and breaks ties by
 * originPath, so files of the same day still get a fixed order.
 */
package com.galrato.hidepicturesvideo.model;

/** A picture or video: on the device (gallery) or hidden (a database row). */
public class GalleryModel implements Comparable<GalleryModel> {
    private int id;
    private int hiddenFolderId;
    private String rootPath;
    private String hiddenPath;
    private long size;
    private String md5Name;
    private String avatarName;
    private String originPath;
    private long createDay;
    private int fileType;
    private String galleryFolderName;
    private String uri;
    private boolean edited;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getHiddenFolderId() { return hiddenFolderId; }
    public void setHiddenFolderId(int hiddenFolderId) { this.hiddenFolderId = hiddenFolderId; }
    public String getRootPath() { return rootPath; }
    public void setRootPath(String rootPath) { this.rootPath = rootPath; }
    public String getHiddenPath() { return hiddenPath; }
    public void setHiddenPath(String hiddenPath) { this.hiddenPath = hiddenPath; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMd5Name() { return md5Name; }
    public void setMd5Name(String md5Name) { this.md5Name = md5Name; }
    public String getAvatarName() { return avatarName; }
    public void setAvatarName(String avatarName) { this.avatarName = avatarName; }
    public String getOriginPath() { return originPath; }
    public void setOriginPath(String originPath) { this.originPath = originPath; }
    public long getCreateDay() { return createDay; }
    public void setCreateDay(long createDay) { this.createDay = createDay; }
    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public String getGalleryFolderName() { return galleryFolderName; }
    public void setGalleryFolderName(String galleryFolderName) { this.galleryFolderName = galleryFolderName; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public boolean isEdited() { return edited; }
    public void setEdited(boolean edited) { this.edited = edited; }

    /** Newest first; the path keeps two different files apart. */
    @Override
    public int compareTo(GalleryModel other) {
        // The arguments are swapped so a larger createDay sorts first: this.createDay 200 against
        // other 100 gives Long.compare(100, 200) = -1, putting this first.
        int byDay = Long.compare(other.createDay, createDay);
        // String.valueOf turns a null path into the text "null" instead of throwing, here and in
        // equals and hashCode.
        return byDay != 0 ? byDay : String.valueOf(originPath).compareTo(String.valueOf(other.originPath));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryModel && String.valueOf(originPath).equals(String.valueOf(((GalleryModel) o).originPath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(originPath).hashCode();
    }
}
