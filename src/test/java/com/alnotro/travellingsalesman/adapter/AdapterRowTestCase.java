package com.alnotro.travellingsalesman.adapter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.AppTestCase;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the adapter tests: rows are created and bound in a RecyclerView of an activity, as the lists do
 */
public abstract class AdapterRowTestCase extends AppTestCase {
    protected Context context;

    @Before
    public void createActivity() {
        context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Creates and binds the adapter's row at position, runs its data binding and returns the row view */
    @SuppressWarnings("unchecked")
    protected View row(RecyclerView.Adapter adapter, int position) {
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        assertNotNull("row is not bound", binding);
        binding.executePendingBindings();
        return holder.itemView;
    }

    /** Texts of the row's visible TextViews, in layout order */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Resource id of the drawable shown by the row's ImageView */
    protected static int drawableRes(View row, int imageViewId) {
        return shadowOf(((ImageView) row.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }
}
