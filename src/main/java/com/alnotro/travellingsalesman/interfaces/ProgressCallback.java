/*
 * Callback that receives one float progress value; the interface puts no range on it.
 */
package com.alnotro.travellingsalesman.interfaces;

public interface ProgressCallback {
    void onProgress(float progressValue); ;
}
