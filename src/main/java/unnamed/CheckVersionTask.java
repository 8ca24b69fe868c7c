/*
 * Runs the splash activity's version check as an AsyncTask. onPreExecute shows a progress dialog
 * and creates the activity's ArticleLoader; checkVersionInBackground then, when online, asks that
 * loader whether an update exists, or when offline shows a network-error toast and loads articles.
 * showVersionResult dismisses the dialog and either asks about new songs, each button starting
 * LoadSongsTask, or starts LoadSongsTask with false at once.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.solmevex.marathibhaktigeet.SplashAct;

public class CheckVersionTask extends AsyncTask<String, Void, Void> {

	final SplashAct activity;
	/**
	 * Set in the background and read in showVersionResult; it stays false when offline or when the
	 * check throws, so those cases go straight to loading songs.
	 */
	boolean isNewVersion = false;
	
	public CheckVersionTask(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		checkVersionInBackground(params);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		showVersionResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(activity, "","Please wait...", true);
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();			
		// Created before doInBackground because checkVersionInBackground and LoadSongsTask both
		// use articleLoader.
		activity.articleLoader = new ArticleLoader(activity.context, "Version");
	}
	
	protected Void checkVersionInBackground(String... params) {

		try {
			//check online status
			if (activity.utilities.isOnline(activity.context)) {

				isNewVersion = activity.articleLoader.checkForUpdate(activity.versionJsonUrl, "Version");
			}
			else{
				activity.utilities.showNetworkErrotToast(activity.context);				
				// Offline, the bundle is loaded here, yet LoadSongsTask with false, started
				// afterwards, calls loadArticles again and replaces it.
				activity.articleBundle = activity.articleLoader.loadArticles();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	protected void showVersionResult(Void result) {
		super.onPostExecute(result);
		try
		{
			if(activity.progressDialog.isShowing())
			{
				activity.progressDialog.dismiss();
			}
			
			if(isNewVersion)
			{
				ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault);
				AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
				builder.setCancelable(false);
				builder.setTitle("New Song List");
				builder.setMessage("New Songs Available!! Would you like to view the New Songs?");
				builder.setPositiveButton("Yes. View", new ViewNewSongsListener(this));
				builder.setNegativeButton("No. Continue", new ContinueWithoutNewSongsListener(this));
				builder.show();			
			}
			else 
			{
				new LoadSongsTask(activity, false).execute();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
}
