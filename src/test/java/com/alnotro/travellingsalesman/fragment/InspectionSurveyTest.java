/*
 * Exercises the inspection and survey screens opened from a retailer card on the dashboard, with a
 * visit already open, using Robolectric and a test server. Small helpers find rows, click buttons,
 * pick radio options and submit with a purpose, waiting for the toast that ends each submission.
 * The tests then read what the server received, and read the app's own stored data through its
 * async tasks via result. The tests cover photo attachment from the picker and the camera, survey
 * child questions, offline and refused submissions picked up by the sync job, restoring the
 * history detail from saved state, and retailers not yet synced.
 */
package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.asynctask.inspection.RetrieveInspectionDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.inspection.RetrieveInspectionHistoryDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.RetrieveUnsyncResourceAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.SaveCustomerAsynctask;
import com.alnotro.travellingsalesman.asynctask.survey.RetrieveSurveyDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.survey.RetrieveSurveyHistoryDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveVisitStatusAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.SaveOrUpdateVisitRemarksAsynctask;
import com.alnotro.travellingsalesman.databinding.RowQuestionsBinding;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.inspections.DbInspectionResponse;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.survey.DbSurveyResponse;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.service.DataSyncJobService;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Inspection with a photo and survey of a retailer, from the app's stored questions to the server and the history
 */
public class InspectionSurveyTest extends FieldVisitTestCase {

    /**
     * Exact toast texts, trailing space included, that submit waits for after a successful
     * submission.
     */
    private static final String INSPECTION_SAVED = "inspection data submitted successfully. ";
    private static final String SURVEY_SAVED = "Survey data submitted successfully. ";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DashboardActivity> dashboard;
    private DashboardActivity activity;

    @Before
    public void configuredWithVisitOpen() throws Exception {
        // Each test starts configured, with camera and image permissions granted, a visit open at
        // retailer 301 and a dashboard built.
        configured();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        openVisit(2, new VisitHistoryData().buildVisitData(1, LATITUDE, LONGITUDE, retailer(301), 11));
        dashboard = dashboardController();
        activity = dashboard.get();
    }

    @Test
    public void inspectionWithPhotoReachesServerAndHistory() throws Exception {
        // A real 4x4 JPEG in the cache directory, whose bytes are later compared with what the
        // server received.
        File file = new File(app.getCacheDir(), "shelf.jpg");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", file);
        byte[] photo = Files.readAllBytes(file.toPath());
        RecyclerView list = show("Sharma General Store", R.id.inspectButton);
        openPhotos(list);
        // openPhotos starts the image picker for a result; it is answered with the file's Uri.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        // The list is looked up again because the question screen is shown anew after returning
        // from the picker.
        list = activity.findViewById(R.id.recyclerView);                              // back on the questions, once
        click(row(list, 0), R.id.submitInspectionQueryButton);
        // Row 3 is an Input question: opening its options shows a text field instead of choices.
        click(row(list, 3), R.id.optionImageButton);                                  // remarks on stock (Input)
        ((EditText) row(list, 3).findViewById(R.id.inpectionOptionEditText)).setText("Low on stock");
        click(row(list, 3), R.id.submitInspectionQueryButton);
        submit(R.id.inpectionPurposeEditText, R.id.submitInspectionButton, INSPECTION_SAVED);

        // The first inspection the server recorded, checked for its entity, its answers and its
        // image.
        JsonObject sent = server.records("inspections").get(0);
        assertEquals("Resource", sent.get("inspected_entity_type").getAsString());
        assertEquals(301, sent.get("inspected_entity_id").getAsInt());
        JsonObject clean = question(sent.getAsJsonArray("inspection_questions_attributes"), 801);
        assertEquals(8011, clean.getAsJsonArray("inspection_question_asnwers_attributes").get(0).getAsJsonObject().get("option_id").getAsInt());
        JsonObject image = clean.getAsJsonArray("inspection_question_images_attributes").get(0).getAsJsonObject();
        assertEquals("shelf.jpg", image.get("file_name").getAsString());
        // The image is sent as Base64; decoding it must give back the file's exact bytes.
        assertArrayEquals(photo, Base64.decode(image.get("data_image").getAsString(), Base64.DEFAULT));
        assertEquals("Low on stock", question(sent.getAsJsonArray("inspection_questions_attributes"), 804)
                .getAsJsonArray("inspection_question_asnwers_attributes").get(0).getAsJsonObject().get("answer").getAsString());

        // The app's own history, read after the upload, has one entry with sync status 1 and the
        // purpose set by submit.
        List<InspectionData> history = this.<DbInspectionResponse>result(
                l -> new RetrieveInspectionHistoryDataAsynctask(app, 2, 1, 20, l).executeOnExecutor()).getInspections();
        assertEquals(1, history.size());
        assertEquals(1, history.get(0).getSyncStatus());
        assertEquals("Check the shelf", history.get(0).getPurpose());
    }

