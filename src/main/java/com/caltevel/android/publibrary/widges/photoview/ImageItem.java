/*
 * Holds one image's category number and address, and turns them into and back out of a Parcel so
 * the items can be passed between Android components.
 */
package com.caltevel.android.publibrary.widges.photoview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所以图片
 */
public class ImageItem implements Parcelable {

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel parcel) {
            ImageItem item = new ImageItem();

            // Fields are read back in the same order writeToParcel writes them, int first and then
            // string. Changing only one of the two orders would misread the data.
            item.iCat = parcel.readInt();
            item.sUrl = parcel.readString();

            return item;
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
    private int iCat;

    public int getiCat() {
        return iCat;
    }

    public void setiCat(int iCat) {
        this.iCat = iCat;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    private String sUrl;//地址

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(iCat);
        parcel.writeString(sUrl);
    }

}
