/*
 * Shows the given beats in a list dialog and passes the tapped Beats object to the listener.
 * showBitsDialog builds a RecyclerView whose adapter wraps the same list the tap handler indexes.
 * A tap dismisses the dialog, and Cancel just closes it.
 */
package com.alnotro.travellingsalesman.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.BeatsAdapter;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.Beats;

import java.util.ArrayList;

/**
 * Lists the beats to filter the retailers by; the one tapped goes to the listener
 */
public class BeatDialog {
    private final DashboardActivity mActivity;
    private final ArrayList<Beats> mBeats;
    private final ResponseListener<Beats> mListener;

    public BeatDialog(DashboardActivity activity, ArrayList<Beats> beats, ResponseListener<Beats> listener) {
        this.mActivity = activity;
        this.mBeats = beats;
        this.mListener = listener;
    }

    public void showBitsDialog() {
        RecyclerView recyclerView = new RecyclerView(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        BeatsAdapter adapter = new BeatsAdapter(mBeats);
        recyclerView.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle)
                .setTitle("Beats")
                .setView(recyclerView)
                .setNegativeButton("Cancel", null)
                .create();
        adapter.setmOnItemClickListener((view, position) -> {
            // Positions outside the list, such as -1, are ignored and the dialog stays open.
            if (position >= 0 && position < mBeats.size()) {
                dialog.dismiss();
                mListener.onResponseReceive(mBeats.get(position));
            }
        });
        // While the activity is finishing, no dialog is shown.
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }
}
