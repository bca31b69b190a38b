package com.ironsource;

/** Stand-in for a settings object of the ironSource SDK's controller (passed along, not read here). */
public class s3_2 {
}
