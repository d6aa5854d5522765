/*
 * Serializable value holder for one stored file: its size, name, MIME type, upload time and path.
 * Each is kept exactly as set, with no checks or conversion, and every field is public, so direct
 * field access gives the same result as the accessors.
 */
package com.sydenex.youche.model;

import java.io.Serializable;

public class Attachment implements Serializable {
    /**
     * Has a setter but no getter, so it is read only through the public field.
     */
    public long fileSize;
    public String fileName;
    public String mimeType;
    public long uploadTime;
    public String path;

    public String getMimeType() {
        return mimeType;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
