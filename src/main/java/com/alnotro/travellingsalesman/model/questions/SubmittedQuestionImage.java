/*
 * An image record that is both an ORMLite row in the submitted_images table and an Android
 * Parcelable. The database stores the id, name, path and a link to its owning question. The parcel
 * carries the id, name, path and the default-type flag, but not the question, so an unparceled
 * copy has that link null. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.alnotro.travellingsalesman.model.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("unused")
@DatabaseTable(tableName = "submitted_images")
public class SubmittedQuestionImage implements Parcelable {

    /**
     * This stays null until ORMLite assigns a generated key on insert, which is why it is an
     * Integer rather than an int.
     */
    @DatabaseField(generatedId = true, columnName = "submitted_image_id", canBeNull = false)
    private Integer id;

    @DatabaseField(columnName = "image_name")
    private String imageName;

    @DatabaseField(columnName = "image_path")
    private String imagePath;

    /**
     * Stored as the question's id. On insert, foreignAutoCreate also inserts a question that has
     * no id yet. On query, foreignAutoRefresh loads the full question.
     */
    @DatabaseField(columnName = "submitted_question_id", index = true, canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private SubmittedQuestionData mSubmittedQuestionData;

    /**
     * It has no DatabaseField, so this flag is never persisted and survives only through the
     * parcel.
     */
    private boolean imageTypeDefault;

    /**
     * ORMLite needs this no-arg constructor to build rows it reads.
     */
    public SubmittedQuestionImage() {}

    protected SubmittedQuestionImage(Parcel in) {
        // A marker byte encodes a nullable id. For example, id 7 arrives as byte 1 followed by int
        // 7, while a null id arrives as a single 0 byte.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        imageName = in.readString();
        imagePath = in.readString();
        imageTypeDefault = in.readByte() != 0;
    }

    public static final Creator<SubmittedQuestionImage> CREATOR = new Creator<SubmittedQuestionImage>() {
        @Override
        public SubmittedQuestionImage createFromParcel(Parcel in) {
            return new SubmittedQuestionImage(in);
        }

        @Override
        public SubmittedQuestionImage[] newArray(int size) {
            return new SubmittedQuestionImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte order here must stay in step with the parcel constructor.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(imageName);
        dest.writeString(imagePath);
        dest.writeByte((byte) (imageTypeDefault ? 1 : 0));
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public SubmittedQuestionData getmSubmittedQuestionData() {
        return mSubmittedQuestionData;
    }

    public void setmSubmittedQuestionData(SubmittedQuestionData mSubmittedQuestionData) {
        this.mSubmittedQuestionData = mSubmittedQuestionData;
    }

    public boolean isImageTypeDefault() {
        return imageTypeDefault;
    }

    public void setImageTypeDefault(boolean imageTypeDefault) {
        this.imageTypeDefault = imageTypeDefault;
    }

    @Override
    public String toString() {
        return "SubmittedQuestionImage{" +
                "id=" + id +
                ", imageName='" + imageName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", mSubmittedQuestionData=" + mSubmittedQuestionData +
                ", imageTypeDefault=" + imageTypeDefault +
                '}';
    }
}
