package com.alnotro.travellingsalesman.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class HistoryRowsTest extends AdapterRowTestCase {

    private static Date date(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, day, hour, minute, 0);
        return calendar.getTime();
    }

    @Test
    public void visitAndNonVisitRowsShowTheRetailer() {
        VisitHistoryData visit = new VisitHistoryData();
        visit.setVisitedEntityName("Ravi Traders");
        visit.setVisitedEntityAddress("12 Market Road");
        visit.setRecordedDate(date(5, 10, 30));
        visit.setInTime("10:30:00");
        visit.setOutTime("10:45:00");
        visit.setAllocationStatus(1);
        visit.setVisitRemarks("Order taken");
        String texts = String.join("|", texts(row(new VisitInfoAdapter(context, Collections.singletonList(visit)), 0)));
        for (String expected : new String[]{"Ravi Traders", "12 Market Road", "05.03.2024", "10:30", "ASSIGNED VISIT", "Order taken"}) {
            assertTrue(expected, texts.contains(expected));
        }

        Resource retailer = new Resource();
        retailer.setResourceName("Meera Stores");
        retailer.setCustomerAddress("3 Lake View");
        assertEquals(Arrays.asList("Meera Stores", "3 Lake View"),
                texts(row(new NonVisitedInfoAdapter(Collections.singletonList(retailer)), 0)));

        NonVisitedWeekData week = new NonVisitedWeekData();
        week.setWeekNo("Week 2");
        week.setWeekStartDate(date(4, 0, 0));
        week.setWeekEndDate(date(10, 0, 0));
        assertTrue(texts(row(new NonVisitedWeekAdapter(context, Collections.singletonList(week)), 0))
                .containsAll(Arrays.asList("Week 2", "04 Mar - 10 Mar")));
    }

    @Test
    public void inspectionAndSurveyRowsShowEntityDateAndSyncState() {
        InspectionData inspection = new InspectionData();
        inspection.setInspectedEntityName("Ravi Traders");
        inspection.setInspectedEntityAddress("12 Market Road");
        inspection.setRecordedDate(date(6, 9, 15));
        inspection.setSyncStatus(0);
        View row = row(new InspectionHistoryAdapter(context, Collections.singletonList(inspection)), 0);
        assertEquals(Arrays.asList("Ravi Traders", "12 Market Road", "06.03.2024 09:15:00", "Attachments:", "0"), texts(row));
        assertEquals(R.drawable.ic_unsync, drawableRes(row, R.id.inspectionSyncImageView));

        SurveyData survey = new SurveyData();
        survey.setSurveyEntityName("Primary Store");
        survey.setSurveyEntityAddress("1 Depot Lane");
        survey.setRecordedDate(date(7, 16, 0));
        survey.setSyncStatus(1);
        View surveyRow = row(new SurveyHistoryAdapter(context, Collections.singletonList(survey)), 0);
        assertEquals(Arrays.asList("Primary Store", "1 Depot Lane", "07.03.2024 16:00:00", "0"), texts(surveyRow));
    }
}
