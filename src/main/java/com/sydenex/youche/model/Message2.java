/*
 * Serializable message record: title, content, type and status codes, send and expiry times, a
 * link, an image link and an extra string. Values pass through the accessors unchanged, and extra
 * has a setter but no getter.
 */
package com.sydenex.youche.model;

import java.io.Serializable;

public class Message2 implements Serializable {
    public String title;
    public String content;
    /**
     * expireTime and sendTime are independent longs; nothing here checks that a message expires
     * after it is sent, or treats it as expired.
     */
    public long expireTime;
    public int type;
    public String url;
    public long sendTime;
    /**
     * Read only through the public field.
     */
    public String extra;
    public int status;
    public String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
