/*
 * Hands objects between components in one process. insertObject stores an object under a fresh
 * random UUID key, and popObject returns it and forgets it, so each key yields its object once.
 */
package com.android.lib.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 进程内对象传递：存入对象得到键，凭键取出一次
 */
public class ObjectSessionStore {

    private static final Map<String, Object> mObjects = new HashMap<String, Object>();

    public static synchronized String insertObject(Object object) {
        String key = UUID.randomUUID().toString();
        mObjects.put(key, object);
        return key;
    }

    /** 取出并移除，键不存在时返回null */
    public static synchronized Object popObject(String key) {
        return mObjects.remove(key);
    }
}
