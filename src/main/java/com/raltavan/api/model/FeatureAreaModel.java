/*
 * Carries a feature area between Android components as a Parcelable: a numeric id, a text id,
 * names in two forms, an image, a parent id and a bounding box held as four text coordinates.
 * writeToParcel writes the ten fields in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR is the entry point Android uses to rebuild instances.
 */
package com.raltavan.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A feature area of the top screen (featureParentAreaId "0" for a main area); also kept in the local database.
 */
public class FeatureAreaModel implements Parcelable {

    private int id;
    private String featureAreaId;
    private String featureAreaName;
    private String featureAreaNameEng;
    private String featureAreaImage;
    private String featureParentAreaId;
    private String northeastLat;
    private String northeastLng;
    private String southwestLat;
    private String southwestLng;

    /**
     * Builds an empty instance outside the Parcel path; every string starts null and id starts at
     * 0.
     */
    public FeatureAreaModel() {
    }

    /**
     * Reads must match writeToParcel field for field: one int, then nine strings. A new field has
     * to go into the same position in both methods, or every later field shifts into the wrong
     * slot.
     */
    protected FeatureAreaModel(Parcel in) {
        id = in.readInt();
        featureAreaId = in.readString();
        featureAreaName = in.readString();
        featureAreaNameEng = in.readString();
        featureAreaImage = in.readString();
        featureParentAreaId = in.readString();
        northeastLat = in.readString();
        northeastLng = in.readString();
        southwestLat = in.readString();
        southwestLng = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild objects; newArray gives it
     * a typed array of the requested size.
     */
    public static final Creator<FeatureAreaModel> CREATOR = new Creator<FeatureAreaModel>() {
        @Override
        public FeatureAreaModel createFromParcel(Parcel in) {
            return new FeatureAreaModel(in);
        }

        @Override
        public FeatureAreaModel[] newArray(int size) {
            return new FeatureAreaModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor; the flags argument is ignored
        // because no nested Parcelables are written.
        dest.writeInt(id);
        dest.writeString(featureAreaId);
        dest.writeString(featureAreaName);
        dest.writeString(featureAreaNameEng);
        dest.writeString(featureAreaImage);
        dest.writeString(featureParentAreaId);
        dest.writeString(northeastLat);
        dest.writeString(northeastLng);
        dest.writeString(southwestLat);
        dest.writeString(southwestLng);
    }

    public String getFeatureAreaId() {
        return featureAreaId;
    }

    public String getFeatureAreaName() {
        return featureAreaName;
    }

    public String getFeatureAreaNameEng() {
        return featureAreaNameEng;
    }

    public String getFeatureAreaImage() {
        return featureAreaImage;
    }

    public String getFeatureParentAreaId() {
        return featureParentAreaId;
    }

    public String getNortheastLat() {
        return northeastLat;
    }

    public String getNortheastLng() {
        return northeastLng;
    }

    public String getSouthwestLat() {
        return southwestLat;
    }

    public String getSouthwestLng() {
        return southwestLng;
    }
}
