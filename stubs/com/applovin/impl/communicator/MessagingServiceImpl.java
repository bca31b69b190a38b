package com.applovin.impl.communicator;

import com.applovin.communicator.AppLovinCommunicatorMessage;

/** Stand-in for the AppLovin SDK's messaging service (plain: no ad logic). */
public class MessagingServiceImpl {
    public static void b(AppLovinCommunicatorMessage message) {
    }
}
