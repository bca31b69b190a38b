package com.tp.adx.sdk.ui.views;

/** A click on the end card's description: an action click, as on its install button. */
public final class EndCardTitleListener extends EndCardButtonListener {
	public EndCardTitleListener(InnerSecondEndCardView innerSecondEndCardView) {
		super(innerSecondEndCardView);
	}
}
