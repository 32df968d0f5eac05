// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation.adapter.parameters;

import com.applovin.mediation.MaxReward;

public class MaxAdapterResponseParameters extends MaxAdapterParameters {

    private final String thirdPartyAdPlacementId;
    private final String bidResponse;
    private final MaxReward reward;
    private final boolean alwaysRewardUser;

    /**
     * @param reward           the ad unit's reward
     * @param alwaysRewardUser the ad unit's setting to reward the user even when the ad network does not
     */
    public MaxAdapterResponseParameters(final String thirdPartyAdPlacementId,
                                        final String bidResponse,
                                        final MaxReward reward,
                                        final boolean alwaysRewardUser,
                                        final Boolean ageRestrictedUser,
                                        final Boolean hasUserConsent) {
        super(ageRestrictedUser, hasUserConsent);
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.bidResponse = bidResponse;
        this.reward = reward;
        this.alwaysRewardUser = alwaysRewardUser;
    }

    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }

    public String getBidResponse() {
        return bidResponse;
    }

    public MaxReward getReward() {
        return reward;
    }

    public boolean shouldAlwaysRewardUser() {
        return alwaysRewardUser;
    }
}
