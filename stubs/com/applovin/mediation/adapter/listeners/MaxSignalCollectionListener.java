// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation.adapter.listeners;

public interface MaxSignalCollectionListener {

    void onSignalCollected(String signal);

    void onSignalCollectionFailed(String errorMessage);
}
