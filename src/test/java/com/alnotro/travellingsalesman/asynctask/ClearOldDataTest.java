package com.alnotro.travellingsalesman.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.Outcome;
import com.alnotro.travellingsalesman.asynctask.inspection.SaveInspectionData;
import com.alnotro.travellingsalesman.model.ClearDataModel;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ClearOldDataTest extends AppTestCase {

    private Context context;
    private DatabaseHelper helper;
    private final Resource resource = new Resource();

    @Test
    public void sentRecordsOlderThanAMonthAreFoundAndTrashedWhileNewerOrUnsentOnesStay() throws Exception {
        context = RuntimeEnvironment.getApplication();
        helper = DatabaseHelper.getInstance(context);
        resource.setResourceId(301);
        resource.setResourceName("Sharma General Store");
        resource.setCustomerId(401);
        resource.setCustomerAddress("14 Market Road");
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        calendar.add(Calendar.MONTH, -2);
        Date old = calendar.getTime();

        visit(old, 1);
        VisitHistoryData oldUnsent = visit(old, 0);
        VisitHistoryData recent = visit(now, 1);
        Products tea = new Products("Assam Tea");
        tea.setMenuproductId(501);
        tea.setmMenuCard(new SectionMenuCards(5));
        helper.getProductDaoController().saveProductData(tea);
        order(old, tea);
        Orders recentOrder = order(now, tea);
        InspectionQuestions question = new InspectionQuestions();
        question.setQuestionId(801);
        question.setQuestionTitle("Shelves clean?");
        question.setQuestionOptionType("Input");
        question.setSubmittedInputFieldAnswer("yes");
        HashMap<Integer, InspectionQuestions> answers = new HashMap<>();
        answers.put(801, question);
        Outcome<String> inspected = new Outcome<>();
        new SaveInspectionData(context, resource, null, "monthly check", 11, new LocationServiceData(28.65, 77.19, 10),
                1, 1, answers, inspected).executeOnExecutor();
        assertEquals("ok", inspected.await().value);
        InspectionData inspection = helper.getInspectionDao().getallData().get(0);
        inspection.setRecordedDate(old);
        helper.getInspectionDao().updateData(inspection);

        Outcome<ClearDataModel> found = new Outcome<>();
        new RetrieveOldDataAsynctask(context, found).executeOnExecutor();
        ClearDataModel junk = found.await().value;
        assertEquals(1, junk.getVisitList().size());
        assertEquals(1, junk.getOrdersList().size());
        assertEquals(1, junk.getInspectionList().size());
        assertEquals(1, junk.getQuestionList().size());
        assertEquals("yes", junk.getOptionList().get(0).getOptionTitle());

        List<Float> progress = new ArrayList<>();
        Outcome<String> trashed = new Outcome<>();
        new TrashOldDataAsynctask(context, junk, progress::add, trashed).executeOnExecutor();
        assertEquals("ok", trashed.await().value);
        assertEquals(100f, progress.get(progress.size() - 1), 0);

        List<VisitHistoryData> visits = helper.getVisitHistoryDao().getallVisitHistoryData();
        assertEquals(2, visits.size());
        assertTrue(visits.stream().allMatch(v -> v.getId().equals(recent.getId()) || v.getId().equals(oldUnsent.getId())));
        List<Orders> orders = helper.getOrderDaoController().getallOrder();
        assertEquals(1, orders.size());
        assertEquals(recentOrder.getOrderId(), orders.get(0).getOrderId());
        assertEquals(1, helper.getOrderProductDao().getallData().size());
        assertTrue(helper.getInspectionDao().getallData().isEmpty());
        assertTrue(helper.getmSubmittedQuestionDao().getallData().isEmpty());
        assertTrue(helper.getmSubmittedOptionDao().getallData().isEmpty());
    }

    private VisitHistoryData visit(Date date, int syncStatus) throws Exception {
        VisitHistoryData visit = new VisitHistoryData().buildVisitData(1, 28.65, 77.19, resource, 11);
        visit.setRecordedDate(date);
        visit.setOutTime("11:30:00");
        visit.setSyncStatus(syncStatus);
        helper.getVisitHistoryDao().saveVisitHistoryData(visit);
        return visit;
    }

    private Orders order(Date date, Products product) throws Exception {
        Orders order = new Orders();
        order.setOrderSyncStatus(1);
        order.setResourceId(301);
        order.setOrderRecordedDate(date);
        helper.getOrderDaoController().saveOrderData(order);
        OrderProduct line = new OrderProduct(301, order, product);
        line.setOrderSyncStatus(1);
        line.setOrderProductQuantity(2.0);
        line.setOrderRecordedDate(date);
        helper.getOrderProductDao().saveOrderProductData(line);
        return order;
    }
}
