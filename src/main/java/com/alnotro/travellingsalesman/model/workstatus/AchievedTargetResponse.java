/*
 * Gson-shaped reply for achieved targets: a status string, an ApiMessage and the AchievedTargets
 * payload, all read through getters.
 */
package com.alnotro.travellingsalesman.model.workstatus;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class AchievedTargetResponse {
    private String status;
    private ApiMessage messages;
    private AchievedTargets data;

    public String getStatus() {
        return status;
    }

    public ApiMessage getMessages() {
        return messages;
    }

    public AchievedTargets getData() {
        return data;
    }
}
