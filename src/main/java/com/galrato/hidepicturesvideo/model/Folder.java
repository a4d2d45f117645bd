package com.galrato.hidepicturesvideo.model;

/** A folder shown in a list: its id, name and number of files. */
public abstract class Folder {
    private int id;
    private String folderName;
    private int fileSum;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    public int getFileSum() { return fileSum; }
    public void setFileSum(int fileSum) { this.fileSum = fileSum; }
}
