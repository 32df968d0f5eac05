// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter {

    enum InitializationStatus {
        NOT_INITIALIZED,
        INITIALIZING,
        INITIALIZED_SUCCESS,
        INITIALIZED_FAILURE,
        INITIALIZED_UNKNOWN
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener completionListener);

    String getAdapterVersion();

    String getSdkVersion();

    void onDestroy();
}
