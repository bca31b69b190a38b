package com.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

import java.util.Map;

/** Stand-in for the ironSource SDK's bidding adapter: gives a bidder token for the auction. */
public interface z1_2 extends AdapterBaseInterface {
    Map<String, Object> a(AdData adData);
}
