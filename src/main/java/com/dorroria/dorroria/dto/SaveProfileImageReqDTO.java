package com.dorroria.dorroria.dto;

/**
 * Request carrying a base64 image as text together with its file name.
 */
public class SaveProfileImageReqDTO {
    /**
     * Boxed user id; unlike UploadImageReqDTO, this request names the user explicitly.
     */
    private Long userId;
    private String fileName;
    /**
     * The whole image is one String, so its size adds directly to the message.
     */
    private String image;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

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
