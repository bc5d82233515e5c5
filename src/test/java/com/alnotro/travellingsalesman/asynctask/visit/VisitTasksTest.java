package com.alnotro.travellingsalesman.asynctask.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.Outcome;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetail;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.DbVisitResponse;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Function;

public class VisitTasksTest extends AppTestCase {

    @Test
    public void openVisitIsRemindedUntilItsOutTimeThenCountedAndWaitsForSync() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        Sections section = new Sections(3);
        section.setSectionType("dinein");
        section.setmOutletDetail(new OutletDetail());
        helper.getSectionDaoController().saveSectionData(section);
        Resource resource = new Resource();
        resource.setResourceId(301);
        resource.setResourceName("Sharma General Store");
        resource.setCustomerId(401);
        resource.setCustomerAddress("14 Market Road");
        resource.setCustomerStateId(1);
        resource.setCustomerState("Active");
        resource.setmSections(section);
        helper.getResourceDaoController().saveResourceData(resource);

        // in time (SalesmanTargetStoreListFragment.updateInTime)
        VisitHistoryData visit = new VisitHistoryData().buildVisitData(1, 28.6514, 77.1907, resource, 11);
        run(new Outcome<String>(), o -> new SaveOrUpdateVisitRemarksAsynctask(context, 2, visit, 1, o));

        List<VisitHistoryData> open = run(new Outcome<List<VisitHistoryData>>(), o -> new RetrieveReminderDataAsynctask(context, 2, o)).value;
        assertEquals(1, open.size());
        assertEquals(301, open.get(0).getVisitedEntityId());
        assertEquals(Integer.valueOf(1), open.get(0).getPresentCustomerStateId());
        assertTrue(run(new Outcome<List<VisitHistoryData>>(), o -> new RetrieveReminderDataAsynctask(context, 1, o)).value.isEmpty());
        VisitHistoryData status = run(new Outcome<VisitHistoryData>(), o -> new RetrieveVisitStatusAsynctask(context, 1, resource, null, o)).value;
        assertNotNull(status.getInTime());
        assertNull(status.getOutTime());
        assertTrue(unsynced(context).isEmpty());

        // out time with remarks and the shop status picked (updateOutData)
        VisitHistoryData finished = new VisitHistoryData().updateVisitData(status, new CustomerStates(2, "Prospect"), "took order");
        run(new Outcome<String>(), o -> new SaveOrUpdateVisitRemarksAsynctask(context, 2, finished, 2, o));

        assertTrue(run(new Outcome<List<VisitHistoryData>>(), o -> new RetrieveReminderDataAsynctask(context, 2, o)).value.isEmpty());
        assertEquals("Prospect", helper.getResourceDaoController().getResourceDetail(301).getCustomerState());
        assertEquals(Integer.valueOf(1), run(new Outcome<Integer>(), o -> new VisitCountAsynctask(context, 2, o)).value);
        assertEquals(Integer.valueOf(0), run(new Outcome<Integer>(), o -> new VisitCountAsynctask(context, 1, o)).value);
        DbVisitResponse todays = run(new Outcome<DbVisitResponse>(), o -> new RetrieveVisitHistoryDataAsynctask(context, 1, 2, 1, 20, o)).value;
        assertEquals(1, todays.getCount());
        assertEquals("took order", todays.getVisitHistoryDataList().get(0).getVisitRemarks());
        List<VisitHistoryData> toSend = unsynced(context);
        assertEquals(1, toSend.size());

        Outcome<String> marked = new Outcome<>();
        new UpdateVisitSyncStatusTask(context, toSend.get(0), marked).updateVisitStatus();
        assertEquals("ok", marked.value);
        assertTrue(unsynced(context).isEmpty());
    }

    private static List<VisitHistoryData> unsynced(Context context) {
        return run(new Outcome<List<VisitHistoryData>>(), o -> new RetrieveUnsyncVisitDataAsynctask(context, 2, o)).value;
    }

    private static <T> Outcome<T> run(Outcome<T> outcome, Function<Outcome<T>, CoroutineAsyncTask<String, Integer, Integer>> task) {
        task.apply(outcome).executeOnExecutor();
        return outcome.await();
    }
}
