/*
 * Filters a song list by title. The layout and view ids come from a SearchEntity that initActivity
 * stores statically before launch. The songs come from the launching intent's extra, or else from
 * the static list left by an earlier instance, and the screen closes when there is no entity or no
 * songs. The search button runs a case-insensitive substring match into results on the UI thread
 * and rebinds the list. Tapping a row returns the whole results list, with the tapped position as
 * the result code.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.musiclib.entity.SearchEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SearchAct extends Activity
{
	/**
	 * Static, so it outlives this activity and is replaced whenever an intent carries a song list.
	 */
	public static ArrayList<AudioCls>	alAudioCls	= new ArrayList<AudioCls>();

	SearchListAdapter						mSearchListAdapter;
	InputMethodManager						inputMethodManager;
	public String							text;
	EditText								edtxtSearchText;
	ImageView								imgvwSearch;
	ListView								lstvwSongs;
	Utilities								utilities;
	private AdView							mAdView;
	ArrayList<AudioCls>						results		= new ArrayList<AudioCls>();
	/**
	 * Set statically by initActivity; onCreate copies it into mSearchEntity, which this instance's
	 * views and adapter then use.
	 */
	public static  	   SearchEntity 				searchEntity;
	SearchEntity                            mSearchEntity;
	
	
	public static void initActivity(SearchEntity sEntity)
{
		searchEntity=sEntity;
		
	}

	private void initViews()
	{

		edtxtSearchText = (EditText) findViewById(mSearchEntity.res_id_edtxtvwSearchText);
		imgvwSearch = (ImageView) findViewById(mSearchEntity.res_id_imgvwSearch);
		lstvwSongs = (ListView) findViewById(mSearchEntity.res_id_lstvwSongs);
		
		mAdView=(AdView) findViewById(mSearchEntity.res_id_adViewBanner);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imgvwSearch.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The adapter reads text to highlight matches. The first setAdapter call below
				// binds an empty results list, so no row reads text before it is set here.
				text = edtxtSearchText.getText().toString();
				searchOnUIThread();
				inputMethodManager.hideSoftInputFromWindow(edtxtSearchText.getWindowToken(), 0);
			}
		});
		setAdapter();
		
		lstvwSongs.setOnItemClickListener(new  AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				Intent in = new Intent();
                in.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", results);
				// The position is the row's index within results, not within the full song list,
				// which is why results is returned along with it.
				setResult(pos, in);
				finish();
				
			}
		});
		
		setupAdMob();
		
	}
	
	private void searchInAsyncTask()
	{

		// Runs the same filter as searchOnUIThread through SearchAsync, with its progress dialog,
		// toast and rebind.
		new SearchAsync(this).execute();
	}

	final void searchOnUIThread()
	{
		utilities.showProgressDialog(this);

		// Cleared in place, so the adapter's list is refilled rather than replaced.
		results.clear();
		for (AudioCls audioCls : alAudioCls)
		{
			// Lower-casing both sides makes the match case-insensitive; an empty query is
			// contained in every title, so it matches all songs.
			if (audioCls.getStrTitle().toLowerCase().contains(text.toLowerCase()))
			{
				results.add(audioCls);
			}

		}

		utilities.hideProgressDialog();

		Toast toast = Toast.makeText(this,results.size()+" search results", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		setAdapter();
		
	}
	
	private void setupAdMob()
	{
		try
		{
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.build();
			
			mAdView.loadAd(adRequest);
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		utilities=new Utilities(this);

		// Adopts the statically installed entity; when none was installed, mSearchEntity stays
		// null and the screen closes below.
		if(searchEntity!=null || mSearchEntity==null)
		{
			
           mSearchEntity=searchEntity;
			
		}
		
		if(mSearchEntity!=null)
		{
		 setContentView(mSearchEntity.res_layout_search_screen);
		 Intent in=getIntent();
		 // A list in the intent replaces the static one; a missing or empty list closes the screen
		 // without building views.
		 if(in.hasExtra("com.brabelor.musiclib.SONG_LIST"))
		 {
			
			 alAudioCls=in.getExtras().getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");
			 if(alAudioCls!=null)
			 {
				 if(alAudioCls.size()>0)
				 {
					 initViews();
				 }
				 else
					 finish();
			 }
			 else
				 finish();
			 
		 }
		 else
		 {
			// Without the extra, the static list from an earlier launch is used, with the same
			// empty and null checks.
			if(alAudioCls!=null)
			 {
			 if(alAudioCls.size()>0)
			 {
				 initViews();
			 }
			 else
				 finish();
			 
			 }
			 else
				 finish();
			 
		
		 }
		}
		else
			finish();
		
	}
	
	/**
	 * A new adapter is created each time so the list redraws against the current contents of
	 * results.
	 */
	public void setAdapter()
	{
	    mSearchListAdapter=new SearchListAdapter(this,results);
	    lstvwSongs.setAdapter(mSearchListAdapter);
	}

}
