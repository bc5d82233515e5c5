/*
 * Finds resources scheduled in a date range that have no visit recorded in that same range, using
 * three ORMLite DAOs joined through nested subqueries. The innermost query selects
 * visited_entity_id from visit history with visit_date in the range. The middle query selects
 * resource_id from day-resource rows dated in the range whose resource_id is not in that visited
 * set. The outer query picks Resource rows whose resource_id is in the middle set; one method
 * pages these resources, the other counts them, and both let SQLException reach the caller.
 */
package com.alnotro.travellingsalesman.daocontroller;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class NonVisitedDaoController {
    private Dao<DayResourceData, Integer> mDayResourceDao;
    private Dao<Resource, Integer> resourceDao;
    private Dao<VisitHistoryData, Integer> mVisitHistoryDao;
    /**
     * Holds the most recent paged query, rebuilt on every call to
     * lookupNonVisitedResourceForweekWithLimit.
     */
    private PreparedQuery<Resource> resourceForNonVisitQuery =null;


    public NonVisitedDaoController(Dao<DayResourceData, Integer> daoResourceDao, Dao<Resource, Integer> daoResourDao1, Dao<VisitHistoryData, Integer> visitHistoryDao) {
        this.mDayResourceDao=daoResourceDao;
        this.resourceDao=daoResourDao1;
        this.mVisitHistoryDao=visitHistoryDao;
    }

    /**
     * Returns one page of non-visited resources; for example, offset 0 and limit 15 give the first
     * 15 matches.
     */
    public List<Resource> lookupNonVisitedResourceForweekWithLimit(Date mStartDate, Date mEndDate, int offset, int limit) throws SQLException {
        resourceForNonVisitQuery = makeResourceForNonVisitQuery(mStartDate, mEndDate, offset, limit);

        return resourceDao.query(resourceForNonVisitQuery);
    }

    /**
     * Builds the same nested filter as makeResourceForNonVisitQuery, but without paging, and
     * returns the number of matching resources cast to int.
     */
    public int nonVisitedResourceCountForweek(Date mStartDate, Date mEndDate) throws SQLException {
        QueryBuilder<VisitHistoryData, Integer> visitedHistoryBuilder = mVisitHistoryDao.queryBuilder();
        visitedHistoryBuilder.selectColumns("visited_entity_id");
        visitedHistoryBuilder.where().between("visit_date", mStartDate, mEndDate);
        QueryBuilder<DayResourceData, Integer> day_resource_queryBuilder = mDayResourceDao.queryBuilder();
        day_resource_queryBuilder.selectColumns("resource_id");
        day_resource_queryBuilder.where().notIn("resource_id", visitedHistoryBuilder).and().between("date", mStartDate, mEndDate);
        //Resource Query for week
        QueryBuilder<Resource, Integer> resourcequeryBuilder = resourceDao.queryBuilder();
        Where<Resource, Integer> where1 = resourceDao.queryBuilder().where();
        where1.in("resource_id", day_resource_queryBuilder);

        // countOf on the Where runs a COUNT over the outer Resource query with the subquery
        // condition applied.
        return (int) resourcequeryBuilder.where().in("resource_id", day_resource_queryBuilder).countOf();

    }
    /**
     * The same bounds, inclusive, apply to visit_date and to the day-resource date. A visit
     * outside the range therefore does not exclude a resource scheduled inside it.
     */
    private PreparedQuery<Resource> makeResourceForNonVisitQuery(Date mStartDate, Date mEndDate, int offset, int limit) throws SQLException {

        QueryBuilder<VisitHistoryData, Integer> visitedHistoryBuilder = mVisitHistoryDao.queryBuilder();
        // Selecting only this column lets the builder serve as the single-column subquery for
        // notIn below.
        visitedHistoryBuilder.selectColumns("visited_entity_id");
        visitedHistoryBuilder.where().between("visit_date", mStartDate, mEndDate);
        QueryBuilder<DayResourceData, Integer> day_resource_queryBuilder = mDayResourceDao.queryBuilder();
        day_resource_queryBuilder.selectColumns("resource_id");
        day_resource_queryBuilder.where().notIn("resource_id", visitedHistoryBuilder).and().between("date", mStartDate, mEndDate);
        //Resource Query for week
        QueryBuilder<Resource, Integer> resourcequeryBuilder = resourceDao.queryBuilder();
        Where<Resource, Integer> where2 = resourcequeryBuilder.where();
        // Because the match uses IN, a resource scheduled on several days in the range is returned
        // once.
        where2.in("resource_id", day_resource_queryBuilder);
        // Paging applies to the outer Resource query, so offset and limit count resources, not
        // day-resource rows.
        resourcequeryBuilder.offset((long) offset).limit((long) limit);

        return resourcequeryBuilder.prepare();
    }
}
