/*
 * Shows the inspection questions for one customer resource or one distributor store, takes answers
 * one question at a time, and then records the whole inspection. onCreate reads the entity, the
 * location and the mode from the arguments: userActivity 1 is a resource and 2 is a store.
 * onCreateView loads the questions in the background into mQuestionList, the list the adapter
 * displays. Each per-question submit copies that question's captured answers into its submitted
 * fields and stores it in submittedQuestionMap, and the adapter can remove entries through its
 * update listener. The bottom submit button needs a purpose, a network connection and at least one
 * submitted question; it then uploads and saves locally, or only saves locally with sync status 0.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.InspectionQuestionAdapter;
import com.alnotro.travellingsalesman.apirequest.UploadInspectionData;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.inspection.RetrieveInspectionQuestionAsynctask;
import com.alnotro.travellingsalesman.asynctask.inspection.SaveInspectionData;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.interfaces.UpdateSubmittedQuestion;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the bottom submit button, which initView wires to this
 * fragment.
 */
public class InspectionFragment extends Fragment implements View.OnClickListener {

    private DashboardActivity mActivity;
    private Resource mResource;
    private Stores mStore;
    private LocationServiceData mLocationData;
    /**
     * Set from the "user_activity" argument and 0 when that argument is absent; initView and
     * initiateServerRequest act only on 1 (resource) and 2 (store).
     */
    private int userActivity;
    private EditText purposeEdittext;
    private RecyclerView mRecyclerView;
    private InspectionQuestionAdapter mAdapter;
    /**
     * Cleared and refilled, never reassigned, because this instance is the one handed to the
     * adapter in initView.
     */
    private ArrayList<InspectionQuestions> mQuestionList=new ArrayList<>();
    /**
     * Keyed by question id, so submitting the same question again replaces its entry instead of
     * adding a second one. It is a field of the fragment, so it keeps its entries when only the
     * view is rebuilt.
     */
    private HashMap<Integer, InspectionQuestions> submittedQuestionMap=new HashMap<>();
    private AppController mAppController;
    /**
     * Set from outside through setViewCreated; onCreateView reads it to decide whether to reload
     * the questions and clears it after reusing the current list.
     */
    private boolean isViewCreated;

