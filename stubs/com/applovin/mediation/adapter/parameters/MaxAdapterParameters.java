// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation.adapter.parameters;

/**
 * Privacy flags as the publisher set them; null where the publisher set nothing.
 */
public class MaxAdapterParameters {

    private final Boolean ageRestrictedUser;
    private final Boolean hasUserConsent;

    public MaxAdapterParameters(final Boolean ageRestrictedUser, final Boolean hasUserConsent) {
        this.ageRestrictedUser = ageRestrictedUser;
        this.hasUserConsent = hasUserConsent;
    }

    public Boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public Boolean hasUserConsent() {
        return hasUserConsent;
    }
}
