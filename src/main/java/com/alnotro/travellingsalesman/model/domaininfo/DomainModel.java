/*
 * Holds the record of one domain as plain fields, passed between Android components as a
 * Parcelable and also usable through Java serialization. writeToParcel writes every field in a
 * fixed order, and CREATOR builds an empty instance and reads the fields back in that same order.
 * The device list is kept as one string rather than as DeviceModel objects.
 */
package com.alnotro.travellingsalesman.model.domaininfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DomainModel implements Parcelable, Serializable {

	private String auth_key;
	/**
	 * Written and read as an int, so an unset value is 0.
	 */
	private int client_id;
	private String created_at;
	/**
	 * Kept as a single string, not parsed into device records here.
	 */
	private String devices;
	private int domain_id;
	private int id;
	private String name;
	private String schema_name;
	private String updated_at;
	private String url;

	public String getAuth_key() {
		return auth_key;
	}

	public void setAuth_key(String auth_key) {
		this.auth_key = auth_key;
	}

	public int getClient_id() {
		return client_id;
	}

	public void setClient_id(int client_id) {
		this.client_id = client_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getDevices() {
		return devices;
	}

	public void setDevices(String devices) {
		this.devices = devices;
	}

	public int getDomain_id() {
		return domain_id;
	}

	public void setDomain_id(int domain_id) {
		this.domain_id = domain_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchema_name() {
		return schema_name;
	}

	public void setSchema_name(String schema_name) {
		this.schema_name = schema_name;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(auth_key);
		parcel.writeInt(client_id);
		parcel.writeString(created_at);
		parcel.writeString(devices);
		parcel.writeInt(domain_id);
		parcel.writeInt(id);
		parcel.writeString(name);
		parcel.writeString(schema_name);
		parcel.writeString(updated_at);
		parcel.writeString(url);
	}

	public static final Creator<DomainModel> CREATOR = new Creator<DomainModel>() {
		@Override
		public DomainModel createFromParcel(Parcel parcel) {

			// Uses the implicit no-argument constructor and sets the private fields directly,
			// which the nested Creator can do.
			DomainModel domain = new DomainModel();
			domain.auth_key = parcel.readString();
			domain.client_id = parcel.readInt();
			domain.created_at = parcel.readString();
			domain.devices = parcel.readString();
			domain.domain_id = parcel.readInt();
			// Read after domain_id, matching the write order of the two adjacent ints.
			domain.id = parcel.readInt();
			domain.name = parcel.readString();
			domain.schema_name = parcel.readString();
			domain.updated_at = parcel.readString();
			domain.url = parcel.readString();

			return domain;
		}

		@Override
		public DomainModel[] newArray(int i) {
			return new DomainModel[i];
		}
	};

	/**
	 * Includes every field, auth_key among them, so anything that prints or logs this string
	 * carries all of them.
	 */
	@Override
	public String toString() {
		return "DomainModel [auth_key=" + auth_key + ", client_id="
				+ client_id + ", created_at=" + created_at + ", devices="
				+ devices + ", domain_id=" + domain_id + ", id=" + id
				+ ", name=" + name + ", schema_name=" + schema_name
				+ ", updated_at=" + updated_at + ", url=" + url + "]";
	}

}
