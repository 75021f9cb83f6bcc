/*
 * Singleton client for shared endpoints, set up like AccountApi: created in a static block, with
 * its host chosen by AppUtil.allowDebug, registered with ApiManager and retargetable through
 * ApiHostSwitch.
 */
package com.caltedex.api.yqd.api;

import com.android.lib.apimanager.ApiHostSwitch;
import com.android.lib.apimanager.ApiManager;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.caltedex.api.yqd.YqdApiInit;
import com.caltedex.api.yqd.entity.checkVersion.CheckVersionEntity;

public class CommonApi extends YqdApiInit implements ApiHostSwitch{

	private String hostUrl = YQD_HOST_URL;
	private static CommonApi mInstance = null;
	
	static{
		if (mInstance == null) {
			mInstance = new CommonApi();
		}
	}
	
	private CommonApi(){
		if (AppUtil.allowDebug()) {
			this.hostUrl = YQD_HOST_URL;
		}else {
			this.hostUrl = "https://m.fundhost.example/api/";
		}
		ApiManager.getInstance().addApi(this);
	}
	
	public synchronized static CommonApi getInstance(){
		return mInstance;
	}

	@Override
	public String getHostUrl() {
		return hostUrl;
	}
	
	@Override
	public void ApiHostSwitch(String host) {
		this.hostUrl = host;
	}
	
	/**
	 * @描述 版本信息
	 */
	public CheckVersionEntity checkVersion(){
		// Posts an empty DataItemDetail to the appversion.json resource under hostUrl, with
		// CheckVersionEntity as the response type.
		String api = String.format("html/resources/appversion.json");
		DataItemDetail requestEntity = new DataItemDetail();
		return post(CheckVersionEntity.class, hostUrl, api, requestEntity);
	}
	
}
