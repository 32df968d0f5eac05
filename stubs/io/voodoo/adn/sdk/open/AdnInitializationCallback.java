// Stand-in for the ad network SDK: only what the adapter calls, with answers computed from the input.
package io.voodoo.adn.sdk.open;

public interface AdnInitializationCallback {

    void onCompletion(AdnInitializationStatus status);
}
