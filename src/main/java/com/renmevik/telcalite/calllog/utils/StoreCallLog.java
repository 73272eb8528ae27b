/*
 * Holds one call log row as plain fields, with a getter and a setter for each; DBHandlerCallLog
 * reads and writes it, and the adapter and SipProfile fill it.
 */
package com.renmevik.telcalite.calllog.utils;

/**
 * One call log row.
 */
public class StoreCallLog {
    private int id;
    private String name;
    private String number;
    private String imageUri;
    /**
     * Text in DateCheck.DATE_TIME_FORMAT, e.g. what DateCheck.format(new Date()) gives when a call
     * is dialed.
     */
    private String datetime;
    /**
     * The day header for the row, as DateCheck.getDateStatus gives it: "Today", "Yesterday" or a
     * day such as "03 Feb 2020".
     */
    private String dateStatus;
    /**
     * Free text such as "Dialed call", "Missed call" or "Incoming call".
     */
    private String callType;
    /**
     * Minutes and seconds as text, e.g. "0:00" or "1:05".
     */
    private String duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDateStatus() {
        return dateStatus;
    }

    public void setDateStatus(String dateStatus) {
        this.dateStatus = dateStatus;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
