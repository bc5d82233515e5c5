/*
 * Shows how many old visit, order and inspection records the app holds, and lets the user delete
 * them. When the view is created, the counts start at zero. A background retrieval then fills the
 * shared clearDataItems model and the three counters, and the labels are redrawn. A tap on the
 * clear button starts the trash task with that same model, but only when at least one count is
 * above zero. The task's progress and result callbacks switch the screen among three layout states
 * through changeVisibility.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.asynctask.RetrieveOldDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.TrashOldDataAsynctask;
import com.alnotro.travellingsalesman.interfaces.ProgressCallback;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.ClearDataModel;

/**
 * A simple {@link Fragment} subclass.
 */
public class ClearDataFragment extends Fragment implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();
    private DashboardActivity mActivity;
    private final int PRE_ACTION_VISIBILITY = 1;
    private final int PROGRESS_VISIBILITY = 2;
    private final int POST_ACTION_VISIBILITY = 3;
    /**
     * Replaced by the model the retrieval task returns. The trash task is handed whatever this
     * field holds at the moment of the click.
     */
    private ClearDataModel clearDataItems = new ClearDataModel();

    private TextView visitCountTextView;
    private TextView orderCountTextView;
    private TextView inspectionCountTextView;
    private TextView progressTextView;
    private RelativeLayout progressLayout;
    private LinearLayout preActionHolderLayout;
    private LinearLayout postActionHolderLayout;
    private LinearLayout buttonLayout;

    private ProgressWheel mProgressbar;

    /**
     * These counters stay zero until retrieval succeeds. A click before then, or after a failed
     * retrieval, takes the nothing-to-clear branch.
     */
    private int visitCount = 0;
    private int orderCount = 0;
    private int inspectionCount = 0;

    public ClearDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast throws ClassCastException if the fragment is hosted by any other activity, and
        // the progress dialog calls below depend on it.
        mActivity = (DashboardActivity) getActivity();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides seven menu entries while this screen shows. findItem returns null for an id
        // missing from the inflated menu, so each of these ids must exist there.
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_cleardata, container, false);
        initView(mView);

        return mView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clearJunkButton) {
            // Zero in every count means there is nothing to delete, so the pre-action state is
            // restored and no task runs.
            if (visitCount == 0 && orderCount == 0 && inspectionCount == 0) {
                changeVisibility(PRE_ACTION_VISIBILITY);
                Toast.makeText(mActivity, "Application does not contain any junk data", Toast.LENGTH_SHORT).show();
            } else {
                // The clear button is hidden while the task runs, so it cannot be tapped again
                // unless an error brings it back.
                changeVisibility(PROGRESS_VISIBILITY);

                // The task receives the application context rather than the activity. Its
                // callbacks update this fragment's views and show toasts through mActivity.
                TrashOldDataAsynctask trashOldDataAsynctask = new TrashOldDataAsynctask(mActivity.getApplicationContext(), clearDataItems, new ProgressCallback() {
                    @Override
                    public void onProgress(float progress) {

                        // Progress arrives as a percentage. For 45f the label shows "45.0 %" and
                        // the wheel gets 0.45, since the wheel takes a fraction.
                        progressTextView.setText(String.format("%s %%", String.valueOf(progress)));
                        mProgressbar.setProgress(progress / 100);
                    }
                }, new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        // On success, the holder layout showing the old counts is swapped for the
                        // post-action layout.
                        changeVisibility(POST_ACTION_VISIBILITY);
                        Log.i(TAG, "onResponseReceive: ");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On failure the pre-action layout and the button return, so the user can
                        // retry with the same model.
                        changeVisibility(PRE_ACTION_VISIBILITY);
                        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
                trashOldDataAsynctask.executeOnExecutor();
            }
        }
    }

    private void initView(View mView) {

        Button clearButton = mView.findViewById(R.id.clearJunkButton);

        visitCountTextView = mView.findViewById(R.id.oldVisitDataCountTextView);
        orderCountTextView = mView.findViewById(R.id.oldOrderCountTextView);
        inspectionCountTextView = mView.findViewById(R.id.oldInspectionCountTextView);
        mProgressbar = mView.findViewById(R.id.clearDataProgressBar);
        progressLayout = mView.findViewById(R.id.clearDataProgressHolderLayout);
        buttonLayout = mView.findViewById(R.id.clearButtonHolderLayout);

        progressTextView = mView.findViewById(R.id.clearDataProgressTextView);

        preActionHolderLayout = mView.findViewById(R.id.clearDataPreActionLayout);
        postActionHolderLayout = mView.findViewById(R.id.clearDataPostActionLayout);


        // Visibility and the zero counts are set before retrieval starts, so the screen is
        // consistent while data loads.
        changeVisibility(PRE_ACTION_VISIBILITY);
        clearButton.setOnClickListener(this);

        setCountData();
        getOldData();
    }

    private void getOldData() {
        // The dialog is skipped for a finishing activity, but both callbacks still call
        // hideProgressDialog.
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();

        RetrieveOldDataAsynctask retrieveOldDataAsynctask = new RetrieveOldDataAsynctask(mActivity.getApplicationContext(), new ResponseListener<ClearDataModel>() {
            @Override
            public void onResponseReceive(ClearDataModel clearDataModelData) {
                mActivity.hideProgressDialog();
                clearDataItems = clearDataModelData;

                // Each count is the size of its list in the returned model, and a null list would
                // throw here. The counts decide whether a later click starts the trash task.
                visitCount = clearDataItems.getVisitList().size();
                orderCount = clearDataItems.getOrdersList().size();
                inspectionCount = clearDataItems.getInspectionList().size();
                setCountData();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

        retrieveOldDataAsynctask.executeOnExecutor();
    }

    /**
     * Takes one of the three visibility constants; any other value changes nothing.
     */
    private void changeVisibility(int progressVisibility) {
        switch (progressVisibility) {

            case PRE_ACTION_VISIBILITY:
                preActionHolderLayout.setVisibility(View.VISIBLE);
                postActionHolderLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                break;
            case PROGRESS_VISIBILITY:
                preActionHolderLayout.setVisibility(View.VISIBLE);
                postActionHolderLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case POST_ACTION_VISIBILITY:
                preActionHolderLayout.setVisibility(View.GONE);
                postActionHolderLayout.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Writes the current counter values to the three labels. It runs once with zeros during view
     * setup and again after a successful retrieval.
     */
    private void setCountData() {
        visitCountTextView.setText(String.valueOf(visitCount));
        orderCountTextView.setText(String.valueOf(orderCount));
        inspectionCountTextView.setText(String.valueOf(inspectionCount));
    }


}
