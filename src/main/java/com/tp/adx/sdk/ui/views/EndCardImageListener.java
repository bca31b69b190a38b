package com.tp.adx.sdk.ui.views;

/** A click on the end card's icon: an action click, as on its install button. */
public final class EndCardImageListener extends EndCardButtonListener {
	public EndCardImageListener(InnerSecondEndCardView innerSecondEndCardView) {
		super(innerSecondEndCardView);
	}
}
