/*
 * Outlet record that serves three uses at once: ORMLite table "outlet_details", Gson mapping and
 * Parcelable. Only the id, name and currency are database columns, and only those three cross a
 * Parcel. Other details, options, sections, work statuses and customer states live only in memory.
 */
package com.alnotro.travellingsalesman.model.outletdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.workstatus.DayToDayStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "outlet_details")
public class OutletDetail implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<OutletDetail> CREATOR = new Creator<OutletDetail>() {
        @Override
        public OutletDetail createFromParcel(Parcel in) {
            return new OutletDetail(in);
        }

        @Override
        public OutletDetail[] newArray(int size) {
            return new OutletDetail[size];
        }
    };
    /**
     * The server's id doubles as the primary key; it is not generated, so it must be set before
     * saving.
     */
    @SerializedName("id")
    @DatabaseField(columnName = "outlet_id", id = true, canBeNull = false)
    private int id;
    @SerializedName("name")
    @DatabaseField(columnName = "outlet_name")
    private String name;
    @SerializedName("currency")
    @DatabaseField(columnName = "currency")
    private String currency;
    @SerializedName("other_details")
    private UnitOtherDetails otherDetails;
    /**
     * This field has no column, is not parceled, and is filled only through setOutletOptionData in
     * this class.
     */
    private OutletDetailOptions outletOptionData;
    @SerializedName("sections")
    private List<Sections> sectionList = new ArrayList<>();
    @SerializedName("work_statuses")
    private Collection<DayToDayStatus> statusList = new ArrayList<>();
    @SerializedName("customer_states")
    private Collection<CustomerStates> customerStateList = new ArrayList<>();

    public OutletDetail() {
    }

    /**
     * Reads the three fields in the order writeToParcel writes them. The field initializers still
     * run here, so after a round trip the lists come back empty and otherDetails and
     * outletOptionData come back null.
     */
    protected OutletDetail(Parcel in) {
        id = in.readInt();
        name = in.readString();
        currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCurrency() {
        return currency;
    }

    public UnitOtherDetails getOtherDetails() {
        return otherDetails;
    }

    public void setOutletOptionData(OutletDetailOptions outletOptionData) {
        this.outletOptionData = outletOptionData;
    }

    public List<Sections> getSectionList() {
        return sectionList;
    }

    public Collection<DayToDayStatus> getStatusList() {
        return statusList;
    }

    public Collection<CustomerStates> getCustomerStateList() {
        return customerStateList;
    }

    /**
     * Prints only the three persisted fields, not the lists or nested details.
     */
    @Override
    public String toString() {
        return "OutletDetail{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
