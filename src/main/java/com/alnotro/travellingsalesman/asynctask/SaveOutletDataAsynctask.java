/*
 * Saves one outlet's details from a background task and reports a status code back on the
 * listener. doInBackground walks the outlet's sections and handles only those whose type is
 * "dinein". For each one it copies the resource type fields, saves its menu cards linked to the
 * section, and saves the section linked to the outlet. It then checks the chosen section, saves
 * the outlet and replaces the stored status lists. onPostExecute maps the code it returns (1
 * success, 2 exception, 3 no dine-in section, 4 no menu cards) to a listener call.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetail;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class SaveOutletDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private OutletDetail mOutletData;
    private ResponseListener<Integer> listener;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Written in the background loop and read in onPostExecute; holds the id of the last menu card
     * saved, which success passes to the listener.
     */
    private int menuCardId;
    private SharedPreferenceController mPreference;
    public SaveOutletDataAsynctask(final Context context,
                                   final OutletDetail outletDetail,
                                   final ResponseListener<Integer> mListener) {
        super("SaveOutletDataAsynctask");
        this.mOutletData = outletDetail;
        this.listener=mListener;
        this.mDatabaseHelper=DatabaseHelper.getInstance(context.getApplicationContext());
        this.mPreference=SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            boolean isdineInSection = false;
            // the last dine-in section decides whether the outlet is saved
            Sections mSection = null;
            for (Sections section : mOutletData.getSectionList()) {

                // A null section type throws here, which the catch below turns into status 2.
                if (section.getSectionType().equals("dinein")) {
                    if (section.getResourceDataType() != null) {
                        section.setResourceTypeId(section.getResourceDataType().getId());
                        section.setResourceType(section.getResourceDataType().getResourceType());
                    }
                    // A dine-in section with no cards is still picked but nothing of it is saved,
                    // so if it is the last one the task ends with status 4.
                    if(section.getMenuCards()!=null && !section.getMenuCards().isEmpty()) {
                        isdineInSection = true;
                        section.setMenuCards(section.getMenuCards());
                        mSection=section;
                        for (SectionMenuCards menuCards : section.getMenuCards()) {
                            menuCardId=menuCards.getId();
                            menuCards.setmSection(section);
                            mDatabaseHelper.getMenuDaoController().saveMenuData(menuCards);
                        }
                        // The section is saved only after all its cards.
                        section.setmOutletDetail(mOutletData);
                        mDatabaseHelper.getSectionDaoController().saveSectionData(section);

                    }else{
                        isdineInSection = true;
                        mSection=section;
                    }
                }
            }
            // Cards and sections saved in the loop stay in the database even when this returns 3
            // or 4; only the outlet and status lists are skipped.
            if (isdineInSection) {
                if(mSection.getMenuCards()!=null && !mSection.getMenuCards().isEmpty())
                {// success

                }else{
                     return 4;
                }

            } else {
                return 3;
            }
            // Reached only when the last dine-in section has menu cards.
            mDatabaseHelper.getmOutletDaoController().saveOutletData(mOutletData);
            if(mOutletData.getStatusList() != null && !mOutletData.getStatusList().isEmpty()){

                // Replaces the whole table: existing rows are truncated before the new list is
                // saved. A null or empty list leaves the stored rows as they were.
                if(mDatabaseHelper.getDayToDayStatusDao().getcount() > 0){
                    mDatabaseHelper.getDayToDayStatusDao().trancateData();
                    mDatabaseHelper.getDayToDayStatusDao().saveDayToDayStatusList(mOutletData.getStatusList());
                }else{
                    mDatabaseHelper.getDayToDayStatusDao().saveDayToDayStatusList(mOutletData.getStatusList());
                }

            }
            if(mOutletData.getCustomerStateList() != null && !mOutletData.getCustomerStateList().isEmpty()){
                // Same replace-all rule as the day-to-day status list.
                if(mDatabaseHelper.getCustomerStatesDao().getcount() > 0){
                    mDatabaseHelper.getCustomerStatesDao().trancateData();
                    mDatabaseHelper.getCustomerStatesDao().saveCustomerStatesList(mOutletData.getCustomerStateList());
                }else{
                    mDatabaseHelper.getCustomerStatesDao().saveCustomerStatesList(mOutletData.getCustomerStateList());
                }

            }
        return 1;


    } catch (SQLException e) {
        // Both catch branches log the same way and return 2.
        buildAndPostException(e);
        return 2;
    }catch (Exception e){
        buildAndPostException(e);
        return 2;
    }

}

    @Override
    protected void onPostExecute(Integer status) {
        // Codes other than 1 to 4 produce no callback. Every error is reported with code 2; only
        // the message tells the cases apart.
        if (status == 1) {
            listener.onResponseReceive(menuCardId);
        } else if (status==2) {
            listener.onError(2, "something went wrong!please try again");
        }else if (status==3) {
            listener.onError(2, "section is inactived");
        }else if (status==4) {
            listener.onError(2, "Menu card is inactived");
        }
    }

    private void buildAndPostException(Exception e) {
        if(mPreference != null){
            String userId = mPreference.getString("USERID");
            String userDataId = mPreference.getString("device_id");
            String userDomain = mPreference.getString("url");

            String buildException = "subdomain--->";
            buildException += userDomain + "---@";
            buildException += "device--->" + userDataId + "----@";
            buildException += "user--->" + userId + "-----";
            buildException += "exception--->"+ e;

            FirebaseCrashlytics.getInstance().log(buildException);
        }else{
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

    }
}
