/*
 * Describes one limited-sale time slot with four strings and can be passed between Android
 * components as a Parcelable. writeToParcel writes limitId, limitPoint and limitState in that
 * order. The Parcel constructor, reached through CREATOR, reads them back in the same order, so
 * the two must stay in step.
 */
package com.dordanor.newstores2.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RushTimeEntity implements Parcelable {
    private String limitId;
    private String limitPoint;
    private String limitState;
    private String beginTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getLimitId() {
        return limitId;
    }

    public void setLimitId(String limitId) {
        this.limitId = limitId;
    }

    public String getLimitPoint() {
        return limitPoint;
    }

    public void setLimitPoint(String limitPoint) {
        this.limitPoint = limitPoint;
    }

    public String getLimitState() {
        return limitState;
    }

    public void setLimitState(String limitState) {
        this.limitState = limitState;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.limitId);
        dest.writeString(this.limitPoint);
        dest.writeString(this.limitState);
    }

    public RushTimeEntity() {
    }

    protected RushTimeEntity(Parcel in) {
        this.limitId = in.readString();
        this.limitPoint = in.readString();
        this.limitState = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances; newArray only allocates an array of the requested
     * size, filled with nulls.
     */
    public static final Parcelable.Creator<RushTimeEntity> CREATOR = new Parcelable.Creator<RushTimeEntity>() {
        @Override
        public RushTimeEntity createFromParcel(Parcel source) {
            return new RushTimeEntity(source);
        }

        @Override
        public RushTimeEntity[] newArray(int size) {
            return new RushTimeEntity[size];
        }
    };
}
