/*
 * Wraps an ORMLite DAO for survey question group rows, offering single and bulk saves, reads, a
 * count and a bulk delete. Errors are caught inside each method, logged to Crashlytics and Logcat,
 * and replaced by a default result: nothing saved, an empty list, 0 or null. trancateData depends
 * on getcount and deletes only when that count is above 0.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SurveyQuestionGroupDaoController {
    private final String TAG = getClass().getName();
    private Dao<SurveyQuestionGroups, Integer> mSurveyQuestionGroupDao;

    public SurveyQuestionGroupDaoController(Dao<SurveyQuestionGroups, Integer> surveyQuestionDao) {
        mSurveyQuestionGroupDao = surveyQuestionDao;
    }

    public void saveSurveyQuestionGroupData(SurveyQuestionGroups questionGroups) {
        try {
            // Inserts when the group's id is not yet stored, otherwise updates that row.
            mSurveyQuestionGroupDao.createOrUpdate(questionGroups);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveSurveyQuestionGroupData exception: ", e);
        }
    }

    public void saveGroupList(Collection<SurveyQuestionGroups> group) {
        try {
            // Unlike saveSurveyQuestionGroupData this only inserts, so a group whose id is already
            // stored makes the insert fail; the exception is logged and swallowed.
            mSurveyQuestionGroupDao.create(group);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveGroupList exception: ", e);
        }
    }

    public List<SurveyQuestionGroups> getallData() throws SQLException {
        // Left as this empty list when the query throws.
        List<SurveyQuestionGroups> list = new ArrayList<>();
        try {
            list = mSurveyQuestionGroupDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }

        return list;
    }

    public long getcount() {
        long count = 0;
        try {
            // 0 on failure as well as for an empty table.
            count = mSurveyQuestionGroupDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }
        return count;
    }

    public SurveyQuestionGroups getSurveyQuestionGroupDetail(Integer questionGroupId) {
        SurveyQuestionGroups questionGroup = null;
        try {
            if (mSurveyQuestionGroupDao != null) {
                // null when no group has this id.
                questionGroup = mSurveyQuestionGroupDao.queryForId(questionGroupId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getSurveyQuestionGroupDetail exception: ", e);
        }
        return questionGroup;
    }

    public void trancateData() {
        try {
            if (mSurveyQuestionGroupDao != null) {
                DeleteBuilder<SurveyQuestionGroups, Integer> deleteBuilder = mSurveyQuestionGroupDao.deleteBuilder();
                long count = getcount();
                if (count > 0) {
                    // Deletes every row whose question_group_id is 0 or more; the whole step is
                    // skipped when getcount returns 0, including when counting failed.
                    deleteBuilder.where().ge("question_group_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }
}
