// Stand-in for Play services' AdRequest (ad services are not rebuilt): asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