    private SharedPreferenceController mPreference;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not call onPrepareOptionsMenu for this fragment,
        // and the hidden items would stay visible.
        setHasOptionsMenu(true);
        mActivity=(DashboardActivity)getActivity();
        mPreference=SharedPreferenceController.getInstance(mActivity);
        mAppController=(AppController)mActivity.getApplication();
        // Arguments are read here, once, so mResource, mStore, mLocationData and userActivity are
        // already set when onCreateView calls initView.
        initArguments();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem mAllowanceItem=menu.findItem(R.id.action_allowance);
        mAllowanceItem.setVisible(false);
        MenuItem mVisitHistoryMenu=menu.findItem(R.id.action_history);
        mVisitHistoryMenu.setVisible(false);
        MenuItem mConfiguartionMenu=menu.findItem(R.id.action_configuration);
        mConfiguartionMenu.setVisible(false);
        MenuItem mClearDataMenu=menu.findItem(R.id.action_cleardata);
        mClearDataMenu.setVisible(false);
        MenuItem mRefreshMenu=menu.findItem(R.id.action_Refresh);
        mRefreshMenu.setVisible(false);
        MenuItem mLocationTracking=menu.findItem(R.id.action_location_tracking);
        mLocationTracking.setVisible(false);
        MenuItem mSyncPermissionMenu=menu.findItem(R.id.action_sync_permission);
        mSyncPermissionMenu.setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mview=inflater.inflate(R.layout.fragment_inspection, container, false);
        initView(mview);
        // Reloads when the list is empty, or when there is no saved state and the flag is not set.
        // For example, a returning view with 5 questions already loaded, no saved state and
        // isViewCreated true skips the reload and reuses the list.
        if (mQuestionList.isEmpty() || (savedInstanceState ==null && !isViewCreated)){
            retrieveInspectionQuestions();
        }else {
            // initView has just built a new adapter over the same mQuestionList, so attaching it
            // shows the earlier questions and any answers captured on them.
            mRecyclerView.setAdapter(mAdapter);
            isViewCreated=false;
        }
        return mview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView always assigns mAdapter in onCreateView, which runs before this, so the
        // listeners are attached to the adapter of the current view.
        if (mAdapter !=null){
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    switch (view.getId()){
                        case R.id.captureMediaImageButton:
                            InspectionQuestions questions=mQuestionList.get(position);
                            ImageButton mImageView=(ImageButton)view;
                            // The row keeps the other panel's button as a tag on this button, so
                            // both icons can be updated together.
                            ImageButton mOptionView=(ImageButton)view.getTag(R.id.tag_imagebutton);
                            // With the image panel open, the camera icon shows as active and the
                            // option icon shows green if any option or text answer was submitted.
                            // With the panel closed, the camera icon turns green only if images
                            // were submitted.
                            if(questions.isImageViewOpen()){
                                mImageView.setImageResource(R.drawable.ic_feedbackcam_active);
                                if ((questions.getSubmittedOptions()!=null && !questions.getSubmittedOptions().isEmpty())
                                        ||(questions.getSubmittedInputFieldAnswer()!=null && !questions.getSubmittedInputFieldAnswer().isEmpty())){
                                    mOptionView.setImageResource(R.drawable.ic_question_green);
                                }else {
                                    mOptionView.setImageResource(R.drawable.ic_question_outline);
                                }
                            }else {
                                if (questions.getSubmittedQuestionImages()!=null && !questions.getSubmittedQuestionImages().isEmpty()){
                                    mImageView.setImageResource(R.drawable.ic_feedbackcam_green);
                                }else {
                                    mImageView.setImageResource(R.drawable.ic_feedbackcam_outline);
                                }
                            }

                            break;
                        case R.id.optionImageButton:
                            InspectionQuestions question=mQuestionList.get(position);
                            ImageButton mContentView=(ImageButton)view;
                            ImageButton mImageButtonView=(ImageButton)view.getTag(R.id.tag_imagebutton);
                            // Mirror of the camera case: with the option panel open, the option
                            // icon is active and the camera icon reflects the submitted images;
                            // otherwise the option icon turns green if options or a text answer
                            // were submitted.
                            if(question.isOptionViewOpen()){
                                mContentView.setImageResource(R.drawable.ic_question_active_ouline);
                                if (question.getSubmittedQuestionImages()!=null && !question.getSubmittedQuestionImages().isEmpty()){
                                    mImageButtonView.setImageResource(R.drawable.ic_feedbackcam_green);
                                }else {
                                    mImageButtonView.setImageResource(R.drawable.ic_feedbackcam_outline);
                                }
                            }else {
                                if ((question.getSubmittedOptions()!=null && !question.getSubmittedOptions().isEmpty())
                                        || (question.getSubmittedInputFieldAnswer()!=null && !question.getSubmittedInputFieldAnswer().isEmpty())){
                                    mContentView.setImageResource(R.drawable.ic_question_green);
                                }else {
                                    mContentView.setImageResource(R.drawable.ic_question_outline);
                                }
                            }
                            break;
                        case R.id.submitInspectionQueryButton:
                            InspectionQuestions mQuestion=mQuestionList.get(position);
                            // "Input" questions, compared without regard to case, are checked for
                            // a free-text answer; every other type is checked for chosen options.
                            if (mQuestion.getQuestionOptionType().equalsIgnoreCase("Input")){
                                // A blank or whitespace-only answer is rejected, but the stored
                                // answer is the untrimmed captured text.
                                if (mQuestion.getCapturedInputFieldAnswer()!=null && !mQuestion.getCapturedInputFieldAnswer().trim().isEmpty()){
                                    mQuestion.setSubmittedInputFieldAnswer(mQuestion.getCapturedInputFieldAnswer());
                                    // The captured images are submitted along with the answer, so
                                    // images count only once the question itself is submitted.
                                    mQuestion.setSubmittedQuestionImages(mQuestion.getCapturedQuestionImages());
                                    submittedQuestionMap.put(mQuestion.getQuestionId(), mQuestion);
                                }else {
                                    Toast.makeText(mActivity,"please provide remarks before submit!!!",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                // A null option list and an empty one both show the same "choose
                                // option" message, and nothing is stored in either case.
                                if (mQuestion.getCapturedOptions()!=null){
                                    if (!mQuestion.getCapturedOptions().isEmpty()){
                                        mQuestion.setSubmittedOptions(mQuestion.getCapturedOptions());
                                        mQuestion.setSubmittedQuestionImages(mQuestion.getCapturedQuestionImages());
                                        submittedQuestionMap.put(mQuestion.getQuestionId(),mQuestion);
                                        // Logs the number of submitted options for every entry in
                                        // the map after each successful option submit.
                                        Iterator iterator=submittedQuestionMap.entrySet().iterator();
                                        while (iterator.hasNext()){
                                            Map.Entry<Integer, InspectionQuestions> entry=(Map.Entry)iterator.next();
                                            InspectionQuestions entryQues=entry.getValue();
                                            Log.i("SubmittedOptions","onItemClicked question option list: "+entryQues.getSubmittedOptions().size());
                                        }
                                    }else {
                                        Toast.makeText(mActivity,"please choose option before submit!!!",Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(mActivity,"please choose option before submit!!!",Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The row is redrawn after every submit attempt, whether it succeeded
                            // or not, so its icons match the question's current state.
                            mAdapter.notifyItemChanged(position);
                            break;
                    }
                }
            });
            mAdapter.setmSubmittedQuestionListener(new UpdateSubmittedQuestion() {
                @Override
                public void onUpdate(InspectionQuestions inspectionQuestions, int submitOption) {
                    // Only code 2 is handled; it removes the question from the map, so it is left
                    // out of the final submit. Any other code is ignored.
                    switch (submitOption){
                        case 2:
                            Log.i("SubmittedOptions","onUpdate question state: ");
                            submittedQuestionMap.remove(inspectionQuestions.getQuestionId());
                            break;
                    }
                }
            });
        }
    }




    private void initView(View mview){
        TextView mEntityName=mview.findViewById(R.id.inspectionsStoreNameTextView);
        TextView mEntityAddress=mview.findViewById(R.id.inspectionsTargetLocationTextView);
        TextView mEntityLocation=mview.findViewById(R.id.inspectedLocationTextView);
        Button mSubmitButton=mview.findViewById(R.id.submitInspectionButton);
        purposeEdittext=mview.findViewById(R.id.inpectionPurposeEditText);
        mRecyclerView=mview.findViewById(R.id.recyclerView);
        // The adapter receives the fragment itself as well as the resource and the shared question
        // list.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter=new InspectionQuestionAdapter(mActivity,this,mResource,mQuestionList);
        mSubmitButton.setOnClickListener(this);
        // The header shows the resource name and customer address for mode 1, or the store name
        // and address for mode 2; a missing or empty address is replaced by a fixed message.
        switch (userActivity){
            case 1:
                if (mResource !=null){
                    mEntityName.setText(mResource.getResourceName());
                    if (mResource.getCustomerAddress()!=null && !mResource.getCustomerAddress().isEmpty()){
                        mEntityAddress.setText(mResource.getCustomerAddress());
                    }else {
                        mEntityAddress.setText("Address not available");
                    }
                }
                break;
            case 2:
                if (mStore !=null){
                    mEntityName.setText(mStore.getStoreName());
                    if (mStore.getStoreAddress()!=null && !mStore.getStoreAddress().isEmpty()){
                        mEntityAddress.setText(mStore.getStoreAddress());
                    }else {
                        mEntityAddress.setText("distributor address not available");
                    }
                }
                break;
        }
        if (mLocationData !=null){
            // For latitude 12.97 and longitude 77.59 the text reads "( 12.97,77.59 )"; without
            // location data the text view keeps its layout text.
            mEntityLocation.setText("( "+mLocationData.getmLatitude()+","+mLocationData.getmLongitude()+" )");
        }
    }

    /**
     * Each key is read only if present, so a missing key leaves its field null, or 0 for
     * userActivity.
     */
    private void initArguments(){
        Bundle mBundle=getArguments();

        if (mBundle!=null && mBundle.containsKey("mResource")){
            mResource=mBundle.getParcelable("mResource");
        }
        if (mBundle!=null && mBundle.containsKey("mDistributor")){
            mStore=mBundle.getParcelable("mDistributor");
        }

        if(mBundle!=null && mBundle.containsKey("location_result")){
            mLocationData=mBundle.getParcelable("location_result");
        }

        if (mBundle!=null && mBundle.containsKey("user_activity")){
            userActivity=mBundle.getInt("user_activity");
        }
    }

    private void retrieveInspectionQuestions(){
        // The task receives the application context, not the activity, and delivers its result to
        // the listener below.
        RetrieveInspectionQuestionAsynctask mQuestionRetrieveAsynctask=new RetrieveInspectionQuestionAsynctask(mActivity.getApplicationContext(),
                new ResponseListener<ArrayList<InspectionQuestions>>() {
                    @Override
                    public void onResponseReceive(ArrayList<InspectionQuestions> response) {
                        //populate questions in recycler view
                        mQuestionList.clear();
                        // Clears before adding, so a repeated load replaces the list instead of
                        // appending to it.
                        mQuestionList.addAll(response);
                        // The adapter is attached only once the data has arrived, so the list
                        // stays empty until then.
                        mRecyclerView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                });
        mQuestionRetrieveAsynctask.executeOnExecutor();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submitInspectionButton:
                //inspection submit button
                if (purposeEdittext.getText()!=null && !purposeEdittext.getText().toString().trim().isEmpty()){
                    String purpose=purposeEdittext.getText().toString().trim();
                    // The dialog is shown only while the activity is still alive; each later end
                    // path calls hideProgressDialog.
                    if (!mActivity.isFinishing()){
                        mActivity.showProgressDialog();
                    }
                    // With no network the submit stops here; nothing is saved locally on this
                    // path.
                    boolean isNetworkAvailable=mActivity.checkNetworkConfig();
                    if (isNetworkAvailable){
                        initiateServerRequest(purpose);
                    }else {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity,"oops!! internet connection not available",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mActivity,"please submit your purpose!!",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initiateServerRequest(String purpose){
        // At least one submitted question is required, and saveInspectionData repeats this check
        // before it writes.
        if (!submittedQuestionMap.isEmpty()){
            // The user id comes from shared preferences under "user_id".
            int userId=mPreference.getInt("user_id");
            switch (userActivity){
                case 1:
                    // Only an entity whose sync status is 1 is uploaded; any other status saves
                    // the inspection locally with sync status 0 and skips the network.
                    if (mResource.getSyncStatus()==1){
                        performServerCall(purpose,userId);
                    }else {
                        saveInspectionData(purpose,userId,0);
                    }
                    break;
                case 2:
                    if (mStore.getSyncStatus()==1){
                        performServerCall(purpose,userId);
                    }else {
                        saveInspectionData(purpose,userId,0);
                    }
                    break;
            }
        }else {
            mActivity.hideProgressDialog();
            Toast.makeText(mActivity,"please captured inspection data!!!",Toast.LENGTH_SHORT).show();
        }
    }

    private void performServerCall(String purpose,int userId){
        // Builds the request body from the mode, both entities, the user, the purpose, the
        // location and all submitted questions.
        InspectionData mData=new InspectionData().buildInspectionData(userActivity,mResource,mStore,userId,purpose,
                mLocationData,submittedQuestionMap);
        UploadInspectionData mInspectionUpdateData=new UploadInspectionData(mActivity.getApplicationContext(),
                mData, mAppController, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                // A successful upload is saved locally with sync status 1.
                saveInspectionData(purpose,userId,1);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed upload is still saved locally, with sync status 0, so the inspection is
                // not lost.
                saveInspectionData(purpose,userId,0);
            }
        });
        mInspectionUpdateData.uploadInspectionData();
    }

    private void saveInspectionData(String purpose,int userId,int syncStatus){
        if (!submittedQuestionMap.isEmpty()){
            // The local save takes the same inputs as the upload plus the sync status, and
            // completes on the listener below.
            SaveInspectionData mInspectionData=new SaveInspectionData(mActivity.getApplicationContext(), mResource,
                    mStore, purpose, userId,mLocationData,syncStatus,userActivity,submittedQuestionMap,
                    new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            mActivity.hideProgressDialog();
                            // After saving, the fragment is popped off the back stack, returning
                            // to the previous screen.
                            mActivity.getSupportFragmentManager().popBackStack();
                            Toast.makeText(mActivity,"inspection data submitted successfully. ",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            mActivity.hideProgressDialog();
                            // On a failed save the form stays open with its answers, so the user
                            // can submit again.
                            Toast.makeText(mActivity,"something went wrong!!please try after sometime",Toast.LENGTH_SHORT).show();
                        }
                    });
            mInspectionData.executeOnExecutor();
        }else {
            mActivity.hideProgressDialog();
            Toast.makeText(mActivity,"please captured inspection data!!!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The value is read by the next onCreateView and cleared there after the current list is
     * reused.
     */
    public void setViewCreated(boolean viewCreated) {
        isViewCreated=viewCreated;
    }
}
