package com.anythink.core.uservalue;

/** Evaluates a statistic over the stored ad events: {value, sample count}. */
public interface StatEstimator {
    double[] estimate(String[] columns, String query);
}
