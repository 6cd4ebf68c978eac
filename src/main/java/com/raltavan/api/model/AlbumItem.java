package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A shop album entry: itemType 1 is a photo, 2 and 3 are videos (fileName is the media URL).
 */
public class AlbumItem implements Serializable {

    private int itemType;
    private String albumImage;
    private String fileName;

    public int getItemType() {
        return itemType;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getFileName() {
        return fileName;
    }
}
