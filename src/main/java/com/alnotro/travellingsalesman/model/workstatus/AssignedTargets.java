/*
 * Gson builds this through the nested Deserializer, which decodes the whole object as a
 * LinkedHashMap of MonthlyTargets so the months keep the order they have in the JSON.
 */
package com.alnotro.travellingsalesman.model.workstatus;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

/**
 * The server sends the targets as one JSON object keyed by month name ("January" -> MonthlyTargets).
 */
@JsonAdapter(AssignedTargets.Deserializer.class)
public class AssignedTargets {
    private LinkedHashMap<String, MonthlyTargets> monthlyTargetsHashMap = new LinkedHashMap<>();

    public LinkedHashMap<String, MonthlyTargets> getMonthlyTargetsHashMap() {
        return monthlyTargetsHashMap;
    }

    public static class Deserializer implements JsonDeserializer<AssignedTargets> {
        @Override
        public AssignedTargets deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            AssignedTargets targets = new AssignedTargets();
            // A JSON array or primitive leaves the map empty rather than failing.
            if (json != null && json.isJsonObject()) {
                // The target type here is the map, not AssignedTargets, so Gson decodes each value
                // as MonthlyTargets without calling this adapter again.
                targets.monthlyTargetsHashMap = context.deserialize(json,
                        new TypeToken<LinkedHashMap<String, MonthlyTargets>>() {}.getType());
            }
            return targets;
        }
    }
}
