package com.alnotro.travellingsalesman.interfaces;

import android.os.Bundle;

public interface Receiver {
    /**
     * Callback to receive a result.
     * @param resultCode : status of the result.
     */
    void onReceiveResult(int resultCode, Bundle resultData);


}
