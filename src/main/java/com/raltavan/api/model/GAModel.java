/*
 * Parcelable pair of a screen name and a list of parameter strings. writeToParcel writes the name
 * and then the list, and the Parcel constructor reads them back in the same order; a null list is
 * written as null and comes back as null.
 */
package com.raltavan.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A tracking screen name with the parameters appended to it.
 */
public class GAModel implements Parcelable {

    private String screenName;
    private List<String> params;

    public GAModel() {
    }

    protected GAModel(Parcel in) {
        screenName = in.readString();
        // createStringArrayList builds a new ArrayList from the parcel, so the rebuilt object
        // never shares the sender's list.
        params = in.createStringArrayList();
    }

    public static final Creator<GAModel> CREATOR = new Creator<GAModel>() {
        @Override
        public GAModel createFromParcel(Parcel in) {
            return new GAModel(in);
        }

        @Override
        public GAModel[] newArray(int size) {
            return new GAModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screenName);
        dest.writeStringList(params);
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public List<String> getParams() {
        return params;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setParams(List<String> params) {
        this.params = params;
    }
}
