/*
 * Inflates the search layout into this frame and relays its events. Each text change goes to
 * onQueryTextChange and the keyboard action goes to onQueryTextSubmit. showSearch and closeSearch
 * toggle the view's visibility and notify the SearchViewListener, and mIsSearchOpen makes a
 * repeated show or close do nothing. Suggestions are just the array the caller passes to
 * setSuggestions. Clicks on them go straight to the listener set through setOnItemClickListener.
 */
package com.alnotro.travellingsalesman.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alnotro.travellingsalesman.R;

/**
 * Search bar over the screen: opened by the menu item given to setMenuItem, it reports each query change and
 * shows the suggestions the caller sets, in the ListView R.id.suggestion_list.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText mSearchEditText;
    private final ListView mSuggestionListView;
    private OnQueryTextListener mOnQueryTextListener;
    private SearchViewListener mSearchViewListener;
    private boolean mIsSearchOpen;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this frame, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_material_search, this, true);
        mSearchEditText = findViewById(R.id.searchEditText);
        mSuggestionListView = findViewById(R.id.suggestion_list);
        findViewById(R.id.searchBackButton).setOnClickListener(v -> closeSearch());
        // Clearing goes through the text watcher, so the query listener is told of the empty
        // query.
        findViewById(R.id.searchClearButton).setOnClickListener(v -> mSearchEditText.setText(""));
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit, including the setText calls made inside this class,
                // and the listener's return value is ignored.
                if (mOnQueryTextListener != null) mOnQueryTextListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // When a listener takes the submit by returning true, hiding the keyboard is left to
            // it; otherwise the keyboard is hidden here. Returning true in every case consumes the
            // editor action.
            boolean handled = mOnQueryTextListener != null
                    && mOnQueryTextListener.onQueryTextSubmit(mSearchEditText.getText().toString());
            if (!handled) hideKeyboard();
            return true;
        });
    }

    /** Clicking item opens the search bar. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    public void showSearch() {
        // The flag, not the visibility, marks the bar as open. A bar made visible by other means
        // still needs showSearch before closeSearch does anything.
        if (mIsSearchOpen) return;
        mIsSearchOpen = true;
        setVisibility(View.VISIBLE);
        mSearchEditText.requestFocus();
        if (mSearchViewListener != null) mSearchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (!mIsSearchOpen) return;
        mIsSearchOpen = false;
        // The emptied text reaches the query listener through the watcher before
        // onSearchViewClosed runs.
        mSearchEditText.setText("");
        dismissSuggestions();
        hideKeyboard();
        mSearchEditText.clearFocus();
        setVisibility(View.GONE);
        if (mSearchViewListener != null) mSearchViewListener.onSearchViewClosed();
    }

    /** Suggestions are shown in the given order, so a clicked position indexes the caller's result list. */
    public void setSuggestions(String[] suggestions) {
        mSuggestionListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, suggestions));
        // suggestions must not be null. An empty array hides the list rather than showing an empty
        // one.
        mSuggestionListView.setVisibility(suggestions.length > 0 ? View.VISIBLE : View.GONE);
    }

    public void dismissSuggestions() {
        mSuggestionListView.setVisibility(View.GONE);
    }

    public void setHint(String hint) {
        mSearchEditText.setHint(hint);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSuggestionListView.setOnItemClickListener(listener);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }
}
