/*
 * Displays survey question groups as expandable rows, each containing a vertical RecyclerView of
 * that group's questions, served by a new SurveyQuestionAdapter on every bind. Whether a group's
 * questions are visible, and which arrow the expand button shows, come from the group's
 * isGroupQuestionOpen flag. The adapter never changes that flag; it only reports button clicks
 * with the row position to an OnItemClickListener, so expanding or collapsing depends on that
 * listener changing the flag and the row being rebound. The submitted-question listener is handed
 * to each nested adapter at bind time.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.RowQuestionGroupBinding;
import com.alnotro.travellingsalesman.fragment.SurveyFragment;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.UpdateSubmittedSurveyQuestion;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;

import java.util.ArrayList;

public class SurveyQuestionGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Resource mResource;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read when a row is bound, so it must be set before rows bind; rows bound earlier keep
     * whatever value was passed then, possibly null.
     */
    private UpdateSubmittedSurveyQuestion mSubmittedQuestionListener;
    private SurveyFragment mFragment;

    private ArrayList<SurveyQuestionGroups> questionGroups;

    public SurveyQuestionGroupAdapter(Context mContext, SurveyFragment mFragment, Resource mResource, ArrayList<SurveyQuestionGroups> questionGroups) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mResource = mResource;
        this.questionGroups = questionGroups;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_question_group, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ViewHolder) {

            ViewHolder viewHolder = (ViewHolder) holder;
            SurveyQuestionGroups currentGroup = questionGroups.get(position);
            // Binds the group to the row layout's data variable on every bind; the nested list and
            // the expand state are set by hand below.
            RowQuestionGroupBinding binding = DataBindingUtil.bind(viewHolder.itemView);
            binding.setData(currentGroup);

            // A null tag means the holder has never been bound, so the layout manager is created
            // once per holder; the tag is set at the end of this method.
            if(viewHolder.recyclerView.getTag() == null) {
                viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            }

            // The nested adapter gets a copy of the group's question list and the current
            // mSubmittedQuestionListener.
            SurveyQuestionAdapter surveyQuestionAdapter = new SurveyQuestionAdapter(mContext, mFragment, mResource, currentGroup, new ArrayList<>(currentGroup.getSurveyGroupQuestions()), mSubmittedQuestionListener);
            viewHolder.recyclerView.setAdapter(surveyQuestionAdapter);

            updateDrawableState(currentGroup, viewHolder.questionTitleTextView, viewHolder.groupQuestionsButton);

            if(currentGroup.isGroupQuestionOpen()) {
                viewHolder.groupQuestionLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.groupQuestionLayout.setVisibility(View.GONE);
            }

            // The button's tag carries the bound group, so the click listener can read the group
            // from the view it receives.
            viewHolder.groupQuestionsButton.setTag(currentGroup);
            viewHolder.recyclerView.setTag(currentGroup);
        }

    }

    @Override
    public int getItemCount() {
        return questionGroups.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout groupQuestionLayout;
        private TextView questionTitleTextView;
        private RecyclerView recyclerView;
        private ImageButton groupQuestionsButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            groupQuestionLayout = itemView.findViewById(R.id.surveyGroupQuestionLayout);
            questionTitleTextView = itemView.findViewById(R.id.questionGroupNameTextView);
            groupQuestionsButton = itemView.findViewById(R.id.expandButton);
            recyclerView = itemView.findViewById(R.id.groupQuestionsRecyclerView);

            groupQuestionsButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks do nothing; getAdapterPosition can return NO_POSITION
            // while the row is being removed or before layout.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
        }

    }

    /**
     * Up arrow for an open group, down arrow otherwise; a null group leaves the icon unchanged.
     */
    private void updateDrawableState(SurveyQuestionGroups currentGroup, TextView title, ImageButton state) {
        if(currentGroup != null)
            if(currentGroup.isGroupQuestionOpen())
                state.setImageResource(R.drawable.ic_up_arrow);
            else state.setImageResource(R.drawable.ic_down_arrow);
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Affects only rows bound after this call, since the listener is captured by each nested
     * adapter in onBindViewHolder.
     */
    public void setmSubmittedQuestionListener(UpdateSubmittedSurveyQuestion listener) {
        this.mSubmittedQuestionListener = listener;
    }
}
