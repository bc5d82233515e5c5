/*
 * Renders one expandable row per survey question. Each row opens either an answer panel, built
 * from the question's option type (spinner, radio buttons, checkboxes, labelled inputs or a text
 * field), or a horizontal strip of captured images. Widget listeners write selections straight
 * back into the shared SurveyQuestions and SurveyOptions objects, and every bind rebuilds the
 * widgets from those objects, so answers survive row recycling. Selecting an option can add that
 * option's child questions as generated views inside child containers. Submit clicks hand the
 * question and the submit button, whose tags carry the live widgets, to an
 * UpdateSubmittedSurveyQuestion listener, and row icons are recomputed from submitted answers and
 * which panel is open.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.databinding.RowSurveyQuestionsBinding;
import com.alnotro.travellingsalesman.fragment.InspectionMediaFragment;
import com.alnotro.travellingsalesman.fragment.SurveyFragment;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.UpdateSubmittedSurveyQuestion;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;
import com.alnotro.travellingsalesman.model.survey.SurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional outside callback, run after the adapter's own handling of every button click in a
     * row; when it is null those clicks are only handled internally.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used to create every generated view and resource. It is cast to DashboardActivity when the
     * capture button in the image strip opens the media screen, so it must be that activity for
     * that path.
     */
    private Context mContext;
    /**
     * May be null; when present it is marked as view-created just before the media fragment
     * replaces it.
     */
    private SurveyFragment mFragment;
    /**
     * Forwarded unchanged, as a parcelable, to the media fragment's arguments.
     */
    private Resource mResource;
    /**
     * Passed as is to the submit listener so it knows which group the submitted question belongs
     * to.
     */
    private SurveyQuestionGroups mQuestionGroup;
    /**
     * Held by reference, not copied. Listeners change its SurveyQuestions items in place, so the
     * caller sees every captured answer, and any change to the list itself needs a notify call
     * before the next bind.
     */
    private ArrayList<SurveyQuestions> questionList;
    /**
     * Called on submit with no null check, so it must be set, through the constructor or the
     * setter, before any submit button is pressed.
     */
    private UpdateSubmittedSurveyQuestion mSubmittedQuestionListener;

    /**
     * Stores the references only; no views are built until rows are bound.
     */
    public SurveyQuestionAdapter(Context context, SurveyFragment mFragment, Resource mResource, SurveyQuestionGroups mQuestionGroup, ArrayList<SurveyQuestions> questionList, UpdateSubmittedSurveyQuestion mSubmittedQuestionListener) {
        this.mContext = context;
        this.mFragment = mFragment;
        this.mResource = mResource;
        this.mQuestionGroup = mQuestionGroup;
        this.questionList = questionList;
        this.mSubmittedQuestionListener = mSubmittedQuestionListener;
    }

    /**
     * There is a single view type, so every row inflates the same layout and the ViewHolder looks
     * up its fixed child views once.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_survey_questions, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Restores a recycled row from its question. It binds the data object, chooses which panel is
     * shown from the question's two open flags, rebuilds the matching widgets, refreshes the icons
     * and re-tags the buttons with this question.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's ViewHolder is ever created, so the check just guards the cast.
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            SurveyQuestions surveyQuestions = questionList.get(position);
            // Reuses the binding of the already inflated row view, so the row layout must be a
            // data-binding layout or this returns null.
            RowSurveyQuestionsBinding binding = DataBindingUtil.bind(vh.itemView);
            binding.setData(surveyQuestions);
            // The open flags live on the model, not the view, so a recycled row reopens exactly
            // the panel its question had open.
            if (surveyQuestions.isOptionViewOpen() || surveyQuestions.isImageViewOpen()) {
                vh.surveyOptionsLayout.setVisibility(View.VISIBLE);
                if (surveyQuestions.isOptionViewOpen()) {
                    setAssociatedOptionLayout(vh, surveyQuestions, 1);
                }
                if (surveyQuestions.isImageViewOpen()) {
                    // If both flags were true, the image strip is set up last, and its visibility
                    // changes override those of the option panel.
                    setAssociatedOptionLayout(vh, surveyQuestions, 2);
                }
            } else {
                // Even with the panel collapsed, the option widgets are rebuilt so the row's
                // hidden views belong to this question and not to whichever question the recycled
                // row last showed.
                vh.surveyOptionsLayout.setVisibility(View.GONE);
                setAssociatedOptionLayout(vh, surveyQuestions, 1);
            }

            // Recycled rows keep the previous question's drawables, so icons are recalculated on
            // every bind.
            updateDrawableState(surveyQuestions, vh.surveyQuestionTitleTextView, vh.surveyOptionImageButton, vh.captureImageButton);
            // The click handler reads the question back from these tags. Each image button is also
            // tagged with the other button under tag_imagebutton, and the submit button carries
            // the title view and the question.
            vh.surveyOptionImageButton.setTag(surveyQuestions);
            vh.captureImageButton.setTag(surveyQuestions);
            vh.surveyOptionImageButton.setTag(R.id.tag_imagebutton, vh.captureImageButton);
            vh.captureImageButton.setTag(R.id.tag_imagebutton, vh.surveyOptionImageButton);
            vh.submitButton.setTag(R.id.tag_textView, vh.surveyQuestionTitleTextView);
            vh.submitButton.setTag(R.id.tag_data, surveyQuestions);
            // The image list is tagged with the question as well, under the plain tag.
            vh.recyclerView.setTag(surveyQuestions);
        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * code 1 shows the answer widgets for the question's option type, and code 2 shows the image
     * strip. Every branch sets the visibility of all containers, because a recycled row may still
     * show the containers of a different type. A null question does nothing.
     */
    private void setAssociatedOptionLayout(ViewHolder vh, SurveyQuestions surveyQuestions, int code) {
        if (surveyQuestions != null) {
            switch (code) {
                case 1:
                    // Matching is exact and case-sensitive. The option type must not be null,
                    // because switching on a null String throws a NullPointerException.
                    switch (surveyQuestions.getQuestionOptionType()) {
                        case "Spinner":
                            vh.surveySpinnerOptionLayout.setVisibility(View.VISIBLE);
                            vh.surveyChildRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildCheckboxOptionLayout.setVisibility(View.GONE);
                            // The child spinner container is shown alongside so that the child
                            // questions of the picked option can be added into it.
                            vh.surveyChildSpinerOptionLayout.setVisibility(View.VISIBLE);

                            vh.editableOptionLayout.setVisibility(View.GONE);
                            vh.surveyMultipleInputLayout.setVisibility(View.GONE);
                            vh.surveyRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveyCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.recyclerView.setVisibility(View.GONE);
                            setSpinnerData(vh, surveyQuestions);
                            break;

                        case "RadioButton":
                            vh.surveyRadioOptionLayout.setVisibility(View.VISIBLE);
                            vh.surveyChildRadioOptionLayout.setVisibility(View.VISIBLE);
                            vh.surveyChildCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildSpinerOptionLayout.setVisibility(View.GONE);
                            vh.editableOptionLayout.setVisibility(View.GONE);
                            vh.surveyMultipleInputLayout.setVisibility(View.GONE);
                            vh.surveyCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.surveySpinnerOptionLayout.setVisibility(View.GONE);
                            vh.recyclerView.setVisibility(View.GONE);
                            setRadioGroupData(vh, surveyQuestions);
                            break;
                        case "CheckBox":
                            vh.surveyCheckboxOptionLayout.setVisibility(View.VISIBLE);
                            vh.surveyMultipleInputLayout.setVisibility(View.GONE);
                            vh.editableOptionLayout.setVisibility(View.GONE);
                            vh.surveyRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveySpinnerOptionLayout.setVisibility(View.GONE);
                            vh.recyclerView.setVisibility(View.GONE);

                            vh.surveyChildRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildCheckboxOptionLayout.setVisibility(View.VISIBLE);
                            vh.surveyChildSpinerOptionLayout.setVisibility(View.GONE);

                            setCheckboxData(vh, surveyQuestions);
                            break;
                        // OptionInput shows one labelled text field per option instead of a single
                        // answer field.
                        case "OptionInput":
                            vh.surveyMultipleInputLayout.setVisibility(View.VISIBLE);
                            vh.surveyCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.editableOptionLayout.setVisibility(View.GONE);
                            vh.surveyRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveySpinnerOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildSpinerOptionLayout.setVisibility(View.GONE);
                            vh.recyclerView.setVisibility(View.GONE);
                            setOptionInputData(vh, surveyQuestions);
                            break;

                        case "Textarea":
                        case "Input":
                            vh.editableOptionLayout.setVisibility(View.VISIBLE);
                            vh.surveyChildRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildSpinerOptionLayout.setVisibility(View.GONE);

                            vh.surveyMultipleInputLayout.setVisibility(View.GONE);
                            vh.surveyCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.surveyRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveySpinnerOptionLayout.setVisibility(View.GONE);
                            vh.recyclerView.setVisibility(View.GONE);

                            // Input gives a single-line text field, and Textarea gives a four-line
                            // multi-line field. For example, the type "Textarea" gets
                            // TYPE_CLASS_TEXT with the multi-line flag and 4 lines.
                            if (surveyQuestions.getQuestionOptionType().equalsIgnoreCase("Input")) {
                                vh.optionEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                vh.optionEditText.setLines(1);
                                vh.optionEditText.setMaxLines(1);
                            } else {
                                vh.optionEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                vh.optionEditText.setLines(4);
                                vh.optionEditText.setMaxLines(4);
                            }

                            // The ViewHolder's own TextWatcher finds the question through this
                            // tag. The submit button gets the text field and its TextInputLayout
                            // under tags so that the submit listener can read and flag them.
                            vh.optionEditText.setTag(R.id.tag_data, surveyQuestions);
                            vh.submitButton.setTag(R.id.tag_editablefield, vh.optionEditText);
                            vh.submitButton.setTag(R.id.tag_editableinputfield, vh.optionInputLayout);
                            break;

                        // Unknown types fall back to the text field. This branch does not reset
                        // input type or line count, so the field keeps whatever settings it last
                        // had.
                        default:
                            vh.editableOptionLayout.setVisibility(View.VISIBLE);
                            vh.surveyChildRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.surveyChildSpinerOptionLayout.setVisibility(View.GONE);

                            vh.surveyCheckboxOptionLayout.setVisibility(View.GONE);
                            vh.surveyMultipleInputLayout.setVisibility(View.GONE);
                            vh.surveyRadioOptionLayout.setVisibility(View.GONE);
                            vh.surveySpinnerOptionLayout.setVisibility(View.GONE);
                            vh.recyclerView.setVisibility(View.GONE);
                            vh.optionEditText.setTag(R.id.tag_data, surveyQuestions);
                            vh.submitButton.setTag(R.id.tag_editablefield, vh.optionEditText);
                            vh.submitButton.setTag(R.id.tag_editableinputfield, vh.optionInputLayout);
                            break;
                    }
                    break;
                // Switching to images hides every answer container, including the child
                // containers, and fills the horizontal image list.
                case 2:
                    vh.recyclerView.setVisibility(View.VISIBLE);
                    vh.editableOptionLayout.setVisibility(View.GONE);
                    vh.surveyMultipleInputLayout.setVisibility(View.GONE);
                    vh.surveyCheckboxOptionLayout.setVisibility(View.GONE);
                    vh.surveyRadioOptionLayout.setVisibility(View.GONE);
                    vh.surveySpinnerOptionLayout.setVisibility(View.GONE);

                    vh.surveyChildRadioOptionLayout.setVisibility(View.GONE);
                    vh.surveyChildCheckboxOptionLayout.setVisibility(View.GONE);
                    vh.surveyChildSpinerOptionLayout.setVisibility(View.GONE);
                    setImageData(vh, surveyQuestions);
                    break;
            }
        }
    }

    /**
     * Builds a fresh image adapter each time. Its items are the question's captured images plus
     * one default placeholder at the end; for example, 2 captured images give 3 items. Tapping the
     * capture control opens the media screen only after the question has an answer.
     */
    private void setImageData(ViewHolder vh, SurveyQuestions surveyQuestions) {
        // The image list is horizontal and is marked fixed-size, which tells RecyclerView that
        // item changes will not resize the list view itself.
        vh.recyclerView.setHasFixedSize(true);
        vh.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // A copy is made so that the placeholder added next never enters the question's own
        // captured-image list.
        List<SubmittedSurveyQuestionImage> mSurveyQuestionImages = new ArrayList<>(surveyQuestions.getCapturedQuestionImages());
        mSurveyQuestionImages.add(setDefaultImageData());
        SurveyImageAdapter mAdapter = new SurveyImageAdapter(mContext, mSurveyQuestionImages);
        vh.recyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(@NonNull View view, int position) {
                boolean isDataAvailable = false;

                // Only clicks whose view id is captureNewImageButton are handled; clicks from
                // other views in the strip do nothing here.
                if (view.getId() == R.id.captureNewImageButton) {
                    // This checks the captured, not yet submitted, answer. Text questions need
                    // non-blank text, for example "  " fails after trim; every other type needs at
                    // least one captured option index.
                    if (surveyQuestions.getQuestionOptionType().equalsIgnoreCase("Input") || surveyQuestions.getQuestionOptionType().equalsIgnoreCase("Textarea")) {
                        if (surveyQuestions.getCapturedInputFieldAnswer() != null) {
                            if (!surveyQuestions.getCapturedInputFieldAnswer().trim().isEmpty()) {
                                isDataAvailable = true;
                            }
                        }
                    } else {
                        if (surveyQuestions.getCapturedOptions() != null && !surveyQuestions.getCapturedOptions().isEmpty()) {
                            isDataAvailable = true;
                        }
                    }

                    if (isDataAvailable) {

                        // The question and the resource travel to the media fragment as
                        // parcelables under fixed keys. The fragment is then shown through
                        // DashboardActivity.switchFragments with the tag
                        // INSPECTION_MEDIA_FRAGMENT.
                        InspectionMediaFragment mMediaFragment = new InspectionMediaFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("mSurveyQuestion", surveyQuestions);
                        bundle.putParcelable("mResource", mResource);
                        mMediaFragment.setArguments(bundle);

                        ((DashboardActivity) mContext).switchFragments(mMediaFragment, R.id.fragmentContainer, true, true, "INSPECTION_MEDIA_FRAGMENT");
                        if (mFragment != null) {
                            mFragment.setViewCreated(true);
                        }
                    } else {
                        // The message differs by type: text questions are asked to provide data,
                        // and other questions are asked to submit data.
                        if (surveyQuestions.getQuestionOptionType().equalsIgnoreCase("Input") || surveyQuestions.getQuestionOptionType().equalsIgnoreCase("Textarea")) {
                            Toast.makeText(mContext, "please provide data before capture image!!!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "please submit data before capture image!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a vertical RadioGroup whose button ids equal the option index, so option 3 gets id 2.
     * A selection stores a single-item captured list such as [2]. The chosen option's child
     * questions are drawn into the child radio container, and that container is emptied when the
     * option has none.
     */
    private void setRadioGroupData(ViewHolder vh, SurveyQuestions surveyQuestions) {
        if (surveyQuestions != null && surveyQuestions.getSurveyOptions() != null && !surveyQuestions.getSurveyOptions().isEmpty()) {
            // tag_radio is set only after a group has been added, so a fresh row skips the
            // clearing and a rebound row drops its old group before adding a new one.
            if (vh.submitButton.getTag(R.id.tag_radio) != null) {
                vh.surveyRadioOptionLayout.removeAllViews();
            }

            ArrayList<SurveyOptions> mOptions = new ArrayList<>(surveyQuestions.getSurveyOptions());
            // This is read before any checking below, because restoring a selection makes the
            // listener store a new list on the question.
            ArrayList<Integer> mCapturedOptions = surveyQuestions.getCapturedOptions();

            // The array is sized from getSurveyOptions, the same list mOptions copies, so each
            // option index has a button slot.
            AppCompatRadioButton[] radioButton = new AppCompatRadioButton[surveyQuestions.getSurveyOptions().size()];
            RadioGroup mRadioGroup = new RadioGroup(mContext);
            mRadioGroup.setOrientation(LinearLayout.VERTICAL);

            for (int i = 0; i < mOptions.size(); i++) {
                radioButton[i] = new AppCompatRadioButton(mContext);
                radioButton[i].setText(mOptions.get(i).getOptionTitle());
                // The checked-change listener gets this id back and uses it directly as an index
                // into mOptions and as the stored answer.
                radioButton[i].setId(i);
                mRadioGroup.addView(radioButton[i]);
            }

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    ArrayList<Integer> mSelectedOptions = new ArrayList<>();
                    mSelectedOptions.add(i);
                    surveyQuestions.setCapturedOptions(mSelectedOptions);

                    // Icons follow submitted answers, not captured ones, so choosing an option
                    // alone does not turn them green.
                    updateDrawableState(surveyQuestions, vh.surveyQuestionTitleTextView, vh.surveyOptionImageButton, vh.captureImageButton);

                    if (mOptions.get(i).getChildQuestions() != null && !mOptions.get(i).getChildQuestions().isEmpty()) {
                        boolean flag;
                        int count = 0;

                        for (SurveyQuestions childQuestion : mOptions.get(i).getChildQuestions()) {
                            // Only the first child clears the container; later children append.
                            // Switching options therefore replaces the earlier option's children
                            // instead of stacking them.
                            flag = count == 0;
                            setAssociatedOptionChildLayout(vh.surveyChildRadioOptionLayout, childQuestion, flag);
                            ++count;
                        }
                    } else {
                        vh.surveyChildRadioOptionLayout.removeAllViews();
                    }
                }
            });

            vh.surveyRadioOptionLayout.addView(mRadioGroup);
            vh.submitButton.setTag(R.id.tag_radio, mRadioGroup);

            // The restore runs after the listener is attached, so checking the saved button also
            // records the answer again and redraws that option's child questions. The loop keeps
            // iterating the list it read earlier, because the listener swaps in a new list instead
            // of changing this one.
            for (int index : mCapturedOptions) {
                if (mCapturedOptions.contains(index)) {
                    radioButton[index].setChecked(true);
                }
            }
        }
    }

    /**
     * Adds one row per option, each a label plus a single-line field. Typing stores the text on
     * that option and adds the option index to the question's captured options; clearing the field
     * blanks both answers and removes the index. For example, with options A and B, typing in B
     * adds 1, and emptying it removes 1.
     */
    private void setOptionInputData(ViewHolder vh, SurveyQuestions surveyQuestions) {
        if (surveyQuestions != null && surveyQuestions.getSurveyOptions() != null && !surveyQuestions.getSurveyOptions().isEmpty()) {
            // The container is cleared only when an earlier bind has already filled it, which the
            // tag_option_input tag set at the end records.
            if (vh.submitButton.getTag(R.id.tag_option_input) != null) {
                vh.surveyMultipleInputLayout.removeAllViews();
            }

            ArrayList<SurveyOptions> mOptions = new ArrayList<>(surveyQuestions.getSurveyOptions());
            final ArrayList<Integer> mCapturedOptions = surveyQuestions.getCapturedOptions();

            for (int i = 0; i < mOptions.size(); i++) {
                final AppCompatEditText editText;

                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                // Label and field share one weighted LayoutParams object, so they split the row's
                // width between them.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.setMargins(0, 4, 0, 0);

                TextView titleTextView = new TextView(mContext);
                linearLayout.addView(titleTextView);
                titleTextView.setText(mOptions.get(i).getOptionTitle());
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getResources().getDimension(R.dimen.font_size_7));

                editText = new AppCompatEditText(mContext);
                editText.setTextSize(mContext.getResources().getDimension(R.dimen.font_size_7));
                editText.setId(i);
                editText.setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_stroke_background));
                editText.setPaddingRelative(12, 20, 20, 20);
                editText.setSingleLine(true);
                editText.setLayoutParams(layoutParams);

                // The saved text is restored before the watcher is attached, so restoring does not
                // count as a user edit.
                if (mOptions.get(i).getCapturedOptionInputFieldAnswer() != null) {
                    editText.setText(mOptions.get(i).getCapturedOptionInputFieldAnswer());
                }

                // The last field shows Done on the keyboard and the others show Next; with 3
                // options, fields 0 and 1 get Next and field 2 gets Done.
                if (i == mOptions.size() - 1) {
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                linearLayout.addView(editText);

                // The watcher is an inner class and needs this effectively final copy of the loop
                // index.
                int finalI = i;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence editableText, int i, int i1, int i2) {
                        if (editableText.length() == 0) {
                            mOptions.get(finalI).setCapturedOptionInputFieldAnswer("");
                            mOptions.get(finalI).setSubmittedOptionInputFieldAnswer("");
                            // Integer.valueOf selects the remove(Object) overload, so index 1 is
                            // removed by value and not as the element at position 1.
                            surveyQuestions.getCapturedOptions().remove(Integer.valueOf(finalI));
                        } else {
                            mOptions.get(finalI).setCapturedOptionInputFieldAnswer(editText.getText() != null ? editText.getText().toString() : "");
                            // Repeated keystrokes would otherwise add the same index again each
                            // time.
                            if (!mCapturedOptions.contains(finalI)) {
                                mCapturedOptions.add(finalI);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editableText) {

                    }
                });
                vh.surveyMultipleInputLayout.addView(linearLayout);
            }
            // Records that the container is filled, so the next bind of this row clears it first.
            vh.submitButton.setTag(R.id.tag_option_input, vh.surveyMultipleInputLayout);
        }
    }

    /**
     * Each checkbox is followed by its own vertical container for that option's child questions,
     * and the two are linked through the tag_viewgroup tag. Checking a box adds its index to the
     * captured options and draws its children; unchecking empties that container and removes the
     * index.
     */
    private void setCheckboxData(ViewHolder vh, SurveyQuestions surveyQuestions) {
        if (surveyQuestions != null && surveyQuestions.getSurveyOptions() != null && !surveyQuestions.getSurveyOptions().isEmpty()) {
            if (vh.submitButton.getTag(R.id.tag_checkbox) != null) {
                vh.surveyCheckboxOptionLayout.removeAllViews();
            }

            ArrayList<SurveyOptions> mOptions = new ArrayList<>(surveyQuestions.getSurveyOptions());
            final ArrayList<Integer> mCapturedOptions = surveyQuestions.getCapturedOptions();

            for (int i = 0; i < mOptions.size(); i++) {
                final AppCompatCheckBox checkBox = new AppCompatCheckBox(mContext);
                checkBox.setText(mOptions.get(i).getOptionTitle());
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getResources().getDimension(R.dimen.font_size_7));
                checkBox.setId(i);
                // The plain tag and the id both hold the option index i. The listener checks
                // membership by tag and adds or removes by id, so both refer to the same value.
                checkBox.setTag(i);
                checkBox.setPadding(4,4,4,4);
                final int position = i;

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        boolean isFlag;
                        if (b) {
                            ArrayList<Integer> mSelectedOptions = surveyQuestions.getCapturedOptions();
                            if (mSelectedOptions != null) {
                                Integer mTag = (Integer) compoundButton.getTag();
                                // The guard prevents duplicate indices when a box is re-checked
                                // during restore.
                                if (!mSelectedOptions.contains(mTag)) {
                                    mSelectedOptions.add(compoundButton.getId());
                                }
                                surveyQuestions.setCapturedOptions(mSelectedOptions);
                            }

                            if (mOptions.get(position).getChildQuestions() != null && !mOptions.get(position).getChildQuestions().isEmpty()) {
                                int count = 0;
                                for (SurveyQuestions childQuestion : mOptions.get(position).getChildQuestions()) {
                                    // The first child clears the option's own container before
                                    // drawing; later children append to it.
                                    isFlag = count == 0;
                                    setAssociatedOptionChildLayout((LinearLayout) compoundButton.getTag(R.id.tag_viewgroup), childQuestion, isFlag);
                                    ++count;
                                }
                            }
                        } else {
                            ArrayList<Integer> mSelectedOptions = surveyQuestions.getCapturedOptions();
                            if (mSelectedOptions != null) {
                                Integer mTag = (Integer) compoundButton.getTag();
                                LinearLayout mRequiredLayout = (LinearLayout) compoundButton.getTag(R.id.tag_viewgroup);
                                if (mRequiredLayout != null) {
                                    mRequiredLayout.removeAllViews();
                                }

                                if (mSelectedOptions.contains(mTag)) {
                                    // The cast selects remove(Object), so the option index is
                                    // removed by value.
                                    mSelectedOptions.remove((Integer) compoundButton.getId());
                                }
                                surveyQuestions.setCapturedOptions(mSelectedOptions);
                            }
                        }
                        // This runs for both check and uncheck, although the icons depend only on
                        // submitted answers.
                        updateDrawableState(surveyQuestions, vh.surveyQuestionTitleTextView, vh.surveyOptionImageButton, vh.captureImageButton);
                    }
                });

                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(25, 10, 25, 10);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // The container is tagged before setChecked below, so a restored check can already
                // find where to draw the child questions.
                checkBox.setTag(R.id.tag_viewgroup, linearLayout);
                vh.surveyCheckboxOptionLayout.addView(checkBox);
                vh.surveyCheckboxOptionLayout.addView(linearLayout);

                // Restoring happens after the listener and the child container are in place, so
                // every saved index also redraws its children. With a null captured list, every
                // box keeps its default unchecked state.
                if (mCapturedOptions != null) {
                    if (mCapturedOptions.contains(i)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
            // Marks the checkbox container as filled, so the next bind of this row clears it
            // before rebuilding.
            vh.submitButton.setTag(R.id.tag_checkbox, vh.surveyCheckboxOptionLayout);
        }
    }

    /**
     * The spinner list is a "Select option" prompt followed by the option names, so spinner
     * position p maps to option p-1. With options [A, B], picking B stores last position 2 and
     * captured options [1]; picking the prompt stores an empty list.
     */
    private void setSpinnerData(ViewHolder vh, SurveyQuestions surveyQuestions) {
        if (surveyQuestions != null && surveyQuestions.getSurveyOptions() != null && !surveyQuestions.getSurveyOptions().isEmpty()) {
            List<String> tempOptions = new ArrayList<>();
            List<SurveyOptions> mSpinnerDataList = new ArrayList<>(surveyQuestions.getSurveyOptions());
            tempOptions.add("Select option");
            // getOptionNames must follow the same order as getSurveyOptions, because the selection
            // handler looks up child questions in mSpinnerDataList by spinner position minus one.
            tempOptions.addAll(surveyQuestions.getOptionNames());

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, tempOptions);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vh.optionSpinner.setAdapter(dataAdapter);

            // Position 0 is the prompt, which the new adapter already shows, so only a real
            // earlier choice needs restoring.
            if (surveyQuestions.getLastDropdownSelectedPosition() != 0) {
                int selectedPosition = surveyQuestions.getLastDropdownSelectedPosition();
                vh.optionSpinner.setSelection(selectedPosition);
            }

            vh.submitButton.setTag(R.id.tag_spinner, vh.optionSpinner);
            vh.optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    ArrayList<Integer> mSelectedPosition = new ArrayList<>();
                    // The raw spinner position, prompt included, is saved so that the next bind
                    // can reselect it directly.
                    surveyQuestions.setLastDropdownSelectedPosition(i);

                    if (i != 0) {
                        mSelectedPosition.add(i - 1);
                        surveyQuestions.setCapturedOptions(mSelectedPosition);
                    } else {
                        surveyQuestions.setCapturedOptions(mSelectedPosition);
                        // The icons are refreshed only when the selection goes back to the prompt.
                        updateDrawableState(surveyQuestions, vh.surveyQuestionTitleTextView, vh.surveyOptionImageButton, vh.captureImageButton);
                    }

                    // Children are cleared on every selection, so picking the prompt or an option
                    // with no children leaves the child container empty.
                    vh.surveyChildSpinerOptionLayout.removeAllViews();
                    if (i != 0) {
                        SurveyOptions mSurveyOptions = mSpinnerDataList.get(i - 1);
                        if (mSurveyOptions.getChildQuestions() != null && !mSurveyOptions.getChildQuestions().isEmpty()) {
                            boolean isMultiple = false;

                            // With one child the clear flag is true; with several it is false so
                            // all of them append. The container was already emptied above either
                            // way.
                            if (mSurveyOptions.getChildQuestions().size() > 1) {
                                isMultiple = true;
                            }

                            for (SurveyQuestions childQuestion : mSurveyOptions.getChildQuestions()) {
                                setAssociatedOptionChildLayout(vh.surveyChildSpinerOptionLayout, childQuestion, !isMultiple);
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Draws one child question into the given container according to its type; flag asks the
     * chosen builder to clear the container before adding. Types not listed draw nothing, and a
     * null question is ignored.
     */
    private void setAssociatedOptionChildLayout(ViewGroup viewGroup, SurveyQuestions surveyQuestions, boolean flag) {
        if (surveyQuestions != null) {
            switch (surveyQuestions.getQuestionOptionType()) {
                case "RadioButton":
                    setChildRadioGroupData(viewGroup, surveyQuestions, flag);
                    break;
                case "CheckBox":
                    setChildCheckboxData(viewGroup, surveyQuestions, flag);
                    break;
                case "OptionInput":
                    setChildOptionInputData(viewGroup, surveyQuestions, flag);
                    break;
                case "Spinner":
                    setChildSpinnerData(viewGroup, surveyQuestions, flag);
                    break;
                case "Textarea":
                case "Input":
                    setChildInputData(viewGroup, surveyQuestions, flag);
                    break;
            }
        }
    }

    private void setChildSpinnerData(ViewGroup viewGroup, SurveyQuestions surveyQuestions, boolean flag) {
    }

    /**
     * Adds a bold title and a vertical radio group for a child question, with button ids equal to
     * option indices. A selection stores a single-item captured list, and icons and nested
     * children are not touched.
     */
    private void setChildRadioGroupData(ViewGroup viewGroup, SurveyQuestions surveyQuestions, boolean isViewNeedClean) {
        if (surveyQuestions != null && surveyQuestions.getSurveyOptions() != null && !surveyQuestions.getSurveyOptions().isEmpty()) {

            // Callers pass true only for the first child of an option, so a group of child
            // questions replaces the previous group as a whole.
            if (isViewNeedClean) {
                viewGroup.removeAllViews();
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(0, 10, 0, 10);
            TextView titleTextView = new TextView(mContext);
            titleTextView.setText(surveyQuestions.getQuestionTitle());
            titleTextView.setLayoutParams(layoutParams);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getResources().getDimension(R.dimen.font_size_7));
            titleTextView.setTypeface(null, Typeface.BOLD);
            viewGroup.addView(titleTextView);

            ArrayList<SurveyOptions> mOptions = new ArrayList<>(surveyQuestions.getSurveyOptions());
            ArrayList<Integer> mCapturedOptions = surveyQuestions.getCapturedOptions();

            // The array is sized from the same options list that mOptions copies, so each index
            // used as a button id has a slot.
            AppCompatRadioButton[] radioButton = new AppCompatRadioButton[surveyQuestions.getSurveyOptions().size()];
            RadioGroup mRadioGroup = new RadioGroup(mContext);
            mRadioGroup.setOrientation(LinearLayout.VERTICAL);

            for (int i = 0; i < mOptions.size(); i++) {
                radioButton[i] = new AppCompatRadioButton(mContext);
                radioButton[i].setText(mOptions.get(i).getOptionTitle());
                radioButton[i].setId(i);
                mRadioGroup.addView(radioButton[i]);
            }

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    ArrayList<Integer> mSelectedOptions = new ArrayList<>();
                    mSelectedOptions.add(i);
                    surveyQuestions.setCapturedOptions(mSelectedOptions);
                }
            });

            viewGroup.addView(mRadioGroup);
            // Runs after the listener is attached, so restoring a saved choice also stores it
            // again as a fresh single-item list.
            for (int index : mCapturedOptions) {
                if (mCapturedOptions.contains(index)) {
                    radioButton[index].setChecked(true);
                }
            }
        }
    }

    /**
     * Adds a bold title and one text field for a child question. Typing saves the text and puts
     * the marker index 0 into the captured options when they are empty; clearing resets both
     * answers and drops the first captured entry. For example, typing "x" into an empty answer
     * gives captured options [0].
     */
    private void setChildInputData(ViewGroup viewGroup, SurveyQuestions surveyQuestions, boolean flag) {
        if (surveyQuestions != null) {
            if (flag) {
                viewGroup.removeAllViews();
            }

            final ArrayList<SurveyOptions> mOptions = new ArrayList<>(surveyQuestions.getSurveyOptions());
            final ArrayList<Integer> mCapturedOptions = surveyQuestions.getCapturedOptions();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(0, 10, 0, 10);
            TextView titleTextView = new TextView(mContext);
            titleTextView.setText(surveyQuestions.getQuestionTitle());
            titleTextView.setLayoutParams(layoutParams);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getResources().getDimension(R.dimen.font_size_7));
            titleTextView.setTypeface(null, Typeface.BOLD);
            viewGroup.addView(titleTextView);

            final AppCompatEditText editText = new AppCompatEditText(mContext);
            editText.setTextSize(mContext.getResources().getDimension(R.dimen.font_size_7));
            editText.setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_stroke_background));
            editText.setPaddingRelative(12, 20, 20, 20);
            // Single-line mode is set first; the type switch below then sets the input type and
            // line count for Textarea or Input.
            editText.setSingleLine(true);
            editText.setLayoutParams(layoutParams);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

            // The dispatcher routes only Textarea and Input here, so one of these two cases always
            // applies.
            switch (surveyQuestions.getQuestionOptionType()) {

                case "Textarea":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    editText.setLines(4);
                    editText.setMaxLines(4);
                    break;
                case "Input":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setLines(1);
                    editText.setMaxLines(1);
                    break;
            }

            // The saved answer is set before the watcher is added, so restoring it does not
            // trigger the save logic.
            editText.setText(surveyQuestions.getCapturedInputFieldAnswer() != null ? surveyQuestions.getCapturedInputFieldAnswer() : "");
            viewGroup.addView(editText);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence editableText, int i, int i1, int i2) {
                    if (editableText.length() == 0) {
                        surveyQuestions.setCapturedInputFieldAnswer("");
                        surveyQuestions.setSubmittedInputFieldAnswer("");
                        ArrayList<Integer> mCurrentOptions = surveyQuestions.getCapturedOptions();
                        if (mCurrentOptions != null && !mCurrentOptions.isEmpty()) {
                            // This is remove(int), removing by position, which takes out the first
                            // entry, the 0 marker added on typing.
                            mCurrentOptions.remove(0);
                        }
                    } else {
                        surveyQuestions.setCapturedInputFieldAnswer(editText.getText() != null ? editText.getText().toString() : "");
                        // A null captured list skips the marker; a non-empty list is left alone so
                        // the marker is not added twice.
                        if (mCapturedOptions != null && mCapturedOptions.isEmpty()) {
                            mCapturedOptions.add(0);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editableText) {

                }
            });
        }
    }

    /**
     * Builds a label and a single-line field per option for a child question. It follows the same
     * save and clear rules as setOptionInputData but adds to the given container and sets no row
     * tags. When isMultiple is true, the container is emptied first.
     */
    private void setChildOptionInputData(ViewGroup viewGroup, SurveyQuestions surveyQuestions, boolean isMultiple) {
        if (surveyQuestions != null && surveyQuestions.getSurveyOptions() != null && !surveyQuestions.getSurveyOptions().isEmpty()) {
            if (isMultiple) {
                viewGroup.removeAllViews();
            }

            final ArrayList<SurveyOptions> mOptions = new ArrayList<>(surveyQuestions.getSurveyOptions());
            final ArrayList<Integer> mCapturedOptions = surveyQuestions.getCapturedOptions();

            for (int i = 0; i < mOptions.size(); i++) {
                final AppCompatEditText editText;

                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.setMargins(0, 4, 0, 0);

                TextView titleTextView = new TextView(mContext);
                linearLayout.addView(titleTextView);
                titleTextView.setText(mOptions.get(i).getOptionTitle());
                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getResources().getDimension(R.dimen.font_size_7));

                editText = new AppCompatEditText(mContext);
                editText.setTextSize(mContext.getResources().getDimension(R.dimen.font_size_7));
                editText.setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_stroke_background));
                editText.setPaddingRelative(12, 20, 20, 20);
                editText.setSingleLine(true);

                // Saved text is restored before the watcher is attached, so it is not treated as
                // an edit.
                if (mOptions.get(i).getCapturedOptionInputFieldAnswer() != null) {
                    editText.setText(mOptions.get(i).getCapturedOptionInputFieldAnswer());
                }

                editText.setLayoutParams(layoutParams);
                // The last field gets Done and the others Next, so the keyboard can step through
                // the options in order.
                if (i == mOptions.size() - 1) {
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }

                linearLayout.addView(editText);

                int finalI = i;
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence editableText, int i, int i1, int i2) {
                        if (editableText.length() == 0) {
                            mOptions.get(finalI).setCapturedOptionInputFieldAnswer("");
                            mOptions.get(finalI).setSubmittedOptionInputFieldAnswer("");
                            // Integer.valueOf makes this a removal by value, dropping exactly this
                            // option's index.
                            surveyQuestions.getCapturedOptions().remove(Integer.valueOf(finalI));
                        } else {
                            mOptions.get(finalI).setCapturedOptionInputFieldAnswer(editText.getText() != null ? editText.getText().toString() : "");
                            if (!mCapturedOptions.contains(finalI)) {
                                mCapturedOptions.add(finalI);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editableText) {

                    }
                });
                viewGroup.addView(linearLayout);
            }
        }
    }

    /**
     * Adds a bold title, then a checkbox and a nested container for each option of a child
     * question. Checking adds the index and draws that option's own child questions into the
     * nested container; unchecking empties it and removes the index.
     */
    private void setChildCheckboxData(ViewGroup viewGroup, SurveyQuestions surveyQuestions, boolean flag) {
        if (surveyQuestions != null && surveyQuestions.getSurveyOptions() != null && !surveyQuestions.getSurveyOptions().isEmpty()) {
            if (flag) {
                viewGroup.removeAllViews();
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(0, 10, 0, 10);
            TextView titleTextView = new TextView(mContext);
            titleTextView.setText(surveyQuestions.getQuestionTitle());
            titleTextView.setLayoutParams(layoutParams);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContext.getResources().getDimension(R.dimen.font_size_7));
            titleTextView.setTypeface(null, Typeface.BOLD);
            viewGroup.addView(titleTextView);

            ArrayList<SurveyOptions> mOptions = new ArrayList<>(surveyQuestions.getSurveyOptions());
            ArrayList<Integer> mCapturedOptions = surveyQuestions.getCapturedOptions();

            for (int i = 0; i < mOptions.size(); i++) {
                final AppCompatCheckBox checkBox = new AppCompatCheckBox(mContext);
                checkBox.setText(mOptions.get(i).getOptionTitle());
                checkBox.setId(i);
                // As in setCheckboxData, tag and id both hold i, so the tag lookup and the
                // id-based add and remove refer to the same index.
                checkBox.setTag(i);
                checkBox.setPadding(4,4,4,4);
                final int position = i;
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams checkboxLayoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                checkboxLayoutParams.setMargins(25, 10, 25, 10);
                linearLayout.setLayoutParams(checkboxLayoutParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                checkBox.setTag(R.id.tag_viewgroup, linearLayout);
                viewGroup.addView(checkBox);
                // The checkbox and its nested container are added before the listener is attached
                // and the restore runs, so a restored check has a place to draw its children.
                viewGroup.addView(linearLayout);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            ArrayList<Integer> mSelectedOptions = surveyQuestions.getCapturedOptions();
                            if (mSelectedOptions != null) {
                                Integer mTag = (Integer) compoundButton.getTag();
                                if (!mSelectedOptions.contains(mTag)) {
                                    mSelectedOptions.add(compoundButton.getId());
                                }
                                surveyQuestions.setCapturedOptions(mSelectedOptions);
                            }

                            if (mOptions.get(position).getChildQuestions() != null) {
                                for (SurveyQuestions childQuestions : mOptions.get(position).getChildQuestions()) {
                                    // The clear flag is false, so all children append. Repeated
                                    // checking does not stack them, because unchecking empties the
                                    // nested container first.
                                    setAssociatedOptionChildLayout((LinearLayout) compoundButton.getTag(R.id.tag_viewgroup), childQuestions, false);
                                }
                            }

                        } else {
                            ArrayList<Integer> mSelectedOptions = surveyQuestions.getCapturedOptions();
                            if (mSelectedOptions != null) {
                                final Integer mTag = (Integer) compoundButton.getTag();
                                LinearLayout mRequiredLayout = (LinearLayout) compoundButton.getTag(R.id.tag_viewgroup);
                                if (mRequiredLayout != null) {
                                    mRequiredLayout.removeAllViews();
                                }

                                if (mSelectedOptions.contains(mTag)) {
                                    final int id = compoundButton.getId();
                                    // The cast to Integer selects remove(Object), removing the
                                    // index by value.
                                    mSelectedOptions.remove((Integer) id);
                                }
                                surveyQuestions.setCapturedOptions(mSelectedOptions);
                            }
                        }
                    }
                });

                // Restoring after the listener is attached means saved selections also redraw
                // their nested child questions.
                if (mCapturedOptions != null) {
                    if (mCapturedOptions.contains(i)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Builds the placeholder item, flagged as the default image type, that setImageData appends
     * after the real images.
     */
    private SubmittedSurveyQuestionImage setDefaultImageData() {
        SubmittedSurveyQuestionImage mModel = new SubmittedSurveyQuestionImage();
        mModel.setImageTypeDefault(true);
        return mModel;
    }

    /**
     * Sets the row icons. A question counts as answered when it has submitted options or a
     * non-empty submitted text. Answered questions get green title and question icons, and
     * unanswered ones get plain icons. The camera icon shows active while images are open, green
     * or outline from submitted images while options are open, and matches the answered state when
     * both panels are closed. For example, submitted options [2] with both panels closed gives
     * green title, question and camera icons.
     */
    private void updateDrawableState(SurveyQuestions surveyQuestions, TextView titleTextView, ImageButton optionImageButton, ImageButton imageButton) {
        if (surveyQuestions != null) {
            // getSubmittedOptions must not be null here, since isEmpty is called on it directly;
            // the submitted text is checked for both null and empty.
            if (surveyQuestions.getSubmittedOptions().isEmpty() && (surveyQuestions.getSubmittedInputFieldAnswer() == null || surveyQuestions.getSubmittedInputFieldAnswer().isEmpty())) {

                if (titleTextView != null) {
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_inspec), null, null, null);
                }

                // The first branch applies when options are open and the second when images are
                // open, so if both flags are true the options state decides the icons.
                if (surveyQuestions.isOptionViewOpen()) {
                    optionImageButton.setImageResource(R.drawable.ic_question_active_ouline);

                    if (surveyQuestions.getSubmittedQuestionImages() != null && !surveyQuestions.getSubmittedQuestionImages().isEmpty()) {
                        imageButton.setImageResource(R.drawable.ic_feedbackcam_green);
                    } else {
                        imageButton.setImageResource(R.drawable.ic_feedbackcam_outline);
                    }
                } else if (surveyQuestions.isImageViewOpen()) {
                    optionImageButton.setImageResource(R.drawable.ic_question_outline);
                    imageButton.setImageResource(R.drawable.ic_feedbackcam_active);
                } else {
                    optionImageButton.setImageResource(R.drawable.ic_question_outline);
                    imageButton.setImageResource(R.drawable.ic_feedbackcam_outline);
                }
            } else {

                if (titleTextView != null) {
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_inspec_green), null, null, null);
                }

                // The options-open case gives the same icons whether or not the question is
                // answered; only the title icon differs.
                if (surveyQuestions.isOptionViewOpen()) {
                    optionImageButton.setImageResource(R.drawable.ic_question_active_ouline);

                    if (surveyQuestions.getSubmittedQuestionImages() != null && !surveyQuestions.getSubmittedQuestionImages().isEmpty()) {
                        imageButton.setImageResource(R.drawable.ic_feedbackcam_green);
                    } else {
                        imageButton.setImageResource(R.drawable.ic_feedbackcam_outline);
                    }
                } else if (surveyQuestions.isImageViewOpen()) {
                    optionImageButton.setImageResource(R.drawable.ic_question_green);
                    imageButton.setImageResource(R.drawable.ic_feedbackcam_active);
                } else {
                    optionImageButton.setImageResource(R.drawable.ic_question_green);
                    imageButton.setImageResource(R.drawable.ic_feedbackcam_green);
                }
            }
        }
    }

    /**
     * Replaces the outside click callback; passing null stops forwarding.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the submit listener given to the constructor; it must stay non-null while submit
     * buttons can be pressed.
     */
    public void setmSubmittedQuestionListener(UpdateSubmittedSurveyQuestion mSubmittedQuestionListener) {
        this.mSubmittedQuestionListener = mSubmittedQuestionListener;
    }

    /**
     * Holds the fixed views of one row, handles the two panel-toggle buttons and the submit
     * button, and watches the main answer field. The question it acts on comes from view tags set
     * in onBindViewHolder, not from a field of its own.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextWatcher {
        /**
         * Only the parent containers come from the layout; the generated answer and child widgets
         * inside them are rebuilt on each bind.
         */
        private LinearLayout surveyOptionsLayout, surveyMultipleInputLayout, editableOptionLayout, surveyRadioOptionLayout,
                surveyCheckboxOptionLayout, surveySpinnerOptionLayout, surveyChildRadioOptionLayout,
                surveyChildCheckboxOptionLayout, surveyChildSpinerOptionLayout;
        private TextInputLayout optionInputLayout;
        private EditText optionEditText;
        private TextView surveyQuestionTitleTextView;
        private Spinner optionSpinner;
        private Button submitButton;
        private ImageButton surveyOptionImageButton, captureImageButton;
        private RecyclerView recyclerView;

        /**
         * Listeners are attached once per holder. Because they read the current question from
         * tags, they follow the row across rebinds without being attached again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            surveyOptionsLayout = itemView.findViewById(R.id.surveyOptionsLayout);
            surveyQuestionTitleTextView = itemView.findViewById(R.id.surveyQuestionTitleTextView);
            surveyMultipleInputLayout = itemView.findViewById(R.id.surveyMultipleInputLayout);
            editableOptionLayout = itemView.findViewById(R.id.surveyEditableOptionLayout);
            surveyRadioOptionLayout = itemView.findViewById(R.id.surveyRadioOptionLayout);
            surveyCheckboxOptionLayout = itemView.findViewById(R.id.surveyCheckboxOptionLayout);
            surveySpinnerOptionLayout = itemView.findViewById(R.id.surveySpinnerOptionLayout);
            optionInputLayout = itemView.findViewById(R.id.surveyOptionInputLayout);
            optionEditText = itemView.findViewById(R.id.surveyOptionEditText);
            optionSpinner = itemView.findViewById(R.id.surveyOptionSpinner);

            surveyChildRadioOptionLayout = itemView.findViewById(R.id.surveyChildRadioOptionLayout);
            surveyChildCheckboxOptionLayout = itemView.findViewById(R.id.surveyChildCheckboxOptionLayout);
            surveyChildSpinerOptionLayout = itemView.findViewById(R.id.surveyChildSpinerOptionLayout);

            submitButton = itemView.findViewById(R.id.submitSurveyQueryButton);
            surveyOptionImageButton = itemView.findViewById(R.id.surveyOptionImageButton);
            captureImageButton = itemView.findViewById(R.id.captureSurveyMediaImageButton);
            recyclerView = itemView.findViewById(R.id.surveyOptionImageRecyclerView);

            surveyOptionImageButton.setOnClickListener(this);
            captureImageButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            optionEditText.addTextChangedListener(this);
        }

        /**
         * Each toggle button works in three steps. A closed panel opens on its own view; an open
         * panel showing the other view switches to this one; an open panel already showing this
         * view closes and clears both flags. The model flags are updated with the views so the
         * next bind reproduces the same state.
         */
        @Override
        public void onClick(View view) {
            SurveyQuestions mSurveyQuestion;
            switch (view.getId()) {
                case R.id.surveyOptionImageButton:
                    mSurveyQuestion = (SurveyQuestions) surveyOptionImageButton.getTag();
                    if (surveyOptionsLayout.getVisibility() == View.GONE) {
                        surveyOptionsLayout.setVisibility(View.VISIBLE);

                        if (mSurveyQuestion != null) {
                            mSurveyQuestion.setOptionViewOpen(true);
                        }
                        // setAssociatedOptionLayout ignores a null question, so an untagged button
                        // only makes the empty panel visible.
                        setAssociatedOptionLayout(this, mSurveyQuestion, 1);
                    } else {
                        if (mSurveyQuestion != null) {
                            if (mSurveyQuestion.isImageViewOpen()) {
                                mSurveyQuestion.setOptionViewOpen(true);
                                mSurveyQuestion.setImageViewOpen(false);
                                setAssociatedOptionLayout(this, mSurveyQuestion, 1);
                            } else {
                                surveyOptionsLayout.setVisibility(View.GONE);
                                mSurveyQuestion.setOptionViewOpen(false);
                                mSurveyQuestion.setImageViewOpen(false);
                            }
                        }
                    }

                    break;
                case R.id.captureSurveyMediaImageButton:
                    mSurveyQuestion = (SurveyQuestions) captureImageButton.getTag();
                    if (surveyOptionsLayout.getVisibility() == View.GONE) {
                        surveyOptionsLayout.setVisibility(View.VISIBLE);

                        if (mSurveyQuestion != null) {
                            mSurveyQuestion.setImageViewOpen(true);
                        }
                        // code 2 swaps in the image strip and hides every answer container.
                        setAssociatedOptionLayout(this, mSurveyQuestion, 2);
                    } else {
                        if (mSurveyQuestion != null) {
                            if (mSurveyQuestion.isOptionViewOpen()) {
                                mSurveyQuestion.setImageViewOpen(true);
                                mSurveyQuestion.setOptionViewOpen(false);
                                setAssociatedOptionLayout(this, mSurveyQuestion, 2);
                            } else {
                                surveyOptionsLayout.setVisibility(View.GONE);
                                mSurveyQuestion.setOptionViewOpen(false);
                                mSurveyQuestion.setImageViewOpen(false);
                            }
                        }
                    }

                    break;
                case R.id.submitSurveyQueryButton:
                    // Passes the group, the question at this row's current position, the submit
                    // button whose tags hold the live widgets, this adapter and the constant 2 to
                    // the submit listener.
                    mSubmittedQuestionListener.onUpdate(mQuestionGroup, questionList.get(getAdapterPosition()), submitButton, SurveyQuestionAdapter.this, 2);
                    break;
            }
            // The outside callback also receives toggle and submit clicks, always after the
            // internal handling above.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
            }

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Handles edits to the main text field. When the question's captured answer is null or
         * empty, its submitted answer is reset to empty, and then the icons are redrawn, so
         * clearing a submitted text answer can turn them back to plain.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The identity check makes sure the event came from this holder's own field and not
            // from another watched text.
            if (charSequence == optionEditText.getEditableText()) {
                // The question comes from the tag set while the panel was built, so edits apply to
                // the question currently bound to this row.
                SurveyQuestions mSurveyQuestion = (SurveyQuestions) optionEditText.getTag(R.id.tag_data);
                if (mSurveyQuestion != null) {
                    if (mSurveyQuestion.getCapturedInputFieldAnswer() != null) {
                        if (mSurveyQuestion.getCapturedInputFieldAnswer().isEmpty()) {
                            mSurveyQuestion.setSubmittedInputFieldAnswer("");
                        }
                    } else {
                        mSurveyQuestion.setSubmittedInputFieldAnswer("");
                    }

                    updateDrawableState(mSurveyQuestion, surveyQuestionTitleTextView, surveyOptionImageButton, captureImageButton);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
