package com.alnotro.travellingsalesman.daocontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.asynctask.SaveOutletDataAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetailsResponse;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargetResponse;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;
import com.alnotro.travellingsalesman.model.workstatus.AssignedTargetResponse;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.util.JsonParser;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkStatusDaoTest extends AppTestCase {

    private DatabaseHelper helper;

    @Before
    public void openDatabase() {
        helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unitConfigurationSavesSectionsAndWorkStatusNames() throws Exception {
        // A4 units/{unit_id} answer
        String json = "{\"status\":\"ok\",\"data\":{\"id\":5,\"name\":\"Unit A\",\"currency\":\"INR\","
                + "\"other_details\":{\"options\":{\"week_start_day\":\"Monday\"}},"
                + "\"sections\":[{\"id\":1,\"name\":\"Retail\",\"section_type\":\"dinein\","
                + "\"menu_cards\":[{\"id\":3,\"name\":\"Main\",\"menu_type\":\"regular\"}],"
                + "\"resource_type\":{\"id\":2,\"name\":\"Retailer\"},\"tax_groups\":[{\"id\":1}]}],"
                + "\"work_statuses\":[{\"id\":1,\"name\":\"Market visit\"},{\"id\":2,\"name\":\"Office\"}],"
                + "\"customer_states\":[{\"id\":1,\"name\":\"Active\"}]}}";
        OutletDetailsResponse response = new Gson().fromJson(json, OutletDetailsResponse.class);
        final Integer[] menuCardId = new Integer[1];

        new SaveOutletDataAsynctask(RuntimeEnvironment.getApplication(), response.getData(), new ResponseListener<Integer>() {
            @Override
            public void onResponseReceive(Integer response) {
                menuCardId[0] = response;
            }

            @Override
            public void onError(int errorCode, String message) {
                menuCardId[0] = -1;
            }
        }).executeOnExecutor();
        waitFor(() -> menuCardId[0] != null);

        assertEquals(Integer.valueOf(3), menuCardId[0]);
        assertEquals("INR", helper.getmOutletDaoController().getOutletDetail(5).getCurrency());
        List<Sections> dineIn = helper.getSectionDaoController().getSectionByType("dinein");
        assertEquals(1, dineIn.size());
        assertEquals("Retailer", dineIn.get(0).getResourceType());
        assertEquals(Arrays.asList("Market visit", "Office"), helper.getDayToDayStatusDao().getStatusNames());
        assertEquals(1, helper.getCustomerStatesDao().getcount());
    }

    @Test
    public void workStatusWaitsForSyncAndIsSentAsRecorded() throws Exception {
        Date recorded = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-04 09:15:00");
        WorkStatus status = new WorkStatus("Market visit", "beat north", 4, 12.97, 77.59, recorded);
        helper.getWorkStatusDao().saveWorkStatusData(status);

        List<WorkStatus> unsynced = helper.getWorkStatusDao().getUnsyncStatusData();
        assertEquals(1, unsynced.size());
        JSONObject body = new JsonParser<>().genarateWorkStatusJson(unsynced.get(0), "dev-1", "a@b.c")
                .getJSONObject("user_work_statuses");
        assertEquals("Market visit", body.getString("work_status"));
        assertEquals("2024-03-04 09:15:00", body.getString("recorded_at"));
        assertEquals(4, body.getInt("user_id"));

        unsynced.get(0).setSyncStatus(1);
        helper.getWorkStatusDao().updateWorkStatusData(unsynced.get(0));

        assertTrue(helper.getWorkStatusDao().getUnsyncStatusData().isEmpty());
        assertEquals(1, helper.getWorkStatusDao().getPreviosMonthStatus(Calendar.getInstance().getTime()).size());
    }

    @Test
    public void targetsFromServerAreKeptPerUserAndReadByMonth() throws Exception {
        // A25 and A26 answers
        AchievedTargets achieved = new Gson().fromJson("{\"status\":\"ok\",\"data\":{\"achieved_percentage\":62.5,"
                + "\"incentive_amount\":1200}}", AchievedTargetResponse.class).getData();
        achieved.setId(4);
        achieved.setRecordedDate(Calendar.getInstance().getTime());
        helper.getAchievedTargetDao().saveData(achieved);

        AchievedTargets saved = helper.getAchievedTargetDao().getTargetDetail(4);
        assertEquals(62.5, saved.getAchievedPercentage(), 0);
        assertEquals(1200, saved.getIncentiveAmount(), 0);

        AssignedTargetResponse assigned = new Gson().fromJson("{\"status\":\"ok\",\"data\":{"
                + "\"January\":{\"total_target_amount\":1000,\"achieved_target_amount\":400,\"pending_target_amount\":600},"
                + "\"February\":{\"total_target_amount\":900,\"achieved_target_amount\":900,\"pending_target_amount\":0}}}",
                AssignedTargetResponse.class);
        assertEquals(Arrays.asList("January", "February"),
                new ArrayList<>(assigned.getData().getMonthlyTargetsHashMap().keySet()));
        assertEquals(600, assigned.getData().getMonthlyTargetsHashMap().get("January").getPendingTargetAmount(), 0);
    }
}
