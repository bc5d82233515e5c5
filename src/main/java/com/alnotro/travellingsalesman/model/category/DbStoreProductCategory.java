/*
 * Holds one store product category as a row of the store_productcategories table, as a JSON object
 * read by Gson, and as a Parcelable. It has no menu card link; its only relation is the in-memory
 * list of sub-categories. That list is written depth-first by writeToParcel and rebuilt by the
 * Parcel constructor through CREATOR, so both must keep the same field order.
 */
package com.alnotro.travellingsalesman.model.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "store_productcategories")
public class DbStoreProductCategory implements Parcelable{

	/**
	 * Primary key given by the data, not generated by the database.
	 */
	@DatabaseField(columnName = "category_id", id = true, canBeNull = false)
	@SerializedName("id")
	private int categoryId;

	/**
	 * Boxed so it can be null; the parcel code keeps null apart from 0.
	 */
	@DatabaseField(columnName = "parent_category_id")
	private Integer parentCategoryId;

	@DatabaseField(columnName = "category_name")
	@SerializedName("name")
	private String categoryName;

	/**
	 * Not a database column, so rows read from the table come back with an empty list.
	 */
	private List<DbStoreProductCategory> subCategories;

	/**
	 * Starts with an empty list so children can be added without a null check; ORMLite builds rows
	 * through this constructor.
	 */
	public DbStoreProductCategory() {
		 subCategories = new ArrayList<>();
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(Integer parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<DbStoreProductCategory> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(List<DbStoreProductCategory> subCategories) {
		this.subCategories = subCategories;
	}

	/**
	 * The flag byte read next is 0 when the parent id was null and 1 when an int follows.
	 */
	protected DbStoreProductCategory(Parcel in) {
		categoryId = in.readInt();
		if (in.readByte() == 0) {
			parentCategoryId = null;
		} else {
			parentCategoryId = in.readInt();
		}

		categoryName = in.readString();
		// Calls CREATOR again for each child, so nested levels are rebuilt recursively.
		subCategories = in.createTypedArrayList(DbStoreProductCategory.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(categoryId);
		// For parent id 12 this writes byte 1 then int 12; for null only byte 0.
		if (parentCategoryId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(parentCategoryId);
		}
		dest.writeString(categoryName);
		dest.writeTypedList(subCategories);
	}

	public static final Creator<DbStoreProductCategory> CREATOR = new Creator<DbStoreProductCategory>() {
		@Override
		public DbStoreProductCategory createFromParcel(Parcel in) {
			return new DbStoreProductCategory(in);
		}

		@Override
		public DbStoreProductCategory[] newArray(int size) {
			return new DbStoreProductCategory[size];
		}
	};

	@Override
	public String toString() {
		return "DbStoreProductCategory{" +
				"categoryId=" + categoryId +
				", parentCategoryId=" + parentCategoryId +
				", categoryName='" + categoryName + '\'' +
				", subCategories=" + subCategories +
				'}';
	}
}
