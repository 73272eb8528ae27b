/*
 * Callbacks the call-log list invokes so its host deletes one entry or reloads.
 */
package com.renmevik.telcalite.calllog;

public interface CallLogListener {
    void deleteSingleCallLog(Object object);
    void updateCallLogs();
}
