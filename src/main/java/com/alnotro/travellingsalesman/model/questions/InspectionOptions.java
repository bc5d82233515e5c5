/*
 * Holds one answer option of an inspection question, mapped by ORMLite to the "options" table and
 * filled from JSON by Gson through the serialized names. Each option links to its parent
 * InspectionQuestions row through a foreign key. The object can also be passed between Android
 * components as a Parcelable, so the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.alnotro.travellingsalesman.model.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "options")
public class InspectionOptions implements Parcelable{

    /**
     * Primary key taken from the JSON "id"; ORMLite does not generate it, so it must be set before
     * the row is created.
     */
    @DatabaseField(columnName = "option_id",id = true,canBeNull = false)
    @SerializedName("id")
    private Integer optionId;

    @DatabaseField(columnName = "option_title")
    @SerializedName("title")
    private String optionTitle;

    @DatabaseField(columnName = "image")
    @SerializedName("image")
    private String optionImage;

    @DatabaseField(columnName = "image_path")
    private String optionImagePath;


    /**
     * Stored as the question_id column; foreignAutoRefresh loads the full parent question whenever
     * an option is read, and foreignAutoCreate inserts a parent that has no id yet.
     */
    @DatabaseField(columnName = "question_id", canBeNull = false, foreign = true, foreignAutoCreate = true, index =
            true, foreignAutoRefresh = true)
    private InspectionQuestions mQuestions;

    public InspectionOptions(){

    }

    protected InspectionOptions(Parcel in) {
        // A leading flag byte separates a null id (0) from a present one (1), because a Parcel has
        // no nullable int; for example, id 7 travels as byte 1 followed by int 7.
        if (in.readByte() == 0) {
            optionId = null;
        } else {
            optionId = in.readInt();
        }
        optionTitle = in.readString();
        optionImage = in.readString();
        optionImagePath = in.readString();
        // Must stay last to match writeToParcel; reordering either side shifts and corrupts every
        // field read after the change.
        mQuestions = in.readParcelable(InspectionQuestions.class.getClassLoader());
    }


    public static final Creator<InspectionOptions> CREATOR = new Creator<InspectionOptions>() {
        @Override
        public InspectionOptions createFromParcel(Parcel in) {
            return new InspectionOptions(in);
        }

        @Override
        public InspectionOptions[] newArray(int size) {
            return new InspectionOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (optionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(optionId);
        }
        dest.writeString(optionTitle);
        dest.writeString(optionImage);
        dest.writeString(optionImagePath);
        dest.writeParcelable(mQuestions, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getOptionImage() {
        return optionImage;
    }

    public void setOptionImage(String optionImage) {
        this.optionImage = optionImage;
    }

    public String getOptionImagePath() {
        return optionImagePath;
    }

    public void setOptionImagePath(String optionImagePath) {
        this.optionImagePath = optionImagePath;
    }

    public InspectionQuestions getmQuestions() {
        return mQuestions;
    }

    public void setmQuestions(InspectionQuestions mQuestions) {
        this.mQuestions = mQuestions;
    }

    @Override
    public String toString() {
        // Prints the linked question only as an identity hash, so its fields are not expanded into
        // this string.
        return "InspectionOptions{" +
                "optionId=" + optionId +
                ", optionTitle='" + optionTitle + '\'' +
                ", optionImage='" + optionImage + '\'' +
                ", optionImagePath='" + optionImagePath + '\'' +
                ", mQuestions=" + (mQuestions == null ? "null"
                        : "InspectionQuestions@" + Integer.toHexString(System.identityHashCode(mQuestions))) +
                '}';
    }
}
