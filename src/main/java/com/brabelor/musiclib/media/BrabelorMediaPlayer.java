/*
 * Extends the platform media player so that the path given to setDataSource is kept and can be
 * read back later.
 */
package com.brabelor.musiclib.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class BrabelorMediaPlayer extends MediaPlayer{
	String strDataSoure;
	

	/**
	 * @return the dataSoure
	 */
	public String getStrDataSoure() {
		return strDataSoure;
	}

	

	@Override
	public void setDataSource(String path) throws IOException {
		super.setDataSource(path);
		// The path is stored only after the parent call returns, so if that call throws, the
		// previous path is kept.
		setStrDataSoure(path);
	}



	/**
	 * @param strDataSoure the dataSoure to set
	 */
	public void setStrDataSoure(String strDataSoure) {
		this.strDataSoure = strDataSoure;
	}

}
