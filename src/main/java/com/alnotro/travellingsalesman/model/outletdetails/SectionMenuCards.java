/*
 * Represents a menu card that is mapped to the ORMLite table "menucards", read from JSON and
 * passed between Android components as a Parcelable. Each card points to its parent Sections row
 * through section_id and owns categories and products that ORMLite fills from their own tables.
 * Only the scalar fields and the parent section go through the parcel, so a card rebuilt from a
 * Parcel has both collections null.
 */
package com.alnotro.travellingsalesman.model.outletdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;
import com.alnotro.travellingsalesman.model.product.Products;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "menucards")
public class SectionMenuCards implements Parcelable {
    public static final Creator<SectionMenuCards> CREATOR = new Creator<SectionMenuCards>() {
        @Override
        public SectionMenuCards createFromParcel(Parcel in) {
            return new SectionMenuCards(in);
        }

        @Override
        public SectionMenuCards[] newArray(int size) {
            return new SectionMenuCards[size];
        }
    };
    /**
     * The primary key is not generated by the database, so rows are keyed on whatever value the
     * caller or the JSON supplies.
     */
    @DatabaseField(columnName = "menucard_id", canBeNull = false, id = true)
    private int id;
    @DatabaseField(columnName = "menu_name")
    private String name;
    @DatabaseField(columnName = "menu_scope")
    private String scope;
    @DatabaseField(columnName = "menu_configuration_status")
    private boolean menuSelectionStatus;
    @SerializedName("menu_type")
    @DatabaseField(columnName = "menu_type")
    private String menuType;
    /**
     * Stored as the parent section's id. foreignAutoRefresh loads the full Sections object when a
     * card is queried, and foreignAutoCreate has ORMLite insert the section first if its id is
     * unset.
     */
    @DatabaseField(columnName = "section_id", canBeNull = false, foreign = true, foreignAutoRefresh = true, index = true, foreignAutoCreate = true)
    private Sections mSection;
    /**
     * Eager, so categories are queried together with the card; the products collection below is
     * lazy and queries the database when iterated.
     */
    @ForeignCollectionField(eager = true)
    private Collection<DbProductCategory> categoryList;
    @ForeignCollectionField()
    private Collection<Products> productsList;

    /**
     * Both constructors start with empty collections, so a card built in code can take categories
     * and products before it is saved. ORMLite uses the no-argument constructor to create
     * instances.
     */
    public SectionMenuCards(int id) {
        this.id = id;
        categoryList = new ArrayList<>();
        productsList = new ArrayList<>();
    }

    public SectionMenuCards() {
        categoryList = new ArrayList<>();
        productsList = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value. The boolean travels as a byte, and any non-zero byte reads
     * back as true.
     */
    protected SectionMenuCards(Parcel in) {
        id = in.readInt();
        name = in.readString();
        scope = in.readString();
        menuSelectionStatus = in.readByte() != 0;
        menuType = in.readString();
        mSection = in.readParcelable(Sections.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(scope);
        dest.writeByte((byte) (menuSelectionStatus ? 1 : 0));
        dest.writeString(menuType);
        // Writes the whole parent section, which in turn writes its OutletDetail, so the parcel
        // carries that chain rather than just an id.
        dest.writeParcelable(mSection, flags);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isMenuSelectionStatus() {
        return menuSelectionStatus;
    }

    public void setMenuSelectionStatus(boolean menuSelectionStatus) {
        this.menuSelectionStatus = menuSelectionStatus;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public Sections getmSection() {
        return mSection;
    }

    public void setmSection(Sections mSection) {
        this.mSection = mSection;
    }

    public Collection<DbProductCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(Collection<DbProductCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public Collection<Products> getProductsList() {
        return productsList;
    }

    public void setProductsList(Collection<Products> productsList) {
        this.productsList = productsList;
    }
}
