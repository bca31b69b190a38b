package com.anythink.expressad;

/** Common base of the express SDK's constant holders. */
public abstract class ExpressBase {
}
