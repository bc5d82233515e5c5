package com.alnotro.travellingsalesman.apirequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnotro.travellingsalesman.Outcome;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.requisition.UpdateRequisitionSyncStatustask;
import com.alnotro.travellingsalesman.model.order.OrderApiResponseData;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.util.JsonParser;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;

public class WebServiceHandlersTest extends ServerTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppController app = (AppController) RuntimeEnvironment.getApplication();

    @Test
    public void requisitionReachesTheServerAndIsMarkedSyncedWithTheServerId() throws Exception {
        loggedIn();
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        DistributorProducts sugar = new DistributorProducts();
        sugar.setProductId(9001);
        sugar.setRequiredQty("4");
        Requisitions requisition = new Requisitions();
        requisition.setRequisitionTitle("weekly stock");
        requisition.setStoreId(202);
        requisition.setToStoreId(201);
        requisition.setValidFrom("2024-05-01");
        requisition.setValidTill("2024-05-07");
        requisition.setRecordedDate(Calendar.getInstance().getTime());
        requisition.setStoreProducts(Collections.singletonList(sugar));
        requisition.setId(helper.getRequisitionDao().saveRequisitionData(requisition));
        JSONObject json = new JsonParser<Requisitions>().genarateRequisitionJson(requisition, 11, 1);

        Outcome<Requisitions> sent = new Outcome<>();
        new RequisitionSyncWebServiceHandler(json, context, app, sent).sendRequisition();
        Requisitions onServer = sent.await().value;

        JsonObject held = server.records("requisitions").get(0);
        assertEquals("weekly stock", held.get("name").getAsString());
        assertEquals(held.get("id").getAsInt(), onServer.getId().intValue());
        Outcome<String> marked = new Outcome<>();
        new UpdateRequisitionSyncStatustask(context, requisition, onServer, marked).updateRequisitionStatus();
        assertEquals("ok", marked.value);
        assertTrue(helper.getRequisitionDao().getallUnsyncRequisition().isEmpty());
        assertEquals(onServer.getId(), helper.getRequisitionDao().getRequisitionDetail(requisition.getId()).getServerRequisitionId());
    }

    @Test
    public void retailerOrdersComePagedAndAnExpiredSessionAsksForLogin() throws Exception {
        loggedIn();
        placeOrder(501, 2);
        placeOrder(503, 5);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).get();

        Outcome<OrderApiResponseData> firstPage = new Outcome<>();
        new ResourceOrderWebServiceHandler(activity, 301, 1, 1, firstPage).getOrders();
        OrderApiResponseData orders = firstPage.await().value;
        assertEquals(2, orders.getCount());
        assertEquals(1, orders.getOrders().size());

        server.expireTokens();
        Outcome<OrderApiResponseData> expired = new Outcome<>();
        new ResourceOrderWebServiceHandler(activity, 301, 1, 20, expired).getOrders();
        assertEquals(Integer.valueOf(1), expired.await().errorCode);
    }

    @Test
    public void storeDialogMapIsLoadedIntoTheImageView() {
        loggedIn();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).get();
        ImageView map = new ImageView(context);

        new StaticMapRequestWebServiceHandler(activity, map, 28.6514, 77.1907).getMapBitmap();

        waitFor(() -> map.getDrawable() != null);
        assertTrue(map.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) map.getDrawable()).getBitmap());
    }

    @Test
    public void surveyAnswersReachTheServerAndAServerFailureIsReported() {
        loggedIn();
        SurveyData survey = new SurveyData();
        survey.setSurveyEntityType(2);
        survey.setSurveyEntityId(301);
        survey.setUserId(11);
        survey.setPurpose("shelf survey");
        survey.setRecordedDay("Monday");
        survey.setLatitude(28.65);
        survey.setLongitude(77.19);
        survey.setRecordedDate(Calendar.getInstance().getTime());
        SubmittedSurveyQuestionData question = new SubmittedSurveyQuestionData();
        question.setQuestionId(903);
        question.setOptionType("Textarea");
        SubmittedSurveyOptions answer = new SubmittedSurveyOptions();
        answer.setOptionTitle("needs more tea");
        question.setSubmittedOptions(Collections.singletonList(answer));
        survey.setSubmittedQuestionData(Collections.singletonList(question));

        Outcome<String> uploaded = new Outcome<>();
        new UploadSurveyDataWebServiceHandler(context, survey, app, uploaded).uploadSurveyData();
        assertEquals("ok", uploaded.await().value);
        JsonObject held = server.records("surveys").get(0);
        assertEquals("Resource", held.get("surveyed_entity_type").getAsString());
        assertEquals("needs more tea", held.getAsJsonArray("survey_questions_attributes").get(0).getAsJsonObject()
                .getAsJsonArray("survey_question_answers_attributes").get(0).getAsJsonObject().get("answer").getAsString());

        server.failNext("api/v2/surveys");
        Outcome<String> failed = new Outcome<>();
        new UploadSurveyDataWebServiceHandler(context, survey, app, failed).uploadSurveyData();
        assertEquals(Integer.valueOf(2), failed.await().errorCode);
        assertEquals(1, server.records("surveys").size());
    }

    private void placeOrder(int menuProductId, int quantity) throws Exception {
        URL url = new URL(server.url() + "api/v2/orders?device_id=101&email=" + EMAIL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", pref.getString("auth_token"));
        String body = "{\"order\":{\"deliverable_id\":301,\"deliverable_type\":\"Resource\",\"order_status_id\":1,"
                + "\"order_details_attributes\":[{\"menu_product_id\":" + menuProductId + ",\"quantity\":" + quantity + "}]}}";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
