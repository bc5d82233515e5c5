/*
 * Shows a submitted survey as one flat list in which SurveyQuestionGroups entries become header
 * rows and every other entry, cast to SubmittedSurveyQuestionData, becomes an answer row.
 * getItemViewType picks the row kind from the entry's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder flattens each question's submitted options, including
 * options that carry nested child questions, into one display string. Each answer row also holds a
 * horizontal RecyclerView of the question's submitted images, and that view's tag records whether
 * it has already been set up.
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
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;

import java.util.ArrayList;
import java.util.List;

public class SurveyHistoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list of SurveyQuestionGroups and SubmittedSurveyQuestionData; an entry of any other
     * type fails the cast in onBindViewHolder.
     */
    private ArrayList<Object> dataList;
    private Context mContext;
    /**
     * Header view type; answer rows use the default type 0 returned by super.getItemViewType.
     */
    private final int VIEW_TYPE_GROUP = 1;

    public SurveyHistoryDetailAdapter(Context mContext,ArrayList<Object> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Any type other than VIEW_TYPE_GROUP gets the answer layout.
        if(type == VIEW_TYPE_GROUP) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_header_view, viewGroup, false);
            return new GroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_submitted_question, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The two instanceof checks are independent, but a holder matches at most one of them
        // because the two holder classes are unrelated.
        if(holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            SurveyQuestionGroups surveyQuestionGroups = (SurveyQuestionGroups) dataList.get(position);
            groupViewHolder.groupTextView.setText(surveyQuestionGroups.getQuestionGroupName());
        }

        if(holder instanceof SurveyHistoryDetailAdapter.ViewHolder) {
            SurveyHistoryDetailAdapter.ViewHolder viewHolder = (SurveyHistoryDetailAdapter.ViewHolder) holder;
            SubmittedSurveyQuestionData submittedSurveyQuestionData = (SubmittedSurveyQuestionData) dataList.get(position);
            viewHolder.questionTextView.setText(submittedSurveyQuestionData.getQuestionTitle());
            // text collects the answer summary; each option type below appends in its own format,
            // and a trailing " , " is trimmed after the switch.
            String text = "";
            switch (submittedSurveyQuestionData.getOptionType()){
                case "CheckBox":
                case "RadioButton":
                case "Spinner":
                    // If any selected option has child questions, the options are split: plain
                    // ones are joined first, then each option with children is listed along with
                    // its child answers.
                    boolean lookForChild = false;
                    for(SubmittedSurveyOptions submittedOptions : submittedSurveyQuestionData.getSubmittedOptions()){
                        if(submittedOptions.getChildQuestion() != null) {
                            lookForChild = true;
                            break;
                        }
                    }
                    // Example: options "A" (no children) and "B" with a RadioButton child "Size?"
                    // answered "Large" give "A , \nB\n\nSize? Large".
                    if(lookForChild) {
                        text = "";
                        ArrayList<SubmittedSurveyOptions> childOption = new ArrayList<>();
                        for(SubmittedSurveyOptions submittedOptions : submittedSurveyQuestionData.getSubmittedOptions()){
                            if(submittedOptions.getChildQuestion() == null)
                                text = text + submittedOptions.getOptionTitle() + " , ";
                            else childOption.add(submittedOptions);
                        }
                        // The newline separates plain options from the child listing; because it
                        // follows the " , ", that separator is not removed by the trim at the end.
                        if(!text.isEmpty()) text = text + "\n";
                        for(SubmittedSurveyOptions childOptions : childOption) {
                            text = text + childOptions.getOptionTitle() + "\n";
                            // childOption holds only options whose child list is non-null, so this
                            // loop needs no null check.
                            for(SubmittedSurveyQuestionData childQuestion : childOptions.getChildQuestion()) {
                                switch (childQuestion.getOptionType()){
                                    // Text-type child answers go on their own line after the child
                                    // title, with option titles concatenated without separators.
                                    case "Textarea":
                                    case "Input":
                                    case "OptionInput":
                                        text = text + "\n" + childQuestion.getQuestionTitle() + "\n";
                                        for(SubmittedSurveyOptions subChildOptions : childQuestion.getSubmittedOptions())
                                            text = text + subChildOptions.getOptionTitle() ;
                                        break;
                                    case "RadioButton":
                                    case "Spinner":
                                        for(SubmittedSurveyOptions subChildOptions : childQuestion.getSubmittedOptions()) {
                                            // A title ending in "?" is followed by the answer
                                            // after a space; otherwise " : " is inserted, e.g.
                                            // "Size" answered "Large" gives "\nSize : Large". Each
                                            // selected option gets its own line.
                                            if(childQuestion.getQuestionTitle().trim().endsWith("?"))
                                                text = text + "\n" + childQuestion.getQuestionTitle() + " " + subChildOptions.getOptionTitle() ;
                                            else text = text + "\n" + childQuestion.getQuestionTitle() + " : " + subChildOptions.getOptionTitle() ;
                                        }
                                        break;
                                    case "CheckBox":
                                        // Checked options are listed in parentheses after the
                                        // title, separated by commas. An option with nested
                                        // questions gets their titles and answers in a further
                                        // parenthesis, skipping a title equal to "Please specify"
                                        // ignoring case, e.g. "Cheese" and "Other" with "Please
                                        // specify" answered "Olives" give
                                        // "\nExtras(Cheese,Other(Olives))\n".
                                        text = text + "\n" + childQuestion.getQuestionTitle() + "(";
                                        for(SubmittedSurveyOptions subChildOptions : childQuestion.getSubmittedOptions()) {
                                            String subText = "";
                                            if(subChildOptions.getChildQuestion() != null) {
                                                for(SubmittedSurveyQuestionData subChildChildOptions : subChildOptions.getChildQuestion()) {
                                                    if(!subChildChildOptions.getQuestionTitle().equalsIgnoreCase("Please specify"))
                                                        subText += subChildChildOptions.getQuestionTitle();
                                                    for(SubmittedSurveyOptions submittedSurveyOptions : subChildChildOptions.getSubmittedOptions())
                                                        subText += submittedSurveyOptions.getOptionTitle();

                                                }
                                            }
                                            if(subText.isEmpty()) text = text + subChildOptions.getOptionTitle() + ",";
                                            else text = text + subChildOptions.getOptionTitle() + "(" + subText + "),";

                                        }
                                        // Drops only the comma after the last option; with no
                                        // options the text ends in "(" and is left alone.
                                        if(text.endsWith(",")) text = text.substring(0,text.length()-1);
                                        text = text + ")\n";
                                        break;
                                }
                            }
                        }
                    } else {
                        // No child questions: options are joined with " , ".
                        for(SubmittedSurveyOptions submittedOptions : submittedSurveyQuestionData.getSubmittedOptions())
                            text = text + submittedOptions.getOptionTitle() + " , ";
                    }
                    break;
                case "Textarea":
                case "Input":
                    for(SubmittedSurveyOptions submittedOptions : submittedSurveyQuestionData.getSubmittedOptions())
                        text = text + submittedOptions.getOptionTitle() + " , ";
                    break;
                // Name parts (Prefix, First Name, Middle Name, Surname, matched ignoring case) are
                // joined with spaces, and any other field becomes its own "name : value" line. For
                // example, Prefix "Mr", First Name "Ali" and Phone "123" give "Mr Ali Phone :
                // 123\n".
                case "OptionInput":
                    for(SubmittedSurveyOptions submittedOptions : submittedSurveyQuestionData.getSubmittedOptions()) {
                        if(submittedOptions.getOptionName().equalsIgnoreCase("Prefix") ||
                                submittedOptions.getOptionName().equalsIgnoreCase("First Name") ||
                                submittedOptions.getOptionName().equalsIgnoreCase("Middle Name") ||
                                submittedOptions.getOptionName().equalsIgnoreCase("Surname"))
                            text = text + submittedOptions.getOptionTitle() + " ";
                        else text = text + submittedOptions.getOptionName() + " : " + submittedOptions.getOptionTitle() + "\n";
                    }
                    break;
                // Unknown option types fall back to the " , " joined list.
                default:
                    for(SubmittedSurveyOptions submittedOptions : submittedSurveyQuestionData.getSubmittedOptions())
                        text = text + submittedOptions.getOptionTitle() + " , ";
                    break;
            }
            // Removes the last two characters ", " of the trailing separator and keeps its leading
            // space, so "Red , Blue , " becomes "Red , Blue "; text that is only " , " is shown
            // unchanged.
            if(text.endsWith(" , ")){
                if(text.length() > 3) {
                    text = text.substring(0, text.length() - 2);
                }
                viewHolder.optionTextView.setText(text);
            }  else
                viewHolder.optionTextView.setText(text);


            // setImageData must run before the tag is set on the next line, since it reads a null
            // tag as the holder's first bind.
            setImageData(viewHolder,submittedSurveyQuestionData);
            // The tag marks the image strip as configured and also records which question the
            // holder last showed.
            viewHolder.recyclerView.setTag(submittedSurveyQuestionData);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(dataList.get(position) instanceof SurveyQuestionGroups)
            return VIEW_TYPE_GROUP;
        else return super.getItemViewType(position);
    }

    /**
     * Answer row: question title, formatted answer text and the image strip.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView questionTextView,optionTextView;
        private RecyclerView recyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            questionTextView = itemView.findViewById(R.id.submittedQuestionTextView);
            optionTextView = itemView.findViewById(R.id.submittedOptionTextView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        private TextView groupTextView;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            groupTextView = itemView.findViewById(R.id.submittedGroupName);
        }

    }

    /**
     * Sets the layout manager and fixed size only on a holder's first bind (null tag). It then
     * gives the strip a new SubmittedSurveyImageAdapter over a copy of the question's images, or
     * hides the strip when there are none, so a recycled holder does not keep showing another
     * question's images.
     */
    private void setImageData(SurveyHistoryDetailAdapter.ViewHolder viewHolder, SubmittedSurveyQuestionData questionData) {

        if(viewHolder.recyclerView.getTag() == null) {
            viewHolder.recyclerView.setHasFixedSize(true);
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        }

        List<SubmittedSurveyQuestionImage> list = new ArrayList<>(questionData.getSubmittedQuestionImages());

        if(!list.isEmpty()) {

            SubmittedSurveyImageAdapter adapter = new SubmittedSurveyImageAdapter(mContext, list);
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            viewHolder.recyclerView.setAdapter(adapter);

        } else {

            viewHolder.recyclerView.setVisibility(View.GONE);
        }
    }

}
