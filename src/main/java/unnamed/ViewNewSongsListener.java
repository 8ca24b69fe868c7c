package unnamed;

import android.content.DialogInterface;

/**
 * "Yes" button: loads the new song list.
 */
class ViewNewSongsListener implements DialogInterface.OnClickListener {
	
	final CheckVersionTask owner;
	ViewNewSongsListener(CheckVersionTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		try
		{
			// true makes LoadSongsTask read the new list that the version check saved.
			new LoadSongsTask(owner.activity, true).execute();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
