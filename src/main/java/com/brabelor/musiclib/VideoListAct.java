/*
 * Shows a list of videos passed in the launching intent, laid out from a VideoListEntity that must
 * be set beforehand through initVideoListAct. Tapping a row opens VideoViewAct with either the
 * path of the downloaded file or the remote link when the device is online. Row buttons send
 * download and cancel requests to the inherited download manager. Progress and status callbacks
 * from the download manager update progressMapBase and redraw the affected rows through the
 * adapter. If no entity was set, onCreate broadcasts a restart request and finishes with result
 * code 5.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.VideoListEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.VideoListAdapter;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;

public class VideoListAct extends BaseActivity implements ItemControlListener{

	Activity videoActivity;
    Context cntxtVideo;
	VideoListAdapter videoListAdapter;
	ListView lstvwVideos;
	/**
	 * strVideoURL holds the link of the row that was last tapped, and strLocalVideoURL holds its
	 * local path. checkLocalVideoFile reads the first and writes the second, so the click handler
	 * must set strVideoURL before calling it.
	 */
	String strLocalVideoURL=null,strVideoURL=null;
	
	public static final String VIDEO_LIST="com.brabelor.musiclib.VIDEO_LIST";
	/**
	 * Static handoff of the screen configuration, shared by every instance; onCreate copies it
	 * into mVideoListEntity, so it must be set before the activity starts.
	 */
	public static VideoListEntity videoListEntity = null;
	VideoListEntity mVideoListEntity = null;
	public static void initVideoListAct(VideoListEntity videoListEntity){
		VideoListAct.videoListEntity=videoListEntity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = VideoListAct.class;
		
		// On a fresh instance mVideoListEntity starts null, so these two checks together leave it
		// equal to the static entity, including when that entity is null.
		if(videoListEntity != null){
			mVideoListEntity = videoListEntity;
		}
		
		if(mVideoListEntity==null){
			mVideoListEntity=videoListEntity;
		}
		
		if(mVideoListEntity!=null){
			setContentView(mVideoListEntity.videolistLayoutid);
			videoActivity=this;
			cntxtVideo = this;
			setupViews();
		}else{
			Toast msg = Toast.makeText(VideoListAct.this, AppConstants.EntityNotAvailable,Toast.LENGTH_SHORT);
			msg.setGravity(Gravity.CENTER, 0, 0);
			msg.show();
			// Without an entity there is no layout to inflate. The screen therefore sends a
			// RESTART_APP broadcast prefixed with the package name, clears the notification and
			// finishes with result code 5.
			Intent intent = new Intent(getApplicationContext().getPackageName() + ".RESTART_APP");
    		sendBroadcast(intent);
    		removeNotification();
    		setResult(5);
    		finish();
		}
		
	}

	/**
	 * Returns true only when the download manager reports COMPLETE for strVideoURL and the file at
	 * its recorded path exists. strLocalVideoURL is set either way, and the other statuses only
	 * log. For example, a COMPLETE entry whose file has been deleted returns false, so the caller
	 * falls back to streaming.
	 */
	final boolean checkLocalVideoFile(){
		
		strLocalVideoURL = downloadManager.getFilePath(strVideoURL);
		
		if(downloadManager.getStatus(strVideoURL)==DownloadManager.Status.COMPLETE){
			strLocalVideoURL=downloadManager.getFilePath(strVideoURL);
			File f = new File(strLocalVideoURL);
			if(f.exists()){
				MyLog.d("VideoListActivity","playing local video file = "+strLocalVideoURL);
				return true;
			}
		}
		else{
			if(strLocalVideoURL!=null){
				MyLog.d("VideoListActivity","no local video file = "+strLocalVideoURL);
			}
			else{
				MyLog.d("VideoListActivity","no download file = "+strVideoURL);
			}
		}
		return false;
	}
	
	/**
	 * Reads the VIDEO_LIST extra into alVideo, then builds the adapter over it with the download
	 * manager and registers this activity for row button callbacks. An empty list shows a
	 * finishing dialog and returns before any adapter or click handler exists. A missing extra
	 * only logs, so alVideo keeps whatever value it already had.
	 */
	private void setupViews(){
		lstvwVideos=(ListView)findViewById(mVideoListEntity.lstvwVideoid);
		
		if(getIntent().hasExtra(VIDEO_LIST)){
    		int size=getIntent().getParcelableArrayListExtra(VIDEO_LIST).size();
    		if(size == 0){
    			mUtilities.showFinishingDialog(AppConstants.DataNotAvailable, VideoListAct.this);
    			return;
    		} else {
    			alVideo=getIntent().getParcelableArrayListExtra(VIDEO_LIST);
    		}
    		MyLog.d("Debug","=============== "+ size + " ITEMS ARE FOUND IN ARRAY LIST ===========");
    	} else {
    		MyLog.d("Debug","========== error: array not found =========================");
    	}
		
		
		videoListAdapter= new VideoListAdapter(videoActivity, alVideo, mVideoListEntity, downloadManager);
		videoListAdapter.setItemControlListener(VideoListAct.this);
		
		txtvwHeaderTitle.setText(mVideoListEntity.headerText);
		lstvwVideos.setAdapter(videoListAdapter);
		
		lstvwVideos.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int index,long id) {
				
				// With no list, no viewer is started, but the analytics event below is still
				// tracked.
				if(alVideo!=null){
					strVideoURL=alVideo.get(index).getStrVLink();
					Intent i = new Intent(videoActivity,VideoViewAct.class);
					
					// prefer the downloaded copy, otherwise stream when online
					if(checkLocalVideoFile()){
						i.putExtra("videoUrl", strLocalVideoURL);
						i.putExtra("isLocal", true);
					}
					else{
						
						if(mUtilities.isOnline(cntxtVideo)){
		            		i.putExtra("videoUrl", strVideoURL);
		            		i.putExtra("isLocal", false);
		            	}else {
		            		// The device is offline and there is no downloaded copy, so a dialog
		            		// is shown; the return also skips the analytics event.
		            		mUtilities.showDialog(AppConstants.NetworkNotAvailable, VideoListAct.this);
		            		return;
		            	}

					}
					
					// The viewer receives the whole list plus the tapped index, so it can move on
					// from the chosen video.
					i.putExtra("position", index);
					i.putParcelableArrayListExtra(VIDEO_LIST, alVideo);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            	startActivity(i);
				}
            	AnalyticsHelper.getInstance(VideoListAct.this).TrackEvent("Videos Screen", "Videos List Item Clicked", "Videos List Item Clicked", null);
			}
		});
		  // Reached only when the list was non-empty or the extra was absent, since an empty list
		  // returns earlier.
		  if(mVideoListEntity.showAdOnActivityLaunch){
	        	showFullScreenAd();
	        }
	}

	@Override
	protected void onStart() {
		super.onStart();
		  try {
	    		AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Videos Screen");
	    	}catch(Exception e) {
	    		e.printStackTrace();
	    	}
	}

	@Override
	public void onItemFavouriteClicked(int position, String url) {
		
	}


	@Override
	public void onItemShareClicked(int position, String url) {
		
	}

	@Override
	public void onItemRingtoneClicked(int position, String url) {
		
	}

	@Override
	public void onItemCallertuneClicked(int position, String url) {
		
	}

	/**
	 * Acts only on an IN_PROGRESS download: every Downloader whose URL matches case-insensitively
	 * is cancelled and its progress entry is removed. COMPLETE and INCOMPLETE fall straight
	 * through to the redraw. The loop continues after a match, so each matching entry is cancelled
	 * and shows its own toast.
	 */
	@Override
	public void onItemCancelClicked(int position, String url) {
		MyLog.d("VideoListAct","onItemCancelClicked pos = "+position+"; url = "+url);
		Status  status = downloadManager.getStatus(url);

		if(status==Status.COMPLETE){
		}else if(status==Status.IN_PROGRESS){

			for(int i=0;i<downloadManager.getDownloadList().size();i++){
				Downloader d = downloadManager.getDownload(i);
				if(url.equalsIgnoreCase(d.getUrl())){
					d.cancel();
					progressMapBase.remove(url);
					Toast msg = Toast.makeText(VideoListAct.this, "Video download cancelled", Toast.LENGTH_SHORT);
					msg.setGravity(Gravity.CENTER, 0, 0);
					msg.show();
				}
			}
		}else if(status==Status.INCOMPLETE){
		}
		videoListAdapter.notifyDataSetChanged();
	}
	



	@Override
	public void onItemPlayPauseClicked(int position, String url) {
		
	}

	@Override
	public void onItemDownloadClicked(int position, String url) {
		AnalyticsHelper.getInstance(VideoListAct.this).TrackEvent("Videos Screen", "Item Download Button Clicked", "Item Download Button Clicked", null);
		MyLog.e("info",position + "=" + url);
		
		// Downloads wait on a purchase only when the base entity requires in-app billing;
		// otherwise they start at once.
		if(mBaseEntity.IN_APP_REQUIRED){
			
			if(inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
				startItemDownloading(position,url);
			else
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
		}else{
			startItemDownloading(position,url);
		}
	}
	
	
	
	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {

		super.onItemDownloadProgressChanged(url, progress);
		
		// Locks on the String object passed in, so only callers that pass the same instance are
		// serialized.
		synchronized (url) {
				progressMapBase.put(url, progress);
			
			// rebind only the visible row showing this url
			for(int i=lstvwVideos.getFirstVisiblePosition();i<=lstvwVideos.getLastVisiblePosition();i++){
				if(url.equalsIgnoreCase(alVideo.get(i).getStrVLink())){
					// The child index is relative to the first visible row. For example, if the
					// first visible position is 10 and the match is at 12, child 2 is passed back
					// to getView.
					View v = lstvwVideos.getChildAt(i - lstvwVideos.getFirstVisiblePosition());
					lstvwVideos.getAdapter().getView(i, v, lstvwVideos);	
					break;
				}
			}
		}
		
	}
	
	
	
	
	/**
	 * Every status change removes the url's progress entry and redraws the whole list. An
	 * exception while logging or redrawing is caught and printed.
	 */
	@Override
	public void onDownloadStatusChanged(DownloadStatus status, String url,
			String filepath) {
		super.onDownloadStatusChanged(status, url, filepath);
		progressMapBase.remove(url);
		
		try{
			MyLog.d("VideoListActivity","status= " + status.toString() 
					+ "; Url = " + url 
					+ "; filepath= "+filepath);


			if(status == DownloadStatus.COMPLETE){
				
			}
			videoListAdapter.notifyDataSetChanged();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Queues url only when its status is not COMPLETE and the SD card reports free space; every
	 * other case ends in the toast below.
	 */
	private void startItemDownloading(int position, String url) {
		boolean blnIsFreeSpaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			if(downloadManager.getStatus(url)!=Status.COMPLETE && blnIsFreeSpaceAvailable ){
					downloadManager.addToDownloadList(url);
			} else{
				Toast toast = Toast.makeText(this, "Video Already Downloaded..", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if(url.equalsIgnoreCase(alVideo.get(position).getStrVLink())){
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the exit dialog when this screen is configured as the exit point; otherwise uses
	 * normal back navigation.
	 */
	@Override
	public void onBackPressed() {
		if(mVideoListEntity.Exit_From_Here){
			showExitDialog();
		} else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Ends the analytics session begun in onStart. Unlike onStart, this call is not wrapped in a
	 * try.
	 */
	@Override
	protected void onStop() {
			AnalyticsHelper.getInstance(this).onStop("Videos Screen");
		super.onStop();
	}
	
}
