package com.applovin.communicator;

/** Stand-in for the AppLovin SDK's communicator message. */
public class AppLovinCommunicatorMessage {
}
