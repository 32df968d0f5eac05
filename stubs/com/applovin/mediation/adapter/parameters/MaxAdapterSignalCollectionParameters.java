// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation.adapter.parameters;

import com.applovin.mediation.MaxAdFormat;

public class MaxAdapterSignalCollectionParameters extends MaxAdapterParameters {

    private final MaxAdFormat adFormat;

    public MaxAdapterSignalCollectionParameters(final MaxAdFormat adFormat,
                                                final Boolean ageRestrictedUser,
                                                final Boolean hasUserConsent) {
        super(ageRestrictedUser, hasUserConsent);
        this.adFormat = adFormat;
    }

    public MaxAdFormat getAdFormat() {
        return adFormat;
    }
}
