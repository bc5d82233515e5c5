package com.alnotro.travellingsalesman.daocontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetail;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ResourceVisitDaoTest extends AppTestCase {

    private DatabaseHelper helper;

    @Before
    public void openDatabase() {
        helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void plannedResourceIsListedUnderItsBeatUntilItIsVisited() throws Exception {
        // saved as SaveResourcePjpAsynctask saves a PJP row
        Sections section = new Sections(1);
        section.setSectionType("dinein");
        section.setmOutletDetail(new OutletDetail());
        helper.getSectionDaoController().saveSectionData(section);
        Date today = Calendar.getInstance().getTime();
        AvailableDayData day = new AvailableDayData("Monday", today);
        helper.getAvailableDayDao().saveDayData(day);
        Resource resource = new Resource();
        resource.setResourceId(101);
        resource.setResourceName("Sharma Stores");
        resource.setCustomerId(55);
        resource.setCustomerAddress("MG Road");
        resource.setBeatId(7);
        resource.setBeatName("North");
        resource.setmSections(section);
        helper.getBeatDaoController().saveBeatData(new Beats(resource.getBeatId(), resource.getBeatName()));
        helper.getResourceDaoController().saveResourceData(resource);
        helper.getDayResourceDao().saveDayResourceData(new DayResourceData(today, "Monday", 7, "North", null, resource, day));

        List<Beats> beats = helper.getBeatDaoController().getallBeats();
        assertEquals(1, beats.size());
        assertEquals("North", beats.get(0).getBeatName());
        Date from = shift(today, -1), to = shift(today, 1);
        List<DayResourceData> northToday = helper.getDayResourceDao().getBeatDataUsingDateWithLimit(7, from, to, "Self PJP", 0, 20);
        assertEquals(1, northToday.size());
        assertEquals("Sharma Stores", northToday.get(0).getResource().getResourceName());
        assertEquals(0, helper.getDayResourceDao().getBeatDataCountUsingDate("Self PJP", from, to, 8));
        assertEquals(1, helper.getNonVisitedHistoryDao().nonVisitedResourceCountForweek(from, to));

        VisitHistoryData visit = new VisitHistoryData().buildVisitData(1, 12.97, 77.59, resource, 4);
        visit.setOutTime("11:30:00");
        helper.getVisitHistoryDao().saveVisitHistoryData(visit);

        assertEquals(0, helper.getNonVisitedHistoryDao().nonVisitedResourceCountForweek(from, to));
        List<VisitHistoryData> unsynced = helper.getVisitHistoryDao().getUnsyncVisitData(2);
        assertEquals(1, unsynced.size());
        assertEquals(101, unsynced.get(0).getVisitedEntityId());
    }

    @Test
    public void newCustomerWaitsForSyncAndAddressUpdateKeepsServerCustomerId() throws Exception {
        CustomerDaoController dao = helper.getCustomerDao();
        Customers created = new Customers();
        created.setResourceName("Gupta Kirana");
        created.setCity("Pune");
        created.setBeatId(7);
        created.setRecordedDate(Calendar.getInstance().getTime());
        created.setSyncStatus(0);

        int localId = dao.saveCustomerData(created);

        assertTrue(localId > 0);
        List<Customers> unsynced = dao.getUnSyncCustomers();
        assertEquals(1, unsynced.size());
        assertEquals("Pune", unsynced.get(0).getCity());
        assertEquals(Integer.valueOf(7), unsynced.get(0).getBeatId());

        // as UpdateCustomerAddressDialog/UpdateResourceAddressTask store an updated address
        Customers updated = new Customers();
        updated.setCustomerId(900);
        updated.setResourceId(101);
        updated.setCustomerAddress("Station Road");
        updated.setCustomerPincode("411001");
        updated.setSyncStatus(1);
        assertEquals(900, dao.saveCustomerData(updated));

        List<Customers> forResource = dao.getCustomerByResourceId(101);
        assertEquals(1, forResource.size());
        assertEquals(Integer.valueOf(900), forResource.get(0).getCustomerId());
        assertEquals("411001", forResource.get(0).getCustomerPincode());
        assertEquals(1, dao.getUnSyncCustomers().size());
    }

    private static Date shift(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }
}
