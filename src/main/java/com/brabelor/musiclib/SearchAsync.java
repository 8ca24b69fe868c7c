/*
 * Does the same title search as SearchAct.searchOnUIThread, on a background thread. onPreExecute
 * shows the progress dialog. doInBackground refills searchAct.results with case-insensitive title
 * matches of searchAct.text against SearchAct.alAudioCls. onPostExecute, which AsyncTask runs on
 * the UI thread, hides the dialog, shows the count and rebinds the list.
 */
package com.brabelor.musiclib;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.brabelor.musiclib.template.AudioCls;

class SearchAsync extends AsyncTask<Void, Void, Void>
{
	final SearchAct	searchAct;

	public SearchAsync(SearchAct searchAct)
	{
		super();
		this.searchAct = searchAct;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		searchAct.results.clear();
		for (AudioCls audioCls : SearchAct.alAudioCls)
		{
			if (audioCls.getStrTitle().toLowerCase().contains(searchAct.text.toLowerCase()))
			{
				searchAct.results.add(audioCls);
			}

		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		
		searchAct.utilities.hideProgressDialog();

		Toast toast = Toast.makeText(searchAct, searchAct.results.size()+" search results", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		searchAct.setAdapter();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		searchAct.utilities.showProgressDialog(searchAct);
	}

}
