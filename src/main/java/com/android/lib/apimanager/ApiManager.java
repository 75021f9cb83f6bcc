/*
 * Holds a single shared, ordered list of host switches and pushes each new host URL to them in
 * registration order; the earliest registered switch supplies the top host.
 */
package com.android.lib.apimanager;

import java.util.ArrayList;
import java.util.List;

public class ApiManager implements ApiHostListener{
    private List<ApiHostSwitch> mApiList;

    private ApiManager(){
        mApiList = new ArrayList<>();
    }

    /**
     * Loaded on the first getInstance call, so the instance is created lazily and only once.
     */
    private static class ApiManagerHolder {
        public static ApiManager instance = new ApiManager();
    }

    public static ApiManager getInstance(){
        return ApiManagerHolder.instance;
    }

    @Override
    public void clear() {
        mApiList.clear();
    }

    @Override
    public void addApi(ApiHostSwitch apiHostSwitch) {
        if (mApiList == null){
            return;
        }

        // contains uses equals, so a duplicate switch is ignored.
        if (mApiList.contains(apiHostSwitch)){
            return;
        }

        mApiList.add(apiHostSwitch);
    }

    @Override
    public void removeApi(ApiHostSwitch apiHostSwitch) {
        if (mApiList == null){
            return;
        }

        if (mApiList.contains(apiHostSwitch)){
            mApiList.remove(apiHostSwitch);
        }
    }

    @Override
    public void apiChange(String url) {
        for (ApiHostSwitch v : mApiList){
            v.ApiHostSwitch(url);
        }
    }

    public String getTopApiHost(){
        if (mApiList != null && mApiList.size() > 0){
            return mApiList.get(0).getHostUrl();
        }
        // With no switches, returns an empty string rather than null.
        return "";
    }
}
