package com.applovin.mediation.adapter.parameters;

/** Stand-in for the AppLovin SDK's adapter response parameters. */
public interface MaxAdapterResponseParameters {
}
