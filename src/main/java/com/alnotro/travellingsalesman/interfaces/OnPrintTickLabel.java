package com.alnotro.travellingsalesman.interfaces;

//event to print tick label

public interface OnPrintTickLabel {
    /**
     * Called for each tick at a specific number position
     * @param tickNum    greater than or equal to zero tick number
     * @param tickValue  number at the tick
     * @return           tick label
     */
    CharSequence  getTickLabel(int tickNum, float tickValue);
}
