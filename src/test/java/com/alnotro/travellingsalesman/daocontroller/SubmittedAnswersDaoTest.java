package com.alnotro.travellingsalesman.daocontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.asynctask.survey.SaveSurveyData;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedOptions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.survey.SurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class SubmittedAnswersDaoTest extends AppTestCase {

    private DatabaseHelper helper;

    @Before
    public void openDatabase() {
        helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void inspectionIsReadBackWithItsAnswersAndImage() throws Exception {
        InspectionData inspection = new InspectionData();
        inspection.setInspectedEntityId(101);
        inspection.setInspectedEntityAddress("MG Road");
        inspection.setInspectedEntityType(2);
        inspection.setPurpose("Shelf check");
        inspection.setRecordedDate(Calendar.getInstance().getTime());
        helper.getInspectionDao().saveInspectionData(inspection);
        SubmittedQuestionData question = new SubmittedQuestionData();
        question.setQuestionId(31);
        question.setOptionType("Input");
        question.setmInspectionData(inspection);
        helper.getmSubmittedQuestionDao().saveQuestionData(question);
        SubmittedOptions answer = new SubmittedOptions();
        answer.setOptionTitle("Shelf is full");
        answer.setmSubmittedQuestionData(question);
        helper.getmSubmittedOptionDao().saveOptionData(answer);
        SubmittedQuestionImage image = new SubmittedQuestionImage();
        image.setImagePath("/pictures/shelf.jpg");
        image.setmSubmittedQuestionData(question);
        helper.getmSubmittedImageDao().saveImageData(image);

        List<InspectionData> unsynced = helper.getInspectionDao().getallUnsyncInspection(2);

        assertEquals(1, unsynced.size());
        List<SubmittedQuestionData> questions = unsynced.get(0).getSubmittedQuestionData();
        assertEquals(1, questions.size());
        List<SubmittedOptions> answers = questions.get(0).getSubmittedOptions();
        assertEquals("Shelf is full", answers.get(0).getOptionTitle());
        assertNull(answers.get(0).getOptionId());
        assertEquals("/pictures/shelf.jpg", questions.get(0).getSubmittedQuestionImages().iterator().next().getImagePath());
        assertEquals("1", unsynced.get(0).getAttachmentCount());
    }

    @Test
    public void surveySavedByTheJobIsReadBackWithAnswersChildAnswerAndImage() throws Exception {
        Resource resource = new Resource();
        resource.setResourceId(101);
        resource.setResourceName("Sharma Stores");
        resource.setCustomerAddress("MG Road");
        SurveyQuestions parent = question(21, null, "Radio");
        parent.setSurveyOptions(Arrays.asList(option(301, "Yes"), option(302, "No")));
        parent.setSubmittedOptions(new ArrayList<>(Collections.singletonList(0)));
        SubmittedSurveyQuestionImage image = new SubmittedSurveyQuestionImage();
        image.setImagePath("/pictures/board.jpg");
        image.setImageName("board.jpg");
        parent.setSubmittedQuestionImages(new ArrayList<>(Collections.singletonList(image)));
        SurveyQuestions child = question(22, 301, "Input");
        child.setSubmittedInputFieldAnswer("Twice a week");
        HashMap<Integer, SurveyQuestions> answered = new HashMap<>();
        answered.put(22, child);
        answered.put(21, parent);
        final String[] result = new String[1];

        new SaveSurveyData(RuntimeEnvironment.getApplication(), resource, null, "Audit", 4,
                new LocationServiceData(12.97, 77.59, 10), 0, 1, answered, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                result[0] = response;
            }

            @Override
            public void onError(int errorCode, String message) {
                result[0] = message;
            }
        }).executeOnExecutor();
        waitFor(() -> result[0] != null);

        assertEquals("ok", result[0]);
        List<SurveyData> unsynced = helper.getSurveyDao().getallUnsyncSurvey(2);
        assertEquals(1, unsynced.size());
        assertEquals("1", unsynced.get(0).getAttachmentCount());
        List<SubmittedSurveyQuestionData> questions = new ArrayList<>(unsynced.get(0).getSubmittedQuestionData());
        Collections.sort(questions);
        assertEquals(Integer.valueOf(21), questions.get(0).getQuestionId());
        SubmittedSurveyOptions picked = questions.get(0).getSubmittedOptions().iterator().next();
        assertEquals(Integer.valueOf(301), picked.getOptionId());
        assertEquals("Yes", picked.getOptionTitle());
        assertEquals("board.jpg", questions.get(0).getSubmittedQuestionImages().iterator().next().getImageName());
        assertEquals(Integer.valueOf(301), questions.get(1).getParentOptionId());
        assertEquals("Twice a week", questions.get(1).getSubmittedOptions().iterator().next().getOptionTitle());
        assertEquals(2, helper.getmSubmittedSurveyOptionDao().getcount());
        // the history screen lists an option once however often it was matched
        assertEquals(1, new TreeSet<>(Arrays.asList(picked, picked)).size());
    }

    private static SurveyQuestions question(int id, Integer parentOptionId, String optionType) {
        SurveyQuestions question = new SurveyQuestions();
        question.setQuestionId(id);
        question.setParentOptionId(parentOptionId);
        question.setQuestionGroupId(1);
        question.setQuestionGroupName("Shop");
        question.setQuestionTitle("Question " + id);
        question.setQuestionOptionType(optionType);
        return question;
    }

    private static SurveyOptions option(int id, String title) {
        SurveyOptions option = new SurveyOptions();
        option.setOptionId(id);
        option.setOptionTitle(title);
        return option;
    }
}
