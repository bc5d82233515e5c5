/*
 * Keeps each child-question link of a survey option as its own ORMLite row, with a generated row
 * id, the linked question id and a foreign key to the owning SurveyOptions. Gson builds instances
 * through the nested Deserializer, which fills only childQuestionId. The owning option must then
 * be attached with setmSurveyOptions before the row is saved, because option_id may not be null.
 */
package com.alnotro.travellingsalesman.model.survey;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;

/**
 * One entry of an option's "child_question_ids": the question shown when the option is picked.
 * The server sends the ids as plain numbers ([12, 13]); {"id": 12} objects are read too.
 */
@JsonAdapter(ChildQuestionIds.Deserializer.class)
@DatabaseTable(tableName = "child_question_ids")
public class ChildQuestionIds {

    @DatabaseField(columnName = "id", generatedId = true, canBeNull = false)
    private Integer id;

    @DatabaseField(columnName = "child_question_id")
    private Integer childQuestionId;

    @DatabaseField(columnName = "option_id", canBeNull = false, foreign = true, index = true)
    private SurveyOptions mSurveyOptions;

    public ChildQuestionIds() {
    }

    public Integer getChildQuestionId() {
        return childQuestionId;
    }

    public void setmSurveyOptions(SurveyOptions mSurveyOptions) {
        this.mSurveyOptions = mSurveyOptions;
    }

    @Override
    public String toString() {
        return "ChildQuestionIds{" +
                "id=" + id +
                ", childQuestionId=" + childQuestionId +
                '}';
    }

    public static class Deserializer implements JsonDeserializer<ChildQuestionIds> {
        @Override
        public ChildQuestionIds deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            ChildQuestionIds ids = new ChildQuestionIds();
            // An object gives its "id" member, which may be absent; anything else is taken as the
            // value itself, so 12 and {"id": 12} both yield 12.
            JsonElement value = json.isJsonObject() ? json.getAsJsonObject().get("id") : json;
            // A missing id or an array leaves childQuestionId null instead of throwing.
            if (value != null && value.isJsonPrimitive()) {
                ids.childQuestionId = value.getAsInt();
            }
            return ids;
        }
    }
}
