package com.ironsource.mediationsdk.logger;

/** Stand-in for the ironSource SDK's error type. */
public class IronSourceError {
}
