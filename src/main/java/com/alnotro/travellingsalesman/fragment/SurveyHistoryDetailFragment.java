/*
 * Shows the details of one submitted survey, which arrives as a parcelable argument: header text
 * fields plus a list of its answered questions. The questions are grouped by group id, and each
 * group becomes a header object followed by its top-level questions. Dependent questions are
 * nested under the option they depend on, so the adapter receives a flat mixed list in which child
 * questions travel inside options. onCreate reads the arguments, and it runs before onCreateView
 * fills the views.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.SurveyHistoryDetailAdapter;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class SurveyHistoryDetailFragment extends Fragment
{
    private DashboardActivity mActivity;
    private SurveyData mSurveyData;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
        mActivity = (DashboardActivity) getActivity();
        Bundle arguments = getArguments();
        // If the "survey_result" argument is absent, mSurveyData stays null and initView leaves
        // every text view empty and the list without an adapter.
        if (arguments != null && arguments.containsKey("survey_result"))
        {
            mSurveyData = arguments.getParcelable("survey_result");

        }
    }

    @Override
    public void onPrepareOptionsMenu (Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Hides the activity's dashboard actions while this detail screen is shown.
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_surveyhistory_detail, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView (View rootView)
    {
        TextView storeName = rootView.findViewById(R.id.surveyDetailStoreNameTextView);
        TextView address = rootView.findViewById(R.id.surveyTargetLocationTextView);
        TextView surveyLocation = rootView.findViewById(R.id.surveyLocationTextView);
        TextView surveyDate = rootView.findViewById(R.id.surveyDetailDateTextView);
        TextView surveyReason = rootView.findViewById(R.id.surveyReasonTextView);
        RecyclerView surveyQuesRecyclerView =
                rootView.findViewById(R.id.submittedSurveyQuesRecyclerView);
        surveyQuesRecyclerView.setHasFixedSize(true);
        surveyQuesRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        if (mSurveyData != null)
        {
            storeName.setText(mSurveyData.getSurveyEntityName());
            address.setText(mSurveyData.getSurveyEntityAddress());
            // Formats the coordinates as "( lat,lng )", e.g. 12.5 and 77.1 give "( 12.5,77.1 )".
            surveyLocation.setText("( " + mSurveyData.getLatitude() + "," + mSurveyData.getLongitude() + " )");
            surveyReason.setText(mSurveyData.getPurpose());
            surveyDate.setText(mSurveyData.getRecordedDay() + " , " + mSurveyData.getSurveyDate());
            if (mSurveyData.getSubmittedQuestionData() != null)
            {
                // Sorting and grouping work on a shallow copy, so the collection inside
                // mSurveyData keeps its order, but rebuildChildQuestions still rewrites the
                // options on the same question objects.
                ArrayList<SubmittedSurveyQuestionData> questionList = new ArrayList<>(mSurveyData.getSubmittedQuestionData());
                // This is a progress placeholder, and processSubmittedQuestionData replaces it
                // before this method returns.
                surveyQuesRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
                processSubmittedQuestionData(questionList, surveyQuesRecyclerView);
            }
        }
    }

    private void processSubmittedQuestionData (ArrayList<SubmittedSurveyQuestionData> questionList, RecyclerView surveyQuesRecyclerView)
    {
        // The natural ordering of the question objects sets the order of questions inside each
        // group list built below.
        Collections.sort(questionList);
        // TreeMap keeps its keys ascending, so groups show in ascending group id, e.g. ids 3 and 1
        // give group 1 first.
        TreeMap<Integer, ArrayList<SubmittedSurveyQuestionData>> sortedQuestions = new TreeMap<>();
        for (SubmittedSurveyQuestionData questions : questionList)
        {
            if (sortedQuestions.containsKey(questions.getQuestionGroupId()))
            {
                ArrayList<SubmittedSurveyQuestionData> existingQuestions = sortedQuestions.get(questions.getQuestionGroupId());
                existingQuestions.add(questions);
                sortedQuestions.put(questions.getQuestionGroupId(), existingQuestions);

            }
            else
            {
                ArrayList<SubmittedSurveyQuestionData> newQuestions = new ArrayList<>();
                newQuestions.add(questions);
                sortedQuestions.put(questions.getQuestionGroupId(), newQuestions);
            }
        }

        // Holds SurveyQuestionGroups headers and question items interleaved, e.g. [group 1, q1,
        // q2, group 3, q5], so SurveyHistoryDetailAdapter must handle both types.
        ArrayList<Object> listToDisplay = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<SubmittedSurveyQuestionData>> item : sortedQuestions.entrySet())
        {
            Integer groupId = item.getKey();
            ArrayList<SubmittedSurveyQuestionData> question = item.getValue();

            ArrayList<SubmittedSurveyQuestionData> parentQuestion = new ArrayList<>();
            ArrayList<SubmittedSurveyQuestionData> childQuestions = new ArrayList<>();
            SubmittedSurveyQuestionData firstElement = question.get(0);
            SurveyQuestionGroups surveyQuestionGroup = new SurveyQuestionGroups();
            surveyQuestionGroup.setQuestionGroupId(groupId);
            // The group name comes from the first question, since every question in this list
            // shares the group id.
            surveyQuestionGroup.setQuestionGroupName(firstElement.getQuestionGroupName());
            for (SubmittedSurveyQuestionData data : question)
            {
                // Questions with no parent option are top-level, and the rest depend on an option
                // of another question in the same group.
                if (data.getParentOptionId() == null)
                {
                    parentQuestion.add(data);
                }
                else
                {
                    childQuestions.add(data);
                }
            }
            // This mutates childQuestions and the parents' options. Only parentQuestion goes into
            // the display list, so child questions are reached only through their option's child
            // list.
            rebuildChildQuestions(parentQuestion, childQuestions);
            Collections.sort(parentQuestion, new Comparator<SubmittedSurveyQuestionData>()
            {
                @Override
                public int compare (SubmittedSurveyQuestionData surveyQuestionData, SubmittedSurveyQuestionData t1)
                {
                    return surveyQuestionData.getQuestionId().compareTo(t1.getQuestionId());
                }
            });
            listToDisplay.add(surveyQuestionGroup);
            listToDisplay.addAll(parentQuestion);
        }
        surveyQuesRecyclerView.setAdapter(new SurveyHistoryDetailAdapter(mActivity, listToDisplay));
    }

    // Attaches child questions to the option they depend on; unmatched children are retried one level deeper while matches are still found.
    private void rebuildChildQuestions (ArrayList<SubmittedSurveyQuestionData> parentQuestions, ArrayList<SubmittedSurveyQuestionData> childQuestions)
    {
        // The loops iterate over copies because matched children are removed from childQuestions
        // inside them, and removing from the list being iterated would throw
        // ConcurrentModificationException.
        ArrayList<SubmittedSurveyQuestionData> parentItemList = new ArrayList<>(parentQuestions);
        ArrayList<SubmittedSurveyQuestionData> childItemList = new ArrayList<>(childQuestions);
        for (SubmittedSurveyQuestionData parent : parentItemList)
        {
            ArrayList<SubmittedSurveyOptions> optionsToDisplay = new ArrayList<>();
            for (SubmittedSurveyOptions options : parent.getSubmittedOptions())
            {
                ArrayList<SubmittedSurveyQuestionData> questions = new ArrayList<>();
                for (SubmittedSurveyQuestionData child : childItemList)
                {
                    // A null option id or parent option id never matches anything.
                    if ((options.getOptionId() != null) && (child.getParentOptionId() != null))
                    {
                        if (options.getOptionId().equals(child.getParentOptionId()))
                        {
                            questions.add(child);
                            // The list is re-sorted after every add so each option's child list
                            // stays in question-id order.
                            Collections.sort(questions, new Comparator<SubmittedSurveyQuestionData>()
                            {
                                @Override
                                public int compare (SubmittedSurveyQuestionData surveyQuestionData, SubmittedSurveyQuestionData t1)
                                {
                                    return surveyQuestionData.getQuestionId().compareTo(t1.getQuestionId());
                                }
                            });
                            options.setChildQuestion(questions);
                            optionsToDisplay.add(options);
                            // Removing the child from the caller's list lets the size check below
                            // count the children still unmatched, and it also shrinks the list
                            // held by processSubmittedQuestionData.
                            childQuestions.remove(child);
                        }
                        else
                        {
                            // An option with no matching child is still kept. It is added once per
                            // non-matching child, and the TreeSet below collapses the duplicates.
                            optionsToDisplay.add(options);
                        }
                    }
                }
            }
            if (!optionsToDisplay.isEmpty())
            {
                // The TreeSet removes duplicates using the natural ordering of
                // SubmittedSurveyOptions. When there were no child questions, optionsToDisplay is
                // empty and the parent's options are left untouched.
                TreeSet<SubmittedSurveyOptions> uniqueOption = new TreeSet<>(optionsToDisplay);
                parent.setSubmittedOptions(uniqueOption);
            }
        }
        // Recursion happens only if something matched in this pass, so each call removes at least
        // one child and the recursion ends. Example: Q2 depends on option 5 of Q1, and Q3 depends
        // on option 7 of Q2. The first pass attaches Q2 and leaves [Q3], and since 1 < 2, the next
        // pass treats [Q2, Q3] as parents and attaches Q3 to option 7, which empties the list.
        if (!childQuestions.isEmpty() && childQuestions.size() < childItemList.size())
        {
            rebuildChildQuestions(childItemList, childQuestions);
        }
    }
}
