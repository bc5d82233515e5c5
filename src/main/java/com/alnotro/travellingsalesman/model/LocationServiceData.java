/*
 * Location fix made of latitude, longitude and horizontal accuracy in whole meters that can be
 * passed between Android components as a Parcel. Values are set once in the constructor; there are
 * no setters.
 */
package com.alnotro.travellingsalesman.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationServiceData implements Parcelable {
    private double mLatitude;
    private double mLongitude;
    private int mHorizontalAccuracyMeters;

    public LocationServiceData(double latitude, double longitude, int horizontalAccuracyMeters) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mHorizontalAccuracyMeters = horizontalAccuracyMeters;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, two doubles then an int;
     * changing the order on one side only would swap latitude and longitude and misread the
     * accuracy.
     */
    protected LocationServiceData(Parcel in) {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mHorizontalAccuracyMeters = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<LocationServiceData> CREATOR = new Creator<LocationServiceData>() {
        @Override
        public LocationServiceData createFromParcel(Parcel in) {
            return new LocationServiceData(in);
        }

        @Override
        public LocationServiceData[] newArray(int size) {
            return new LocationServiceData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeInt(mHorizontalAccuracyMeters);
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public int getmHorizontalAccuracyMeters() {
        return mHorizontalAccuracyMeters;
    }

    @Override
    public String toString() {
        return "LocationServiceData{" +
                "mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mHorizontalAccuracyMeters=" + mHorizontalAccuracyMeters +
                '}';
    }
}
