package com.alnotro.travellingsalesman.adapter;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowQuestionGroupBinding;
import com.alnotro.travellingsalesman.databinding.RowQuestionsBinding;
import com.alnotro.travellingsalesman.databinding.RowSurveyQuestionsBinding;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;

import org.junit.Test;

/**
 * The question adapters (inspection, survey, survey groups) inflate their rows through DataBindingUtil as here
 */
public class QuestionRowsTest extends AdapterRowTestCase {

    private <T extends androidx.databinding.ViewDataBinding> T inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, new FrameLayout(context), false);
    }

    @Test
    public void inspectionQuestionRowShowsTheQuestionAndKeepsTheTypedAnswer() {
        InspectionQuestions question = new InspectionQuestions();
        question.setQuestionTitle("Is the shelf clean?");
        question.setCapturedInputFieldAnswer("Yes");
        RowQuestionsBinding binding = inflate(R.layout.row_questions);
        binding.setData(question);
        binding.executePendingBindings();
        assertEquals("Is the shelf clean?", binding.questionTitleTextView.getText().toString());
        assertEquals("Yes", binding.inpectionOptionEditText.getText().toString());

        binding.inpectionOptionEditText.setText("Mostly");
        assertEquals("Mostly", question.getCapturedInputFieldAnswer());
    }

    @Test
    public void surveyRowsShowGroupQuestionAndTypedAnswer() {
        SurveyQuestionGroups group = new SurveyQuestionGroups();
        group.setQuestionGroupName("Display");
        group.setQuestionGroupVisibility(true);
        RowQuestionGroupBinding groupBinding = inflate(R.layout.row_question_group);
        groupBinding.setData(group);
        groupBinding.executePendingBindings();
        assertEquals("Display", groupBinding.questionGroupNameTextView.getText().toString());

        SurveyQuestions question = new SurveyQuestions();
        question.setQuestionTitle("How many facings?");
        RowSurveyQuestionsBinding binding = inflate(R.layout.row_survey_questions);
        binding.setData(question);
        binding.executePendingBindings();
        assertEquals("How many facings?", binding.surveyQuestionTitleTextView.getText().toString());

        binding.surveyOptionEditText.setText("6");
        assertEquals("6", question.getCapturedInputFieldAnswer());
    }
}
