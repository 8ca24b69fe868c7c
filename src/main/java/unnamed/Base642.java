/*
 * Converts bytes to and from Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding. encode runs encodeInto over the whole array with a new buffer, and decode runs
 * decodeInto into an in-memory stream. Encoded text carries a CRLF after every 15 four-char
 * groups, which decodeInto accepts because it skips chars at or below space before each group.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base642
{
	static final char[] alphabet
		= "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	
	static int decodeChar(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 26 + 26;
		switch(c) {
		case '+':           return 62;
		case '/':           return 63;
		// '=' counts as zero so a padded last group still sums; decodeInto stops writing at the
		// first '=' it finds in the group.
		case '=':           return  0;
		default:
			throw new RuntimeException ("unexpected code: " + c);
		}
    }
	   
	public static String encode(byte[] d) {
		return Base642.encodeInto(d, 0, d.length, null).toString();
	}
	
	public static StringBuffer encodeInto(byte[] d, int offset, int count, StringBuffer b) {

		if (b == null)
			b = new StringBuffer(d.length * 3/2);
		
		int i = offset;
		// l is the last index where a full three-byte group still fits; for offset 0 and count 5,
		// l is 2, so one group is encoded and two bytes are left for the tail.
		int l = offset + count - 3;
		int t = 0;
        char cc0;
        char cc1;
        char cc2;

		while (i <= l) {

		    int n = (((d[i] & 0xff) << 16) |
		             ((d[i + 1] & 0xff) << 8) |
		             (d[i + 2] & 0xff));
		             
		    b.append (Base642.alphabet[(n >> 18) & 0x3f]);
		    b.append (Base642.alphabet[(n >> 12) & 0x3f]);
		    b.append (Base642.alphabet[(n >> 6) & 0x3f]);
		    b.append (Base642.alphabet[(n) & 0x3f]);
		    i += 3;
                
		    // line break after every 15 groups
		    if (t++ >= 14) {
                // t counts groups since the last break, so breaks follow groups 15, 30 and so on,
                // giving 60-char lines; a 45-byte input therefore ends with a CRLF.
                b.append ("\r\n");
		        t = 0;
		    }
		}

		// Two bytes left: 0x4D, 0x61 give n = 0x4D6100, whose first three sextets 19, 22 and 4 map
		// to 'TWE', then one '='.
		if (i == offset + count - 2) {
		    int  n = ((d[i] & 0xff) << 16) | ((d[i + 1] & 0xff) << 8);
		    cc0 = Base642.alphabet[(n >> 18) & 0x3f];
		    cc1 = Base642.alphabet[(n >> 12) & 0x3f];
		    cc2 = Base642.alphabet[(n >> 6) & 0x3f];
		    b.append (cc0);
		    b.append (cc1);
		    b.append (cc2);
		    b.append ("=");
		}
		else if (i == offset + count - 1) {
		    int n = ((d[i] & 0xff) << 16);
		    cc0 = Base642.alphabet[(n >> 18) & 0x3f];
		    cc1 = Base642.alphabet[(n >> 12) & 0x3f];
		    b.append (cc0);
		    b.append (cc1);
		    b.append ("==");
		}
		
		return b;
    }

	public static void decodeInto(String s, OutputStream d) throws IOException {

		int i = 0;
		int l = s.length ();
		boolean end = false;
		
		while (!end) {
		    while (i < l && s.charAt (i) <= ' ')
		        i++;
                      
		    if (i == l)
		        break;
                      
		    int n = (decodeChar(s.charAt(i)) << 18) 
		    		+ (decodeChar (s.charAt (i + 1)) << 12) 
		    		+ (decodeChar (s.charAt (i + 2)) << 6) 
		    		+ (decodeChar (s.charAt (i + 3)));
		    d.write ((n >> 16) & 0xff);
		    // '=' in the third place means the group held one byte, as in 'TQ=='; in the fourth
		    // place, two bytes, as in 'TWE='.
		    if (s.charAt (i + 2) == '=')
		        break;
		    d.write ((n >> 8) & 0xff);
		    if (s.charAt (i + 3) == '=')
		        break;
		    d.write ((n) & 0xff);
		    i += 4;
		}
	}
	

	public static byte[] decode(String s) {
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
		    decodeInto (s, bout);
		}
		catch (IOException e) {
		    throw new RuntimeException ();
		}
		return bout.toByteArray();
    }
}
