/*
 * Serializable record of one booking: when it was made, start and end dates, a status code, the
 * guest, head counts, a quantity, notes and a list of rooms. The accessors only copy values in and
 * out, with no validation or derived fields. remark, rooms and nights have setters but no getters,
 * so they are read through the public fields.
 */
package com.sydenex.youche.model;

import java.io.Serializable;
import java.util.List;

public class Booking implements Serializable {
    public long id;
    public long bookTime;
    /**
     * Dates are strings while bookTime is a long; nothing here parses them or checks that endDate
     * comes after startDate.
     */
    public String startDate;
    public String endDate;
    public int status;
    public CarInfo guest;
    public int adults;
    public int children;
    public int quantity;
    public String note;
    public String remark;
    /**
     * Raw list with unchecked element types; setRooms keeps the caller's list itself, so later
     * changes to that list show through here.
     */
    public List rooms;
    /**
     * Stored apart from the dates; nothing here keeps it equal to the span between startDate and
     * endDate.
     */
    public int nights;

    public long getId() {
        return id;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setGuest(CarInfo guest) {
        this.guest = guest;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setRooms(List rooms) {
        this.rooms = rooms;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAdults() {
        return adults;
    }

    public void setNights(int nights) {
        this.nights = nights;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getChildren() {
        return children;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public CarInfo getGuest() {
        return guest;
    }

    public int getStatus() {
        return status;
    }

    public long getBookTime() {
        return bookTime;
    }

    public String getNote() {
        return note;
    }

    public int getQuantity() {
        return quantity;
    }
}
