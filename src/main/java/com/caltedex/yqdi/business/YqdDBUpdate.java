/*
 * Holds one eagerly created DataDBUpdate instance; clearing all data caches runs the base cleanup,
 * then removes the core DB entries of type CORE_APP_SETTING.
 */
package com.caltedex.yqdi.business;

import com.android.lib.app.AppCoreInfo;
import com.android.lib.db.DataDBUpdate;

/**
 * Description: 数据库管理，升级及使用缓存
 */
public class YqdDBUpdate extends DataDBUpdate {

    /**
     * 单例
     */
    private static YqdDBUpdate mInstance = new YqdDBUpdate();

    /**
     * Private, so getInstance always returns the one shared instance.
     */
    private YqdDBUpdate() {}

    public static YqdDBUpdate getInstance() {
        return mInstance;
    }

    @Override
    protected void cleanDataAllCache() {
        super.cleanDataAllCache();
        // 删除app配置缓存
        AppCoreInfo.getCoreDB().cleanAllDataWithDataType("CORE_APP_SETTING");
    }

}
