/*
 * Adds jar files, whole directories of jars, or jars found as class path resources to the system
 * class loader at run time, so later class lookups through that loader can see their classes.
 * Every path ends in addURL, which calls URLClassLoader's protected addURL by reflection. The cast
 * on sysloader requires the system class loader to be a URLClassLoader. A resource jar is first
 * copied to a file under the temp directory, and that file's URL is the one added.
 */
package net.java.dev.gallevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads jars dynamically to the system classloader.
 */
public class SysJarLoader 
{
	/**
	 * Subdirectory of java.io.tmpdir used by copyResourceToTempFile, which creates it, because
	 * FileOutputStream does not create directories.
	 */
	public static String TempDirName = "JarLoader";


	private static final Class[] parameters = new Class[] {URL.class};
	public static final URLClassLoader sysloader = (URLClassLoader) ClassLoader.getSystemClassLoader();

	public static int addLibDir(String file) throws Exception
{
	File dir = new File(file);
	
	// listFiles returns null when the path is not a directory or cannot be read, which becomes an
	// IOException. Only names ending in .jar, in any case, are added, subdirectories are not
	// searched, and the number of jars added is returned.
	File[] jars = dir.listFiles();
	
	if (jars==null)
		throw new IOException("Lib-directory does not exist: "+dir.getCanonicalPath());
	
	int count = 0;
	
	for (int i = 0; i < jars.length; i++)
		if (jars[i].getName().toLowerCase().endsWith(".jar"))
		{
			SysJarLoader.addFile(jars[i]);
			count++;
		}
	
	return count;
}

	/**
	 * Adds the jar content from the class-loader.
	 */
public static void addJarResource(String relativePath) throws Exception
{
	URL jarUrl = sysloader.getResource(relativePath);
	// Loaders are tried in this order: system loader, then the thread's context loader, then the
	// loader of this class; the first non-null URL is used.
	if (jarUrl == null)	// could be loaded by context classloader
		jarUrl = Thread.currentThread().getContextClassLoader().getResource(relativePath);
	if (jarUrl == null)	// could be loaded by the source classloader ?
		jarUrl = SysJarLoader.class.getResource(relativePath);
	if (jarUrl == null)
		throw new IOException("Could not find resource " + relativePath);
	String file = copyResourceToTempFile(jarUrl);
	URL url = new File(file).toURI().toURL();
	SysJarLoader.addURL(url);
}

public static void addFile(String s) throws IOException {
	SysJarLoader.addFile(new File(s));
}

public static void addFile(File f) throws IOException {
	SysJarLoader.addURL(f.toURI().toURL());
}

public static void addURL(URL u) throws IOException {
	try 
	{
		// addURL is protected in URLClassLoader, so it is looked up by reflection and made
		// accessible; any failure, including a refused access, is rethrown wrapped in an
		// IOException.
		Method method = URLClassLoader.class.getDeclaredMethod("addURL",parameters);
		method.setAccessible(true);
		method.invoke(sysloader,u);
	} catch (Throwable t) {
		throw new IOException("Could not add URL ["+u+"] to system classloader", t);
	}        
}



public static String copyResourceToTempFile(URL source) throws IOException
{
	InputStream inputStream = null;
	OutputStream outputStream = null;
	String address = null;
	
	try {
		inputStream = source.openStream();
		String tmpDir = System.getProperty("java.io.tmpdir")+File.separator+TempDirName+File.separator;
		// The temp file takes the last path segment of the resource URL, so two resources with the
		// same file name overwrite each other in that directory.
		String tmpFile = new File(source.getFile()).getName();
		address = tmpDir+tmpFile;
		new File(tmpDir).mkdirs();
		outputStream = new FileOutputStream(address);
		copyStreams(inputStream,outputStream);
	} finally {
		if (inputStream != null) try { inputStream.close(); } catch (Exception ex) { }
		if (outputStream != null) try { outputStream.close(); } catch (Exception ex) { }
	}
	return address;
}

/**
 * Copies content from an input stream to an output stream.
 */
public static void copyStreams(InputStream input, OutputStream output) 
		throws IOException 
{
	byte[] buffer = new byte[64 * 1024];
	int length;
	while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
	}
}

}
