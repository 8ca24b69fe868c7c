/*
 * Shows a title-sorted song list as an Android screen, configured by a static MusicPlayerEntity
 * that initSongListAct must set before the activity is created. onCreate takes the tracks from the
 * MUSIC_LIST intent extra or, without it, from the media store, sorts them, then builds the views
 * in initViews, which may select or start a song through the play/pause button. Playback state
 * (current title, URL, position, playing and paused flags, artist ids, player and seek bar) lives
 * in fields not declared here, inherited through BaseActivity, which this class reads and writes.
 * Tapping a row makes this list the base list being played, HighlightListener callbacks recolour
 * the playing row, and a long press offers adding the song to a device playlist or setting it as
 * the ringtone.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.MusicPlayerEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.MusicPlayerListAdapter;
import com.brabelor.musiclib.media.MusicRetriever;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MusicPlayerAct extends BaseActivity implements HighlightListener{


    /**
     * Intent extra key for a parcelable ArrayList of AudioCls; when present and non-empty it
     * becomes alAudio, and when present but empty the screen shows a finishing dialog and never
     * builds its views.
     */
    public static final String MUSIC_LIST="com.brabelor.musiclib.MUSIC_LIST";
	/**
	 * Set true in onResume and false in onPause; being static, it reflects whichever instance was
	 * last resumed or paused.
	 */
	public static boolean isActive=false;
	/**
	 * Tracks shown in the list, sorted by title in onCreate; being static, a new instance replaces
	 * it for every reader, and the positions passed to click, highlight and option handlers all
	 * index into it.
	 */
	public static ArrayList<AudioCls> alAudio;
	/**
	 * Root of external storage with a trailing slash, where the recursive file scan in
	 * getSongsList starts.
	 */
	final String MEDIA_PATH = Environment
			.getExternalStorageDirectory().getPath()+ "/";
	/**
	 * Per-instance copy of the static configuration taken in onCreate; if it stays null, onCreate
	 * shows a toast and finishes.
	 */
	MusicPlayerEntity mMusicPlayerEntity;
	private ListView lstvwSongs;
	private AdView mAdView2;
	Context cntxt;
	/**
	 * Filled by initSongListAct before launch and copied into mMusicPlayerEntity by onCreate.
	 */
	public static MusicPlayerEntity musicPlayerEntity = null;
	String strTAG="MusicPlayerAct";
	MusicPlayerListAdapter mMusicPlayerListAdapter;
    ArrayList<ImageView> alPlays;
    /**
     * Created in onCreate from the content resolver; backs playlist listing, creation and song
     * insertion in the option dialogs.
     */
    PlaylistRetriever playlistRetriever;


    /**
     * Playlist names plus the trailing create entry, rebuilt by each showPlaylistDialog so its
     * click handler can map the chosen index back to a name.
     */
    String[] items;
    /**
     * Long-press menu entries; their indexes are the option values onOptionClicked switches on, so
     * reordering them changes which action runs.
     */
    private String[] Options_Items={"Add To Playlist","Set as Ringtone"};

    /**
     * Accepts only names ending in .mp3, case-sensitive, so .MP3 is skipped; the title drops the
     * last four characters (song.mp3 gives song) and the id is the list size before adding, so ids
     * run 0, 1, 2 in scan order. Unknown metadata is stored as empty strings.
     */
    private void addSongToList(File song, ArrayList<AudioCls> songList) {
        if (song.getName().endsWith(".mp3")) {
            String songName = song.getName().substring(0,
                    (song.getName().length() - 4));
            String strSong = song.getPath();

            AudioCls mySong = new AudioCls();
            mySong.setStrTitle (songName);
            mySong.setStrSLink (strSong);
            mySong.setiId (songList.size()) ;
            mySong.setStrAlbum("");
            mySong.setStrArtist ("");
            mySong.setStrDura ("");
            mySong.setStrTlink("");
            mySong.setStrComposer("");
            songList.add(mySong);
        }
    }

    /**
     * Walks the storage root: folders go to scanDirectory, files to addSongToList, so the result
     * holds every .mp3 at any depth in directory listing order; an unreadable or empty root gives
     * an empty list.
     */
    private ArrayList<AudioCls> getSongsList() {
        ArrayList<AudioCls> songList = new ArrayList<AudioCls>();
        System.out.println(MEDIA_PATH);
        if (MEDIA_PATH != null) {
            File home = new File(MEDIA_PATH);
            File[] listFiles = home.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    System.out.println(file.getAbsolutePath());
                    if (file.isDirectory()) {
                        scanDirectory(file,songList);
                    } else {
                        addSongToList(file,songList);
                    }
                }
            }
        }
        // return songs list array
        return songList;
    }


    private void getplaylistdata() {
    }

    /**
     * Recolours every row title: only the row at position gets the highlight colour, and only
     * while its title matches strTitle ignoring case, so a list not holding the current song shows
     * no highlight. Each row is drawn through the adapter's getView; an exception is printed and
     * the remaining rows keep their old colour.
     */
    private void highlightListView(int position) {
        MyLog.d("SongListAct", "highlightListView is called; position="+position);
        try  {
            int count=alAudio.size();

            for (int i=0; i<count;i++)
            {
                // getChildAt counts only visible children, so the list index is shifted by the
                // first visible position; off-screen rows give null, so getView gets no view to
                // reuse for them.
                View wantedView = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
                View mListViewItem = lstvwSongs.getAdapter().getView(i, wantedView, lstvwSongs);
                MusicPlayerListAdapter.ViewHolder holder = (MusicPlayerListAdapter.ViewHolder) mListViewItem.getTag();
                // The title at the target row, compared with strTitle to confirm that row still
                // holds the current song; an out-of-range position throws here and ends the loop
                // through the catch.
                String strPositionTitle=alAudio.get(position).getStrTitle();

                if(i==position &&  strTitle.equalsIgnoreCase(strPositionTitle))
                {
                    holder.txtvwTitle.setTextColor(mMusicPlayerEntity.res_color_item_highlight);
                }
                else
                {
                    holder.txtvwTitle.setTextColor(mMusicPlayerEntity.res_color_item_normal);
                }

            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive=false;
        if(alPlays!=null)
            alPlays.clear();

    }
    /**
     * Registers this activity as the highlight listener and hides the download icon; while
     * favourites are the list being played (FAVOURITE_LIST_ID 1), all highlights in this list are
     * cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        childActivity=MusicPlayerAct.class;
        setHighlightListener(this);
        isActive=true;
        MyLog.d(strTAG,"bSongPlaying="+bSongPlaying+";  bSongPaused="+bSongPaused+"; iposition="+iPosition);
        if(imgvwDownload!=null)
        {
            imgvwDownload.setVisibility(View.INVISIBLE);
        }
        if(FavouriteListActivity.FAVOURITE_LIST_ID==1)
        {
            removeHighlightOnListItems();
        }

    }



    /**
     * Must run before this activity starts; onCreate finishes with a toast if the entity is still
     * null.
     */
    public static void initSongListAct(MusicPlayerEntity entity)
    {
        musicPlayerEntity=entity;
    }

    /**
     * Needs alAudio set and the layout inflated. Binds the list to an adapter over alAudio, wires
     * tap and long-press handlers, then handles autoplay: with Play_First_Song and nothing
     * playing, index 0 is selected and started only when getFirstSongPref returns false; with
     * Play_Other_Song, the song at PLAY_SONG_NUMBER is restarted. It ends with the configured ads
     * and a no-network dialog.
     */
    private void initViews() {

        lstvwSongs = (ListView) findViewById(mMusicPlayerEntity.res_id_lstvwSongs);
        txtvwHeaderTitle.setText(mMusicPlayerEntity.headerText);
        mMusicPlayerListAdapter = new MusicPlayerListAdapter(alAudio,this,mMusicPlayerEntity,this);
        if (mMusicPlayerEntity.Typeface_Required)
            mMusicPlayerListAdapter.setTypeface(mMusicPlayerEntity.typeface);


        lstvwSongs.setAdapter (mMusicPlayerListAdapter);

        lstvwSongs.setOnItemClickListener (new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick (AdapterView<?> parent, View v,
                                     int position, long id) {
                // A tap makes this list the one being played: the base artist id and alBaseAudio
                // take this screen's values before the song starts.
                BASE_ARTIST_ID=LIST_ARTIST_ID;
                alBaseAudio=alAudio;

                onListItemClicked(position);
            }
        });
        lstvwSongs.setLongClickable(true);
        lstvwSongs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int pos, long id) {

                    MyLog.v("long clicked","pos: " + pos);

                    showOptionsDialog(pos);

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        if(mBaseEntity.Play_First_Song)
        {

            if(bSongPlaying )
            {
                if(bSongPaused)
                {
                }


            }
            else
            {
                if(!getFirstSongPref())
                {
                    MyLog.d("SongListAct", "mBaseEntity.Play_First_Song="+mBaseEntity.Play_First_Song);
                    // A URL kept from an earlier selection is started instead of the first song.
                    if(strSongURL!=null)
                    {
                        imgvwPlayPause.performClick();
                    }
                    else
                    {
                        // Selects index 0 as the current song before the play/pause click handler
                        // reads these fields.
                        strTitle=alAudio.get(0).getStrTitle();
                        strSongURL=alAudio.get(0).getStrSLink();
                        iPosition=0;
                        imgvwPlayPause.performClick();
                    }
                    // Recorded after the first start, so later launches take the select-only
                    // branch below.
                    saveFirstSongPref();
                }
                else
                {
                    // Selects the first song without firing the play/pause click.
                    strTitle=alAudio.get (0).getStrTitle();
                    strSongURL=alAudio.get(0).getStrSLink();
                    iPosition=0;
                }
            }
        }
        else
        {
            if(mBaseEntity.Play_Other_Song)
            {
                // -1 is the default onCreate reads when the intent carries no PLAY_SONG_NUMBER.
                if(PLAY_SONG_NUMBER!=-1)
                {
                    // Same position as already selected: playback is left alone if a song is
                    // playing or the position is not 0, so only a stopped song at index 0 is
                    // restarted.
                    if(iPosition==PLAY_SONG_NUMBER)
                    {
                        if(bSongPlaying || iPosition!=0)
                        {

                        }
                        else
                        {
                            // Stops and resets the shared player, marks playback paused, selects
                            // the requested song and fires the play/pause click.
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            bSongPlaying=false;
                            bSongPaused=true;
                            strTitle=alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
                            strSongURL=alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
                            iPosition=PLAY_SONG_NUMBER;
                            imgvwPlayPause.performClick();
                        }

                    }
                    else
                    {
                        // A different position was requested, so the current song is stopped and
                        // the requested one selected and started the same way.
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        bSongPlaying=false;
                        bSongPaused=true;
                        strTitle=alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
                        strSongURL=alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
                        iPosition=PLAY_SONG_NUMBER;
                        imgvwPlayPause.performClick();
                    }
                }
            }
        }
        txtvwHeaderTitle.setText(mMusicPlayerEntity.headerText);
        if(mMusicPlayerEntity.showAdOnActivityLaunch)
        {
            showFullScreenAd();
        }
        // Offline: any progress dialog is closed and the no-network dialog is kept in alertDialog.
        if(!mUtilities.isOnline(MusicPlayerAct.this))
        {
            if(progressDialog!=null)
                progressDialog.dismiss();
            alertDialog = mUtilities.
                    showDialog(AppConstants.NetworkNotAvailable,MusicPlayerAct.this);
        }
        // The AdMob banner loads only when InMobi is not required and AdMob is; a load failure is
        // printed and the screen carries on.
        if(!mMusicPlayerEntity.inMobiAdRequired)
        {
            if(mMusicPlayerEntity.adMobAdRequired)
            {
                mAdView2 = (AdView) findViewById(mMusicPlayerEntity.res_id_admob_banner);
                try
                {
                    // Marking the emulator as a test device makes ads served there test ads.
                    AdRequest adRequest = new AdRequest.Builder ()
                            .addTestDevice (AdRequest.DEVICE_ID_EMULATOR)
                            .build ();

                    mAdView2.loadAd(adRequest);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays the tapped row: leaves favourites mode, records the position as PLAY_SONG_NUMBER and
     * iPosition, stops and resets the player with the seek bar at zero, clears the notification
     * and every highlight, fires the play/pause click, then highlights the row. Any exception is
     * printed and the rest is skipped.
     */
    final void onListItemClicked(int position)
    {
        if(mMusicPlayerEntity.showAdOnSongListItemClicked)
        {
            showFullScreenAd();
        }
        AnalyticsHelper.getInstance(MusicPlayerAct.this).
                TrackEvent (
                        "Songs Screen",
                        "Songs List Item Clicked",
                        "Songs List Item Clicked",
                        null
                );
        try
        {

            // 0 means favourites are no longer being played, so highlightOnListItem may again
            // highlight rows here.
            FavouriteListActivity.FAVOURITE_LIST_ID=0;
            PLAY_SONG_NUMBER=position;

            iPosition=position;
            strTitle= alAudio.get(iPosition).getStrTitle();
            txtvwTitle.setText(strTitle);
            strSongURL = alAudio.get(iPosition).getStrSLink();
            isLocalFile=true;
            if(mediaPlayer!=null)
            {
                if(mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                // Clearing the prepared and playing flags keeps them in line with the player,
                // which reset returns to its idle state.
                isPrepared=false;
                bSongPlaying=false;
                mediaPlayer.reset();
                skBar.setProgress(0);
                skBar.setSecondaryProgress(0);
            }
            removeNotification();
            removeHighlight();
            imgvwPlayPause.performClick();
            // Highlighting comes last so the removeHighlight call above does not undo it.
            highlightOnListItem(position);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Sets every row title to the normal colour, drawing each row through getView as
     * highlightListView does; an exception is printed and stops the loop.
     */
    private void removeHighlight() {
        MyLog.d("SongListAct", "removeHighlight is called; ");
        try  {
            int count=alAudio.size();
            for (int i=0; i<count;i++)
            {
                View wantedView = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());

                View mListViewItem = lstvwSongs.getAdapter().getView(i, wantedView, lstvwSongs);
                MusicPlayerListAdapter.ViewHolder holder = (MusicPlayerListAdapter.ViewHolder) mListViewItem.getTag();
                holder.txtvwTitle.setTextColor(mMusicPlayerEntity.res_color_item_normal);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // When the configuration marks this as the exit screen, back opens the exit dialog instead
        // of closing the activity.
        if(mMusicPlayerEntity.Exit_From_Here)
        {

            showExitDialog();

        }
        else
        {
            super.onBackPressed();
        }
    }


    /**
     * Stores BASE_OPENED as true in the default preferences; commit writes it synchronously.
     * onCreate checks this flag so only the first different list opened while nothing plays
     * becomes the base list.
     */
    private void savePreferences()
    {
        try
        {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor ed=pref.edit();
            ed.putBoolean ("BASE_OPENED", true);
            ed.commit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    @Override
    public void onDownloadStatusChanged(DownloadStatus status,
                                        String url, String filePath) {
        super.onDownloadStatusChanged(status,url, filePath);

    }

    @Override
    public void onItemDownloadProgressChanged(String url, int progress) {
        super.onItemDownloadProgressChanged(url, progress);
    }
    /**
     * Reads artist ids and PLAY_SONG_NUMBER from the extras, picks the song source, sorts it, then
     * inflates the layout and builds the views. Layout or view errors are printed, not rethrown,
     * leaving the screen partly built.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        childActivity = MusicPlayerAct.class;
        cntxt=MusicPlayerAct.this;

        if(musicPlayerEntity!=null)
        {
            mMusicPlayerEntity=musicPlayerEntity;
        }


        playlistRetriever= new PlaylistRetriever(getContentResolver());
        final Utilities utilities=new Utilities(MusicPlayerAct.this);
        if(mMusicPlayerEntity!=null)
        {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                // getInt gives 0 for a missing key, so two absent artist ids compare equal and the
                // list becomes the base list.
                LIST_ARTIST_ID = extras.getInt("LIST_ARTIST_ID");
                BASE_ARTIST_ID = extras.getInt("BASE_ARTIST_ID");
                NUM_OF_ARTIST = extras.getInt("NUM_OF_ARTIST");
                PLAY_SONG_NUMBER = extras.getInt("PLAY_SONG_NUMBER", -1);
            }
            if(intent.hasExtra(MUSIC_LIST))
            {
                // An empty list shows the finishing dialog and returns before any layout is set.
                int alCount=getIntent().getParcelableArrayListExtra(MUSIC_LIST).size();
                if(alCount==0)
                {
                    utilities.showFinishingDialog (AppConstants.DataNotAvailable,MusicPlayerAct.this);
                    return;
                }
                else
                {
                    alAudio=getIntent().getParcelableArrayListExtra(MUSIC_LIST);
                    // Same artist id: this list is the one being played, so alBaseAudio points at
                    // it.
                    if (LIST_ARTIST_ID == BASE_ARTIST_ID)
                    {
                        alBaseAudio = alAudio;
                    }
                    else
                    {
                        // A different list replaces the base list only when nothing is playing and
                        // BASE_OPENED has never been saved; otherwise the list being played stays
                        // as it was.
                        if (mediaPlayer != null)
                        {
                            if (mediaPlayer.isPlaying() || bSongPlaying)
                            {

                            }
                            else
                            {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                                if (!pref.getBoolean("BASE_OPENED", false))
                                {
                                    savePreferences();
                                    BASE_ARTIST_ID = LIST_ARTIST_ID;
                                    alBaseAudio = alAudio;
                                }
                            }
                        }
                        else
                        {
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                            if (!pref.getBoolean("BASE_OPENED", false))
                            {
                                savePreferences();
                                BASE_ARTIST_ID = LIST_ARTIST_ID;
                                alBaseAudio = alAudio;
                            }
                        }
                    }
                    MyLog.d(strTAG, "=============== " + alCount + " ITEMS ARE FOUND IN ARRAY LIST ===========");
                }
            }
            else
            {
                MyLog.d("Debug", "========== error: array not found =========================");
            }

            // Without a list in the intent extra, alAudio becomes a new list of every track from
            // the media store; the old list, which alBaseAudio may still play, is left whole.
            if(!intent.hasExtra(MUSIC_LIST))
            {
                MusicRetriever mr= new MusicRetriever (getContentResolver());
                alAudio = mr.getAllAudio();
            }


            // Sorts in place; when alBaseAudio refers to the same list object it is reordered too,
            // and every position used later indexes the sorted order.
            Collections.sort (alAudio, new AudioClsComparator());



            try {

                // The layout must be inflated before initViews looks up views by id.
                setContentView (mMusicPlayerEntity.res_layout_music_player_screen);
                initViews();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            getplaylistdata();



        }

        else
        {
            // Without a configuration no views can be built, so the notification is removed and
            // the activity closes.
            Toast.makeText (cntxt, AppConstants.EntityNotAvailable,
                    Toast.LENGTH_SHORT).show();
            removeNotification();
            finish();
        }
    }

    @Override
    public void highlightOnListItem(int position) {
        // Highlights only when this screen shows the list being played (equal artist ids) and
        // favourites are not playing; otherwise every highlight is cleared, so a row in another
        // list never looks current.
        if(LIST_ARTIST_ID==BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID!=1)
        {
            highlightListView(position);
        }
        else
        {
            removeHighlightOnListItems();
        }

    }

    @Override
    public void removeHighlightOnListItems() {
        removeHighlight();

    }


    // Orders songs by title
    public class AudioClsComparator implements Comparator<AudioCls>
    {
        @Override
        public int compare (AudioCls first, AudioCls second)
        {
            // String.compareTo is case-sensitive, so uppercase titles sort first, e.g. Zebra
            // before apple; a null title throws during the sort.
            return first.getStrTitle ().compareTo (second.getStrTitle ());
        }
    }



    /**
     * While favourites are playing, reloads alBaseAudio from the favourites database; otherwise
     * does nothing. Exceptions are printed.
     */
    public void refreshPlayerList() {

        try {
            if(FavouriteListActivity.FAVOURITE_LIST_ID==1)
            {
                if(databaseHelper_Favourites!=null)
                {
                    alBaseAudio=databaseHelper_Favourites.getAllSongs();
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Recurses depth first into subfolders and adds .mp3 files in listing order; a null folder or
     * one that cannot be listed is skipped.
     */
    private void scanDirectory(File directory,ArrayList<AudioCls> songList) {
        if (directory != null) {
            File[] listFiles = directory.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {

                    if (file.isDirectory()) {
                        scanDirectory(file,songList);
                    } else {
                        addSongToList (file,songList);
                    }

                }
            }
        }
    }

    /**
     * Builds a list dialog from Options_Items; the tapped index and the row position are handed to
     * onOptionClicked, and Cancel only closes the dialog.
     */
    public void showOptionsDialog(final int pos)
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Song Options");


        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                MusicPlayerAct.this,
                android.R.layout.select_dialog_item);
        for (final String m : Options_Items) {
            arrayAdapter.add(m);
        }



        builder1.setAdapter(arrayAdapter,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                onOptionClicked(which,pos);

                dialog.dismiss();
                dialog.cancel();



            }
        });

        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                dialog.cancel();
            }
        });
        builder1.show();

    }
    /**
     * option indexes Options_Items: 0 adds to a playlist, 1 sets the ringtone. Any other value does
     * nothing.
     */
    public void onOptionClicked(int option,int pos)
    {
        switch(option)
        {

            case 0:
                // With no playlists yet, the user goes straight to naming a new one; otherwise the
                // current playlists are queried again for the picker.
                if(playlistRetriever.getAllPlaylists().size()<=0)
                {
                    showCreateNewPlaylistDialog(pos);
                }
                else
                {
                    showPlaylistDialog(playlistRetriever.getAllPlaylists(),pos);
                }

                break;
            case 1:

                setAsRingTone(pos);
                break;
            default:
                break;
        }

    }

    /**
     * Registers the song's file in the media store flagged as a ringtone and makes the resulting
     * Uri the default ringtone. Title and artist come from alAudio at pos; the size is the file
     * length, 0 when the file is missing.
     */
    private void setAsRingTone(int pos) {

        String path= alAudio.get(pos).getStrSLink();
        File song=new File(path);

        // Insert it into the database
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, song.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, alAudio. get(pos).getStrTitle());
        // The MIME type is audio/mp3 for every song, whatever the file holds.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, song.length());
        values.put(MediaStore.Audio.Media.ARTIST, alAudio.get(pos).getStrArtist());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(song.getAbsolutePath());
        getContentResolver().insert(uri, values);
        // The insert, delete by path, then insert again sequence ensures the final row comes from
        // the second insert. That row's Uri is the one passed to RingtoneManager. The delete
        // removes every row of this file under this Uri, including the first insert.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA+"=?", new String[] { song.getAbsolutePath() });

        Uri newUri = getContentResolver().insert(uri, values);
        // If setting the ringtone throws, the error is printed and no success toast appears; the
        // media store row stays in place.
        try
        {

            RingtoneManager.setActualDefaultRingtoneUri (MusicPlayerAct.this,
                    RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(this, "Ringtone set successfully", Toast.LENGTH_SHORT).show();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Asks for a name; Create adds the playlist and, only if that succeeds, adds the song at pos
     * to it, with a toast after each success. The hint is not a default, so an untouched field
     * yields an empty name.
     */
    final void showCreateNewPlaylistDialog(final int pos)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Create New Playlist");
        alert.setMessage("Enter Playlist Name");

        // Set an EditText view to get user input
        final EditText text = new EditText(this);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        text.setHint("My Playlist");

        alert.setView(text);
        alert.setIcon(android.R.drawable.ic_dialog_info);

        alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String strPlaylistName = text.getText().toString();
                if(playlistRetriever.addPlaylist(strPlaylistName))
                {
                    Toast.makeText(MusicPlayerAct.this, "'"+strPlaylistName+"' playlist created successfully", Toast.LENGTH_SHORT).show();
                    if(playlistRetriever.addSong( alAudio.get(pos), strPlaylistName))
                    {
                        Toast.makeText(MusicPlayerAct.this, "'"+ alAudio.get(pos).getStrTitle()+"' song added to '"+strPlaylistName+"' playlist successfully", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
                dialog.cancel();
            }
        });


        alert.show();
    }

    /**
     * Shows the existing playlists plus a create entry; choosing a name adds the song at pos to
     * that playlist, choosing the entry opens the create dialog.
     */
    private void showPlaylistDialog(ArrayList<String> al,final int pos) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Playlist");
        ListView listview=new ListView(this);

        // Appended to al itself, so the list passed in by the caller grows by one.
        al.add("Create New Playlist");
        items=new String[al.size()];
        items=al.toArray(items);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                MusicPlayerAct.this,
                android.R.layout.select_dialog_item);
        for (final String m : al) {
            arrayAdapter.add(m);
        }



        builderSingle.setAdapter(arrayAdapter,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Matched by text ignoring case, so a playlist whose name equals the entry opens
                // the create dialog instead of receiving the song.
                if(items[which].equalsIgnoreCase("Create New Playlist"))
                {

                    showCreateNewPlaylistDialog(pos);
                }
                else
                {
                    // The toast shows only when addSong reports success; a failure closes the
                    // dialog silently.
                    if(playlistRetriever.addSong( alAudio.get(pos), items[which]))
                    {
                        Toast.makeText(MusicPlayerAct.this, "'"+ alAudio.get(pos).getStrTitle()+"' song added to '"+items[which]+"' playlist successfully", Toast.LENGTH_SHORT).show();

                    }
                }
                dialog.dismiss();
                dialog.cancel();



            }
        });
        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                dialog.cancel();
            }
        });
        builderSingle.show();

    }
}
