// Stand-in for the ad network SDK: only what the adapter calls, with answers computed from the input.
package io.voodoo.adn.sdk.open;

public enum AdnAdError {
    NO_CONNECTION,
    TIMEOUT,
    BAD_REQUEST,
    SERVER_ERROR,
    NO_FILL,
    AD_EXPIRED,
    INTERNAL_ERROR
}
