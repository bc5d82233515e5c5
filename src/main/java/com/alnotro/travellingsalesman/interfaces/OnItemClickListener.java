/*
 * Callback that reports a click on a view together with its position.
 */
package com.alnotro.travellingsalesman.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClicked(View view, int position);
}
