package com.anythink.expressad.result;

/** The result of an express SDK request. */
public interface ResultInfo {
}
