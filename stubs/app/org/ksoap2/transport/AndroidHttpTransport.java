// Stand-in for ksoap2-android's AndroidHttpTransport (not served by any registry): posts the envelope over HTTP and parses the answer into it.
package org.ksoap2.transport;

import android.util.Log;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Goes through HttpURLConnection, so the JVM's proxy settings apply.
 */
public class AndroidHttpTransport {

	private static final String TAG = "AndroidHttpTransport";

	final String strUrl;
	/**
	 * True logs the request and the answer.
	 */
	public boolean debug;

	public AndroidHttpTransport(String url) {
		strUrl = url;
	}

	/**
	 * Posts the envelope as SOAP 1.1 (text/xml with the SOAPAction header) and reads the answer into
	 * its bodyIn; a Fault, which comes with status 500, is read too.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		String strRequest = envelope.write();
		// With debug, this stub only logs; ksoap2 keeps the texts in requestDump and responseDump
		// instead.
		if (debug) {
			Log.d(TAG, "request " + strRequest);
		}
		byte[] arrRequest = strRequest.getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(arrRequest.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(arrRequest);
			out.close();
			int iStatus = conn.getResponseCode();
			InputStream in = iStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + iStatus + " without an answer");
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] arrBuffer = new byte[4096];
			for (int iRead; (iRead = in.read(arrBuffer)) != -1; ) {
				answer.write(arrBuffer, 0, iRead);
			}
			in.close();
			if (debug) {
				Log.d(TAG, "answer " + iStatus + " " + answer.toString("UTF-8"));
			}
			envelope.parse(new ByteArrayInputStream(answer.toByteArray()));
		} finally {
			conn.disconnect();
		}
	}
}
