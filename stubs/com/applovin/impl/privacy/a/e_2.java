package com.applovin.impl.privacy.a;

/** Stand-in for a type of the AppLovin SDK's privacy flow. */
public class e_2 {
}
