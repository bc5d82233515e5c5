/*
 * Fills a beneficiary row from BeneficiaryData: name, type and a share line go into three
 * TextViews, while the LoaderImageView is mapped but never written here. setData stores the data
 * and sets dirty bit 0x1, invalidateAll sets 0x2, and both request a rebind. executeBindings
 * consumes the flags under the lock and writes all three texts whenever either bit is set. The
 * constructor calls invalidateAll, so the first pass runs before any data arrives.
 */
package com.alnotro.travellingsalesman.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.benificery.BeneficiaryData;
import com.alnotro.travellingsalesman.view.LoaderImageView;

public class RowBenificieryBindingImpl extends RowBenificieryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Gives the image view, which has an id but no binding expression, slot 4 after the bound
        // slots 0 to 3.
        sViewsWithIds.put(R.id.beneficiaryImageView, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public RowBenificieryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 to 3 from binding tags plus slot 4 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RowBenificieryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands slot 4 to the base class as beneficiaryImageView; zero local fields leaves
        // onFieldChange nothing to observe.
        super(bindingComponent, root, 0
            , (LoaderImageView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets rather than ORs the flag; executeBindings tests 0x1 and 0x2 under one mask,
                // so a pending data bit lost here still leads to the same full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is "data"
        if (1 == variableId) {
            setData((BeneficiaryData) variable);
        }
        else {
            // Only variable id 1 is accepted; other ids leave the binding untouched and return
            // false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable BeneficiaryData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags in one locked step, so a setData during this pass leaves
            // a new bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataBenificiaryName = null;
        String dataBenificiaryType = null;
        String dataBeneficiaryPercentageString = null;
        BeneficiaryData data = mData;
        String dataBenificiaryNameText = null;
        String dataBenificiaryTypeText = null;
        String dataBeneficiaryPercentageStringText = null;

        // Example: construction leaves 0x2, setData makes it 0x3, masking with 0x3 gives nonzero
        // and all three texts are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

                // With null data every source stays null: name and type fall back to empty
                // strings, while the share line concatenates whatever it gets, so a percentage of
                // 25 gives Share : 25% and a null one gives Share : null%.
                if (data != null) {
                    // read data.benificiaryName
                    dataBenificiaryName = data.getBenificiaryName();
                    // read data.benificiaryType
                    dataBenificiaryType = data.getBenificiaryType();
                    // read data.beneficiaryPercentageString
                    dataBeneficiaryPercentageString = data.getBeneficiaryPercentageString();
                }

                // read data.benificiaryName == null ? "" : data.benificiaryName
                dataBenificiaryNameText = dataBenificiaryName == null ? "" : dataBenificiaryName;
                // read data.benificiaryType == null ? "" : data.benificiaryType
                dataBenificiaryTypeText = dataBenificiaryType == null ? "" : dataBenificiaryType;
                // read ("Share : ") + (data.beneficiaryPercentageString) + ("%")
                dataBeneficiaryPercentageStringText = ("Share : ") + (dataBeneficiaryPercentageString) + ("%");
        }
        // Same mask as above, so texts are pushed only on passes that also recomputed them.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dataBenificiaryNameText);
            TextViewBindingAdapter.setText(this.mboundView2, dataBenificiaryTypeText);
            TextViewBindingAdapter.setText(this.mboundView3, dataBeneficiaryPercentageStringText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
