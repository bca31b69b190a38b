package com.unity3d.services.ads.operation.load;

/** Stand-in for the Unity ad SDK's load time-out (plain: no ad logic). */
public class LoadModuleDecoratorTimeout {
    public static void a(LoadOperationState state) {
    }
}
