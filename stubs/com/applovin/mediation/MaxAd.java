// Stand-in for AppLovin MAX: a loaded ad (none ever loads).
package com.applovin.mediation;

public interface MaxAd {
}
