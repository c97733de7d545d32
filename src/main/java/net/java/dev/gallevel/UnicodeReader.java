package net.java.dev.gallevel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reader detecting the stream encoding by its BOM header.
 *
 * @todo The default and forced encoding could probably be merged and take its informations from
 * 				the unicode size and endianess.
 */
public class UnicodeReader extends Reader					/* TODO: This class might be merged with java.io.InputStreamReader */
{
	public static final int BOM_SIZE = 4;

	public static final String defaultCharset = Charset.defaultCharset().name();

	public static final String UTF8 = "UTF8"; //$NON-NLS-1$
	public static final String UTF8nio = "UTF-8"; //$NON-NLS-1$
	public static final String UTF16 = "UTF-16"; //$NON-NLS-1$
	public static final String UTF16BE = "UnicodeBigUnmarked"; //$NON-NLS-1$
	public static final String UTF16LE = "UnicodeLittleUnmarked"; //$NON-NLS-1$
	public static final String UTF16Default = UTF16BE; //$NON-NLS-1$

	private PushbackInputStream internalIn;
	private InputStreamReader internalReader = null;
	private String defaultEnc;
	private String usedEncoding;
	private Boolean hasBom;

	/**
	 * Creates UnicodeReader instance. Encoding will be detected by BOM header.
	 * If encoding cannot be detected then specified default encoding will be used.
	 *
	 * @param in
	 *            input stream to read
	 * @param defaultEncoding
	 *            default encoding that will be used
	 * @throws IOException
	 *             raises if an I/O error occurs
	 */
	public UnicodeReader(InputStream in, String defaultEncoding) throws IOException
{
	// The pushback capacity equals BOM_SIZE, so every byte that init reads can be pushed back.
	internalIn = new PushbackInputStream(in, BOM_SIZE);
	defaultEnc = defaultEncoding;
	hasBom = false;
	// A refused encoding leaves no reader to close, so the stream is closed here.
	try
	{
		init();
	}
	catch (IOException e)
	{
		in.close();
		throw e;
	}
}

public UnicodeReader(String fileName, String defaultEncoding) throws IOException
{
	this(new FileInputStream(fileName), defaultEncoding);
}

public UnicodeReader(String fileName) throws IOException
{
	this(new FileInputStream(fileName), defaultCharset);
}

/**
 * Read BOM mark and init internal reader
 *
 * @throws IOException
 *             raises if an I/O error occurs or unsopprted encoding detected
 */
protected void init() throws IOException
{
	// Detection runs only once per reader.
	if (internalReader != null)
		return;

	String encoding;

	byte bom[] = new byte[BOM_SIZE];
	// A single read may return fewer than BOM_SIZE bytes, or -1 on an empty stream. Slots that
	// were not filled stay zero.
	int n = internalIn.read(bom);
	// unread is the number of bytes after the BOM that go back to the stream. With no BOM, all n
	// bytes are pushed back, e.g. n=4 gives unread=4.
	int unread = n;

	hasBom = true;

	if (bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF)
	{
		encoding = "UTF-8";
		unread = n - 3;
	}
	else if (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF)
	{
		encoding = "UTF-16BE";
		unread = n - 2;
	}
	// The UTF-32LE BOM starts with the UTF-16LE one, so it is tested first, on a full read only:
	// slots that were not filled stay zero.
	else if (n == BOM_SIZE && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE && bom[2] == (byte) 0x00 && bom[3] == (byte) 0x00)
	{
		encoding = "UTF-32LE";
		unread = n - 4;
	}
	else if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) 
	{
		encoding = "UTF-16LE";
		unread = n - 2;
	}
	else if (bom[0] == (byte) 0x00 && bom[1] == (byte) 0x00 && bom[2] == (byte) 0xFE && bom[3] == (byte) 0xFF)
	{
		encoding = "UTF-32BE";
		unread = n - 4;
	}
	else
	{
		encoding = defaultEnc;
		hasBom = false;
	}

	// At end of stream n is -1, so nothing is pushed back.
	if (unread > 0)
	{
		// Unread bytes if something more except BOM exists
		internalIn.unread(bom, (n - unread), unread);
	}
	else
		if (unread < -1)
	  {
			internalIn.unread(bom, 0, 0);
	  }

	// Use given encoding
	if (encoding.equals("UTF-8"))
		encoding = UTF8;

	if (encoding.equals("UTF-16BE"))
		encoding = UTF16BE;

	if (encoding.equals("UTF-16LE"))
		encoding = UTF16LE;

	usedEncoding = encoding;
	
	// UTF-32 BOMs are detected and then rejected, so the constructor throws IOException.
	if (encoding.equals("UTF-32BE"))
		throw new IOException("Unsupported encoding: UTF-32BE");
	
	if (encoding.equals("UTF-32LE"))
		throw new IOException("Unsupported encoding: UTF-32LE");

