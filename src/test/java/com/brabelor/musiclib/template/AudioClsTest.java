/*
 * Serializes an AudioCls that holds a list with one CallerTuneCls into a byte array using Java
 * object streams, then reads it back. It checks the title and the nested SMS code, so both classes
 * and the fields holding them must survive standard serialization.
 */
package com.brabelor.musiclib.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioClsTest {

	@Test
	public void songWithCallerTunesSerializesAndReadsBack() throws Exception {
		CallerTuneCls callerTune = new CallerTuneCls();
		callerTune.setStrSmsCode("CT 1234");
		ArrayList<CallerTuneCls> alCallerTuneCls = new ArrayList<CallerTuneCls>();
		alCallerTuneCls.add(callerTune);
		AudioCls audio = new AudioCls();
		audio.setStrTitle("Sample Abhang One");
		audio.setAlCallerTuneCls(alCallerTuneCls);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// `writeObject` throws `NotSerializableException` if any object reachable from the song,
		// including each CallerTuneCls, is not Serializable.
		new ObjectOutputStream(bytes).writeObject(audio);
		AudioCls read = (AudioCls) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Sample Abhang One", read.getStrTitle());
		assertEquals("CT 1234", read.getAlCallerTuneCls().get(0).getStrSmsCode());
	}
}
