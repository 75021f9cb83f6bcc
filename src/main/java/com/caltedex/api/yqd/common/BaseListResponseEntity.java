package com.caltedex.api.yqd.common;

import com.caltedex.api.common.BaseResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper for a list of T; it reports the list size through the inherited getDataCount.
 */
public class BaseListResponseEntity<T> extends BaseResponseEntity {
    private ArrayList<T> data;

    public BaseListResponseEntity() {
    }

    public BaseListResponseEntity(String msg) {
        super(msg);
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Keeps null or an ArrayList as given and copies any other List, so a LinkedList of 3
        // items becomes a new ArrayList of 3.
        this.data = data == null || data instanceof ArrayList ? (ArrayList<T>) data : new ArrayList<T>(data);
    }

    @Override
    public int getDataCount() {
        // A null list counts as 0 items.
        return data == null ? 0 : data.size();
    }
}
