/*
 * Binds inspection questions into RecyclerView rows. Each row has a title, an options button and a
 * camera button, plus an expandable panel that shows either the answer controls or a horizontal
 * strip of captured images. The answer control is a radio group, checkboxes, a spinner or a text
 * field, picked from the question's option type string. The panel's open state lives on each
 * question as the optionViewOpen and imageViewOpen flags: onBindViewHolder reads them to restore a
 * row, and ViewHolder.onClick flips them. The answer controls write selected option indices into
 * the question's captured options and notify the UpdateSubmittedQuestion listener with code 2
 * whenever an answer is cleared. updateDrawableState recolours the row's icons from the question's
 * submitted answers and open flags. The submit button is handled only by forwarding its click to
 * the item-click listener, with the related controls attached to it as view tags.
 */
package com.alnotro.travellingsalesman.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.databinding.RowQuestionsBinding;
import com.alnotro.travellingsalesman.fragment.InspectionFragment;
import com.alnotro.travellingsalesman.fragment.InspectionMediaFragment;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.UpdateSubmittedQuestion;
import com.alnotro.travellingsalesman.model.questions.InspectionOptions;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
import com.alnotro.travellingsalesman.model.resources.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with a single row type; all per-row state is kept on the InspectionQuestions objects, so
 * it survives view recycling.
 */
