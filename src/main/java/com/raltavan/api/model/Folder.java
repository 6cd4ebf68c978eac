/*
 * A folder with a text id, name and image, all read-only once filled.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Folder implements Serializable {

    private String folderId;
    private String folderName;
    private String folderImage;

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderImage() {
        return folderImage;
    }
}
