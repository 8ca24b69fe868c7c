/*
 * Orders AudioCls objects by ascending getiId value; equal ids compare as 0.
 */
package com.brabelor.musiclib.template;

import java.util.Comparator;

public class AudioClsComparator implements Comparator<AudioCls> {

	@Override
	public int compare(AudioCls lhs, AudioCls rhs) {
		if(lhs.getiId() > rhs.getiId()){
			return 1;
		}else if (lhs.getiId() < rhs.getiId()){
			return -1;
		}else{
			return 0;
		}	
	}
}
