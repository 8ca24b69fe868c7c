/*
 * Wraps a stream so at most the given number of bytes can be read from it; reads past that limit
 * return -1, and available() never reports more than remains.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream
{
    InputStream s;
    int remaining;
    
    public LimitedInputStream (InputStream s, int bytes)
    {
	this.s = s;
	this.remaining = bytes;
    }
    
    
    public int available() throws IOException
    {
	int c = s.available();
	return (c >= remaining)? remaining: c;
    }
    
    public void close()
    {
	try {
	    s.close();
	} catch (IOException e) {
	}
    }
	
    public int read() throws IOException
    {
	if (remaining <= 0)
	    return -1;

	remaining--;
	return s.read();
    }
    
    public int read (byte[] b, int offset, int length) throws IOException
    {
	if (remaining <= 0 && length > 0)
	    return -1;

	if (length > remaining)
	    length = remaining;
	
	int c = s.read(b, offset, length);
	// Only positive counts are subtracted, so a -1 from s leaves remaining as it was.
	if (c > 0)
	    remaining -= c;
	
	return c;
    }
}
