/*
 * Holds one product category as a row of the categories table, as a JSON object read by Gson, and
 * as a Parcelable passed between Android components. ORMLite maps the annotated fields to columns
 * and stores the menu card as a foreign key. Sub-categories live only in memory and nest
 * recursively: writeToParcel writes the tree depth-first and the Parcel constructor rebuilds it
 * through CREATOR in the same field order.
 */
package com.alnotro.travellingsalesman.model.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "categories")
public class DbProductCategory implements Parcelable {

	@DatabaseField(id = true, columnName = "category_id", canBeNull = false)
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
	 * Stored as the menu card's id. foreignAutoRefresh loads the full card when a category is
	 * queried, and foreignAutoCreate inserts the card first if it is not yet saved. Every category
	 * must have a card, and the column is indexed for lookups by card.
	 */
	@DatabaseField(columnName = "menucard_id", foreign = true,
			foreignAutoRefresh = true, foreignAutoCreate = true, canBeNull = false, index = true)
	private SectionMenuCards mMenuCard;

	/**
	 * Not a database column, so categories read from the table come back with an empty list and
	 * the tree must be rebuilt by the caller.
	 */
	private List<DbProductCategory> subCategories;

	/**
	 * Starts with an empty list so callers can add children without a null check; ORMLite also
	 * builds rows through this no-argument constructor.
	 */
	public DbProductCategory() {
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

	public SectionMenuCards getmMenuCard() {
		return mMenuCard;
	}

	public void setmMenuCard(SectionMenuCards mMenuCard) {
		this.mMenuCard = mMenuCard;
	}

	public List<DbProductCategory> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(List<DbProductCategory> subCategories) {
		this.subCategories = subCategories;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them, so a change to one must be
	 * made in the other.
	 */
	protected DbProductCategory(Parcel in) {
		categoryId = in.readInt();
		if (in.readByte() == 0) {
			parentCategoryId = null;
		} else {
			parentCategoryId = in.readInt();
		}

		categoryName = in.readString();
		mMenuCard = in.readParcelable(SectionMenuCards.class.getClassLoader());
		// Calls CREATOR again for each child, so a tree of any depth is rebuilt.
		subCategories = in.createTypedArrayList(DbProductCategory.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(categoryId);
		// A parent id of 7 is written as byte 1 then int 7; null is written as byte 0 alone, so it
		// is never read back as 0.
		if (parentCategoryId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(parentCategoryId);
		}
		dest.writeString(categoryName);
		dest.writeParcelable(mMenuCard, flags);
		dest.writeTypedList(subCategories);
	}

	public static final Creator<DbProductCategory> CREATOR = new Creator<DbProductCategory>() {
		@Override
		public DbProductCategory createFromParcel(Parcel in) {
			return new DbProductCategory(in);
		}

		@Override
		public DbProductCategory[] newArray(int size) {
			return new DbProductCategory[size];
		}
	};

	@Override
	public String toString() {
		return "DbProductCategory{" +
				"categoryId=" + categoryId +
				", parentCategoryId=" + parentCategoryId +
				", categoryName='" + categoryName + '\'' +
				", mMenuCard=" + mMenuCard +
				", subCategories=" + subCategories +
				'}';
	}
}
