/*
 * Holds one customer state as an id and a name, stored in the customer_states table and read from
 * JSON keys id and name. Equality compares both fields and ignores the case of the name.
 */
package com.alnotro.travellingsalesman.model.customers;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "customer_states")
public class CustomerStates implements Serializable {

	public CustomerStates() {
	}

	/**
	 * Used when a state is built in code rather than loaded from the table or JSON.
	 */
	public CustomerStates(int id, String state) {
		this.id = id;
		this.state = state;
	}

	@DatabaseField(columnName = "id", id = true, canBeNull = false)
	@SerializedName("id")
	private int id;

	@DatabaseField(columnName = "customer_state", canBeNull = false)
	@SerializedName("name")
	private String state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "CustomerStates{" +
				"id=" + id +
				", state='" + state + '\'' +
				'}';
	}

	/**
	 * Two instances with id 3 and names "Open" and "OPEN" are equal. With id 0 or a null name they
	 * are equal only when they are the same object.
	 */
	@Override
	public boolean equals(Object obj) {

		if(obj == this)
			return true;

		if(!(obj instanceof CustomerStates))
			return false;

		CustomerStates cs = (CustomerStates) obj;

		// States with an unset id or name never match another instance
		return ((this.id != 0 && this.state != null && cs.id != 0 && cs.state != null)
				&& (this.id == cs.id && this.state.equalsIgnoreCase(cs.state)));
	}
}