    @Test
    public void inspectionInTheHistoryKeepsItsAnswersWhenTheDashboardIsRestoredFromItsSavedState() {
        RecyclerView list = show("Sharma General Store", R.id.inspectButton);
        clickRadio(row(list, 0), R.id.optionImageButton, R.id.radioOptionLayout, 0);          // clean display: Yes
        click(row(list, 0), R.id.submitInspectionQueryButton);
        submit(R.id.inpectionPurposeEditText, R.id.submitInspectionButton, INSPECTION_SAVED);
        // Tab index 3 of the visit history pager holds the inspections.
        openFirstInHistory(3, R.id.inspectionHistoryLayout);                          // the INSPECTIONS tab

        // Writing the saved state to a Parcel and reading it back forces all of it through real
        // parceling, as when the process is ended in the background.
        Bundle state = new Bundle();                                                    // the app is ended in the background
        dashboard.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup(restored).get();
        idle();
        // The restored dashboard must rebuild the inspection detail with the one submitted answer.
        RecyclerView answers = again.findViewById(R.id.submittedQuesRecyclerView);
        assertNotNull(answers.getAdapter());
        assertEquals(1, answers.getAdapter().getItemCount());
        assertEquals("Yes", ((TextView) row(answers, 0).findViewById(R.id.submittedOptionTextView)).getText().toString().trim());
    }

    @Test
    public void cameraPictureIsAttachedAsItsFile() {
        // Registers camera 0 so the app's camera screen has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        RecyclerView list = show("Sharma General Store", R.id.inspectButton);
        openPhotos(list);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        dashboard.pause().stop();
        // The picker result comes back as cancelled while the dashboard is stopped; cancelling the
        // picker leads to the in-app camera.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);  // picker cancelled: the camera
        dashboard.start().resume();
        idle();
        // Drains every start made after resume and checks that none of them is the picker again.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());     // no picker again on resume
        }
        click(activity.findViewById(R.id.fragmentContainer), R.id.refreshCameraButton);
        click(activity.findViewById(R.id.fragmentContainer), R.id.captureImageButton);
        waitFor(() -> activity.findViewById(R.id.recyclerView) != null);                  // back on the questions, once

