/*
 * Shows the survey for one visit, either to a resource or to a store, and records the answers the
 * user submits before sending them as one survey. Arguments read in onCreate pick the target and
 * its location. onCreateView builds the list and loads the question groups in the background. The
 * adapter listeners wired in onViewCreated copy each question's captured answer into its submitted
 * fields and into submittedQuestionMap. The Submit button then checks the purpose text and the
 * network before initiateServerRequest either uploads the map and saves it, or only saves it
 * locally. A successful save pops this fragment off the back stack.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.SurveyQuestionGroupAdapter;
import com.alnotro.travellingsalesman.apirequest.UploadSurveyDataWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.survey.RetrieveSurveyQuestionGroupAsynctask;
import com.alnotro.travellingsalesman.asynctask.survey.SaveSurveyData;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.interfaces.UpdateSubmittedSurveyQuestion;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.survey.SurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.HashMap;

public class SurveyFragment extends Fragment implements View.OnClickListener {

    /**
     * Cast from getActivity() in onCreate, so the host must be a DashboardActivity; it also
     * supplies the progress dialog, the network check and the fragment manager.
     */
    private DashboardActivity mActivity;
    /**
     * Read from the "user_activity" argument and left at 0 when that key is missing, a value that
     * no switch in this class handles.
     */
    private int userActivity;
    private Resource mResource;
    private Stores mStore;
    private LocationServiceData mLocationData;
    private RecyclerView mRecyclerView;
    private SurveyQuestionGroupAdapter mAdapter;
    /**
     * Shared with the adapter built in initView, so it is cleared and refilled in place rather
     * than replaced, which keeps the adapter pointing at the current groups.
     */
    private ArrayList<SurveyQuestionGroups> mQuestionGroupList = new ArrayList<>();
    /**
     * Holds every submitted question keyed by question id, child questions included. Submitting
     * the same question again replaces its entry instead of adding a second one, and only a
     * non-empty map can be sent.
     */
    private HashMap<Integer,SurveyQuestions> submittedQuestionMap = new HashMap<>();
    private EditText purposeEdittext;
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    /**
     * Set from outside through setViewCreated and consumed once by onCreateView to skip reloading
     * the questions.
     */
    private boolean isViewCreated;

    public SurveyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);
        mActivity = (DashboardActivity)getActivity();
        mPreference = SharedPreferenceController.getInstance(mActivity);
        mAppController = (AppController)mActivity.getApplication();
        // Each value is read only when its key is present, so a missing key leaves the field null,
        // or 0 for userActivity.
        Bundle mBundle = getArguments();
        if(mBundle!=null && mBundle.containsKey("mResource"))
            mResource = mBundle.getParcelable("mResource");
        if(mBundle!=null && mBundle.containsKey("mDistributor"))
            mStore = mBundle.getParcelable("mDistributor");
        if(mBundle!=null && mBundle.containsKey("location_result"))
            mLocationData = mBundle.getParcelable("location_result");
        if(mBundle!=null && mBundle.containsKey("user_activity"))
            userActivity = mBundle.getInt("user_activity");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id that is not in the menu, so the host's menu must contain
        // every one of these items. They are hidden only while this fragment is shown.
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_cleardata).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_survey, container, false);
        // initView always builds a fresh adapter over the kept list, so mAdapter is non-null by
        // the time onViewCreated runs.
        initView(mView);
        // The questions are reloaded when the list is empty, or when there is no saved state and
        // the flag is unset. For example, a non-empty list with a null bundle and isViewCreated
        // true reattaches the adapter and keeps any captured answers instead of reloading.
        if (mQuestionGroupList.isEmpty() || (savedInstanceState == null && !isViewCreated)){
            retrieveSurveyQuestions();
        } else {
            mRecyclerView.setAdapter(mAdapter);
            // Clearing the flag makes it apply to one view rebuild only.
            isViewCreated = false;
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mAdapter != null){
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    switch (view.getId()) {
                        case R.id.expandButton:
                            // position indexes mQuestionGroupList directly because the adapter was
                            // built over that same list.
                            SurveyQuestionGroups mGroups = mQuestionGroupList.get(position);
                            mGroups.setGroupQuestionOpen(!mGroups.isGroupQuestionOpen());
                            // Rebinding the row lets the adapter draw the group expanded or
                            // collapsed from the toggled flag.
                            mAdapter.notifyItemChanged(position);
                            break;
                        default:
                            break;
                    }
                }
            });
            mAdapter.setmSubmittedQuestionListener(new UpdateSubmittedSurveyQuestion() {
                @Override
                public void onUpdate(SurveyQuestionGroups mGroups, SurveyQuestions mQuestion, View mView, RecyclerView.Adapter mQuestionAdapter, int groupPosition) {
                    switch (mView.getId()) {
                        case R.id.captureMediaImageButton:
                            ImageButton optionImageButton = (ImageButton)mView;
                            // The tag_imagebutton tag on the camera button holds the paired
                            // question button, and that button's own tag holds the question, so
                            // here the question is read from the tag rather than from mQuestion.
                            ImageButton imageButton = (ImageButton) mView.getTag(R.id.tag_imagebutton);
                            SurveyQuestions mCapturedQuestion = (SurveyQuestions)imageButton.getTag();
                            // When the image panel is open, the camera shows as active and the
                            // question button turns green only if options or a text answer were
                            // already submitted. When it is closed, the camera turns green only if
                            // images were submitted.
                            if(mCapturedQuestion.isImageViewOpen()){
                                optionImageButton.setImageResource(R.drawable.ic_feedbackcam_active);
                                if((mCapturedQuestion.getSubmittedOptions()!=null && !mCapturedQuestion.getSubmittedOptions().isEmpty())||
                                        (mCapturedQuestion.getSubmittedInputFieldAnswer()!=null && !mCapturedQuestion.getSubmittedInputFieldAnswer().isEmpty())){
                                    imageButton.setImageResource(R.drawable.ic_question_green);
                                }else{
                                    imageButton.setImageResource(R.drawable.ic_question_outline);
                                }
                            }else{
                                if(mCapturedQuestion.getSubmittedQuestionImages()!=null && !mCapturedQuestion.getSubmittedQuestionImages().isEmpty()){
                                    optionImageButton.setImageResource(R.drawable.ic_feedbackcam_green);
                                }else{
                                    optionImageButton.setImageResource(R.drawable.ic_feedbackcam_outline);
                                }
                            }
                            break;
                        case R.id.optionImageButton:
                            ImageButton switchOptionMediaButton = (ImageButton) mView;
                            ImageButton captureMediaImageButton = (ImageButton) mView.getTag(R.id.tag_imagebutton);

                            // Mirrors the camera case: an open option panel marks the question
                            // button active and colours the camera by submitted images, while a
                            // closed one colours the question button by submitted options or text.
                            if (mQuestion.isOptionViewOpen()) {
                                switchOptionMediaButton.setImageResource(R.drawable.ic_question_active_ouline);
                                if ((mQuestion.getSubmittedQuestionImages()!=null && !mQuestion.getSubmittedQuestionImages().isEmpty())) {
                                    captureMediaImageButton.setImageResource(R.drawable.ic_feedbackcam_green);
                                } else {
                                    captureMediaImageButton.setImageResource(R.drawable.ic_feedbackcam_outline);
                                }
                            } else {
                                if ((mQuestion.getSubmittedOptions()!=null && !mQuestion.getSubmittedOptions().isEmpty())||
                                        (mQuestion.getSubmittedInputFieldAnswer()!=null && !mQuestion.getSubmittedInputFieldAnswer().isEmpty())) {
                                    switchOptionMediaButton.setImageResource(R.drawable.ic_question_green);
                                } else {
                                    switchOptionMediaButton.setImageResource(R.drawable.ic_question_outline);
                                }
                            }
                            break;
                        case R.id.submitSurveyQueryButton:
                            // A switch on a String compares exactly, so type names must match in
                            // case. Any other type records nothing but still refreshes the row
                            // below.
                            switch (mQuestion.getQuestionOptionType()) {
                                case "Input":
                                case "Textarea":
                                    // The answer must be non-blank after trimming, yet the
                                    // untrimmed captured text is what gets stored.
                                    if (mQuestion.getCapturedInputFieldAnswer() != null && !mQuestion.getCapturedInputFieldAnswer().trim().isEmpty()) {
                                        // Copying the group id and name onto the question lets the
                                        // map alone carry the grouping when SurveyData or
                                        // SaveSurveyData later read it.
                                        mQuestion.setQuestionGroupId(mGroups.getQuestionGroupId());
                                        mQuestion.setQuestionGroupName(mGroups.getQuestionGroupName());
                                        mQuestion.setSubmittedInputFieldAnswer(mQuestion.getCapturedInputFieldAnswer());
                                        mQuestion.setSubmittedQuestionImages(mQuestion.getCapturedQuestionImages());
                                        submittedQuestionMap.put(mQuestion.getQuestionId(),mQuestion);
                                    } else {
                                        Toast.makeText(mActivity,"please provide data before submit!!!",Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case "RadioButton":
                                case "Spinner":
                                case "CheckBox":
                                    if (mQuestion.getCapturedOptions() != null) {
                                        if (!mQuestion.getCapturedOptions().isEmpty()) {
                                            // getSurveyOptions is expected to be non-null here. A
                                            // question without option definitions is accepted as
                                            // soon as anything is captured, with no check of child
                                            // questions.
                                            if (mQuestion.getSurveyOptions().isEmpty()) {
                                                mQuestion.setQuestionGroupId(mGroups.getQuestionGroupId());
                                                mQuestion.setQuestionGroupName(mGroups.getQuestionGroupName());
                                                mQuestion.setSubmittedOptions(mQuestion.getCapturedOptions());
                                                mQuestion.setSubmittedQuestionImages(mQuestion.getCapturedQuestionImages());
                                                submittedQuestionMap.put(mQuestion.getQuestionId(),mQuestion);
                                            } else {
                                                boolean isValid = checkValidation(mQuestion);
                                                if (isValid) {
                                                    mQuestion.setQuestionGroupId(mGroups.getQuestionGroupId());
                                                    mQuestion.setQuestionGroupName(mGroups.getQuestionGroupName());
                                                    mQuestion.setSubmittedOptions(mQuestion.getCapturedOptions());
                                                    mQuestion.setSubmittedQuestionImages(mQuestion.getCapturedQuestionImages());
                                                    submittedQuestionMap.put(mQuestion.getQuestionId(),mQuestion);
                                                    // Only this path also records the nested child
                                                    // questions, and only after checkValidation has
                                                    // passed.
                                                    captureSubmition(mQuestion,mGroups);
                                                } else {
                                                    Toast.makeText(mActivity,"please provide data before submit!!!",Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(mActivity,"please choose option before submit!!!",Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mActivity,"please choose option before submit!!!",Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case "OptionInput":
                                    if(mQuestion.getCapturedOptions()!=null && !mQuestion.getCapturedOptions().isEmpty()){
                                        mQuestion.setQuestionGroupId(mGroups.getQuestionGroupId());
                                        mQuestion.setQuestionGroupName(mGroups.getQuestionGroupName());
                                        mQuestion.setSubmittedOptions(mQuestion.getCapturedOptions());
                                        mQuestion.setSubmittedQuestionImages(mQuestion.getCapturedQuestionImages());
                                        submittedQuestionMap.put(mQuestion.getQuestionId(),mQuestion);
                                    }else{
                                        Toast.makeText(mActivity,"please provide data before submit!!!",Toast.LENGTH_SHORT).show();}
                                    break;
                            }
                            // The group's questions are copied into an ArrayList to find the row
                            // by equals, and that row is rebound so its icons show the new
                            // submitted state.
                            int index = new ArrayList<SurveyQuestions>(mGroups.getSurveyGroupQuestions()).indexOf(mQuestion);
                            mQuestionAdapter.notifyItemChanged(index);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Captured options hold option positions, so contains(targetOption) autoboxes each option's
     * index. Example: options [A with children, B without], captured {0}: A is selected, so each
     * child of A needs a non-empty captured option list, and one empty child returns false. With
     * captured {1}, A is skipped and B is selected with no children, so the loop stops at B and
     * returns true. The loop also stops early at the first selected option that has no children,
     * so options after it are not checked.
     */
    private boolean checkValidation(SurveyQuestions mQuestion) {
        boolean isValid = true;
        for(SurveyOptions mChildOptions:mQuestion.getSurveyOptions()){
            if(mChildOptions.getChildQuestions()!=null &&!mChildOptions.getChildQuestions().isEmpty()){
                // indexOf uses equals, so of two equal options the first one's position is the one
                // tested.
                int targetOption = new ArrayList<SurveyOptions>(mQuestion.getSurveyOptions()).indexOf(mChildOptions);
                if (mQuestion.getCapturedOptions().contains(targetOption)) {
                    for (SurveyQuestions childQuestions : mChildOptions.getChildQuestions()) {
                        // Children must have non-null captured options, and only those options are
                        // tested, not a typed answer.
                        if (childQuestions.getCapturedOptions().isEmpty()) {
                            isValid = false;
                            break;
                        }
                    }
                }
            }else{
                int targetOption = new ArrayList<SurveyOptions>(mQuestion.getSurveyOptions()).indexOf(mChildOptions);
                if(mQuestion.getCapturedOptions().contains(targetOption)){
                    isValid = true;
                    break;
                }
            }
            if(!isValid)
                break;
        }
        return isValid;
    }

    /**
     * Walks every option's child questions whether or not that option was selected. A child is
     * recorded only if it has a captured answer (text types) or captured options (other types).
     * Children are tagged with the top-level group so they travel with it in the map.
     */
    private void captureSubmition(SurveyQuestions mQuestion, SurveyQuestionGroups mGroups) {
        for(SurveyOptions mChildOptions:mQuestion.getSurveyOptions()){
            if(mChildOptions.getChildQuestions()!=null &&!mChildOptions.getChildQuestions().isEmpty()){
                for (SurveyQuestions childQuestions : mChildOptions.getChildQuestions()) {
                    // Unlike the submit switch, type names are compared here ignoring case.
                    if (childQuestions.getQuestionOptionType().equalsIgnoreCase("Input")||
                            childQuestions.getQuestionOptionType().equalsIgnoreCase("Textarea")) {
                        if (childQuestions.getCapturedInputFieldAnswer() != null && !childQuestions.getCapturedInputFieldAnswer().isEmpty()) {
                            childQuestions.setQuestionGroupId(mGroups.getQuestionGroupId());
                            childQuestions.setQuestionGroupName(mGroups.getQuestionGroupName());
                            childQuestions.setSubmittedInputFieldAnswer(childQuestions.getCapturedInputFieldAnswer());
                            childQuestions.setSubmittedQuestionImages(childQuestions.getCapturedQuestionImages());
                            submittedQuestionMap.put(childQuestions.getQuestionId(),childQuestions);
                        }
                    } else {
                        Log.i("TAG", "captureSubmition: "+childQuestions.getCapturedOptions().size());
                        Log.i("TAG", "captureSubmition: "+childQuestions.getCapturedOptions());
                        if (!childQuestions.getCapturedOptions().isEmpty()) {
                            childQuestions.setQuestionGroupId(mGroups.getQuestionGroupId());
                            childQuestions.setQuestionGroupName(mGroups.getQuestionGroupName());
                            childQuestions.setSubmittedOptions(childQuestions.getCapturedOptions());
                            childQuestions.setSubmittedQuestionImages(childQuestions.getCapturedQuestionImages());
                            submittedQuestionMap.put(childQuestions.getQuestionId(),childQuestions);
                        }
                    }
                    // Recurses into a child that has its own options, so answers nested at any
                    // depth are collected with the same group tag.
                    if(childQuestions.getSurveyOptions()!=null && !childQuestions.getSurveyOptions().isEmpty()){
                        captureSubmition(childQuestions,mGroups);
                    }
                }
            }
        }
    }

    private void initView(View mView) {
        TextView surveyStoreNameTextView = mView.findViewById(R.id.surveyStoreNameTextView);
        TextView surveyTargetLocationTextView = mView.findViewById(R.id.surveyTargetLocationTextView);
        TextView surveyedLocationTextView = mView.findViewById(R.id.surveyedLocationTextView);
        Button submitSurveyButton = mView.findViewById(R.id.submitSurveyButton);
        purposeEdittext = mView.findViewById(R.id.surveyPurposeEditText);
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        // Built over mQuestionGroupList, so the groups show as soon as retrieveSurveyQuestions
        // refills that list and sets this adapter.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new SurveyQuestionGroupAdapter(mActivity,this,mResource,mQuestionGroupList);
        // The fragment itself handles the Submit button in onClick.
        submitSurveyButton.setOnClickListener(this);
        // 1: survey of a resource, 2: survey of a store
        switch (userActivity){
            case 1:
                if(mResource!=null){
                    surveyStoreNameTextView.setText(mResource.getResourceName());
                    if(mResource.getCustomerAddress()!=null && !mResource.getCustomerAddress().isEmpty()) {
                        surveyTargetLocationTextView.setText(mResource.getCustomerAddress());
                    } else {
                        surveyTargetLocationTextView.setText("Address not available");
                    }
                }
                break;
            case 2:
                if(mStore!=null) {
                    surveyStoreNameTextView.setText(mStore.getStoreName());
                    if (mStore.getStoreAddress()!=null && !mStore.getStoreAddress().isEmpty()) {
                        surveyTargetLocationTextView.setText(mStore.getStoreAddress());
                    } else {
                        surveyTargetLocationTextView.setText("distributor address not available");
                    }
                }
                break;
        }
        // Shown as "( latitude,longitude )" and left blank when no location argument was given.
        if(mLocationData!=null)
            surveyedLocationTextView.setText("( "+mLocationData.getmLatitude()+","+mLocationData.getmLongitude()+" )");
    }

    private void retrieveSurveyQuestions() {
        // A progress-bar adapter fills the list until the background load answers.
        mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        new RetrieveSurveyQuestionGroupAsynctask(mActivity.getApplicationContext(), new ResponseListener<ArrayList<SurveyQuestionGroups>>() {
            @Override
            public void onResponseReceive(ArrayList<SurveyQuestionGroups> mSurveyQuestionGroup) {
                // Groups with no questions are dropped, so every row the adapter draws has at
                // least one question.
                mQuestionGroupList.clear();
                for(SurveyQuestionGroups mGroups:mSurveyQuestionGroup){
                    if(!mGroups.getSurveyGroupQuestions().isEmpty()){
                        mQuestionGroupList.add(mGroups);
                    }
                }
                // Swapping back to mAdapter replaces the progress bar with the loaded groups.
                mRecyclerView.setAdapter(mAdapter);
            }
            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        }).executeOnExecutor();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitSurveyButton:
                // A purpose is required before anything is sent. It is trimmed both for the check
                // and for the stored value.
                if(purposeEdittext.getText()!=null && !purposeEdittext.getText().toString().trim().isEmpty()) {
                    final String storeVisitPurpose = purposeEdittext.getText().toString().trim();
                    // The dialog is not shown on a finishing activity, to avoid showing a window
                    // for an activity that is going away.
                    if (!mActivity.isFinishing())
                        mActivity.showProgressDialog();
                    // Without a connection the dialog is hidden again and nothing is saved, so the
                    // user must retry with the purpose still in place.
                    if (mActivity.checkNetworkConfig()) {
                        initiateServerRequest(storeVisitPurpose);
                    } else {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity,"please submit your purpose!!",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    private void initiateServerRequest(final String storeVisitPurpose) {
        // At least one submitted question is required. Answers that were captured but never
        // submitted per question are not sent.
        if(!submittedQuestionMap.isEmpty()) {
            final int userId = mPreference.getInt("user_id");
            switch (userActivity){
                case 1:
                    // Only a target whose sync status is 1 is uploaded now. Otherwise the survey
                    // is only saved locally with status 0, the same as a failed upload. mResource
                    // must be non-null for type 1 and mStore for type 2.
                    if(mResource.getSyncStatus() == 1){
                        performServerCall(storeVisitPurpose, userId);
                    } else {
                        saveSurveyData(storeVisitPurpose , userId, 0);
                    }
                    break;
                case 2:
                    if(mStore.getSyncStatus() == 1){
                        performServerCall(storeVisitPurpose, userId);
                    } else {
                        saveSurveyData(storeVisitPurpose , userId, 0);
                    }
                    break;
            }
        }else{
            mActivity.hideProgressDialog();
            Toast.makeText(mActivity, "please captured survey data!!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void performServerCall(final String storeVisitPurpose, final int userId) {
        // Everything the request needs (target, user, purpose, location and the submitted map) is
        // gathered into one SurveyData before the upload starts.
        SurveyData mSurveyData = new SurveyData().buildSurveyData(userActivity, mResource, mStore, userId, storeVisitPurpose, mLocationData, submittedQuestionMap);
        new UploadSurveyDataWebServiceHandler(mActivity.getApplicationContext(), mSurveyData, mAppController, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                // The survey is saved locally in both outcomes; the status passed records whether
                // the upload succeeded (1) or not (0).
                saveSurveyData(storeVisitPurpose,userId,1);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                saveSurveyData(storeVisitPurpose,userId,0);
            }
        }).uploadSurveyData();
    }

    private void saveSurveyData(String storeVisitPurpose, final int userId, int syncStatus) {
        // The progress dialog is hidden as soon as the save starts, so a success or error can each
        // hide it again.
        mActivity.hideProgressDialog();
        if(!submittedQuestionMap.isEmpty()) {
            new SaveSurveyData(mActivity.getApplicationContext(), mResource, mStore, storeVisitPurpose, userId, mLocationData, syncStatus,userActivity, submittedQuestionMap, new ResponseListener<String>() {
                @Override
                public void onResponseReceive(String response) {
                    mActivity.hideProgressDialog();
                    // Popping the back stack returns to the previous screen once the survey is
                    // stored.
                    mActivity.getSupportFragmentManager().popBackStack();
                    Toast.makeText(mActivity, "Survey data submitted successfully. ", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    mActivity.hideProgressDialog();
                    // On failure the fragment stays open with its answers, so the user can press
                    // Submit again.
                    Toast.makeText(mActivity, "something went wrong!!please try after sometime", Toast.LENGTH_SHORT).show();
                }
            }).executeOnExecutor();
        }else{
            mActivity.hideProgressDialog();
            Toast.makeText(mActivity, "please captured survey data!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Setting true before the view is rebuilt makes onCreateView reuse mQuestionGroupList, if it
     * is non-empty, instead of reloading it.
     */
    public void setViewCreated(boolean viewCreated) {
        isViewCreated = viewCreated;
    }
}
