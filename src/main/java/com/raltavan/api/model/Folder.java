package com.raltavan.api.model;

import java.io.Serializable;

public class Folder implements Serializable {

    private String folderId;
    private String folderName;
    private String folderImage;
}
