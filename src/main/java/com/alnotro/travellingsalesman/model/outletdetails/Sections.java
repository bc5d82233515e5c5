/*
 * Represents an outlet section that is stored in the ORMLite table "sections", read from JSON and
 * passed between components as a Parcelable. A section belongs to an OutletDetail through
 * outlet_id and owns menu cards and resources that ORMLite loads eagerly. tspAllocatedResource,
 * resourceDataType and taxGroupList exist only for JSON, with no column and no parcel slot.
 * resourceType and resourceTypeId are columns with no @SerializedName, so Gson fills them only
 * from keys matching their field names.
 */
package com.alnotro.travellingsalesman.model.outletdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.resources.ResourceType;
import com.alnotro.travellingsalesman.model.taxes.TaxGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(tableName = "sections")
public class Sections implements Parcelable {
    public static final Creator<Sections> CREATOR = new Creator<Sections>() {
        @Override
        public Sections createFromParcel(Parcel in) {
            return new Sections(in);
        }

        @Override
        public Sections[] newArray(int size) {
            return new Sections[size];
        }
    };
    @DatabaseField(columnName = "section_id", canBeNull = false, id = true)
    private int id;
    @DatabaseField(columnName = "section_name")
    private String name;
    @SerializedName("section_type")
    @DatabaseField(columnName = "section_type")
    private String sectionType;
    @DatabaseField(columnName = "section_description")
    private String description;
    /**
     * Filled both ways: Gson reads it from "menu_cards", and ORMLite loads it eagerly through the
     * section_id foreign field in SectionMenuCards.
     */
    @ForeignCollectionField(eager = true)
    @SerializedName("menu_cards")
    private Collection<SectionMenuCards> menuCards;
    // this object is used to get arraylist with hashmap
    @SerializedName("tsp")
    private HashMap<String, List<Resource>> tspAllocatedResource;

    // table fields
    @DatabaseField(columnName = "resource_type")
    private String resourceType;
    /**
     * Integer rather than int, so a missing id stays null. The parcel code keeps null apart from 0
     * with a flag byte.
     */
    @DatabaseField(columnName = "resource_type_id")
    private Integer resourceTypeId;
    @ForeignCollectionField(eager = true)
    private Collection<Resource> resources;

    /**
     * Gson reads the JSON "resource_type" object into this field, not into the resourceType string
     * above.
     */
    @SerializedName("resource_type")
    private ResourceType resourceDataType;

    /**
     * Not a database field, so a section loaded from the table has the empty list from the
     * no-argument constructor here.
     */
    @SerializedName("tax_groups")
    private Collection<TaxGroup> taxGroupList;
    /**
     * Stored as the outlet's id, and foreignAutoRefresh loads the OutletDetail along with the
     * section. canBeNull=false means a section cannot be saved without one.
     */
    @DatabaseField(columnName = "outlet_id", canBeNull = false, foreign = true, foreignAutoRefresh = true, index = true, foreignAutoCreate = true)
    private OutletDetail mOutletDetail;

    /**
     * Sets only the id, so menuCards, resources and taxGroupList stay null, unlike the no-argument
     * constructor that starts them as empty lists.
     */
    public Sections(int id) {
        this.id = id;
    }

    public Sections() {
        menuCards = new ArrayList<>();
        resources = new ArrayList<>();
        taxGroupList = new ArrayList<>();
    }

    /**
     * A flag byte of 0 means resourceTypeId was null and no int follows; any other value means an
     * int follows. The collections and JSON-only fields are null after this constructor.
     */
    protected Sections(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sectionType = in.readString();
        description = in.readString();
        resourceType = in.readString();
        if (in.readByte() == 0) {
            resourceTypeId = null;
        } else {
            resourceTypeId = in.readInt();
        }
        mOutletDetail = in.readParcelable(OutletDetail.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(sectionType);
        dest.writeString(description);
        dest.writeString(resourceType);
        // Example: null writes just the byte 0, while 7 writes the byte 1 and then the int 7,
        // which the reading constructor turns back into 7.
        if (resourceTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resourceTypeId);
        }
        dest.writeParcelable(mOutletDetail, flags);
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

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(Integer resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public Collection<SectionMenuCards> getMenuCards() {
        return menuCards;
    }

    public void setMenuCards(Collection<SectionMenuCards> menuCards) {
        this.menuCards = menuCards;
    }

    public HashMap<String, List<Resource>> getTspAllocatedResource() {
        return tspAllocatedResource;
    }

    public void setTspAllocatedResource(HashMap<String, List<Resource>> tspAllocatedResource) {
        this.tspAllocatedResource = tspAllocatedResource;
    }

    public Collection<Resource> getResources() {
        return resources;
    }

    public void setResources(Collection<Resource> resources) {
        this.resources = resources;
    }

    public ResourceType getResourceDataType() {
        return resourceDataType;
    }

    public void setResourceDataType(ResourceType resourceDataType) {
        this.resourceDataType = resourceDataType;
    }

    public Collection<TaxGroup> getTaxGroupList() {
        return taxGroupList;
    }

    public void setTaxGroupList(Collection<TaxGroup> taxGroupList) {
        this.taxGroupList = taxGroupList;
    }

    /**
     * For a List argument Java picks this overload as the more specific one; both overloads store
     * the reference unchanged.
     */
    public void setTaxGroupList(List<TaxGroup> taxGroupList) {
        this.taxGroupList = taxGroupList;
    }

    public OutletDetail getmOutletDetail() {
        return mOutletDetail;
    }

    public void setmOutletDetail(OutletDetail mOutletDetail) {
        this.mOutletDetail = mOutletDetail;
    }
}
