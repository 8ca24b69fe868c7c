/*
 * Reads characters through a ring buffer so callers can look ahead before consuming. start indexes
 * the oldest unread char and count says how many are buffered; peek fills from the wrapped reader
 * without consuming, while read takes chars from start and wraps at the array end. readUntil,
 * readUntilAny and readWhile stop before the first char that ends their run, leaving it unread.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public class PeekingReader extends Reader
{
    Reader reader;
    /**
     * Either size holds at least 128 chars, which is why peek rejects indexes above 127: peek(i)
     * needs i+1 chars buffered at once.
     */
    char[] buffer = new char[Runtime.getRuntime().freeMemory() > 1000000 ? 16384 : 128];
    
    int start = 0;
    int count = 0;

    
    public PeekingReader(Reader reader)
    {
	this.reader = reader;
    }


    public int peek(int i) throws IOException
    {
	if (i > 127)
	    throw new RuntimeException("peek > 127 not supported!");
	
	while (i >= count) // fill buffer
	{
	    int p = (start+count)%buffer.length;
	    // Reads only into the free run ending at the array end or before start: with length 128,
	    // start 100 and count 20, p is 120 and c is 8, and the next pass wraps to p 0 with c 100.
	    int c = Math.min(buffer.length-p, buffer.length-count);
	    c = reader.read(buffer, p, c);
	    if (c == -1)
		return -1;
		
	    count += c;
	}
	
	return (int)buffer[(start + i)%buffer.length];
    }


    public String readLine() throws IOException
    {
	if (peek(0) == -1)
	    return null;
	else
	{
	    String s = readUntilAny("\r\n");
	    
	    if ((read() == '\r') && (peek(0) == '\n'))
		read(); // swallow \n, if any
	    
	    return s;
	}
    }


    public String readUntil(final char chr) throws IOException
    {
	StringBuffer sb = new StringBuffer();
	
	while (peek(0) != -1 && (peek(0) != chr))
	{
	    sb.append((char)read());	    
	}
		
	return sb.toString();
    }

    
    public String readUntilAny(final String chrs) throws IOException
    {
	StringBuffer sb = new StringBuffer();
	
	while ((peek(0) != -1) && (chrs.indexOf((char)peek(0)) == -1))
	{
	    sb.append((char)read());	    
	}
		
	return sb.toString();
    }
	 

    public String readWhile(final String chrs) throws IOException
    {
    	StringBuffer sb = new StringBuffer();
    	
    	while ((peek(0) != -1) && (chrs.indexOf((char)peek(0)) != -1))
    	{
    	    sb.append((char)read());	    
    	}
    		
    	return sb.toString();
    }

    
    public void skipWhile(final String chrs) throws IOException
    {
	StringBuffer sb = new StringBuffer();
	
	while ((peek(0) != -1) && (chrs.indexOf((char)peek(0)) != -1))
	{
	    read();	    
	}
    }

    
    public void close() throws IOException
    {
	reader.close();
    }


    public int read() throws IOException
    {
	int c = peek(0);
	if (c != -1)
	{
	    if (++start == buffer.length)
		start = 0;
	    count--;
	}
	return c;
    }


    public int read(char[] b, int offset, int length) throws IOException
    {
	if (count == 0)
	    if (peek(0) == -1)
		return -1;
	
	if (length > count)
	    length = count;
	// Copies only up to the array end, so a call may return fewer chars than are buffered.
	if (length > buffer.length-start)
	    length = buffer.length-start;

	System.arraycopy(buffer, start, b, offset, length);
	count -= length;
	start += length;
	if (start >= buffer.length)
	    start -= buffer.length;
	
	return length;
    }
}