		// The default encoding must be a name that InputStreamReader accepts; otherwise this
		// throws UnsupportedEncodingException, which is an IOException.
		internalReader = new InputStreamReader(internalIn, usedEncoding);
}

public void close() throws IOException
	{
	internalReader.close();
	}

	public int read(char[] cbuf, int off, int len) throws IOException
	{
		return internalReader.read(cbuf, off, len);
	}

	public String getDefaultEncoding()
{
		return defaultEnc;
}

	public String getEncoding()
	{
		if (internalReader == null)
			return null;
		else
			return usedEncoding;
	}

	public Boolean hasBom()
	{
		return hasBom;
	}

	/**
	 * Unicode file info
	 */
  public class UnicodeFileInfo
	{
		public boolean bom = false;
		public String encoding = null;
	}

	/**
	 * Get file BOM mark info
	 * @return filled UnicodeFileInfo structure
	 */
	public UnicodeFileInfo getFileInfo()
	{
		UnicodeFileInfo info = new UnicodeFileInfo();
		info.bom = this.hasBom();
		info.encoding = this.getEncoding();
		return info;
	}

	/**
	 * Accepts both the standard names and the Java names used by this class. 0 means no known BOM,
	 * and writeBom then writes nothing and returns false.
	 */
	public static byte getBomByteSize(String encoding)
{
	if ( encoding.equals("UTF-8")
		|| encoding.equals(UTF8)
		)
		return 3;
	if (   encoding.equals("UTF-16BE")
		|| encoding.equals(UTF16BE)
		|| encoding.equals("UTF-16LE")
		|| encoding.equals(UTF16LE)
		|| encoding.equals("UTF-16")
		|| encoding.equals(UTF16)
		)
		return 2;
	if (   encoding.equals("UTF-32BE")
		|| encoding.equals("UTF-32LE")
		)
		return 4;
	return 0;
}

	public static boolean writeBom(FileOutputStream out, UnicodeFileInfo info)
			throws IOException
{
// A file without a BOM needs nothing written, which counts as success.
if (!info.bom)
		return true;
	else
		return writeBom(out, info.encoding);

}

public static boolean writeBom(FileOutputStream out, String encoding)
		throws IOException
{
	if (getBomByteSize(encoding) == 0)
		return false;

	if ( encoding.equals("UTF-8")
		|| encoding.equals(UTF8)
		)
	{
		out.write((byte) 0xEF);
		out.write((byte) 0xBB);
		out.write((byte) 0xBF);
		return true;
	}

	if ( encoding.equals("UTF-16BE")
		|| encoding.equals(UTF16BE)
		)
	{
		out.write((byte) 0xFE);
		out.write((byte) 0xFF);
		return true;
	}

	if (   encoding.equals("UTF-16LE")
		|| encoding.equals(UTF16LE)
		)
	{
		out.write((byte) 0xFF);
		out.write((byte) 0xFE);
		return true;
	}

	if (encoding.equals("UTF-32BE"))
	{
		out.write((byte) 0x00);
		out.write((byte) 0x00);
		out.write((byte) 0xFE);
		out.write((byte) 0xFF);
		return true;
	}

	if (encoding.equals("UTF-32LE"))
	{
		out.write((byte) 0xFF);
		out.write((byte) 0xFE);
		out.write((byte) 0x00);
		out.write((byte) 0x00);
		return true;
	}
	
	return false;
}

	/**
	 * Checks existence of BOM header in file
	 * @param fileName - checked file
	 * @return true if fileName contains BOM header, false otherwise or on I/O errors.
	 */
	public static boolean hasBom(String fileName)
	{
		// Any I/O error, including a rejected UTF-32 BOM, yields false.
		boolean bom = false;
		UnicodeReader ur = null;
		try
	  {
			ur = new UnicodeReader(new FileInputStream(fileName), defaultCharset);
			bom = ur.hasBom();
	  }
			catch (IOException ex)
	  {
	  }
			finally
	  {
			try
	    {
				if (ur != null)
					ur.close();
	    }
				catch (IOException ex)
	    {
	    }
	  }
		return bom;
	}

	/**
	 * Returns detected encoding
	 * @param fileName - checked file
	 * @return detected encoding, or default encoding if unable to detect
	 */
	public static String getEncoding(String fileName)
	{
		// On an I/O error the platform default charset name is returned. Otherwise the Java name
		// chosen by init is returned, e.g. "UTF8" for a UTF-8 BOM file.
		String encoding = defaultCharset;
		UnicodeReader ur = null;
		try
	  {
			ur = new UnicodeReader(new FileInputStream(fileName), defaultCharset);
			encoding = ur.getEncoding();
	  }
			catch (IOException ex)
	  {
	  }
			finally
	  {
			try
	    {
				if (ur != null)
					ur.close();
	    }
				catch (IOException ex)
	    {
	    }
	  }
		return encoding;
	}
}
