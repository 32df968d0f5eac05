// Stand-in for the mediation SDK: only what the adapter, the example and the tests call.
package com.applovin.mediation.adapter;

public class MaxAdapterError {

    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-5000, "Unspecified error");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(-5001, "No connection");
    public static final MaxAdapterError TIMEOUT = new MaxAdapterError(-5002, "Timeout");
    public static final MaxAdapterError BAD_REQUEST = new MaxAdapterError(-5003, "Bad request");
    public static final MaxAdapterError SERVER_ERROR = new MaxAdapterError(-5004, "Server error");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(-5005, "No fill");
    public static final MaxAdapterError AD_EXPIRED = new MaxAdapterError(-5006, "Ad expired");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(-5007, "Internal error");

    private final int code;
    private final String message;

    public MaxAdapterError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxAdapterError(" + code + ", " + message + ")";
    }
}
