/*
 * Serializable notice: title, subtitle, author, body, category, link, a priority, and publish and
 * end times. Setters store values unchanged. publishTime, endTime, priority and url have setters
 * but no getters, so they are read through the public fields.
 */
package com.sydenex.youche.model;

import java.io.Serializable;

public class Notice implements Serializable {
    public long publishTime;
    public String title;
    public String author;
    public String body;
    /**
     * publishTime and endTime are set separately, with no check that the end falls after the
     * publish time.
     */
    public long endTime;
    public String subtitle;
    /**
     * Stored as given; this class never orders notices by it.
     */
    public int priority;
    public String category;
    public String url;

    public String getBody() {
        return body;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCategory() {
        return category;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