public class InspectionQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to create the answer widgets and toasts, and cast to DashboardActivity when the capture
     * tile is tapped, so it must be a DashboardActivity for image capture to work.
     */
    private Context mContext;
    /**
     * Optional; when non-null, its view-created flag is set to true after navigating to the media
     * screen.
     */
    private InspectionFragment mFragment;
    /**
     * Passed unchanged, together with the question, in the arguments of the media fragment.
     */
    private Resource mResource;
    /**
     * Held by reference, so the size reported by getItemCount follows the caller's list; the
     * answer widgets change these question objects directly.
     */
    private ArrayList<InspectionQuestions> questionList;
    /**
     * Optional; every click on a row button is forwarded to it with the holder's adapter position.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Optional; receives the question and the code 2 each time an answer is cleared (emptied text
     * field, last checkbox unchecked, spinner placeholder chosen).
     */
    private UpdateSubmittedQuestion mSubmittedQuestionListener;

    public InspectionQuestionAdapter(Context context, InspectionFragment mFragment,
                                     Resource resource, ArrayList<InspectionQuestions> list) {
        this.mContext = context;
        this.mFragment = mFragment;
        this.mResource = resource;
        this.questionList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_questions, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns this ViewHolder type, so this check always passes.
        if (holder instanceof ViewHolder) {
            final ViewHolder vh = (ViewHolder)holder;
            InspectionQuestions question = questionList.get(position);
            // Binds the question into the row layout's data variable, which fills the parts of the
            // row not set up in code.
            RowQuestionsBinding questionBinding = DataBindingUtil.bind(vh.itemView);
            questionBinding.setData(question);
            // Restores the panel from the question's flags. If both flags are set, type 2 runs
            // last and hides the answer layouts, so the image strip wins.
            if (question.isOptionViewOpen() || question.isImageViewOpen()) {
                vh.inspectionOptionsLayout.setVisibility(View.VISIBLE);
                if (question.isOptionViewOpen()) {
                    setAssociatedOptionLayout(vh, question, 1);
                }
                if (question.isImageViewOpen()) {
                    setAssociatedOptionLayout(vh, question, 2);
                }
            } else {
                // Even when collapsed, the answer controls are set up for this question, so a
                // recycled holder's hidden panel matches this question's option type.
                vh.inspectionOptionsLayout.setVisibility(View.GONE);
                setAssociatedOptionLayout(vh, question, 1);
            }
            updateDrawableState(question, vh.questionTitleTextView, vh.optionImageButton, vh.captureImageButton);
            // onClick reads the question back from the button tags. Each button also carries its
            // sibling button, the submit button carries the title view, and the image list carries
            // the question, for listeners that receive only the clicked view.
            vh.optionImageButton.setTag(question);
            vh.captureImageButton.setTag(question);
            vh.optionImageButton.setTag(R.id.tag_imagebutton, vh.captureImageButton);
            vh.captureImageButton.setTag(R.id.tag_imagebutton, vh.optionImageButton);
            vh.submitButton.setTag(R.id.tag_textView, vh.questionTitleTextView);
            vh.recyclerView.setTag(question);
        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Holds one row's views and handles its two toggle buttons, the submit button and text edits
     * in the input field; the holder itself is registered once as each listener in the
     * constructor.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextWatcher {
        private LinearLayout inspectionOptionsLayout;
        private TextView questionTitleTextView;
        //select option layout
        private LinearLayout editableOptionLayout;
        private LinearLayout radioOptionLayout;
        private LinearLayout checkboxOptionLayout;
        private LinearLayout spinnerOptionLayout;
        private TextInputLayout optionInputLayout;
        private EditText optionEditText;
        private Spinner optionSpinner;
        private Button submitButton;
        //image option layout
        private ImageButton optionImageButton;
        private ImageButton captureImageButton;
        private RecyclerView recyclerView;

        ViewHolder(View view) {
            super(view);
            inspectionOptionsLayout = view.findViewById(R.id.inspectionOptionsLayout);
            questionTitleTextView = view.findViewById(R.id.questionTitleTextView);
            editableOptionLayout = view.findViewById(R.id.editableOptionLayout);
            radioOptionLayout = view.findViewById(R.id.radioOptionLayout);
            checkboxOptionLayout = view.findViewById(R.id.checkboxOptionLayout);
            spinnerOptionLayout = view.findViewById(R.id.spinnerOptionLayout);
            optionInputLayout = view.findViewById(R.id.inpectionOptionInputLayout);
            optionEditText = view.findViewById(R.id.inpectionOptionEditText);
            optionSpinner = view.findViewById(R.id.inspectionOptionSpinner);
            submitButton = view.findViewById(R.id.submitInspectionQueryButton);
            optionImageButton = view.findViewById(R.id.optionImageButton);
            captureImageButton = view.findViewById(R.id.captureMediaImageButton);
            recyclerView = view.findViewById(R.id.optionImageRecyclerView);
            optionImageButton.setOnClickListener(this);
            captureImageButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            optionEditText.addTextChangedListener(this);
        }

        /**
         * Panel visibility, not the flags, decides whether the panel counts as closed. For
         * example, panel hidden and options tapped shows the options; images open and options
         * tapped switches to options; options open and options tapped collapses and clears both
         * flags.
         */
        @Override
        public void onClick(View view) {
            InspectionQuestions mQuestion;
            switch (view.getId()) {
                case R.id.optionImageButton:
                    mQuestion = (InspectionQuestions) optionImageButton.getTag();
                    // If the tag holds no question, the panel is still shown, but
                    // setAssociatedOptionLayout does nothing with a null question.
                    if (inspectionOptionsLayout.getVisibility() == View.GONE) {
                        inspectionOptionsLayout.setVisibility(View.VISIBLE);
                        if (mQuestion != null) {
                            mQuestion.setOptionViewOpen(true);
                        }
                        setAssociatedOptionLayout(this, mQuestion, 1);
                    } else if (mQuestion != null) {
                        if (mQuestion.isImageViewOpen()) {
                            mQuestion.setOptionViewOpen(true);
                            mQuestion.setImageViewOpen(false);
                            setAssociatedOptionLayout(this, mQuestion, 1);
                        } else {
                            inspectionOptionsLayout.setVisibility(View.GONE);
                            mQuestion.setOptionViewOpen(false);
                            mQuestion.setImageViewOpen(false);
                        }
                    }
                    break;
                // Mirror of the options case with the roles swapped: it opens or switches to the
                // image strip, or collapses when images are already showing.
                case R.id.captureMediaImageButton:
                    mQuestion = (InspectionQuestions) captureImageButton.getTag();
                    if (inspectionOptionsLayout.getVisibility() == View.GONE) {
                        inspectionOptionsLayout.setVisibility(View.VISIBLE);
                        if (mQuestion != null) {
                            mQuestion.setImageViewOpen(true);
                        }
                        setAssociatedOptionLayout(this, mQuestion, 2);
                    } else if (mQuestion != null) {
                        if (mQuestion.isOptionViewOpen()) {
                            mQuestion.setImageViewOpen(true);
                            mQuestion.setOptionViewOpen(false);
                            setAssociatedOptionLayout(this, mQuestion, 2);
                        } else  {
                            inspectionOptionsLayout.setVisibility(View.GONE);
                            mQuestion.setOptionViewOpen(false);
                            mQuestion.setImageViewOpen(false);
                        }
                    }
                    break;
            }
            // The submit button has no case above, so this forward is its only handling;
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is no longer
            // bound.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(view, getAdapterPosition());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The identity check ensures the text belongs to this holder's field before acting on
            // it.
            if (charSequence == optionEditText.getEditableText()) {
                // Only an emptied field is acted on; typed text is not copied into the question
                // here.
                if (charSequence.length() == 0) {
                    // tag_data is set only when the text-input layout is prepared, so for other
                    // option types this is null and nothing happens.
                    InspectionQuestions question = (InspectionQuestions) optionEditText.getTag(R.id.tag_data);
                    if (question != null) {
                        // Clears both the captured and the submitted answer, so
                        // updateDrawableState below sees the question as unanswered and shows the
                        // plain icons.
                        question.setCapturedInputFieldAnswer("");
                        question.setSubmittedInputFieldAnswer("");
                        if (mSubmittedQuestionListener != null) {
                            mSubmittedQuestionListener.onUpdate(question, 2);
                        }
                        updateDrawableState(question, questionTitleTextView, optionImageButton, captureImageButton);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Type 1 shows exactly one answer layout, chosen by option type, and hides the image strip;
     * type 2 shows only the image strip. A null question or any other type value changes nothing.
     * The String switch is case-sensitive, so any type other than the three exact names gets the
     * text field, and a null option type throws NullPointerException.
     */
    private void setAssociatedOptionLayout(final ViewHolder mViewHolder, final InspectionQuestions question, int type) {
        if (question != null) {
            switch (type) {
                case 1:
                    switch (question.getQuestionOptionType()) {
                        case "RadioButton":
                            mViewHolder.radioOptionLayout.setVisibility(View.VISIBLE);
                            mViewHolder.editableOptionLayout.setVisibility(View.GONE);
                            mViewHolder.checkboxOptionLayout.setVisibility(View.GONE);
                            mViewHolder.spinnerOptionLayout.setVisibility(View.GONE);
                            mViewHolder.recyclerView.setVisibility(View.GONE);
                            setRadioGroupData(mViewHolder, question);
                            break;

                        case "CheckBox":
                            mViewHolder.checkboxOptionLayout.setVisibility(View.VISIBLE);
                            mViewHolder.editableOptionLayout.setVisibility(View.GONE);
                            mViewHolder.radioOptionLayout.setVisibility(View.GONE);
                            mViewHolder.spinnerOptionLayout.setVisibility(View.GONE);
                            mViewHolder.recyclerView.setVisibility(View.GONE);
                            setCheckboxData(mViewHolder, question);
                            break;
                        case "Spinner":
                            mViewHolder.spinnerOptionLayout.setVisibility(View.VISIBLE);
                            mViewHolder.editableOptionLayout.setVisibility(View.GONE);
                            mViewHolder.radioOptionLayout.setVisibility(View.GONE);
                            mViewHolder.checkboxOptionLayout.setVisibility(View.GONE);
                            mViewHolder.recyclerView.setVisibility(View.GONE);
                            setSpinnerData(mViewHolder, question);
                            break;
                        default:
                            mViewHolder.editableOptionLayout.setVisibility(View.VISIBLE);
                            mViewHolder.checkboxOptionLayout.setVisibility(View.GONE);
                            mViewHolder.radioOptionLayout.setVisibility(View.GONE);
                            mViewHolder.spinnerOptionLayout.setVisibility(View.GONE);
                            mViewHolder.recyclerView.setVisibility(View.GONE);
                            // These tags let the text watcher find the question and let the submit
                            // listener reach the field and its input layout from the submit button
                            // alone.
                            mViewHolder.optionEditText.setTag(R.id.tag_data, question);
                            mViewHolder.submitButton.setTag(R.id.tag_editablefield, mViewHolder.optionEditText);
                            mViewHolder.submitButton.setTag(R.id.tag_editableinputfield, mViewHolder.optionInputLayout);
                            break;
                    }
                    break;
                case 2:
                    mViewHolder.recyclerView.setVisibility(View.VISIBLE);
                    mViewHolder.editableOptionLayout.setVisibility(View.GONE);
                    mViewHolder.checkboxOptionLayout.setVisibility(View.GONE);
                    mViewHolder.radioOptionLayout.setVisibility(View.GONE);
                    mViewHolder.spinnerOptionLayout.setVisibility(View.GONE);
                    setImageData(mViewHolder, question);
                    break;
            }
        }
    }

    private void setImageData(final ViewHolder mViewHolder, final InspectionQuestions question) {
        // A new layout manager and image adapter are created on every call, so reopening the strip
        // rebuilds it from the question's current captured images.
        mViewHolder.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mViewHolder.recyclerView.setLayoutManager(layoutManager);
        // Copies the captured images so that appending the placeholder never adds to the
        // question's own list; two captured images give three items, with the placeholder last.
        List<SubmittedQuestionImage> imageList = new ArrayList<>(question.getCapturedQuestionImages());
        imageList.add(setDefaultImageData());
        InspectionImageAdapter imageAdapter = new InspectionImageAdapter(mContext, imageList);
        mViewHolder.recyclerView.setAdapter(imageAdapter);
        imageAdapter.setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Only the placeholder's capture button is handled; other clicks from the image
                // adapter are ignored.
                switch (view.getId()) {
                    case R.id.captureNewImageButton:
                        // Capture requires an answer first: for "Input" (matched
                        // case-insensitively) the captured text must be non-blank after trim; for
                        // any other type the captured option list must be non-null and non-empty.
                        boolean hasOptions = false;
                        if (question.getQuestionOptionType().equalsIgnoreCase("Input")) {
                            if (question.getCapturedInputFieldAnswer() != null) {
                                hasOptions = !question.getCapturedInputFieldAnswer().trim().isEmpty();
                            }
                        } else {
                            if (question.getCapturedOptions() != null) {
                                if (!question.getCapturedOptions().isEmpty()) {
                                    hasOptions = true;
                                }
                            }
                        }
                        if (hasOptions) {
                            // Opens the media screen with the question and resource as parcelable
                            // arguments; the last switchFragments arguments are passed as true,
                            // true and the tag "INSPECTION_MEDIA_FRAGMENT".
                            InspectionMediaFragment fragment = new InspectionMediaFragment();
                            Bundle args = new Bundle();
                            args.putParcelable("mQuestion", question);
                            args.putParcelable("mResource", mResource);
                            fragment.setArguments(args);
                            ((DashboardActivity)mContext).switchFragments(fragment, R.id.fragmentContainer, true, true, "INSPECTION_MEDIA_FRAGMENT");
                            if (mFragment != null) {
                                mFragment.setViewCreated(true);
                            }
                        } else {
                            // The toast wording follows the same "Input" test, asking for remarks
                            // or for an option.
                            if (question.getQuestionOptionType().equalsIgnoreCase("Input")) {
                                Toast.makeText(mContext, "please provide remarks before capture image!!!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "please choose option before capture image!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds a new RadioGroup on each call. Old views are removed only once the submit button
     * carries a radio tag, which happens after the first build, so rebinding does not stack
     * groups. getCapturedOptions must be non-null here because contains is called on it without a
     * check.
     */
    private void setRadioGroupData(ViewHolder vh, final InspectionQuestions question) {
        if (question != null) {
            if (question.getInspectionOptions() != null && !question.getInspectionOptions().isEmpty()) {
                if (vh.submitButton.getTag(R.id.tag_radio) != null) {
                    vh.radioOptionLayout.removeAllViews();
                }
                ArrayList<InspectionOptions> options = new ArrayList<>(question.getInspectionOptions());
                ArrayList<Integer> capturedOptions = question.getCapturedOptions();

                AppCompatRadioButton[] rb = new AppCompatRadioButton[question.getInspectionOptions().size()];
                final RadioGroup radioGroup = new RadioGroup(mContext);
                radioGroup.setOrientation(RadioGroup.VERTICAL);

                for (int i = 0; i < options.size(); i++) {
                    rb[i] = new AppCompatRadioButton(mContext);
                    rb[i].setText(options.get(i).getOptionTitle());
                    // Each button's id is its option index, so the checkedId passed to the
                    // listener is directly the index stored in the captured options; for example,
                    // options [Yes, No] with captured [1] checks "No".
                    rb[i].setId(i);
                    if (capturedOptions.contains(i)) {
                        // Restoring the checked state happens before the change listener is
                        // attached, so rebuilding the row does not rewrite the captured options.
                        rb[i].setChecked(true);
                    }
                    radioGroup.addView(rb[i]);
                }

                vh.radioOptionLayout.addView(radioGroup);
                // Exposes the group to whoever handles the submit click, and marks the layout as
                // already built for the next call.
                vh.submitButton.setTag(R.id.tag_radio, radioGroup);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // A radio choice replaces the captured list with the single checked index;
                        // the submitted-question listener is not notified here.
                        ArrayList<Integer> options = new ArrayList<>();
                        options.add(checkedId);
                        question.setCapturedOptions(options);
                        updateDrawableState(question, vh.questionTitleTextView, vh.optionImageButton, vh.captureImageButton);
                    }
                });
            }
        }
    }

    /**
     * One checkbox per option, with id and tag both set to the option index. The checked state is
     * set before the listener is attached, so restoring state fires no callbacks. Old boxes are
     * cleared only after the submit button carries the checkbox tag.
     */
    private void setCheckboxData(ViewHolder vh, final InspectionQuestions question) {
        if (question != null) {
            if (question.getInspectionOptions() != null && !question.getInspectionOptions().isEmpty()) {
                if (vh.submitButton.getTag(R.id.tag_checkbox) != null) {
                    vh.checkboxOptionLayout.removeAllViews();
                }
                ArrayList<InspectionOptions> options = new ArrayList<>(question.getInspectionOptions());
                ArrayList<Integer> capturedOptions = question.getCapturedOptions();

                for (int i = 0; i < options.size(); i++) {
                    AppCompatCheckBox cb = new AppCompatCheckBox(mContext);
                    cb.setText(options.get(i).getOptionTitle());
                    cb.setId(i);
                    cb.setTag(i);
                    cb.setPadding(4, 4, 4, 4);
                    // A null captured list leaves every box in its default unchecked state.
                    if (capturedOptions != null) {
                        if (capturedOptions.contains(i)) {
                            cb.setChecked(true);
                        } else {
                            cb.setChecked(false);
                        }
                    }
                    vh.checkboxOptionLayout.addView(cb);
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Adds or removes the box's index in the question's captured list in
                            // place, so duplicates are never added; if that list is null the
                            // change is not recorded.
                            if (isChecked) {
                                ArrayList<Integer> option = question.getCapturedOptions();
                                if (option != null) {
                                    if (!option.contains((int)compoundButton.getTag())) {
                                        option.add(compoundButton.getId());
                                    }
                                    question.setCapturedOptions(option);
                                }
                            } else {
                                ArrayList<Integer> option = question.getCapturedOptions();
                                if (option != null) {
                                    if (option.contains((int)compoundButton.getTag())) {
                                        // remove the option value, not the element at that index
                                        option.remove(Integer.valueOf(compoundButton.getId()));
                                    }
                                    question.setCapturedOptions(option);
                                }
                            }
                            // The listener is notified only when the captured list is null or has
                            // just become empty. For example, captured [0, 2] with box 2 unchecked
                            // leaves [0] and no notification; then unchecking 0 leaves [], which
                            // clears the submitted options and notifies.
                            if (question.getCapturedOptions() == null) {
                                if (mSubmittedQuestionListener != null) {
                                    mSubmittedQuestionListener.onUpdate(question, 2);
                                }
                            } else {
                                if (question.getCapturedOptions().isEmpty()) {
                                    ArrayList<Integer> submittedOptions = new ArrayList<>();
                                    question.setSubmittedOptions(submittedOptions);
                                    question.setSubmittedOptions(submittedOptions);
                                    if (mSubmittedQuestionListener != null) {
                                        mSubmittedQuestionListener.onUpdate(question, 2);
                                    }
                                }
                            }
                            updateDrawableState(question, vh.questionTitleTextView, vh.optionImageButton, vh.captureImageButton);
                        }
                    });
                }
                // Lets the submit handler read the checkboxes from the submit button.
                vh.submitButton.setTag(R.id.tag_checkbox, vh.checkboxOptionLayout);
            }
        }
    }

    private void setSpinnerData(final ViewHolder vh, final InspectionQuestions question) {
        if (question != null) {
            if (question.getInspectionOptions() != null && !question.getInspectionOptions().isEmpty()) {
                // Position 0 is a "Select option" placeholder, so spinner position p maps to
                // option index p - 1; for example, position 3 stores captured [2].
                ArrayList<String> spinnerList = new ArrayList<>();
                spinnerList.add("Select option");
                spinnerList.addAll(question.getOptionNames());
                ArrayAdapter<String> questionOptionsAdapter = new ArrayAdapter<>(mContext,
                        android.R.layout.simple_spinner_item, spinnerList);
                questionOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                vh.optionSpinner.setAdapter(questionOptionsAdapter);
                // The saved position is restored only when it is non-zero, leaving the placeholder
                // selected otherwise.
                if (question.getLastDropdownSelectedPosition() != 0) {
                    vh.optionSpinner.setSelection(question.getLastDropdownSelectedPosition());
                }
                vh.submitButton.setTag(R.id.tag_spinner, vh.optionSpinner);
                vh.optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        ArrayList<Integer> selectedOptions = new ArrayList<>();
                        // The raw spinner position is saved, placeholder included, so the next
                        // bind can restore it.
                        question.setLastDropdownSelectedPosition(i);
                        if (i != 0) {
                            selectedOptions.add(i - 1);
                            question.setCapturedOptions(selectedOptions);
                        } else {
                            question.setCapturedOptions(selectedOptions);
                            if (mSubmittedQuestionListener != null) {
                                mSubmittedQuestionListener.onUpdate(question, 2);
                            }
                            updateDrawableState(question, vh.questionTitleTextView, vh.optionImageButton, vh.captureImageButton);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }
    }

    /**
     * Builds an empty image entry flagged as default; setImageData appends it as the strip's last
     * item, and the capture button is handled on it.
     */
    private SubmittedQuestionImage setDefaultImageData() {
        SubmittedQuestionImage defaultImage = new SubmittedQuestionImage();
        defaultImage.setImageTypeDefault(true);
        return defaultImage;
    }

    /**
     * A question counts as answered when its submitted options are non-empty or its submitted text
     * is non-empty; getSubmittedOptions must be non-null. Answered questions get green title,
     * option and camera icons, and the open flags pick which button shows its active icon.
     */
    private void updateDrawableState(InspectionQuestions question, TextView questionTitleTextView,
                                     ImageButton optionImageButton, ImageButton captureImageButton) {
        if (question != null) {
            if (question.getSubmittedOptions().isEmpty() &&
                    (question.getSubmittedInputFieldAnswer() == null ||
                    question.getSubmittedInputFieldAnswer().isEmpty())) {
                if (questionTitleTextView != null) {
                    questionTitleTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                            .getDrawable(mContext, R.drawable.ic_inspec), null, null, null);
                }
                // With options open, the camera turns green only if submitted images exist, the
                // same rule in both branches.
                if (question.isOptionViewOpen()) {
                    optionImageButton.setImageResource(R.drawable.ic_question_active_ouline);
                    if (question.getSubmittedQuestionImages() != null && !question.getSubmittedQuestionImages().isEmpty()) {
                        captureImageButton.setImageResource(R.drawable.ic_feedbackcam_green);
                    } else {
                        captureImageButton.setImageResource(R.drawable.ic_feedbackcam_outline);
                    }
                } else if (question.isImageViewOpen()) {
                    optionImageButton.setImageResource(R.drawable.ic_question_outline);
                    captureImageButton.setImageResource(R.drawable.ic_feedbackcam_active);
                } else {
                    optionImageButton.setImageResource(R.drawable.ic_question_outline);
                    captureImageButton.setImageResource(R.drawable.ic_feedbackcam_outline);
                }
            } else {
                if (questionTitleTextView != null) {
                    questionTitleTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat
                            .getDrawable(mContext, R.drawable.ic_inspec_green), null, null, null);
                }
                if (question.isOptionViewOpen()) {
                    optionImageButton.setImageResource(R.drawable.ic_question_active_ouline);
                    if (question.getSubmittedQuestionImages() != null && !question.getSubmittedQuestionImages().isEmpty()) {
                        captureImageButton.setImageResource(R.drawable.ic_feedbackcam_green);
                    } else {
                        captureImageButton.setImageResource(R.drawable.ic_feedbackcam_outline);
                    }
                } else if (question.isImageViewOpen()) {
                    // With images open on an answered question, the options button stays green
                    // while the camera shows as active.
                    optionImageButton.setImageResource(R.drawable.ic_question_green);
                    captureImageButton.setImageResource(R.drawable.ic_feedbackcam_active);
                } else {
                    optionImageButton.setImageResource(R.drawable.ic_question_green);
                    captureImageButton.setImageResource(R.drawable.ic_feedbackcam_green);
                }
            }
        }
    }

    /**
     * Passing null stops click forwarding; each use checks for null first.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Passing null stops answer-cleared notifications; each use checks for null first.
     */
    public void setmSubmittedQuestionListener(UpdateSubmittedQuestion mSubmittedQuestionListener) {
        this.mSubmittedQuestionListener = mSubmittedQuestionListener;
    }
}
