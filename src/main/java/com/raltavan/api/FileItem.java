package com.raltavan.api;

import java.io.File;

/**
 * A file to upload; a request field of this type is sent as a multipart part named after the field.
 */
public class FileItem {
    private File file;

    public FileItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
