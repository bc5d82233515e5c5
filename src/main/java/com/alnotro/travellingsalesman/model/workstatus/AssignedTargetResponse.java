/*
 * Gson-shaped reply for assigned targets: a status string, an ApiMessage and the AssignedTargets
 * payload, all read through getters.
 */
package com.alnotro.travellingsalesman.model.workstatus;

import com.alnotro.travellingsalesman.model.ApiMessage;

public class AssignedTargetResponse {
    private String status;
    private ApiMessage messages;
    private AssignedTargets data;

    public String getStatus() {
        return status;
    }

    public ApiMessage getMessages() {
        return messages;
    }

    public AssignedTargets getData() {
        return data;
    }
}
