// Stand-in for the ad service's request, which no registry here serves: only the builder VibeActivity uses.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
