/*
 * Moves the main rates view back one page when the back soft key fires, never below page 1, then
 * updates the title and refreshes the rates.
 */
package com.mellatix.liverates.screens;

import unnamed.ActionListener;
import unnamed.DataParser;

final class PreviousPageListener implements ActionListener {
	private LoginScreen owner;

	PreviousPageListener(LoginScreen owner) {
		this.owner = owner;
	}
	public final void handleCommand(DataParser event) {
		if(LoginScreen.currentPage>1){
			LoginScreen.currentPage--;
			LoginScreen.getMainForm(owner).setTitle("Page "+LoginScreen.currentPage+"/"+LoginScreen.getPageCount());
			LoginScreen.getRatesModel(owner).refresh(LoginScreen.getSelectedIndexes(owner));
		}
	}
}
