package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.solmevex.marathibhaktigeet.SplashAct;

/**
 * Loads the song and app lists into the activity, then launches home.
 */
public class LoadSongsTask extends AsyncTask<String, Void, Void>{

	final SplashAct activity;
	boolean viewNewSongs = false;
	
	public LoadSongsTask(SplashAct activity, boolean viewNewSongs) {
		this.activity = activity;
		this.viewNewSongs = viewNewSongs;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		loadSongs(params);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onSongsLoaded(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(activity, "","Please wait...", true);
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();		
	}
	
	protected Void loadSongs(String... params) {
		if (viewNewSongs) {
			try {
				// Reads the new list that the version check saved; on failure articleBundle keeps its old
				// value.
				activity.articleBundle = activity.articleLoader.loadArticlesOffline(activity.jsonUrl, activity.jsonAssetName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Requires articleLoader, which CheckVersionTask creates in onPreExecute.
			activity.articleBundle = activity.articleLoader.loadArticles();
		}		
		
		return null;
	}
	
	protected void onSongsLoaded(Void result) {
		super.onPostExecute(result);
		// Load songs on UI thread
		if (activity.articleBundle != null) {
			activity.songList = activity.articleBundle.getTracks();
			activity.appList = activity.articleBundle.getApps();			
						
			SplashAct.buildHomeItemsOf(activity);			
		}
		
		if(activity.progressDialog.isShowing())
		{
			activity.progressDialog.dismiss();
		}
		
		SplashAct.launchHomeOf(activity);
	}
	
}
