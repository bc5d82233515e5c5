/*
 * Holds the record of one device as plain fields, passed between Android components as a
 * Parcelable and also usable through Java serialization. writeToParcel writes every field in a
 * fixed order, and CREATOR builds an empty instance and reads the fields back in that same order.
 * Coordinates, power and signal are all kept as strings, so any numeric handling is left to the
 * code that reads them.
 */
package com.alnotro.travellingsalesman.model.domaininfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DeviceModel implements Parcelable, Serializable {

	/**
	 * Kept as a single string rather than a list.
	 */
	private String allapps;
	private String configuration_data;
	private String created_at;
	private String device_id;
	private int id;
	/**
	 * Kept as a string, so it is never converted to a number here.
	 */
	private String latitude;
	private String longitude;
	private String operation_id;
	private String power;
	private String runapps;
	private String service_id;
	private String signal;
	/**
	 * Written and read with writeInt, so it defaults to 0 when never set.
	 */
	private int subdomain_id;
	private String updated_at;

	public String getAllapps() {
		return allapps;
	}

	public void setAllapps(String allapps) {
		this.allapps = allapps;
	}

	public String getConfiguration_data() {
		return configuration_data;
	}

	public void setConfiguration_data(String configuration_data) {
		this.configuration_data = configuration_data;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getOperation_id() {
		return operation_id;
	}

	public void setOperation_id(String operation_id) {
		this.operation_id = operation_id;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getRunapps() {
		return runapps;
	}

	public void setRunapps(String runapps) {
		this.runapps = runapps;
	}

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getSignal() {
		return signal;
	}

	public void setSignal(String signal) {
		this.signal = signal;
	}

	public int getSubdomain_id() {
		return subdomain_id;
	}

	public void setSubdomain_id(int subdomain_id) {
		this.subdomain_id = subdomain_id;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Declared after the accessors but still written last to the parcel and read last by CREATOR.
	 */
	private String user_id;

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(allapps);
		parcel.writeString(configuration_data);
		parcel.writeString(created_at);
		parcel.writeString(device_id);
		parcel.writeInt(id);
		parcel.writeString(latitude);
		parcel.writeString(longitude);
		parcel.writeString(operation_id);
		parcel.writeString(power);
		parcel.writeString(runapps);
		parcel.writeString(service_id);
		parcel.writeString(signal);
		parcel.writeInt(subdomain_id);
		parcel.writeString(updated_at);
		parcel.writeString(user_id);
	}

	@Override
	public String toString() {
		return "DeviceModel [allapps=" + allapps + ", configuration_data="
				+ configuration_data + ", created_at=" + created_at
				+ ", device_id=" + device_id + ", id=" + id + ", latitude="
				+ latitude + ", longitude=" + longitude + ", operation_id="
				+ operation_id + ", power=" + power + ", runapps=" + runapps
				+ ", service_id=" + service_id + ", signal=" + signal
				+ ", subdomain_id=" + subdomain_id + ", updated_at="
				+ updated_at + ", user_id=" + user_id + "]";
	}

	public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
		@Override
		public DeviceModel createFromParcel(Parcel parcel) {
			// Uses the implicit no-argument constructor and fills the private fields directly,
			// which works because the Creator is nested in the class.
			DeviceModel device = new DeviceModel();

			device.allapps = parcel.readString();
			device.configuration_data = parcel.readString();
			device.created_at = parcel.readString();
			device.device_id = parcel.readString();
			device.id = parcel.readInt();
			device.latitude = parcel.readString();
			device.longitude = parcel.readString();
			device.operation_id = parcel.readString();
			device.power = parcel.readString();
			device.runapps = parcel.readString();
			device.service_id = parcel.readString();
			device.signal = parcel.readString();
			// The second int in the stream; it must stay between signal and updated_at to match
			// the write order.
			device.subdomain_id = parcel.readInt();
			device.updated_at = parcel.readString();
			device.user_id = parcel.readString();

			return device;
		}

		@Override
		public DeviceModel[] newArray(int i) {
			return new DeviceModel[i];
		}
	};
}
