/*
 * Serializable trip record with a title, start and end times and a duration; startTime and endTime
 * have setters only and are read through the public fields.
 */
package com.sydenex.youche.model;

import java.io.Serializable;

public class TripRecord implements Serializable {
    public long startTime;
    public long endTime;
    public String title;
    /**
     * Set on its own; nothing here computes it as endTime minus startTime.
     */
    public long duration;

    public String getTitle() {
        return title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
