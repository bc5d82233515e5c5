/*
 * Maps one chosen answer option of a submitted question to a row of submitted_options through
 * ORMLite, and lets it pass between Android components as a Parcel. The database side stores the
 * option's id, its title and a required link to the owning SubmittedQuestionData. The Parcel side
 * carries only id, optionId and optionTitle: writeToParcel writes them, and the Parcel constructor
 * reads them back through CREATOR in the same order.
 */
package com.alnotro.travellingsalesman.model.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "submitted_options")
public class SubmittedOptions implements Parcelable{

    @DatabaseField(columnName = "submitted_option_id", generatedId = true, canBeNull = false)
    private Integer id;

    @DatabaseField(columnName = "option_id")
    private Integer optionId;

    @DatabaseField(columnName = "option_title")
    private String optionTitle;

    /**
     * Required parent link. With foreignAutoCreate, ORMLite inserts the parent question first if
     * it has no id yet, and foreignAutoRefresh loads the parent's fields whenever this row is
     * queried.
     */
    @DatabaseField(columnName = "submitted_question_id",canBeNull = false,foreign = true,
            foreignAutoCreate = true,
            index = true,foreignAutoRefresh = true)
    private SubmittedQuestionData mSubmittedQuestionData;

    /**
     * ORMLite builds rows through this no-argument constructor before it fills in the fields.
     */
    public SubmittedOptions() {

    }

    /**
     * Reads exactly what writeToParcel wrote, in the same order. Each Integer is preceded by a
     * flag byte: 0 means null, and any other value means the int follows. The parent question is
     * not in the parcel, so it stays null here until setmSubmittedQuestionData is called.
     */
    protected SubmittedOptions(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            optionId = null;
        } else {
            optionId = in.readInt();
        }
        optionTitle = in.readString();
    }

    public static final Creator<SubmittedOptions> CREATOR = new Creator<SubmittedOptions>() {
        @Override
        public SubmittedOptions createFromParcel(Parcel in) {
            return new SubmittedOptions(in);
        }

        @Override
        public SubmittedOptions[] newArray(int size) {
            return new SubmittedOptions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (optionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(optionId);
        }
        dest.writeString(optionTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public SubmittedQuestionData getmSubmittedQuestionData() {
        return mSubmittedQuestionData;
    }

    public void setmSubmittedQuestionData(SubmittedQuestionData mSubmittedQuestionData) {
        this.mSubmittedQuestionData = mSubmittedQuestionData;
    }

    /**
     * Including the parent is safe from endless recursion because SubmittedQuestionData.toString
     * prints only the count of its options, not the options themselves.
     */
    @Override
    public String toString() {
        return "SubmittedOptions{" +
                "id=" + id +
                ", optionId=" + optionId +
                ", optionTitle='" + optionTitle + '\'' +
                ", mSubmittedQuestionData=" + mSubmittedQuestionData +
                '}';
    }
}
