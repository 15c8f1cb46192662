/*
 * Immutable value carrying a URL and three flags for opening a dialog page; every field is set in
 * the constructor and only read back through getters.
 */
package com.evvatro.android.model;

/**
 * Asks for a dialog page showing the url; the flags match DialogActivity's extras.
 */
public class DialogEvent {

    private final String url;

    private final boolean closeOnPlayLink;

    private final boolean trapLinks;

    private final boolean sendDeviceInfo;

    /**
     * Argument order matters: the three booleans share a type, so swapping two still compiles.
     */
    public DialogEvent(String url, boolean closeOnPlayLink, boolean trapLinks, boolean sendDeviceInfo) {
        this.url = url;
        this.closeOnPlayLink = closeOnPlayLink;
        this.trapLinks = trapLinks;
        this.sendDeviceInfo = sendDeviceInfo;
    }

    public String getUrl() {
        return url;
    }

    public boolean getCloseOnPlayLink() {
        return closeOnPlayLink;
    }

    public boolean getTrapLinks() {
        return trapLinks;
    }

    public boolean getSendDeviceInfo() {
        return sendDeviceInfo;
    }
}
