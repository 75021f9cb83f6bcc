/*
 * Wraps one shared Jackson ObjectMapper to turn JSON into objects, generic containers, ArrayLists
 * and HashMaps, and to serialise objects back. The static block configures the mapper once:
 * unknown properties are ignored when reading and null fields are omitted when writing. Every
 * method logs failures and returns null instead of throwing.
 */
package com.android.lib.misc;

import com.android.lib.app.AppUtil;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonUtil {
    /**
     * Shared by all callers; Jackson's ObjectMapper is thread-safe for reads and writes once
     * configured, which the static block does before any use.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    static {
        //配置反序列化（json to object），当属性不匹配时不抛出异常
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public static <T> T parseObject(String json, Class<T> valueType) {
        T res = null;
        try {
            res = mapper.readValue(json, valueType);
        } catch (Exception e) {
            AppUtil.print(e);
        }
        return res;
    }

    /**
     * Builds the type collectionType<elementType> with a single type parameter; for example,
     * Page.class and Item.class parse as Page<Item>.
     */
    public static <T> T parseTemplateObject(String json, Class<T> collectionType, Class elementType) {
        T res = null;
        try {
            JavaType javaType = mapper.getTypeFactory().constructParametrizedType(collectionType,
                    collectionType, elementType);
            res = mapper.readValue(json, javaType);
        } catch (Exception e) {
            AppUtil.print(e);
        }
        return res;
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> elementType) {
        ArrayList<T> list = null;
        try {
            JavaType javaType = mapper.getTypeFactory().constructParametrizedType(ArrayList.class,
                    ArrayList.class, elementType);
            list = mapper.readValue(json, javaType);
        } catch (Exception e) {
            AppUtil.print(e);
        }
        return list;
    }

    /**
     * For example, keyType String and valueType Integer turn {"a":1} into a map of a to 1.
     */
    public static <K, V> HashMap<K, V> parseMap(String json, Class<K> keyType, Class<V> valueType) {
        HashMap<K, V> map = null;
        try {
            JavaType javaType = mapper.getTypeFactory().constructParametrizedType(HashMap.class,
                    HashMap.class, keyType, valueType);
            map = mapper.readValue(json, javaType);
        } catch (Exception e) {
            AppUtil.print(e);
        }
        return map;
    }

    /**
     * Returns null on failure; fields holding null are left out of the output.
     */
    public static String toJsonString(Object object) {
        String res = null;
        try {
            res = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            AppUtil.print(e);
        }
        return res;
    }

}
