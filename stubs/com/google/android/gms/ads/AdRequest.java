// Stand-in for Google Mobile Ads' AdRequest (an ad service that Maven Central does not serve).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
