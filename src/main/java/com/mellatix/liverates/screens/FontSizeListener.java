/*
 * Applies the font size chosen in a ChoiceBox to the cells of the login screen's rates table. It
 * then refreshes the table so the new line heights are laid out.
 */
package com.mellatix.liverates.screens;

import javax.microedition.lcdui.Font;

import unnamed.ChoiceListener;
import unnamed.TickerItem;
import unnamed.UiHelper;

final class FontSizeListener implements ChoiceListener {
	private static final int[] FONT_SIZES = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};
	private LoginScreen owner;

	FontSizeListener(LoginScreen owner) {
		this.owner = owner;
	}
	public final void choiceChanged(final int oldIndex, final int index) {
		// The cell count is model rows times columns, so 3 rows of 4 values give 12 cells.
		int cells = owner.ratesTable.getGrid().getRowCount() * owner.ratesTable.getGrid().getColumnCount();
		for (int i = 0; i < cells; i++) {
			UiHelper.setFontSize((TickerItem) owner.ratesTable.getItem(i), FONT_SIZES[index]);
		}
		owner.ratesTable.refreshDisplay();
	}
}
