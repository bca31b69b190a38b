package ui;

import base.BindingActivity;

/** Clears the container of a screen (after its content was used up). */
public final class ClearAction {
    public final BindingActivity owner;

    public ClearAction(BindingActivity owner) {
        this.owner = owner;
    }
}
