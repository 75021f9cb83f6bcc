/*
 * Holds a string-to-string map in insertion order and converts values to and from primitives, so
 * missing or unparseable entries read as "", 0 or false instead of throwing. Entries can be
 * merged, copied, written as JSON or as a URL query, and carried in a Parcel as a count followed
 * by key/value pairs.
 */
package com.android.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.app.AppUtil;
import com.android.lib.misc.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据条目：以字符串保存的键值对，不存在的键返回 ""、0、false
 */
public class DataItemDetail implements Parcelable {

    private final Map<String, String> mData = new LinkedHashMap<String, String>();

    public DataItemDetail() {
    }

    public Map<String, String> getAllData() {
        // Returns the live map, not a copy; writes made through it bypass the null-to-"" rule of
        // setStringValue.
        return mData;
    }

    public int getCount() {
        return mData.size();
    }

    public boolean hasKey(String key) {
        return mData.containsKey(key);
    }

    public void remove(String key) {
        mData.remove(key);
    }

    public void setStringValue(String key, String value) {
        // Null is stored as "", so getString and the query encoder never see a null from this
        // setter.
        mData.put(key, value == null ? "" : value);
    }

    public void setBooleanValue(String key, boolean value) {
        mData.put(key, String.valueOf(value));
    }

    public void setIntValue(String key, int value) {
        mData.put(key, String.valueOf(value));
    }

    public void setFloatValue(String key, float value) {
        mData.put(key, String.valueOf(value));
    }

    public void setDoubleValue(String key, double value) {
        mData.put(key, String.valueOf(value));
    }

    public String getString(String key) {
        String value = mData.get(key);
        return value == null ? "" : value;
    }

    /** "true"（不分大小写）或 "1" 为真 */
    public boolean getBoolean(String key) {
        String value = getString(key);
        // e.g. "TRUE" and "1" are true; "yes", "2" and a missing key are false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public int getInt(String key) {
        // Parsing goes through double so that "3.9" is accepted; the cast then truncates toward
        // zero, giving 3, and "-3.9" gives -3.
        return (int) getDouble(key);
    }

    public float getFloat(String key) {
        return (float) getDouble(key);
    }

    public double getDouble(String key) {
        try {
            // trim lets " 12 " parse as 12.0; empty or non-numeric text falls through to 0.
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 复制另一条目的所有数据到本条目 */
    public void append(DataItemDetail other) {
        if (other != null) {
            // For keys present in both, the other entry's value wins.
            mData.putAll(other.mData);
        }
    }

    /**
     * Returns a new entry with its own map holding the same keys and values.
     */
    public DataItemDetail Copy() {
        DataItemDetail detail = new DataItemDetail();
        detail.append(this);
        return detail;
    }

    public String toJsonString() {
        return JsonUtil.toJsonString(mData);
    }

    /** k1=v1&k2=v2，UTF-8 编码 */
    public String toQueryParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mData.entrySet()) {
                // The separator goes before every pair except the first; e.g. {a:"1", b:"x y"}
                // gives a=1&b=x+y.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            AppUtil.print(e);
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mData.size());
        for (Map.Entry<String, String> entry : mData.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<DataItemDetail> CREATOR = new Creator<DataItemDetail>() {
        @Override
        public DataItemDetail createFromParcel(Parcel source) {
            DataItemDetail detail = new DataItemDetail();
            // Reads exactly the count written first, then the pairs in the same key-then-value
            // order that writeToParcel used.
            for (int i = source.readInt(); i > 0; i--) {
                detail.mData.put(source.readString(), source.readString());
            }
            return detail;
        }

        @Override
        public DataItemDetail[] newArray(int size) {
            return new DataItemDetail[size];
        }
    };
}
