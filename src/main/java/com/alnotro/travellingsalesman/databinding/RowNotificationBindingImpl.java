/*
 * Finds the notification row's views once, then writes three labelled text lines from the bound
 * Notification on each rebind. setData and invalidateAll set bits in mDirtyFlags under the
 * object's lock and request a rebind. executeBindings later takes and clears those bits under the
 * same lock. When bit 0x1 or 0x2 is set, it reads the Notification's id, source and item count
 * into the text views. hasPendingBindings reports whether any bit is still waiting for that pass.
 */
package com.alnotro.travellingsalesman.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.notifications.Notification;

public class RowNotificationBindingImpl extends RowNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The status image has no expression and is located by its id, landing at index 4 of the
        // bindings array after the four views indexed 0 to 3.
        sViewsWithIds.put(R.id.notificationStatusImageView, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public RowNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 5 slots, indices 0 through 4, matching the highest index
        // read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RowNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate this view, so the view no longer carries the
        // binding marker.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks the whole row dirty so the first pass fills all three text views even if setData
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting the initial all-ones value is harmless because executeBindings
                // treats 0x1 and 0x2 alike through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or setData until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 1, so the caller can tell this layout has no such
        // variable. A value for id 1 that is not a Notification throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        // variable id 1 is "data"
        if (1 == variableId) {
            setData((Notification) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Notification Data) {
        // The field is written before the dirty bit is set, so the pass requested below reads the
        // new value.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding that property 1, the data variable, has
        // changed.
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
        // Taking and clearing the flags in one locked step means a setData that arrives during
        // this pass sets 0x1 again and is handled by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataTotalItem = 0;
        String dataSource = null;
        String dataEntityIdString = null;
        // Read once so the whole pass works from a single Notification reference.
        Notification data = mData;
        String dataItemCountDataTotalItemValueOfDataTotalItem = null;
        String dataItemCountDataTotalItem = null;
        String dataSourceDataSourceContextDataSource = null;
        String dataSourceDataSourceId = null;

        // 0x3 covers both setData (0x1) and invalidateAll (0x2); either one recomputes all three
        // strings.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null Notification the locals keep their defaults. The rows then read " Id
                // : null", " Source : null" and " Total Item : 0", because Java concatenation
                // turns a null String into "null".
                if (data != null) {
                    // read data.entityIdString
                    dataEntityIdString = data.getEntityIdString();
                    // read data.source
                    dataSource = data.getSource();
                    // read data.itemCount
                    dataTotalItem = data.getItemCount();
                }


                // read String.valueOf(data.itemCount)
                dataItemCountDataTotalItemValueOfDataTotalItem = String.valueOf(dataTotalItem);


                // read (" Total Item : ") + (String.valueOf(data.itemCount))
                dataItemCountDataTotalItem = (" Total Item : ") + (dataItemCountDataTotalItemValueOfDataTotalItem);


                // read (" Source : ") + (data.source)
                dataSourceDataSourceContextDataSource = (" Source : ") + (dataSource);
                // read (" Id : ") + (data.entityIdString)
                dataSourceDataSourceId = (" Id : ") + (dataEntityIdString);
        }
        // mboundView1 gets the id line, mboundView2 the source line and mboundView3 the count
        // line; for example, an item count of 3 shows " Total Item : 3".
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dataSourceDataSourceId);
            TextViewBindingAdapter.setText(this.mboundView2, dataSourceDataSourceContextDataSource);
            TextViewBindingAdapter.setText(this.mboundView3, dataItemCountDataTotalItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
