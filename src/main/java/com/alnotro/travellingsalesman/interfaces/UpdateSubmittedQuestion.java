package com.alnotro.travellingsalesman.interfaces;

import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;

public interface UpdateSubmittedQuestion {

    /**
     *  Method used to update the submitted inspection question
     * @param question : question to be updated.
     * @param selectedPosition : currently selected position.
     */
    void onUpdate(InspectionQuestions question, int selectedPosition);

}
