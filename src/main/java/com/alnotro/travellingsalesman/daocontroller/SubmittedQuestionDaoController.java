/*
 * Manages SubmittedQuestionData rows through an ORMLite DAO set by the constructor. Questions are
 * looked up by id, by the inspection_id they belong to, or by question_type. Whole-table reads can
 * either include or leave out rows titled "Default". Every method catches its own failure, writes
 * it to Crashlytics and Logcat, and returns the value it started with. An empty list, zero or null
 * therefore covers both a missing result and an error. The other submitted-data tables link to
 * these rows through submitted_question_id, which is also the column used to clear this table.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SubmittedQuestionDaoController {

    /**
     * Given once through the constructor; the lookup and delete methods return their defaults when
     * it is null.
     */
    private Dao<SubmittedQuestionData, Integer> mQuestionDao;
    private final String TAG = getClass().getName();

    public SubmittedQuestionDaoController(Dao<SubmittedQuestionData, Integer> dao) {
        this.mQuestionDao = dao;
    }

    public void saveQuestionData(SubmittedQuestionData questionData)  {
        try {
            // Inserts a question with a new id and updates the stored row when the id already
            // exists, so repeated saves during an inspection keep one row each.
            mQuestionDao.createOrUpdate(questionData);
        }
        catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"saveQuestionData exception: ",e);
        }

    }

    public List<SubmittedQuestionData> getallData() throws SQLException {
        List<SubmittedQuestionData> quests =new ArrayList<>();
        try {
            quests =  mQuestionDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getallData exception: ",e);
        }
        return quests;
    }

    /**
     * Same as getallData but without the rows whose title is exactly "Default".
     */
    public List<SubmittedQuestionData> getallDataExculdeDefault() throws SQLException {
        List<SubmittedQuestionData> submittedQuestionList = new ArrayList<>();
        try {
            QueryBuilder<SubmittedQuestionData,Integer> submittedQstnBuilder = mQuestionDao.queryBuilder();
            // In SQL, NULL <> 'Default' is not true. A row with a NULL question_title is therefore
            // left out along with the "Default" rows. Titles such as "default" in lower case still
            // match ne and are returned.
            submittedQstnBuilder.where().ne("question_title","Default");
            submittedQuestionList = submittedQstnBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getallData exception: ",e);
        }
        return submittedQuestionList;
    }

    public List<SubmittedQuestionData> getDataUsingFKey(Integer inspectionId)  {
        // Stays empty when the DAO is null, when the inspection has no questions, or when the
        // query fails.
        List<SubmittedQuestionData> questionInfo = new ArrayList<>();
        try {
            if(mQuestionDao!=null) {
                // Collects every question of one inspection by matching the inspection_id column.
                questionInfo = mQuestionDao.queryForEq("inspection_id", inspectionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getSectionUsingFKey exception: ",e);
        }
        return questionInfo;
    }

    public long getcount()  {
        long questionCount = 0;
        try {
            questionCount =  mQuestionDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getcount exception: ",e);
        }
        return questionCount;
    }

    public SubmittedQuestionData getQuestionDetail(Integer questionId)  {
        SubmittedQuestionData questionData = null;
        try {
            if(mQuestionDao!=null) {
                // Looks the argument up as the primary key of this table; no row or a failure
                // gives null.
                questionData = mQuestionDao.queryForId(questionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getQuestionDetail exception: ",e);
        }
        return questionData;
    }

    public List<SubmittedQuestionData> getQuestionByType(String questionType) {
                // Returned as is when the DAO is missing or the query throws.
                List<SubmittedQuestionData> questionByTypeList = new ArrayList<SubmittedQuestionData>();
                try {
                    if(mQuestionDao != null) {
                        QueryBuilder <SubmittedQuestionData,Integer> questionsDataList = mQuestionDao.queryBuilder();
                        // Exact equality on question_type; a null type does not act as a wildcard.
                        questionsDataList.where().eq("question_type",questionType);
                        questionByTypeList = questionsDataList.query();
                    }
                }catch (SQLException e){
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    Log.e(TAG,"getQuestionByType exception: ",e);
                }
        return questionByTypeList;
    }

    public void trancateData(){
            try {
                if(mQuestionDao!=null) {
                    DeleteBuilder<SubmittedQuestionData, Integer> deleteBuilder =
                            mQuestionDao.deleteBuilder();
                    // getcount reports 0 after an error, so a failed count also leaves the rows in
                    // place.
                    if(getcount()>0){
                        // Matches rows with submitted_question_id zero or above, which is every
                        // row when ids are never negative.
                        deleteBuilder.where().ge("submitted_question_id",0);
                        deleteBuilder.delete();
                    }
                }
            } catch (SQLException e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                Log.e(TAG,"trancateData exception: ",e);
            }
        }

    /**
     * Deletes the given questions by id. Their options and images are separate rows keyed by
     * submitted_question_id and are not removed by this call. A null list is skipped.
     */
    public void deleteAll(List<SubmittedQuestionData>  questions){
        try {
            if(mQuestionDao!=null && questions!=null) {
                mQuestionDao.delete(questions);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"delete exception: ",e);
        }
    }

    }
