/*
 * Holds a list of DataItemDetail rows together with the request's status fields, a detail entry
 * for extra information, and a map from view id to data key for an adapter. It travels through a
 * Parcel in a fixed field order. Copy makes a deep copy by writing itself to a Parcel and reading
 * the result back through CREATOR.
 */
package com.android.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.net.http.StatusCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据列表：DataItemDetail 列表及请求返回状态
 */
public class DataItemResult implements Parcelable {

    public StatusCode code;
    public String error;
    public String message;
    public String userId;
    public String token;
    public String responseTime;
    public boolean hasError;
    /** 服务端数据总数 */
    public int maxCount;
    /** 附加信息 */
    public DataItemDetail detailInfo = new DataItemDetail();

    private final ArrayList<DataItemDetail> mItems = new ArrayList<DataItemDetail>();
    /** 适配器设置：视图id → 数据键 */
    private final Map<Integer, String> mAdapterSetting = new HashMap<Integer, String>();

    public DataItemResult() {
    }

    public int getDataCount() {
        return mItems.size();
    }

    /** 越界时返回null */
    public DataItemDetail getItem(int index) {
        // A negative or too-large index gives null rather than an exception.
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public void addItem(DataItemDetail item) {
        mItems.add(item);
    }

    public void clear() {
        mItems.clear();
    }

    public Map<Integer, String> getAdapterSetting() {
        return mAdapterSetting;
    }

    public boolean hasAdapterSetting() {
        return !mAdapterSetting.isEmpty();
    }

    public boolean isValidListData() {
        // Valid only when no error is flagged and at least one row exists; e.g. hasError false
        // with 0 rows is still not valid.
        return !hasError && getDataCount() > 0;
    }

    public void setAllItemsToBooleanValue(String key, boolean value) {
        for (DataItemDetail item : mItems) {
            item.setBooleanValue(key, value);
        }
    }

    /** 深复制（经由Parcel） */
    public DataItemResult Copy() {
        // The Parcel comes from a pool; the finally block returns it even when unparceling throws.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds to the start so CREATOR reads what was just written.
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written by name, or null when there is no code, and is read back through
        // StatusCode.valueOf.
        dest.writeString(code == null ? null : code.name());
        dest.writeString(error);
        dest.writeString(message);
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(responseTime);
        // The boolean is written as 1 or 0; reading treats any non-zero value as true.
        dest.writeInt(hasError ? 1 : 0);
        dest.writeInt(maxCount);
        dest.writeParcelable(detailInfo, flags);
        // writeTypedList records the list size and then each row through its own writeToParcel.
        dest.writeTypedList(mItems);
        // Adapter settings follow as a count and then id/key pairs, matching the read loop.
        dest.writeInt(mAdapterSetting.size());
        for (Map.Entry<Integer, String> entry : mAdapterSetting.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<DataItemResult> CREATOR = new Creator<DataItemResult>() {
        @Override
        public DataItemResult createFromParcel(Parcel source) {
            DataItemResult result = new DataItemResult();
            // Fields must be read in exactly the order writeToParcel wrote them; any mismatch
            // shifts every later read.
            String code = source.readString();
            result.code = code == null ? null : StatusCode.valueOf(code);
            result.error = source.readString();
            result.message = source.readString();
            result.userId = source.readString();
            result.token = source.readString();
            result.responseTime = source.readString();
            result.hasError = source.readInt() != 0;
            result.maxCount = source.readInt();
            // DataItemDetail's class loader is passed so the nested Parcelable's CREATOR can be
            // found.
            result.detailInfo = source.readParcelable(DataItemDetail.class.getClassLoader());
            source.readTypedList(result.mItems, DataItemDetail.CREATOR);
            for (int i = source.readInt(); i > 0; i--) {
                result.mAdapterSetting.put(source.readInt(), source.readString());
            }
            return result;
        }

        @Override
        public DataItemResult[] newArray(int size) {
            return new DataItemResult[size];
        }
    };
}
