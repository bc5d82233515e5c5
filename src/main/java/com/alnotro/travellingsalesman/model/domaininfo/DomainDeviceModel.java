/*
 * Pairs a domain record with a device record and an error message, and passes all three between
 * components as one Parcelable. Each nested model is written through its own writeToParcel and
 * read back through its own CREATOR, looked up with that class's loader.
 */
package com.alnotro.travellingsalesman.model.domaininfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DomainDeviceModel implements Parcelable, Serializable {

	private DomainModel domain;
	private DeviceModel device;
	private String error;

	// The error argument is ignored; the error always starts out empty
	public DomainDeviceModel(DomainModel domain, DeviceModel device, String error) {
		this.domain = domain;
		this.device = device;
		this.error = "";
	}

    /**
     * Starts the error as an empty string, so it is not null until set otherwise or read from a
     * parcel.
     */
    public DomainDeviceModel() {
        this.error = "";
    }

	public DomainModel getDomain() {
		return domain;
	}

	public void setDomain(DomainModel domain) {
		this.domain = domain;
	}

	public DeviceModel getDevice() {
		return device;
	}

	public void setDevice(DeviceModel device) {
		this.device = device;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Each nested model is written with its class name, which readParcelable uses to find the
		// right CREATOR; either one may be null.
		parcel.writeParcelable(domain, i);
		parcel.writeParcelable(device, i);
		parcel.writeString(error);
	}

	public static final Creator<DomainDeviceModel> CREATOR = new Creator<DomainDeviceModel>() {
		@Override
		public DomainDeviceModel createFromParcel(Parcel parcel) {
			DomainDeviceModel model = new DomainDeviceModel();

			// Read in the same order as written: domain, then device, then error.
			model.domain = parcel.readParcelable(DomainModel.class.getClassLoader());
			model.device = parcel.readParcelable(DeviceModel.class.getClassLoader());
			model.error = parcel.readString();

			return model;
		}

		@Override
		public DomainDeviceModel[] newArray(int i) {
			return new DomainDeviceModel[i];
		}
	};

	@Override
	public String toString() {
		return "DomainDeviceModel{" +
				"domain=" + domain +
				", device=" + device +
				", error='" + error + '\'' +
				'}';
	}
}
