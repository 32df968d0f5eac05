// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation;

public enum MaxAdFormat {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
