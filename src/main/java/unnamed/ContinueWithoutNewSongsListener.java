/*
 * Handles the new-songs dialog's No button: starts LoadSongsTask with false, loading the usual
 * list before home launches.
 */
package unnamed;

import android.content.DialogInterface;

class ContinueWithoutNewSongsListener implements DialogInterface.OnClickListener {

	final CheckVersionTask owner;
	ContinueWithoutNewSongsListener(CheckVersionTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new LoadSongsTask(owner.activity, false).execute();		
	}	
}
