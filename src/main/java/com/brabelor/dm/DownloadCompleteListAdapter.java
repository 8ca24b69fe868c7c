/*
 * Feeds a list view with one row per finished download, drawn from a private copy of the
 * DownloadInfo list passed in. Each row shows the file name, the formatted downloaded size and the
 * date. A status image appears only when the file is no longer at its stored path. Rows alternate
 * grey and white backgrounds by position.
 */
package com.brabelor.dm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DownloadCompleteListAdapter extends BaseAdapter{

	private LayoutInflater inflater=null;
	
	ArrayList<DownloadInfo> arrDownloadInfo;
	
	Context context;
	
	public DownloadCompleteListAdapter(Context context,ArrayList<DownloadInfo> arrDownloadInfo){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
		
		// The caller's list is copied, so items the caller adds or removes after construction do
		// not appear in this adapter.
		this.arrDownloadInfo = new ArrayList<DownloadInfo>();
		this.arrDownloadInfo.addAll(arrDownloadInfo);
	}
	
	@Override
	public int getCount() {
		return arrDownloadInfo.size();
	}

	@Override
	public DownloadInfo getItem(int position) {
		return arrDownloadInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given; a new row is inflated only when none is.
		if(convertView == null)
			convertView = inflater.inflate(R.layout.download_complete_row, null);
		
		ImageView ximgFileStatus = (ImageView)convertView.findViewById(R.id.ximgFileStaus);
		TextView xtxtFileName = (TextView)convertView.findViewById(R.id.xtxtFileName);
		TextView xtxtFileSize = (TextView)convertView.findViewById(R.id.xtxtFileSize);
		TextView xtxtDateTime = (TextView)convertView.findViewById(R.id.xtxtDateTime);
		
		xtxtFileName.setText(getItem(position).getFileName());
		// DownloadedSize is stored as a string; a null or non-numeric value throws
		// NumberFormatException here.
		xtxtFileSize.setText(DownloadManager.showFileSize(Long.parseLong(getItem(position).getDownloadedSize())));
		xtxtDateTime.setText(getItem(position).getDownloadDateTime());
		
		// isFileExist checks the disk on every bind, so the image also appears for a file deleted
		// after it finished downloading.
		if(getItem(position).isFileExist())
			ximgFileStatus.setVisibility(View.INVISIBLE);
		else
			ximgFileStatus.setVisibility(View.VISIBLE);
		
		// Even positions get grey and odd positions get white, so row 0 is grey, row 1 white and
		// row 2 grey.
		if(position % 2 ==0)
			convertView.setBackgroundColor(context.getResources().getColor(R.color.setting_grey));
		else
			convertView.setBackgroundColor(context.getResources().getColor(R.color.setting_white));
		return convertView;
	}
	
	public String roundUpSize(float value){
		return "";
	}

}
