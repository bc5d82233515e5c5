/*
 * Wraps an ORMLite DAO for Sections rows with a save, a count, lookups by id, by section_type and
 * by outlet_id, and a bulk delete. Each method catches the database exception itself, sends its
 * text to Crashlytics, logs it, and returns a default. Callers therefore never see a SQLException,
 * and an empty list, zero or null can mean that the call failed. trancateData relies on getcount
 * to decide whether any delete is issued.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SectionsDAOController {

    /**
     * Set only by the constructor; the query methods check it for null and return their default
     * result when it is absent.
     */
    private Dao<Sections, Integer> mSectionsDao;
    private final String TAG = getClass().getName();

    public SectionsDAOController(Dao<Sections, Integer> mSectionsDao) {
        this.mSectionsDao = mSectionsDao;
    }

    /**
     * createOrUpdate inserts the row when its id is not yet stored and updates it otherwise, so
     * saving the same section twice leaves one row.
     */
    public void saveSectionData(Sections sections)  {
        try {
            mSectionsDao.createOrUpdate(sections);
        }
        catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"saveSectionData exception: ",e);
        }
    }
    public long getcount() {
        long size = 0;
        try {
            size =  mSectionsDao.countOf();
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getcount exception: ",e);
        }
        return size;
    }

    public Sections getSectionDetail(Integer sectionId) {
        // Stays null when the DAO is missing, when the id has no row, or when the query fails.
        Sections sectionDetail = null;
        try {
            if(mSectionsDao!=null) {
                sectionDetail = mSectionsDao.queryForId(sectionId);
            }

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getSectionDetail exception: ",e);
        }
        return sectionDetail;
    }

    public List<Sections> getSectionByType(String sectionType) {
        List<Sections> sectionsList = new ArrayList<>();
        try {
            if(mSectionsDao!=null) {
                QueryBuilder<Sections, Integer> sectionsQueryBuilder = mSectionsDao.queryBuilder();
                sectionsQueryBuilder.where().eq("section_type",sectionType);
                sectionsList = sectionsQueryBuilder.query();
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getSectionByType exception: ",e);
        }
        return sectionsList;
    }

    public List<Sections> getSectionUsingFKey(Integer outletId)  {
        // Unlike getSectionByType, which starts from an empty list, this returns null when the DAO
        // is absent or the query fails, so callers need a null check.
        List<Sections> sections = null;
            try {
                if(mSectionsDao!=null) {
                    sections = mSectionsDao.queryForEq("outlet_id", outletId);
                }
            } catch (SQLException e) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                Log.e(TAG,"getSectionUsingFKey exception: ",e);
            }
        return sections;
    }

    public void trancateData(){
        try {
            if(mSectionsDao!=null) {
                DeleteBuilder<Sections, Integer> deleteBuilder =
                        mSectionsDao.deleteBuilder();
                // A failed count reads as 0 and skips the delete, the same as an empty table.
                if(getcount()>0){
                    // The condition section_id >= 0 matches rows whose id is zero or positive, so
                    // a row with a negative id would stay.
                    deleteBuilder.where().ge("section_id",0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"trancateData exception: ",e);
        }
    }
}
