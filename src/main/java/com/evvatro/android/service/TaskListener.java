/*
 * Receives status codes from DataService, with -1 or 0 as the second argument.
 */
package com.evvatro.android.service;

public interface TaskListener {
    public abstract void onStatusChanged(int status, int task);
}
