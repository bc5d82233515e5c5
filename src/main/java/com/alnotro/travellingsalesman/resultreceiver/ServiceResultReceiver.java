package com.alnotro.travellingsalesman.resultreceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.alnotro.travellingsalesman.interfaces.Receiver;

/** The one ResultReceiver the sync services send to; results are passed on, on the main thread, to the receiver set on it. */
public class ServiceResultReceiver extends ResultReceiver {

    private static ServiceResultReceiver mInstance;
    private Receiver mReceiver;

    private ServiceResultReceiver(Handler handler) {
        super(handler);
    }

    public static synchronized ServiceResultReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new ServiceResultReceiver(new Handler(Looper.getMainLooper()));
        }
        return mInstance;
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
