/*
 * Contract for registering host switches and broadcasting a changed host URL to them.
 */
package com.android.lib.apimanager;

public interface ApiHostListener {
    public void clear();
    public void addApi(ApiHostSwitch apiHostSwitch);
    public void removeApi(ApiHostSwitch apiHostSwitch);
    public void apiChange(String url);
}
