/*
 * Stand-in for the mobile ads service's AdRequest (stubs/ads): an empty request, built as the app builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code that the stand-ins report: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
