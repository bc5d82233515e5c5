/*
 * Fills a product row: the product name, price and basic unit of the Products item are written
 * into three text views. setData stores the item, sets dirty bit 0x1 and asks for a rebind, while
 * invalidateAll sets bit 0x2. executeBindings later takes and clears the flags under the lock and,
 * if either bit is set, reads the three fields and sets the texts. The image view and add-to-cart
 * button are only exposed for other code to use.
 */
package com.alnotro.travellingsalesman.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.view.LoaderImageView;

public class RowMenuProductBindingImpl extends RowMenuProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the two views that have ids to their slots in the bindings array. Slots 4 and 5 go
        // to the parent constructor, and slots 0 to 3 hold the card and the three text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.productImageView, 4);
        sViewsWithIds.put(R.id.addToCartImageButton, 5);
    }
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public RowMenuProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 card, 1 name text, 2 price text, 3 unit text, 4 product image, 5
        // add-to-cart button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowMenuProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[5]
            , (LoaderImageView) bindings[4]
            );
        this.mboundView0 = (CardView) bindings[0];
        // The tag only marked the view for mapping, so it is cleared once the view is stored.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills the texts even before setData is called.
        // With no item, name and unit show as empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x2 alone still passes the 0x3 test in
                // executeBindings, so a full rebind follows.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings runs, and becomes true again
            // after each setData or invalidateAll.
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
            setData((Products) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable Products Data) {
        this.mData = Data;
        synchronized(this) {
            // Uses OR so that a pending invalidate-all bit survives until the next
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is the data property, the same id setVariable accepts.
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
            // Copying and clearing under the lock means a setData that arrives during this pass
            // sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataProductName = null;
        String dataProductPrice = null;
        String dataProductBasicUnit = null;
        Products data = mData;
        String dataProductNameText = null;
        String dataProductBasicUnitText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves all three strings null; name and unit then fall back to empty
                // text.
                if (data != null) {
                    // read data.productName
                    dataProductName = data.getProductName();
                    // read data.productPrice
                    dataProductPrice = data.getProductPrice();
                    // read data.productBasicUnit
                    dataProductBasicUnit = data.getProductBasicUnit();
                }

                // read data.productName == null ? "" : data.productName
                dataProductNameText = dataProductName == null ? "" : dataProductName;
                // read data.productBasicUnit == null ? "" : data.productBasicUnit
                dataProductBasicUnitText = dataProductBasicUnit == null ? "" : dataProductBasicUnit;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dataProductNameText);
            // Price has no empty-string fallback, so it is passed to setText exactly as read.
            TextViewBindingAdapter.setText(this.mboundView2, dataProductPrice);
            TextViewBindingAdapter.setText(this.mboundView3, dataProductBasicUnitText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
