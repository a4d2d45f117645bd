package com.galrato.hidepicturesvideo.model;

/** A hidden folder (a row of the HiddenFolders table). */
public class HideFolder extends Folder {
    public HideFolder() {
    }

    public HideFolder(String folderName, int fileSum) {
        setFolderName(folderName);
        setFileSum(fileSum);
    }
}
