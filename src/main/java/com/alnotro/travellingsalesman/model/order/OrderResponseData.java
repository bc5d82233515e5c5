/*
 * Carries an order id and its Orders object, parsed by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor use the same order, the int
 * first and then the parcelable.
 */
package com.alnotro.travellingsalesman.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderResponseData implements Parcelable {
    @SerializedName("id")
    private int orderID;

    private Orders order;

    public OrderResponseData() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly, or the fields receive the wrong
     * bytes.
     */
    protected OrderResponseData(Parcel in) {
        orderID = in.readInt();
        order = in.readParcelable(Orders.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderID);
        dest.writeParcelable(order, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<OrderResponseData> CREATOR = new Creator<OrderResponseData>() {
        @Override
        public OrderResponseData createFromParcel(Parcel in) {
            return new OrderResponseData(in);
        }

        @Override
        public OrderResponseData[] newArray(int size) {
            return new OrderResponseData[size];
        }
    };

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }
}
