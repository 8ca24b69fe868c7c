/*
 * Shows a song list as pages in a ViewPager, where the adapter gives each page its own
 * RecyclerView, with arrow buttons and an "n/total" page indicator. initFragment must supply a
 * SongListPagerEnt before the fragment is created; otherwise onCreateView broadcasts an app
 * restart and finishes the host. On attach the fragment registers with the hosting BaseAct for
 * download and highlight callbacks, and the adapter calls it back when a row's play, download,
 * cancel, ringtone or caller tune control is tapped. Playback state lives in BaseAct's static
 * fields, which onItemClick and onActivityResult fill before clicking the activity's play/pause
 * control. Download progress and status callbacks update BaseAct.progressMapBase and refresh only
 * the visible row on the current page whose link matches the URL.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SearchAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongPagerRVListItemsAdapter;
import com.brabelor.musiclib.v2.adapter.SongPagerRVListItemsAdapter.ViewHolder;
import com.brabelor.musiclib.v2.adapter.SongRVListPagerAdapter;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;

import java.util.ArrayList;

public class SongListPagerFragment extends Fragment implements OnPageChangeListener, HighlightListener, PagerItemControlListener, DownloadListener {
	public static final String TAG = "SongListPagerFragment";
	BaseAct activity;
	/**
	 * Song list shared by all instances because it is static; onCreateView replaces it when the
	 * arguments carry a list, and it is handed to the pager adapter and to the search screen.
	 */
	public static ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	SongListPagerEnt mSongListPagerEnt;
	SongRVListPagerAdapter songRVListPagerAdapter;
	/**
	 * Row index last highlighted in the current page's list; it is static, so it outlives a single
	 * fragment instance, and highlight, unhighlight and cancel handling all read it.
	 */
	public static int iLastHighlightPosition = 0;
	/**
	 * Index of the page on screen, set in onPageSelected; every row refresh in this class targets
	 * the RecyclerView returned for this index.
	 */
	public int iPagerPosition = 0;
	private ImageView imgvwLeftArrow;
	private ImageView imgvwRightArrow;
	private TextView txtvwPageIndicator;
	ViewPager viewPagerSongs;
	/**
	 * Entity holding layout and view resource ids plus flags, set by initFragment and copied into
	 * mSongListPagerEnt in onCreate.
	 */
	static SongListPagerEnt songListPagerEnt;
	View viewRoot;
	private Utilities mUtilities;

	/**
	 * Must run before the fragment is created, because onCreate reads the static entity and
	 * onCreateView cannot build the screen without it.
	 */
	public static void initFragment(SongListPagerEnt songListPagerEnt) {
		SongListPagerFragment.songListPagerEnt = songListPagerEnt;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseAct; any other activity makes this cast throw ClassCastException.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(activity);
		// Copies the entity stored by initFragment; if it is still null, onCreateView takes the
		// restart path.
		if (songListPagerEnt != null) {
			mSongListPagerEnt = songListPagerEnt;
		}
		if (mSongListPagerEnt == null) {
			mSongListPagerEnt = songListPagerEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mSongListPagerEnt != null) {
			// The inflated root belongs to this instance; it is reused unless the arguments hold
			// REPLACE_FRAGMENT, and then only the adapter is refreshed.
			// getArguments() must be non-null here.
			if (viewRoot != null && !getArguments().containsKey("REPLACE_FRAGMENT")) {
				if (songRVListPagerAdapter != null) {
					songRVListPagerAdapter.notifyDataSetChanged();
				}
			} else {
				viewRoot = inflater.inflate(mSongListPagerEnt.res_layout_songs_list_pager_screen, container, false);
				// Without a list in the arguments, the static list left by an earlier instance is
				// used as is.
				if (getArguments().containsKey("com.brabelor.musiclib.SONG_LIST")) {
					alAudio = getArguments().getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");
				}
				MyLog.d(TAG, "getArguments alAudio = " + alAudio.size());
				setupViews(viewRoot);
			}
			return viewRoot;
		} else {
			// Recovery path: broadcasts the package-prefixed RESTART_APP action, removes the
			// notification, sets result code 5 and finishes the activity; the base Fragment
			// implementation then returns null, so no view is shown.
			Intent restartIntent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
			activity.sendBroadcast(restartIntent);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void setupViews(View view) {
		viewPagerSongs = (ViewPager) view.findViewById(mSongListPagerEnt.res_id_vwpgrSongs);
		// The adapter gets the whole list and the entity; its getCount gives the number of pages
		// and getRecyclerView(i) the list on page i.
		songRVListPagerAdapter = new SongRVListPagerAdapter(activity, alAudio, mSongListPagerEnt);
		songRVListPagerAdapter.setPagerItemControlListener(this);
		viewPagerSongs.setAdapter(songRVListPagerAdapter);
		txtvwPageIndicator = (TextView) view.findViewById(mSongListPagerEnt.res_id_txtvwPageIndicator);
		imgvwLeftArrow = (ImageView) view.findViewById(mSongListPagerEnt.res_id_imgvwLeftArrow);
		imgvwRightArrow = (ImageView) view.findViewById(mSongListPagerEnt.res_id_imgvwRightArrow);

		// The arrows move one page at a time; onPageSelected hides the left arrow on the first
		// page and the right arrow on the last.
		imgvwLeftArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerSongs.setCurrentItem(iPagerPosition - 1);
			}
		});
		imgvwRightArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerSongs.setCurrentItem(iPagerPosition + 1);
			}
		});
		viewPagerSongs.setOnPageChangeListener(this);
		// Called directly because setting the adapter does not report the initial page; for 3
		// pages this shows "1/3" with only the right arrow visible.
		onPageSelected(0);

		if (mSongListPagerEnt.Search_Required) {
			// The search icon belongs to the activity's layout, not to this fragment's view, so it
			// is looked up through the activity.
			activity.imgvwSearchIcon = (ImageView) activity.findViewById(mSongListPagerEnt.res_id_imgvwSearchIcon);
			activity.imgvwSearchIcon.setVisibility(View.VISIBLE);
			activity.imgvwSearchIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SearchAct.class);
					if (alAudio != null) {
						// large lists are handed over statically instead of through the intent
						if (alAudio.size() > 400) {
							SearchAct.alAudioCls = alAudio;
						} else {
							intent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", alAudio);
						}
					}
					// Request code 1; the chosen song comes back through onActivityResult.
					startActivityForResult(intent, 1);
				}
			});
		}
		// Only a toast is shown when offline; the pager is still built from the list already held.
		if (!mUtilities.isOnline()) {
			mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int iPosition) {
		iPagerPosition = iPosition;
		// Shows a one-based page number, e.g. position 1 of 4 pages gives "2/4".
		txtvwPageIndicator.setText((iPosition + 1) + "/" + songRVListPagerAdapter.getCount());
		if (iPosition == 0) {
			imgvwLeftArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwLeftArrow.setVisibility(View.VISIBLE);
		}
		// With a single page, position 0 equals getCount() - 1, so both arrows are hidden.
		if (iPosition == songRVListPagerAdapter.getCount() - 1) {
			imgvwRightArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwRightArrow.setVisibility(View.VISIBLE);
		}
		try {

			// Rebinds the new page's rows 300 ms later; if that page's list is not available yet,
			// the exception is caught and only printed.
			final RecyclerView recyclerView = songRVListPagerAdapter.getRecyclerView(iPosition);
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						recyclerView.getAdapter().notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Tracked on every page change, including the initial call from setupViews.
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Songs Pager Changed", "Songs Pager Changed", null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void highlightOnListItem(final int iPosition) {
		// Highlighting happens only while the playing list is this one: onItemClick sets
		// BASE_ARTIST_ID to LIST_ARTIST_ID and sets FAVOURITE_LIST_ID to 0.
		if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID) {
			if (FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
				// The previous and new rows are rebound directly only when they are attached.
				if (iPosition != iLastHighlightPosition) {
					// The previous row is rebound first so it loses its highlight, then the new
					// row so it gains it; iLastHighlightPosition is still the old index at this
					// point.
					View childAt = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager().findViewByPosition(iLastHighlightPosition);
					if (childAt != null) {
						ViewHolder childViewHolder = (ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(childAt);
						((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(childViewHolder, iLastHighlightPosition);
					}
					childAt = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager().findViewByPosition(iPosition);
					if (childAt != null) {
						ViewHolder childViewHolder = (ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(childAt);
						((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(childViewHolder, iPosition);
					}
				}
				// Updated only after both rows were rebound, so the lookup above still finds the
				// previously highlighted row.
				iLastHighlightPosition = iPosition;
				((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyDataSetChanged();

				// Posted so the scroll runs after the data-set change is handled; it scrolls the
				// current page's list to the newly highlighted row.
				songRVListPagerAdapter.getRecyclerView(iPagerPosition).post(new Runnable() {
					@Override
					public void run() {
						songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager().smoothScrollToPosition(songRVListPagerAdapter.getRecyclerView(iPagerPosition), new RecyclerView.State(), iPosition);
					}
				});
			}
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		try {
			// Rebinds the last highlighted row if it is attached, otherwise marks it changed, then
			// refreshes the whole list; a missing page list makes this throw, and the exception is
			// only printed.
			View childAt = songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager().findViewByPosition(iLastHighlightPosition);
			if (childAt != null) {
				ViewHolder childViewHolder = (ViewHolder) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getChildViewHolder(childAt);
				((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).bindViewHolder(childViewHolder, iLastHighlightPosition);
				((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyDataSetChanged();
			} else {
				((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iLastHighlightPosition);
				((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills BaseAct's static play state from the tapped row, resets any existing player and clicks
	 * the activity's play/pause control; position must be a valid index into alBaseAudio, or get
	 * throws IndexOutOfBoundsException.
	 */
	private void onItemClick(int position, ArrayList<AudioCls> alBaseAudio) {
		BaseAct.strPlayFrom = "SongListPagerFragment";
		// Ties the playing list to this list so the check in highlightOnListItem passes for its
		// rows.
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alBaseAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		BaseAct.PLAY_SONG_NUMBER = position;
		BaseAct.iPosition = position;
		BaseAct.strSongTitle = alBaseAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alBaseAudio.get(BaseAct.iPosition).getStrSLink();

		// The player is stopped only while playing but reset whenever it exists, and both seek bar
		// progress values go back to 0.
		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying()) {
				BaseAct.mediaPlayer.stop();
			}
			BaseAct.bSongPlaying = false;
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		// Removes the playback notification before the play/pause click starts the new song.
		activity.removeNotification();
		activity.imgvwPlayPause.performClick();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on return to the screen, since download state may have changed while it was
		// hidden.
		if (songRVListPagerAdapter != null) {
			songRVListPagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPagerItemPlayPauseClicked(int iPosition, ArrayList<AudioCls> alAudio) {
		// Registers again before playing so the activity's highlight callbacks reach this
		// fragment.
		activity.setHighlightListener(this);
		onItemClick(iPosition, alAudio);
		String strSongTitle = alAudio.get(iPosition).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Songs List Play Clicked", "Songs List Play Clicked" + strSongTitle, null);
	}

	@Override
	public void onPagerItemDownloadClicked(final int position, ArrayList<AudioCls> alAudio) {
		try {
			activity.setDownloadListener(this);
			String strTitle = alAudio.get(position).getStrTitle();
			AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Item Download Button Clicked", "Item Download Button Clicked - " + strTitle, null);
			// Starts the download, then refreshes the row at once and again 1000 ms later; any
			// exception is only logged.
			activity.startItemDownloading(position, alAudio.get(position).getStrSLink());
			((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(position);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(position);
				}
			}, 1000);

		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}

	}

	@Override
	public void onPagerItemCancelClicked(int position, ArrayList<AudioCls> alAudio) {
		String strTitle = alAudio.get(position).getStrTitle();
		String strSLink = alAudio.get(position).getStrSLink();
		// The stored progress is removed in any case; a non-null value means progress had been
		// reported, and only then is the cancel toast shown.
		Integer iProgress = BaseAct.progressMapBase.remove(strSLink);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Songs List Cancel Clicked", "Songs List Cancel Clicked - " + strTitle, null);
		// Status is read before cancelling, so the branches below reflect the state the download
		// was in before cancellation.
		Status status = activity.downloadManager.getStatus(strSLink);
		activity.downloadManager.cancelDownload(strSLink);
		if (status == Status.COMPLETE) {
		}
		if (status == Status.IN_PROGRESS || status == Status.IN_QUEUE || status == Status.INCOMPLETE) {
			if (iProgress != null) {
				Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// When the cancelled song is the current one, the activity's download button is shown
			// again.
			if (strSLink.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(position);
		// After 1000 ms, if checkIfVisible returns false for the highlighted row, that row is
		// marked changed so it is rebound when it is bound again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (!activity.checkIfVisible((LinearLayoutManager) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getLayoutManager(), iLastHighlightPosition)) {
					((SongPagerRVListItemsAdapter) songRVListPagerAdapter.getRecyclerView(iPagerPosition).getAdapter()).notifyItemChanged(iLastHighlightPosition);
				}
			}
		}, 1000);
	}

	@Override
	public void onItemShareClicked(int position, String strSongLink) {
	}

	@Override
	public void onPagerItemRingtoneClicked(int position, ArrayList<AudioCls> alAudio) {
		// The file path comes from the download manager for the song's link and is passed to
		// setAsRingTone together with the title and artist.
		String strSLink = alAudio.get(position).getStrSLink();
		String strFilePath = activity.downloadManager.getFilePath(strSLink);
		String strTitle = alAudio.get(position).getStrTitle();
		String strArtist = alAudio.get(position).getStrArtist();
		activity.setAsRingTone(strFilePath, strTitle, strArtist);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Songs List Ringtone Clicked", "Songs List Ringtone Clicked - " + strTitle, null);
	}

	@Override
	public void onPagerItemCallertuneClicked(int position, ArrayList<AudioCls> alAudio) {
		// The caller tune dialog opens only for a non-empty list; both a null list and an empty
		// list show the DataNotAvailable toast instead.
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudio.get(position).getAlCallerTuneCls();
		if (alCallerTuneCls != null) {
			if (alCallerTuneCls.size() > 0) {
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment dialogFragment = new CallertuneDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("song_title", alAudio.get(position).getStrTitle());
				// The dialog reads the song title and the caller tune list from these argument
				// keys.
				bundle.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", alCallerTuneCls);
				dialogFragment.setArguments(bundle);
				dialogFragment.show(fm, "CallertuneDialogFragment");
			} else {
				Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		String strTitle = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Pager Screen", "Songs List Callertune Clicked", "Songs List Callertune Clicked - " + strTitle, null);
	}

	@Override
	public void onItemDownloadProgressChanged(final String url, final int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; iProgress=" + iProgress);
		synchronized (url) {
			BaseAct.progressMapBase.put(url, Integer.valueOf(iProgress));
			LinearLayoutManager llm = null;
			RecyclerView rv = null;
			if (songRVListPagerAdapter != null) {
				rv = songRVListPagerAdapter.getRecyclerView(iPagerPosition);
				if (rv != null) {
					llm = (LinearLayoutManager) rv.getLayoutManager();
				}
			}
			// Starts empty so that, when the adapter is of another type, the loop below finds no
			// match.
			ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
			if (rv != null) {
				Adapter adapter = rv.getAdapter();
				if (adapter instanceof SongPagerRVListItemsAdapter) {
					alAudio = ((SongPagerRVListItemsAdapter) adapter).getAlAudio();
				}
			}
			if (llm != null) {
				// When no rows are visible both bounds are -1, so the loop runs once with i = -1,
				// and the i != -1 test skips it.
				for (int i = llm.findFirstVisibleItemPosition(); i <= llm.findLastVisibleItemPosition(); i++) {
					if (i != -1 && url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
						// getChildAt counts attached children from the first visible row; with
						// first visible 3 and a match at 5, child index 2 is used.
						View childAt = rv.getChildAt(i - llm.findFirstVisibleItemPosition());
						if (childAt != null) {
							ViewHolder childViewHolder = (ViewHolder) rv.getChildViewHolder(childAt);
							((SongPagerRVListItemsAdapter) rv.getAdapter()).bindViewHolder(childViewHolder, i);
						} else {
							// When no child is found at that index, a notifyItemChanged is posted
							// to the list of the page on screen at the time it runs.
							final int position = i;
							rv.post(new Runnable() {
								@Override
								public void run() {
									RecyclerView recyclerView = songRVListPagerAdapter.getRecyclerView(iPagerPosition);
									if (recyclerView != null) {
										((SongPagerRVListItemsAdapter) recyclerView.getAdapter()).notifyItemChanged(position);
									}
								}
							});
						}
						// Only the first matching row is updated.
						break;
					}
				}
			}
		}
	}

	@Override
	public void onDownloadStatusChanged(DownloadStatus status, final String url, String filePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url=" + url + "; filePath=" + filePath);
		// COMPLETE clears the stored progress and hides the activity's download button for the
		// current song, DOWNLOADING only hides it, and any other status shows it.
		if (status == DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(url);
			if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else if (status == DownloadStatus.DOWNLOADING) {
			if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else {
			if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		final RecyclerView rv = songRVListPagerAdapter.getRecyclerView(iPagerPosition);
		// A page not laid out yet has no rows to refresh.
		if (rv == null) {
			return;
		}
		try {
			ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
			if (rv != null) {
				Adapter adapter = rv.getAdapter();
				if (adapter instanceof SongPagerRVListItemsAdapter) {
					alAudio = ((SongPagerRVListItemsAdapter) adapter).getAlAudio();
				}
			}
			synchronized (url) {
				LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
				// Same visible-range scan as in onItemDownloadProgressChanged, but the matching
				// row is marked changed instead of rebound directly.
				for (int i = llm.findFirstVisibleItemPosition(); i <= llm.findLastVisibleItemPosition(); i++) {
					if (i != -1 && url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
						((SongPagerRVListItemsAdapter) rv.getAdapter()).notifyItemChanged(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			// On any failure, such as an index outside the adapter's list, a full refresh of the
			// page's list is posted instead.
			e.printStackTrace();
			rv.post(new Runnable() {
				@Override
				public void run() {
					((SongPagerRVListItemsAdapter) rv.getAdapter()).notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// When the search screen returns no data, data is null and the resulting exception is
			// caught and printed.
			if (data.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				// the search screen returns the chosen song's index as the result code
				ArrayList<AudioCls> alResult = data.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST");
				// For example, a result code of 2 picks the third song in the returned list.
				AudioCls audioCls = alResult.get(resultCode);
				// The queue is replaced by the single chosen song, so it plays on its own rather
				// than within this list.
				BaseAct.alBaseAudio = new ArrayList<AudioCls>();
				BaseAct.alBaseAudio.add(audioCls);
				BaseAct.strSongURL = BaseAct.alBaseAudio.get(0).getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(0).getStrTitle();
				if (BaseAct.mediaPlayer != null) {
					if (BaseAct.mediaPlayer.isPlaying()) {
						BaseAct.mediaPlayer.stop();
					}
					BaseAct.mediaPlayer.reset();
					activity.skBar.setProgress(0);
					activity.skBar.setSecondaryProgress(0);
				}
				// Both flags are cleared before clicking play/pause, even when no player exists.
				BaseAct.bSongPlaying = false;
				BaseAct.bSongPaused = false;
				activity.imgvwPlayPause.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
