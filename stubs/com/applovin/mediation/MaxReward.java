// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation;

public class MaxReward {

    private final String label;
    private final int amount;

    public MaxReward(final String label, final int amount) {
        this.label = label;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + label;
    }
}
