/*
 * Shows a dialog listing three fixed PJP user choices and reports the tapped label to the listener
 * as a string. showBitsDialog builds a RecyclerView over the list and wraps it in a dialog. A row
 * tap dismisses the dialog and passes the label at that position, while Cancel reports error code
 * 1.
 */
package com.alnotro.travellingsalesman.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.AllocatedResourceAdapter;
import com.alnotro.travellingsalesman.constant.ApplicationConstant;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;

import java.util.Arrays;
import java.util.List;

/**
 * Lists whose PJP the retailer list shows: all, the salesman's own ("Self PJP", no child user) or his juniors'
 * ("Junior PJP", a child user); the one tapped goes to the listener
 */
public class AllocatedResourceUserDialog {
    private final DashboardActivity mActivity;
    private final ResponseListener<String> mListener;
    /**
     * Adapter positions index into this list, so the listener receives exactly these strings.
     */
    private final List<String> mUserTypes = Arrays.asList(ApplicationConstant.PJPUSER.ALL.toString(), "Self PJP", "Junior PJP");

    public AllocatedResourceUserDialog(DashboardActivity activity, ResponseListener<String> listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public void showBitsDialog() {
        RecyclerView recyclerView = new RecyclerView(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        AllocatedResourceAdapter adapter = new AllocatedResourceAdapter(mUserTypes);
        recyclerView.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle)
                .setTitle("PJP users")
                .setView(recyclerView)
                .setNegativeButton("Cancel", (d, which) -> mListener.onError(1, "cancelled"))
                .create();
        // Wired after create so the handler can dismiss this same dialog instance.
        adapter.setmOnItemClickListener((view, position) -> {
            dialog.dismiss();
            mListener.onResponseReceive(mUserTypes.get(position));
        });
        // While the activity is finishing, nothing is shown and the listener never hears back.
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }
}
