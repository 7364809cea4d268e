/*
 * Moves the main rates view forward one page when the forward soft key fires, stopping at the last
 * page, then updates the "Page x/y" title and refreshes the rates.
 */
package com.mellatix.liverates.screens;

import unnamed.ActionListener;
import unnamed.DataParser;

final class NextPageListener implements ActionListener {
	private LoginScreen owner;
	NextPageListener(LoginScreen owner) {
		this.owner = owner;
	}
	public final void handleCommand(DataParser event) {
		if(LoginScreen.currentPage<LoginScreen.getPageCount()){
			LoginScreen.currentPage++;
			LoginScreen.getMainForm(owner).setTitle("Page "+LoginScreen.currentPage+"/"+LoginScreen.getPageCount());
			LoginScreen.getRatesModel(owner).refresh(LoginScreen.getSelectedIndexes(owner));
		}
	}
}
