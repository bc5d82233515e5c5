/*
 * Binds a list of submitted questions into rows, each showing the question title, its chosen
 * option titles joined into one string, and a horizontal strip of submitted images.
 * onBindViewHolder fills the text views, then calls setImageData for the image strip. The image
 * RecyclerView's tag is shared state between these two methods: setImageData reads it to set up
 * the layout manager once per recycled row, and onBindViewHolder sets it afterwards.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.questions.SubmittedOptions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;

import java.util.ArrayList;
import java.util.List;

public class InspectionHistoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<SubmittedQuestionData> questionList;

    /**
     * Keeps the caller's list itself rather than a copy, so getItemCount and binding always read
     * its current contents.
     */
    public InspectionHistoryDetailAdapter(Context context, ArrayList<SubmittedQuestionData> questions) {
        mContext = context;
        questionList = questions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for its layout params.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_submitted_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            SubmittedQuestionData data = questionList.get(position);

            viewHolder.questionTextView.setText(data.getQuestionTitle());

            final List<SubmittedOptions> submittedOptions = data.getSubmittedOptions();

            // Each title gets " , " appended after it, so options A and B build "A , B , "; with
            // no options the string stays empty and the else branch shows it as is.
            String optionTitles = "";
            for (SubmittedOptions options : submittedOptions) {
                optionTitles = optionTitles + options.getOptionTitle() + " , ";
            }

            // Cutting the last two characters removes the trailing comma and space, so "A , B , "
            // becomes "A , B ".
            if (optionTitles.endsWith(" , ")) {
                String opt = optionTitles;
                if(opt.length() > 3){
                    opt = opt.substring(0, opt.length() - 2);
                }
                viewHolder.optionTextView.setText(opt);
            } else {
                viewHolder.optionTextView.setText(optionTitles);
            }
            // Must run before the tag is set below, so a fresh holder still has a null tag when
            // setImageData checks it.
            setImageData(viewHolder, data);

            // A non-null tag marks a holder whose image list is already set up
            viewHolder.recyclerView.setTag(data);
        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    private void setImageData(ViewHolder viewHolder, SubmittedQuestionData data) {

        // Only the first bind of a holder sets the layout manager; recycled holders keep the one
        // they already have.
        if (viewHolder.recyclerView.getTag() == null) {
            viewHolder.recyclerView.setHasFixedSize(true);
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }

        // Passes the image adapter a new list copied from the question's images.
        final List<SubmittedQuestionImage> list = new ArrayList<>(data.getSubmittedQuestionImages());
        // A new image adapter is created on every bind; a question with no images hides the strip
        // entirely.
        if (!list.isEmpty()) {
            SubmittedImageAdapter imageAdapter = new SubmittedImageAdapter(mContext, list);
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            viewHolder.recyclerView.setAdapter(imageAdapter);
        } else
            viewHolder.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Looks its three views up once at creation so binding does not repeat findViewById.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView questionTextView, optionTextView;
        private RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            questionTextView = itemView.findViewById(R.id.submittedQuestionTextView);
            optionTextView = itemView.findViewById(R.id.submittedOptionTextView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
