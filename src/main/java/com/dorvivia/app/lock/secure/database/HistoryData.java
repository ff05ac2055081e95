/*
 * Holds one history row as read from the database. id has no getter, so callers only see the
 * package and the time, in milliseconds as passed to createHistoryList.
 */
package com.dorvivia.app.lock.secure.database;

/**
 * One row of the history table: an unlocked package and when it was unlocked.
 */
public class HistoryData {
    private String id;
    private String packName;
    private long timeStamp;

    public HistoryData(String id, String packName, long timeStamp) {
        this.id = id;
        this.packName = packName;
        this.timeStamp = timeStamp;
    }

    public String getPackName() {
        return packName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
