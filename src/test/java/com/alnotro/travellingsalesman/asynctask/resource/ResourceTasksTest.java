package com.alnotro.travellingsalesman.asynctask.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.Outcome;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetail;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.DbResourceResponse;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ResourceTasksTest extends AppTestCase {

    private Context context;
    private Sections section;

    @Before
    public void configuredUnit() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SharedPreferenceController pref = SharedPreferenceController.getInstance(context);
        pref.addOrUpdateInt("user_id", 11);
        pref.addOrUpdateInt("unit_id", 1);
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        section = new Sections(3);
        section.setSectionType("dinein");
        section.setResourceTypeId(2);
        section.setResourceType("Retailer");
        section.setmOutletDetail(new OutletDetail());
        helper.getSectionDaoController().saveSectionData(section);
        helper.getCustomerStatesDao().saveCustomerStatesList(Arrays.asList(new CustomerStates(1, "Active"), new CustomerStates(2, "Prospect")));
    }

    @Test
    public void retailerCreatedOnServerIsFoundByContactNumberAndListedForToday() {
        Resource created = new Resource();
        created.setResourceId(1001);
        created.setResourceName("Verma Traders");
        created.setCustomerId(1002);
        created.setCustomerContactNo("9811111111");
        created.setBeatId(41);
        created.setBeatName("Market Road");
        created.setChildUserId(11);
        created.setSyncStatus(1);
        Outcome<String> saved = new Outcome<>();
        new SaveResourceAsynctask(context, created, section, customer("9811111111"), saved).executeOnExecutor();
        assertEquals("customer created successfully", saved.await().value);

        Outcome<Boolean> known = new Outcome<>();
        new RetrieveResourceByContactNo(context, "9811111111", known).findByContactNO();
        assertTrue(known.value);
        Outcome<Boolean> unknown = new Outcome<>();
        new RetrieveResourceByContactNo(context, "9899999999", unknown).findByContactNO();
        assertFalse(unknown.value);

        DbResourceResponse today = retailers(null, 1);
        assertEquals(1, today.getCount());
        Resource listed = today.getResources().get(0);
        assertEquals("Verma Traders", listed.getResourceName());
        assertEquals(2, listed.getCustomerStatesList().size());
        assertEquals(today(), listed.getmAvailableDay().getDateString());
        assertEquals(1, retailers(new Beats(41, "Market Road"), 1).getCount());
        assertEquals(0, retailers(new Beats(42, "Station Road"), 1).getCount());
        Outcome<Boolean> assigned = new Outcome<>();
        new AssignedResourceSatusAsynctask(context, 1001, 1, assigned).executeOnExecutor();
        assertTrue(assigned.await().value);
        assertTrue(unsynced().isEmpty());
    }

    @Test
    public void customerTheServerDidNotTakeBecomesAnUnsyncedRetailerReadyForTheDataSync() throws Exception {
        Resource existing = new Resource();
        existing.setResourceId(301);
        existing.setResourceName("Sharma General Store");
        existing.setmSections(section);
        existing.setSyncStatus(1);
        DatabaseHelper.getInstance(context).getResourceDaoController().saveResourceData(existing);

        Outcome<String> saved = new Outcome<>();
        new SaveCustomerAsynctask(context, customer("9822222222"), saved).executeOnExecutor();
        assertNull(saved.await().errorCode);

        List<Resource> unsynced = unsynced();
        assertEquals(1, unsynced.size());
        Resource local = unsynced.get(0);
        assertEquals(Integer.valueOf(302), local.getResourceId());
        assertEquals("Nav Kirana", local.getResourceName());
        assertEquals(Integer.valueOf(1), local.getCustomerStateId());
        JSONObject json = new JsonParser<Resource>().genarateResourceJson(local, "101", "ravi@example.com", 1, 11);
        JSONObject customer = json.getJSONObject("customer");
        assertEquals("9822222222", customer.getString("mobile_no"));
        assertEquals(3, customer.getJSONObject("resource_attributes").getInt("section_id"));
        assertEquals(41, customer.getJSONObject("resource_attributes").getJSONArray("bit_resources_attributes").getJSONObject(0).getInt("bit_id"));

        DbResourceResponse today = retailers(null, 1);
        assertEquals(1, today.getCount());
        assertEquals(0, today.getResources().get(0).getSyncStatus());
    }

    private Customers customer(String contactNo) {
        Customers customer = new Customers();
        customer.setResourceName("Nav Kirana");
        customer.setCustomerFisrtName("Nav");
        customer.setCustomerLastName("Singh");
        customer.setCustomerFullName("Nav Singh");
        customer.setShopContactNo(contactNo);
        customer.setCustomerAddress("5 Market Road");
        customer.setCustomerLatitude(28.65);
        customer.setCustomerLongitude(77.19);
        customer.setBeatId(41);
        customer.setBeatName("Market Road");
        customer.setUserId(11);
        customer.setRecordedDate(Calendar.getInstance().getTime());
        return customer;
    }

    private DbResourceResponse retailers(Beats beat, int filterType) {
        Outcome<DbResourceResponse> outcome = new Outcome<>();
        new RetrieveResourceInfoAsynctask(context, beat, filterType, 1, 15, "ALL", outcome).executeOnExecutor();
        return outcome.await().value;
    }

    private List<Resource> unsynced() {
        Outcome<List<Resource>> outcome = new Outcome<>();
        new RetrieveUnsyncResourceAsynctask(context, outcome).executeOnExecutor();
        return outcome.await().value;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }
}