        // The captured picture is read from the data bound to the first question row.
        InspectionQuestions question = ((RowQuestionsBinding) DataBindingUtil.getBinding(
                row(activity.findViewById(R.id.recyclerView), 0))).getData();
        SubmittedQuestionImage picture = question.getCapturedQuestionImages().get(0);
        assertTrue(new File(picture.getImagePath()).isFile());
        assertEquals(picture.getImageName(), new File(picture.getImagePath()).getName());
    }

    @Test
    public void surveyReachesServerAndHistory() {
        RecyclerView groups = show("Sharma General Store", R.id.surveyButton);
        click(row(groups, 0), R.id.expandButton);                                       // shop profile
        RecyclerView list = row(groups, 0).findViewById(R.id.groupQuestionsRecyclerView);
        clickRadio(row(list, 0), R.id.surveyOptionImageButton, R.id.surveyRadioOptionLayout, 0);   // small shop
        click(row(list, 0), R.id.submitSurveyQueryButton);
        click(row(list, 1), R.id.surveyOptionImageButton);                              // services: credit
        ((ViewGroup) row(list, 1).findViewById(R.id.surveyCheckboxOptionLayout)).getChildAt(2).performClick();
        click(row(list, 1), R.id.submitSurveyQueryButton);
        click(row(list, 2), R.id.surveyOptionImageButton);                              // owner's comments (Textarea)
        ((EditText) row(list, 2).findViewById(R.id.surveyOptionEditText)).setText("Wants more credit");
        click(row(list, 2), R.id.submitSurveyQueryButton);
        submit(R.id.surveyPurposeEditText, R.id.submitSurveyButton, SURVEY_SAVED);

        // Only the three questions answered in the group reach the server, each with its chosen
        // option id or text.
        JsonArray answered = server.records("surveys").get(0).getAsJsonArray("survey_questions_attributes");
        assertEquals(3, answered.size());
        assertEquals(9011, answer(answered, 901).get("option_id").getAsInt());
        assertEquals(9022, answer(answered, 902).get("option_id").getAsInt());
        assertEquals("Wants more credit", answer(answered, 903).get("answer").getAsString());

        List<SurveyData> history = this.<DbSurveyResponse>result(
                l -> new RetrieveSurveyHistoryDataAsynctask(app, 2, 1, 20, l).executeOnExecutor()).getSurveyDataList();
        assertEquals(1, history.size());
        assertEquals(1, history.get(0).getSyncStatus());
    }

    @Test
    public void surveyRefusedUntilChildQuestionAnsweredAndNetworkUpAndKeptForTheSyncOnAServerError() {
        RecyclerView groups = show("Sharma General Store", R.id.surveyButton);
        click(row(groups, 0), R.id.expandButton);
        RecyclerView list = row(groups, 0).findViewById(R.id.groupQuestionsRecyclerView);
        // Option 1 of the first question opens a child question, and the parent cannot be
        // submitted until that child is answered.
        clickRadio(row(list, 0), R.id.surveyOptionImageButton, R.id.surveyRadioOptionLayout, 1);   // large shop: counters?
        click(row(list, 0), R.id.submitSurveyQueryButton);
        assertEquals("please provide data before submit!!!", ShadowToast.getTextOfLatestToast());
        // With no question submitted, the survey itself is refused.
        submit(R.id.surveyPurposeEditText, R.id.submitSurveyButton, "please captured survey data!!!");

        ViewGroup child = row(list, 0).findViewById(R.id.surveyChildRadioOptionLayout);
        ((EditText) ((ViewGroup) child.getChildAt(0)).getChildAt(1)).setText("3");       // the child question answered
        click(row(list, 0), R.id.submitSurveyQueryButton);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // No active network: the survey is refused before anything is stored or sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        submit(R.id.surveyPurposeEditText, R.id.submitSurveyButton, "oops!! internet connection not available");
        assertTrue(server.records("surveys").isEmpty());
        assertTrue(this.<List<SurveyData>>result(l -> new RetrieveSurveyDataAsynctask(app, 2, l).executeOnExecutor()).isEmpty());

        shadowOf(manager).setActiveNetworkInfo(connected);
        server.failNext("api/v2/surveys");
        // On the server error the success toast still appears, because the survey has been kept
        // locally.
        submit(R.id.surveyPurposeEditText, R.id.submitSurveyButton, SURVEY_SAVED);
        // a survey the server refused is kept for the sync, which sends it (SurveyFragment.performServerCall's error path)
        assertTrue(server.records("surveys").isEmpty());
        // Runs one sync job by hand; it sends the kept survey with both the parent option and the
        // child's option and answer.
        Robolectric.setupService(DataSyncJobService.class).onStartJob(null);
        waitFor(() -> server.records("surveys").size() == 1);
        JsonArray answered = server.records("surveys").get(0).getAsJsonArray("survey_questions_attributes");
        assertEquals(9012, answer(answered, 901).get("option_id").getAsInt());
        assertEquals(9061, answer(answered, 906).get("option_id").getAsInt());
        assertEquals("3", answer(answered, 906).get("answer").getAsString());
    }

    @Test
    public void surveyWhoseParentAnswerChangedAfterItsChildWasAnsweredOpensInTheHistory() {
        RecyclerView groups = show("Sharma General Store", R.id.surveyButton);
        click(row(groups, 0), R.id.expandButton);
        RecyclerView list = row(groups, 0).findViewById(R.id.groupQuestionsRecyclerView);
        clickRadio(row(list, 0), R.id.surveyOptionImageButton, R.id.surveyRadioOptionLayout, 1);   // large shop: counters 3
        ViewGroup child = row(list, 0).findViewById(R.id.surveyChildRadioOptionLayout);
        ((EditText) ((ViewGroup) child.getChildAt(0)).getChildAt(1)).setText("3");
        click(row(list, 0), R.id.submitSurveyQueryButton);
        // The parent answer is changed after its child was answered, then the survey is submitted.
        clickRadio(row(list, 0), R.id.surveyOptionImageButton, R.id.surveyRadioOptionLayout, 0);   // then small shop
        click(row(list, 0), R.id.submitSurveyQueryButton);
        submit(R.id.surveyPurposeEditText, R.id.submitSurveyButton, SURVEY_SAVED);

        openFirstInHistory(4, R.id.surveyHistoryLayout);                              // the SURVEY tab
        // Opening that survey from tab 4 of the history must reach its detail screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SurveyHistoryDetailFragment);
    }

    @Test
    public void unsyncedRetailerKeepsInspectionAndSurveyForSync() throws Exception {
        Customers customer = new Customers();                                         // a retailer created offline
        customer.setResourceName("Nav Kirana");
        customer.setCustomerAddress("5 Market Road");
        customer.setCustomerLatitude(LATITUDE);
        customer.setCustomerLongitude(LONGITUDE);
        this.<String>result(l -> new SaveCustomerAsynctask(app, customer, l).executeOnExecutor());
        Resource unsynced = this.<List<Resource>>result(l -> new RetrieveUnsyncResourceAsynctask(app, l).executeOnExecutor()).get(0);
        // The open visit at retailer 301 is closed with a state and remarks, so a new visit can be
        // opened at the unsynced retailer.
        VisitHistoryData open = result(l -> new RetrieveVisitStatusAsynctask(app, 1, retailer(301), null, l).executeOnExecutor());
        VisitHistoryData out = new VisitHistoryData().updateVisitData(open, new CustomerStates(1, "Active"), "took order");
        this.<String>result(l -> new SaveOrUpdateVisitRemarksAsynctask(app, 2, out, 2, l).executeOnExecutor()); // out at Sharma's
        openVisit(2, new VisitHistoryData().buildVisitData(1, LATITUDE, LONGITUDE, unsynced, 11));
        RecyclerView list = show("Nav Kirana", R.id.inspectButton);
        clickRadio(row(list, 0), R.id.optionImageButton, R.id.radioOptionLayout, 1);
        click(row(list, 0), R.id.submitInspectionQueryButton);
        submit(R.id.inpectionPurposeEditText, R.id.submitInspectionButton, INSPECTION_SAVED);
        List<InspectionData> inspections = result(l -> new RetrieveInspectionDataAsynctask(app, 2, l).executeOnExecutor());

        RecyclerView groups = show("Nav Kirana", R.id.surveyButton);
        click(row(groups, 0), R.id.expandButton);
        RecyclerView questions = row(groups, 0).findViewById(R.id.groupQuestionsRecyclerView);
        clickRadio(row(questions, 0), R.id.surveyOptionImageButton, R.id.surveyRadioOptionLayout, 0);
        click(row(questions, 0), R.id.submitSurveyQueryButton);
        submit(R.id.surveyPurposeEditText, R.id.submitSurveyButton, SURVEY_SAVED);
        List<SurveyData> surveys = result(l -> new RetrieveSurveyDataAsynctask(app, 2, l).executeOnExecutor());

        assertEquals(1, inspections.size());
        // Both records point at the unsynced retailer's local id.
        assertEquals((int) unsynced.getResourceId(), (int) inspections.get(0).getInspectedEntityId());
        assertEquals(1, surveys.size());
        assertEquals((int) unsynced.getResourceId(), (int) surveys.get(0).getSurveyEntityId());
        // Nothing reaches the server while the retailer itself is unsynced; both records stay
        // local for the sync.
        assertTrue(server.records("inspections").isEmpty());
        assertTrue(server.records("surveys").isEmpty());
    }

    /**
     * Reads a retailer by id from the database, turning checked exceptions into an unchecked
     * failure.
     */
    private Resource retailer(int id) {
        try {
            return DatabaseHelper.getInstance(app).getResourceDaoController().getResourceDetail(id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the screen from that button of the retailer card's dialog, and returns its question list once loaded */
    private RecyclerView show(String retailer, int buttonId) {
        fromRetailerCard(activity, retailer, buttonId);
        // Waits until the container shows a fragment other than the store list, with a view whose
        // recyclerView has an adapter with more than one row, so the list is not returned before
        // its rows are loaded.
        waitFor(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            RecyclerView list = shown instanceof SalesmanTargetStoreListFragment || shown.getView() == null ? null
                    : shown.getView().findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView().findViewById(R.id.recyclerView);
    }

    /** Opens the visit history from the menu, then the first entry of that tab */
    private void openFirstInHistory(int tab, int entryLayoutId) {
        shadowOf(activity).clickMenuItem(R.id.action_visithistory);
        idle();
        // The history fragment's child fragments follow the tab order, so the index picks the tab.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getChildFragmentManager().getFragments().get(tab);
        RecyclerView entries = shown.requireView().findViewById(R.id.recyclerView);
        // Waits until the first entry is bound and has the requested layout before clicking it.
        waitFor(() -> entries.findViewHolderForAdapterPosition(0) != null
                && entries.findViewHolderForAdapterPosition(0).itemView.findViewById(entryLayoutId) != null);
        click(entries.findViewHolderForAdapterPosition(0).itemView, entryLayoutId);
    }

    /** Answers the first inspection question (clean display: Yes) and opens its photo screen */
    private static void openPhotos(RecyclerView list) {
        // Answers the first question with option 0, opens its media row and clicks the new-image
        // button on that row's first image entry.
        clickRadio(row(list, 0), R.id.optionImageButton, R.id.radioOptionLayout, 0);
        click(row(list, 0), R.id.captureMediaImageButton);
        click(((RecyclerView) row(list, 0).findViewById(R.id.optionImageRecyclerView)).getChildAt(0), R.id.captureNewImageButton);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is scrolled there and allowed to settle first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /**
     * Opens a row's options, then clicks the option at the given index inside the RadioGroup that
     * is the first child of the options layout.
     */
    private static void clickRadio(View row, int openButton, int radioLayout, int option) {
        click(row, openButton);
        RadioGroup group = (RadioGroup) ((ViewGroup) row.findViewById(radioLayout)).getChildAt(0);
        group.getChildAt(option).performClick();
        idle();
    }

    /** Submits with a purpose and waits for the toast that ends the submission */
    private void submit(int purposeId, int buttonId, String toast) {
        ((EditText) activity.findViewById(purposeId)).setText("Check the shelf");
        // Success and refusal are both detected only by the exact toast text.
        click(activity.findViewById(R.id.fragmentContainer), buttonId);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Linear search of the sent questions by question_id; if the id was not sent, the test fails
     * with that id.
     */
    private static JsonObject question(JsonArray questions, int id) {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getAsJsonObject().get("question_id").getAsInt() == id) {
                return questions.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("question " + id + " not sent");
    }

    /**
     * The first answer of a survey question, as sent to the server.
     */
    private static JsonObject answer(JsonArray questions, int id) {
        return question(questions, id).getAsJsonArray("survey_question_answers_attributes").get(0).getAsJsonObject();
    }

    /**
     * A waitFor whose condition already holds, used only to let it settle the main looper once.
     */
    private static void idle() {
        waitFor(() -> true);
    }

    /** Runs one of the app's tasks and returns what it hands its listener */
    private <T> T result(Consumer<ResponseListener<T>> task) {
        AtomicReference<T> result = new AtomicReference<>();
        task.accept(new ResponseListener<T>() {
            @Override
            public void onResponseReceive(T t) {
                result.set(t);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
