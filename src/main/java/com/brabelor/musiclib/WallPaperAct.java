/*
 * Shows a grid of wallpapers from the intent's WALLPAPER_LIST extra, using a WallpaperEntity set
 * beforehand through initWallpaperAct for layout ids, header text and the ad flag. The download
 * buttons and progress wheels come as lists from the grid adapter, indexed like alWallpaper. Each
 * handler therefore finds a row by matching the url against getStrWLink and then toggles the views
 * at that index. Download requests pass the in-app purchase check before reaching the download
 * manager, whose progress and status callbacks then hide or show those views. Only wallpapers
 * whose file exists on disk open in PhotoViewerAct.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.WallpaperGridAdapter;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.util.ArrayList;

public class WallPaperAct extends BaseActivity implements ItemControlListener{	

	Context cntxt;
	Activity wallpaperAct;
	WallpaperGridAdapter wallpaperGridAdapter;
	private GridView grdvwPhotos;
	/**
	 * Assigned in setupViews from the adapter and null until then. Entry i belongs to item i of
	 * alWallpaper, and the same holds for alProgressWheels.
	 */
	public ArrayList<ImageView> alDownloadButtons;
	
	public ArrayList<ProgressWheel> alProgressWheels;
	public static final String WALLPAPER_LIST="com.brabelor.musiclib.WALLPAPER_LIST";
	/**
	 * Static handoff read by onCreate. If it is still null at launch, the activity finishes
	 * without setting a layout.
	 */
	public static WallpaperEntity wallpaperEntity = null;
	WallpaperEntity mWallpaperEntity = null;
	public static void initWallpaperAct(WallpaperEntity wallpaperEntity) {
		WallPaperAct.wallpaperEntity=wallpaperEntity;
		}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		childActivity = WallPaperAct.class;
        
       
        cntxt=this;
        // Fetched before setupViews, because the adapter and the initial status checks there both
        // use it.
        downloadManager = getDownloadManager();
        
        // On a fresh instance mWallpaperEntity starts null, so these checks leave it equal to the
        // static entity.
        if(wallpaperEntity != null){
        	mWallpaperEntity = wallpaperEntity;
        }
        
        if(mWallpaperEntity==null){
			mWallpaperEntity=wallpaperEntity;
		}
        
        if(mWallpaperEntity!=null){
        	setContentView(mWallpaperEntity.wallpaperLayoutid);
        	wallpaperAct=this;
            setupViews();
        } else {
        	finish();
        }
        
        
    }

    /**
     * Queues url only when its status is not COMPLETE and free space is reported. Otherwise the
     * toast text depends on space: with space available, the item is treated as already
     * downloaded. The url check ensures the position really refers to this link before its views
     * are changed. For example, at position 3 with no space, wheel 3 is hidden and button 3 stays
     * visible.
     */
    private void startItemDownloading(int position, String url) {
    	boolean blnIsFreeSpaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
    	try {
    		if(downloadManager.getStatus(url)!=Status.COMPLETE && blnIsFreeSpaceAvailable){
    				downloadManager.addToDownloadList(url);
    		} else{
    			Toast toast = Toast.makeText(cntxt, blnIsFreeSpaceAvailable ? "Wallpaper Already Downloaded.." : "Not enough free space for downloading.", Toast.LENGTH_SHORT);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
    			// When the file is already present, the wheel and button for that cell are hidden
    			// so no further download can be started from it; without space the button stays.
    			if(url.equalsIgnoreCase(alWallpaper.get(position).getStrWLink())){
    				alProgressWheels.get(position).setVisibility(View.INVISIBLE);
    				alDownloadButtons.get(position).setVisibility(blnIsFreeSpaceAvailable ? View.INVISIBLE : View.VISIBLE);
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	}
	
	/**
	 * Only the first item matching url is updated, because of the break. COMPLETE hides both views
	 * for that item and shows a toast. ERROR and CANCELLED both show the network-unavailable
	 * message, restore the download button and hide the wheel. CANCELLED urls are also added to
	 * alCancelledDownloads. Any exception is caught and printed.
	 */
	@Override
	public void onDownloadStatusChanged(DownloadStatus status, String url, String filePath) {
		super.onDownloadStatusChanged(status, url, filePath);
		try {
			MyLog.d("WallpaperActivity","status= "+status.toString()+"; Url = "+url+"; filepath= "+filePath);
			if (status== DownloadStatus.COMPLETE) {
				for (int i = 0; i < alWallpaper.size(); i++) {
					if (url.equalsIgnoreCase(alWallpaper.get(i).getStrWLink())) {
						alProgressWheels.get(i).setVisibility(View.INVISIBLE);
						alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
						Toast toast = Toast.makeText(cntxt,"Wallpaper Download Completed!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.show();
						break;
					}
				}
			}
			if(status== DownloadStatus.ERROR || status == DownloadStatus.CANCELLED){
				for(int j= 0;j<alWallpaper.size();j++){
					if(url.equalsIgnoreCase(alWallpaper.get(j).getStrWLink())){
						if (status == DownloadStatus.CANCELLED) {
							alCancelledDownloads.add(url);
						}
						Toast msg=Toast.makeText(WallPaperAct.this,AppConstants.NetworkNotAvailable, Toast.LENGTH_SHORT);
						msg.setGravity(Gravity.CENTER, 0, 0);
						msg.show();
						alDownloadButtons.get(j).setVisibility(View.VISIBLE);
						alProgressWheels.get(j).setVisibility(View.INVISIBLE);
						
						break;
					}
					
				}
			}
		} catch (Exception e) {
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

	@Override
	public void onItemCancelClicked(int position, String url) {
		
	}

	@Override
	public void onItemPlayPauseClicked(int position, String url) {
		
	
		
	}

	@Override
	public void onItemDownloadClicked(int position, String url) {
		AnalyticsHelper.getInstance(WallPaperAct.this).TrackEvent("Wallpapers Screen", "Item Download Button Clicked", "Item Download Button Clicked", null);
		
		// Downloads wait on a purchase only when the base entity requires in-app billing.
		if(mBaseEntity.IN_APP_REQUIRED){
			
			if(inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
				startItemDownloading(position,url);
			else
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
		}else{
			startItemDownloading(position,url);
		}
	}



	/**
	 * Updates the first item matching url. The wheel stays visible only while the progress is
	 * strictly between 0 and 100; for example, 45 shows it, while 0 or 100 hides it. The button is
	 * visible only at exactly 0, so at 100 both views are hidden. Nothing happens while
	 * alWallpaper is null.
	 */
	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		
		
		try{
			if(alWallpaper!=null){
				for(int i = 0; i < alWallpaper.size(); i++){
					if(url.equalsIgnoreCase(alWallpaper.get(i).getStrWLink())){
						alProgressWheels.get(i).setProgress(progress);
		            	alProgressWheels.get(i).setVisibility(View.VISIBLE);
		                if(progress >= 100 || progress<=0){
		                	alProgressWheels.get(i).setVisibility(View.INVISIBLE);
		                }
		                
		                if(progress==0){
		                	alDownloadButtons.get(i).setVisibility(View.VISIBLE);
		                }else{
		                	alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
		                }
		                break;
					}
				}	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	
    /**
     * Reads the WALLPAPER_LIST extra into alWallpaper. An empty list shows a finishing dialog and
     * a missing extra only logs, and both call finish(). The adapter is then built over the list,
     * the click handler is set, and the initial button states are applied.
     */
    public void setupViews(){
    	
    	grdvwPhotos=(GridView) findViewById(mWallpaperEntity.gridvwId);
    	
    	if(getIntent().hasExtra(WALLPAPER_LIST)){
    		int size=getIntent().getParcelableArrayListExtra(WALLPAPER_LIST).size();
    		if(size == 0) {
    			mUtilities.showFinishingDialog(AppConstants.DataNotAvailable, WallPaperAct.this);
    			finish();
    		} else {
    		 alWallpaper = getIntent().getParcelableArrayListExtra(WALLPAPER_LIST);
    		}
    		MyLog.d("Debug","=============== "+ size + " ITEMS ARE FOUND IN ARRAY LIST ===========");
    	} else {
    		MyLog.d("Debug","========== error: array not found =========================");
    		// finish() does not return from this method, so the setup below still runs with
    		// whatever alWallpaper holds.
    		finish();
    	}
    	
    	wallpaperGridAdapter=new WallpaperGridAdapter(wallpaperAct, alWallpaper, mWallpaperEntity, downloadManager);
    	wallpaperGridAdapter.setItemControlListener(WallPaperAct.this);
    	grdvwPhotos.setAdapter(wallpaperGridAdapter);
    	
    	// only wallpapers already on disk can be opened in the viewer
    	grdvwPhotos.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int index, long id) {
				// A null path and a path whose file is missing both show the same toast. Only an
				// existing file opens the viewer, which receives the full list and the tapped
				// index.
				String strURL=alWallpaper.get(index).getStrWLink();
				String strPath = downloadManager.getFilePath(strURL);
				
				if(strPath!=null){
					File f = new File(strPath);
					if(f.exists()){
						AnalyticsHelper.getInstance(WallPaperAct.this).TrackEvent("Wallpapers Screen", "Wallpaper Grid Item Clicked", "Wallpaper Grid Item Clicked", null);
	                	Intent i = new Intent(wallpaperAct,PhotoViewerAct.class);
	                	i.putExtra("position", index);
	                	i.putParcelableArrayListExtra(WALLPAPER_LIST, alWallpaper);
	                	startActivity(i);	
					} else {
						Toast msg = Toast.makeText(cntxt, "Wallpaper is not downloaded", Toast.LENGTH_SHORT);
		    			msg.setGravity(Gravity.CENTER, 0, 0);
		    			msg.show();
					}
				} else {
					Toast msg = Toast.makeText(cntxt, "Wallpaper is not downloaded", Toast.LENGTH_SHORT);
	    			msg.setGravity(Gravity.CENTER, 0, 0);
	    			msg.show();
				}
			}
		});
    	
    	txtvwHeaderTitle.setText(mWallpaperEntity.headerText);
    	
    	try{
        	// Read after setAdapter, and paired by index with alWallpaper in the loop below. Any
        	// exception here is caught, so the rest of the setup continues.
        	alProgressWheels = wallpaperGridAdapter.getAlProgressWheels();
        	alDownloadButtons = wallpaperGridAdapter.getAlDownloadButtons();
        	
        	for(int i = 0; i<alDownloadButtons.size(); i++){
        		// A download button is hidden only for items whose status is COMPLETE, as the
        		// adapter does; every other item starts with it visible.
        		if(downloadManager.getStatus(alWallpaper.get(i).getStrWLink()) == Status.COMPLETE){
        			alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
        		} else {
        			alDownloadButtons.get(i).setVisibility(View.VISIBLE);
        		}
            }	
        } catch(Exception e){
        	e.printStackTrace();
        }
    	
    	
    	  // The full-screen ad is shown at launch only when the entity asks for it.
    	  if(mWallpaperEntity.showAdOnActivityLaunch){
          	showFullScreenAd();
          }
    }
    
	
	@Override
	protected void onStart() {
		super.onStart();
		  try {
	    		// Starts the analytics session for this screen; failures are printed and do not
	    		// stop the activity.
	    		AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Wallpapers Screen");
	    	}catch(Exception e) {
	    		e.printStackTrace();
	    	}
	}
	
	@Override
	protected void onStop() {
			// Ends the analytics session begun in onStart. Unlike onStart, this call is not
			// wrapped in a try.
			AnalyticsHelper.getInstance(this).onStop("Wallpapers Screen");
		super.onStop();
	}
}
