/*
 * Stand-in for Google Mobile Ads' AdRequest: holds the location and the child-directed flag that
 * AdLayer's Builder calls set.
 */
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

    Location location;
    boolean childDirected;

    public static class Builder {

        private final AdRequest request = new AdRequest();

        public Builder setLocation(Location location) {
            request.location = location;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            request.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            // Unlike the SDK, later setters alter it.
            return request;
        }
    }
}
