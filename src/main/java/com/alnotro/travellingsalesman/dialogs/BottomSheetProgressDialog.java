/*
 * A bottom-sheet dialog fragment shows a progress wheel while work runs and dismisses itself when
 * told loading has ended. onCreate applies a custom style, and onCreateView inflates the layout.
 * initView then stores the wheel and registers a show listener that sizes the sheet to the
 * progress layout. onUpdate uses the stored wheel, so it must only be called after onCreateView
 * has run.
 */
package com.alnotro.travellingsalesman.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.interfaces.UpdateProgressListener;

public class BottomSheetProgressDialog extends BottomSheetDialogFragment implements UpdateProgressListener {

    private ProgressWheel mProgressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ProgressDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.footer_loading, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mProgressbar = view.findViewById(R.id.footerProgressBar);
        // The listener is registered here, but it reads heights only when the dialog is shown. At
        // inflation the views are not yet laid out, so getHeight would return zero.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                CoordinatorLayout parentLayout = d.findViewById(R.id.progressParentLayout);
                LinearLayout progressbarLayout = d.findViewById(R.id.progressbarLayout);
                if (progressbarLayout != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(progressbarLayout);
                    // Disabling hiding stops the user from swiping the sheet away while work is
                    // still in progress.
                    behavior.setHideable(false);
                    if (parentLayout != null) {
                        // Giving both the sheet container and the inner layout a peek height equal
                        // to the progress layout's height makes the collapsed sheet show all of
                        // it. requestLayout then applies the new peek height.
                        BottomSheetBehavior parentBehavior = BottomSheetBehavior.from((View) parentLayout.getParent());
                        parentBehavior.setPeekHeight(progressbarLayout.getHeight());
                        behavior.setPeekHeight(progressbarLayout.getHeight());
                        ((View) parentLayout.getParent()).requestLayout();
                    }
                }
            }
        });
    }

    @Override
    public void onUpdate(boolean isLoading, String msg) {
        // A false flag dismisses the whole dialog rather than just hiding the wheel, and the
        // message is ignored in both cases.
        if (isLoading) mProgressbar.setVisibility(View.VISIBLE);
        else {
            BottomSheetProgressDialog.this.dismiss();
        }
    }
}
