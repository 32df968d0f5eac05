// Stand-in for the ad network SDK: only what the adapter calls, with answers computed from the input.
package io.voodoo.adn.sdk.open;

public final class AdnAdRequest {

    final AdnAdPlacement placement;
    final String bidResponse;

    private AdnAdRequest(final AdnAdPlacement placement, final String bidResponse) {
        this.placement = placement;
        this.bidResponse = bidResponse;
    }

    public static AdnAdRequest bidRequest(final AdnAdPlacement placement, final String bidResponse) {
        return new AdnAdRequest(placement, bidResponse);
    }
}
