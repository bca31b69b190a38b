package com.applovin.mediation;

/** Stand-in for the AppLovin SDK's ad-review listener. */
public interface MaxAdReviewListener {
}
