/*
 * Receives a new host URL and reports its current host URL.
 */
package com.android.lib.apimanager;

public interface ApiHostSwitch {
    public void ApiHostSwitch(String url);
    public String getHostUrl();
}
