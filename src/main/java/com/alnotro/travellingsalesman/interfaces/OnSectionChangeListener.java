/*
 * Callback that reports the current section index and the total section count, both passed as
 * bytes.
 */
package com.alnotro.travellingsalesman.interfaces;

public interface OnSectionChangeListener {

    void onSectionChangeListener(byte sectionIndex, byte sectionsCount);
}
