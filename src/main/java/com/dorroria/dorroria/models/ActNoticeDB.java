package com.dorroria.dorroria.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.parceler.Parcel;

import java.util.Date;

/**
 * An activity notice; the id is the server's notice id. content is HTML.
 */
@Parcel
@Entity(nameInDb = "ACTNOTICE")
public class ActNoticeDB {
    @Id public Long id;
    public Integer type;
    public String header;
    public String content;
    public String imageURL;
    public Date createDT;
    public Date validDT;
    public Boolean enable;
    public Boolean preview;
    public Boolean read;
    @Generated
    public ActNoticeDB(Long id, Integer type, String header, String content, String imageURL,
            Date createDT, Date validDT, Boolean enable, Boolean preview, Boolean read) {
        this.id = id;
        this.type = type;
        this.header = header;
        this.content = content;
        this.imageURL = imageURL;
        this.createDT = createDT;
        this.validDT = validDT;
        this.enable = enable;
        this.preview = preview;
        this.read = read;
    }
    @Generated
    public ActNoticeDB() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Integer getType() {
        return this.type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public String getHeader() {
        return this.header;
    }
    public void setHeader(String header) {
        this.header = header;
    }
    public String getContent() {
        return this.content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getImageURL() {
        return this.imageURL;
    }
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
    public Date getCreateDT() {
        return this.createDT;
    }
    public void setCreateDT(Date createDT) {
        this.createDT = createDT;
    }
    public Date getValidDT() {
        return this.validDT;
    }
    public void setValidDT(Date validDT) {
        this.validDT = validDT;
    }
    public Boolean getEnable() {
        return this.enable;
    }
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
    public Boolean getPreview() {
        return this.preview;
    }
    public void setPreview(Boolean preview) {
        this.preview = preview;
    }
    public Boolean getRead() {
        return this.read;
    }
    public void setRead(Boolean read) {
        this.read = read;
    }
}
