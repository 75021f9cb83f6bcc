/*
 * Holds one file id as a String.
 */
package com.caltedex.api.yqd.entity.product;

public class FileIdBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
