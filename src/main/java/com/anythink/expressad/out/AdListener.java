package com.anythink.expressad.out;

/** Listener an app may give an express ad controller. */
public interface AdListener {
}
