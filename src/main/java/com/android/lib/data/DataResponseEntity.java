package com.android.lib.data;

/**
 * 请求返回结果实体的基类
 */
public class DataResponseEntity {
}
