/*
 * Rebuilds the settings screen's rate preview when the orientation choice changes: the old preview
 * is cleared from the shared container, a new row is built from the chosen layout grid, and the
 * choice is stored at once.
 */
package com.mellatix.liverates.screens;

import javax.microedition.rms.RecordStoreException;

import unnamed.ChoiceListener;
import unnamed.RateModel;
import unnamed.RateRow;
import unnamed.SettingsStore;

final class OrientationChoiceListener implements ChoiceListener {
	private LoginScreen owner;

	OrientationChoiceListener(LoginScreen owner) {
		this.owner = owner;
	}
	public final void choiceChanged(final int oldIndex, final int index) {
		LoginScreen.getTableContainer(owner).clear();
        RateModel model = new RateModel
        (
            new String[]
            {
           		 "","","",                 
            },
            (Object[][])owner.layoutOptions[index] 
        );
      owner.ratesTable=new RateRow(model,false);
      try {
    	  // Stored here as well as on Save, so the new orientation persists even if the user
    	  // leaves the settings screen with Back.
    	  SettingsStore.put("orientation", ""+index);
      } catch (RecordStoreException e) {
			e.printStackTrace();
	  }
      LoginScreen.getTableContainer(owner).append(owner.ratesTable);
    }
}
