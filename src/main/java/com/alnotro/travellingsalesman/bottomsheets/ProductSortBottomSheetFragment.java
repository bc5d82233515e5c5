/*
 * Shows a bottom sheet of product sort choices and reports the one picked to a caller-supplied
 * listener as an integer code. Each of the six sort buttons sends its code (1 to 6) and then
 * dismisses the sheet, while the close button and the back key dismiss it without sending
 * anything. When the dialog is shown, the peek height is set to the measured height of the options
 * layout. The listener has to be set through setmListener before a tap, or taps only close the
 * sheet.
 */
package com.alnotro.travellingsalesman.bottomsheets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;

public class ProductSortBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Stays null until setmListener is called; each click path checks for null, so with no
     * listener the sort buttons only dismiss.
     */
    private ResponseListener<Integer> mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME leaves the look of the sheet to the BottomSheetDialogStyle theme.
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialogStyle);

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with a null parent because setContentView on the next line attaches it to the
        // dialog.
        View view = View.inflate(getContext(), R.layout.bottomsheetfragment_productsort, null);
        dialog.setContentView(view);


        // Peek heights are set in onShow because the options layout has no measured height before
        // the dialog is laid out, so getHeight would return 0 earlier.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                CoordinatorLayout bottomSheet = d.findViewById(R.id.productSortParentLayout);

                LinearLayout productLayout = d.findViewById(R.id.productSortLayout);
                if (productLayout != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(productLayout);
                    if (bottomSheet != null) {
                        // Both the sheet container that holds the coordinator layout and the inner
                        // options layout get a peek height equal to the full options height, so
                        // the sheet opens showing every option; requestLayout then applies it.
                        BottomSheetBehavior.from((View) bottomSheet.getParent()).setPeekHeight(productLayout.getHeight());
                        behavior.setPeekHeight(productLayout.getHeight());
                        bottomSheet.getParent().requestLayout();
                    }
                }
            }
        });

        // All seven buttons share this fragment as their click listener, and onClick tells them
        // apart by view id.
        view.findViewById(R.id.ascendingNameImageButton).setOnClickListener(this);
        view.findViewById(R.id.descendinNameImageButton).setOnClickListener(this);
        view.findViewById(R.id.productMRPLowToHighImageButton).setOnClickListener(this);
        view.findViewById(R.id.productMRPHighToLowImageButton).setOnClickListener(this);
        view.findViewById(R.id.productSpLowToHighImageButton).setOnClickListener(this);
        view.findViewById(R.id.productSpHighToLowImageButton).setOnClickListener(this);
        view.findViewById(R.id.closeSortDialogImageButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For example, tapping the MRP high to low button sends 4 to the listener and then
        // dismisses; the listener is called before dismiss in every sort case.
        switch (v.getId()) {
            case R.id.closeSortDialogImageButton:
                dismiss();
                break;
            case R.id.ascendingNameImageButton:
                if (mListener != null) {
                    mListener.onResponseReceive(1); //This is for product ascending
                }
                dismiss();
                break;
            case R.id.descendinNameImageButton:
                if (mListener != null) {
                    mListener.onResponseReceive(2); //This is for product descending
                }
                dismiss();
                break;
            case R.id.productMRPLowToHighImageButton:
                if (mListener != null) {
                    mListener.onResponseReceive(3); //Product MRP low to high
                }
                dismiss();
                break;
            case R.id.productMRPHighToLowImageButton:
                if (mListener != null) {
                    mListener.onResponseReceive(4); //Product MRP high to low
                }
                dismiss();
                break;

            case R.id.productSpLowToHighImageButton:
                if (mListener != null) {
                    mListener.onResponseReceive(5); //Product SP low to high
                }
                dismiss();
                break;

            case R.id.productSpHighToLowImageButton:
                if (mListener != null) {
                    mListener.onResponseReceive(6); // product SP high to low..
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume; returning true consumes the back key so the default handling
        // does not also run, and any other key is passed on.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reacting to dialog click events from inside
     */
    public void setmListener(ResponseListener<Integer> mListener) {
        this.mListener = mListener;
    }
}
