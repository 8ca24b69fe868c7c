/*
 * Builds a drag-enabled list of thirty generated title and artist rows and shows a toast with the
 * position of a tapped row. The layout and view IDs come from the public static int fields, which
 * onCreate reads as they stand, so they must be assigned before this activity is created.
 */
package com.brabelor.musiclib.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.dragndroplist.DragNDropSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DragNDropListAppActivity extends Activity  {

	public static int res_layout_dnd_screen;
	public static int res_layout_list_item;
	public static int res_id_listview;
	public static int res_id_handler;
	public static int res_id_title;
	public static int res_id_artist;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res_layout_dnd_screen);
        
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        // Each of the 30 rows (i = 0 to 29) is a map keyed by "title", "artist" and "_id"; for
        // example row 3 gets _id 3 and a title starting "title 3".
        for (int i = 0; i < 30; i++){
       	 HashMap<String, Object> item = new HashMap<String, Object>();
       	 item.put("title", "title " + i + " title " + i + " title ");
       	 item.put("artist", "artist " + i +" artist "+i + " artist "+i);
       	 item.put("_id", i);
       	 data.add(item);
        }
        
        DragNDropListView mListView = (DragNDropListView) findViewById(res_id_listview);
        mListView.setDraggingEnabled(true);
        // Only the "title" and "artist" keys are handed to the adapter, paired in order with
        // res_id_title and res_id_artist.
        DragNDropSimpleAdapter dragAdapter = new DragNDropSimpleAdapter(this, data,
				         res_layout_list_item,
				         new String[] {"title", "artist"},
				         new int[] {res_id_title, res_id_artist},
				         res_id_handler);
        mListView.setDragNDropAdapter(dragAdapter);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position,
           long id) {
       
          // The toast shows the adapter position passed to the listener; the "_id" stored in each
          // row map is not read here.
          Toast.makeText(DragNDropListAppActivity.this, ""+position, Toast.LENGTH_LONG).show();
         }
        });
   }


}
