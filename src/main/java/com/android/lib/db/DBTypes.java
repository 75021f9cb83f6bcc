package com.android.lib.db;

/**
 * 数据仓储类型定义的基类，子类定义本地存储用的数据类型
 */
public class DBTypes {
}
