package com.dorroria.dorroria.dto;

/**
 * Request carrying a base64 image as text together with its file name.
 */
public class UploadImageReqDTO {
    private String fileName;
    /**
     * Unlike SaveProfileImageReqDTO, there is no userId; only the file name and image are sent.
     */
    private String image;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
