/*
 * Static helpers for the program, grouped around the platform, files, text, processes and zip
 * creation. They resolve platform paths, test, list and delete files, read and write text and
 * XML-encoded objects, run shell commands, parse arguments and key=value text, format dates and
 * build zip files. All state is static; the one private instance serves only as a class loader for
 * resource lookups. Text reads go through UnicodeReader and share one 128 kB char buffer.
 * Directory selection collects its results in a static list that each call of the six-argument
 * selectFiles replaces. Parameter text is split into lines by StringLine, parsed by getKeyValue,
 * and joined across lines ending in a space and backslash.
 */
package net.java.dev.gallevel;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.RowSorter;
import javax.swing.filechooser.FileSystemView;

public final class Util {
	// static only class
	private static Util thisInstance = new Util();

	// Startdir has no trailing slash.
	public final static String startDir = System.getProperty("user.dir");
	// OS and File commands
	public static final String osName = System.getProperty("os.name").toLowerCase();
	/**
	 * Only the first character of the separator property is kept, so char comparisons such as
	 * charAt(0) != fileSeparator work on every platform.
	 */
	public static final char fileSeparator = System.getProperty("file.separator").toCharArray()[0];
	public static final String pathSeparator = System.getProperty("path.separator");
	public static final String newline = System.getProperty("line.separator");
	public static final String utf8Encoding = "UTF-8";
	public static final String userHome = System.getProperty("user.home");
	public static final String tempDir = System.getProperty("java.io.tmpdir");
	/**
	 * The default directory the Swing file chooser opens for this user, made absolute once at
	 * class load.
	 */
	public static final String userFileDir = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
	/**
	 * confDir and imgDir hang off the working directory at startup, not the user data directory.
	 */
	public static final String confDir = startDir + fileSeparator + "conf";
	public static final String imgDir = startDir + fileSeparator + "img";

	// Date formats
	public static final SimpleDateFormat simpleDateTime = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
	public static final SimpleDateFormat shortDateTime = new SimpleDateFormat("MM/dd HH:mm");
	public static final SimpleDateFormat debugDateTime = new SimpleDateFormat("MM/dd HH:mm.ss.SSS");
	// Format with respect to locale
	public static final DateFormat userShortTime = DateFormat.getTimeInstance(DateFormat.SHORT);
	public static final DateFormat userShortDate = DateFormat.getDateInstance(DateFormat.SHORT);
	public static final DateFormat userShortDateTime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	// Common constants
	public static final String emptyString = "";
	public static final String space = " ";
	/**
	 * Milliseconds per day, 86,400,000, which still fits the int arithmetic of the product before
	 * widening to long.
	 */
	public static final long oneDay = 1000 * 60 * 60 * 24;
	public static final char carriageReturn = '\r';
	public static final char lineFeed = '\n';
	public static final String valueSeparator = ";";
	public static final String commentLineStart = "//";
	public static final String commentLineStart2 = "#";
	public static final String continueTextValue = " \\"; // single back slash as end-of-line token.
	public static final char keyValueSeparator = '=';

	// Only for Util-class internal use!
	private static ArrayList<String> fileList = null;
	// for large file read to buffer
	private static int bufferSize = 128 * 1024; // 128 kB for large file read
	/**
	 * One buffer shared by every readFileToString call; callers lock on it while reading.
	 */
	private static char[] charBuffer = new char[bufferSize];

	private Util() {
	}

	/**
	 * Created lazily by getTimer and then reused, so all scheduled tasks run on the same timer
	 * thread.
	 */
	private static Timer timer = null;

	/**
	 * The no-argument Timer runs a non-daemon thread, which keeps the JVM running until the timer
	 * is cancelled.
	 */
	public static Timer getTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		return timer;
	}

	// returns faculty of n -->  n!
	public static long faculty(int n) {
		// Recursive product, so faculty(4) = 4*3*2*1 = 24; zero and negative n give 1, and n above
		// 20 exceeds the long range and wraps per Java arithmetic.
		return (n <= 1 ? 1 : n * faculty(n - 1));
	}

	/**
	 * osName is lower-cased at class load, so these substring tests are case-insensitive.
	 */
	public static boolean isWindowsOS() {
		if (osName.indexOf("winnt") > -1)
			return true;
		if (osName.indexOf("windows") > -1)
			return true;
		return false;
	}

	/**
	 * Non-Windows systems and Windows 9x use the home directory; other Windows versions ask the
	 * shell for APPDATA, which costs a process launch per call and may return null if that fails.
	 */
	public static String getUserDataDir() {
		if (!isWindowsOS() || (osName.indexOf("windows 9") > -1)) {
			return userHome;
		} else {
			return getOSVariableValue("APPDATA");
		}
	}

	// provide relative path to mark a subdir of the user data dir
	// relative path should start with a slash or be in the form of \name
	static public String getDataDir(String _relativePath) {
		// An empty or null path selects the temp directory; otherwise the path is made to start
		// with the separator, so "gallevel" under home /home/u becomes /home/u/gallevel.
		String fullDataPath;
		if ((_relativePath == null) || _relativePath.equals("")) {
			fullDataPath = tempDir;
		} else {
			if (_relativePath.charAt(0) != fileSeparator) {
				_relativePath = fileSeparator + _relativePath;
			}
			fullDataPath = getUserDataDir() + _relativePath;
		}

		// Trailing separators are stripped so the returned path matches the "no trailing slash"
		// form used by startDir.
		while ((fullDataPath.length() > 0) && fullDataPath.endsWith(File.separator)) {
			fullDataPath = fullDataPath.substring(0, fullDataPath.length() - 1);
		}

		File f = new File(fullDataPath);

		// A created directory comes back canonical, an existing one as built, and a failed mkdirs
		// gives null.
		if (!f.exists()) {
			try {
				if (f.mkdirs()) {
					return f.getCanonicalPath();
				} else {
					return null;
				}
			} catch (IOException ex) {
				System.out.println("Failed to open data directory " + fullDataPath);
				System.out.println(ex);
				return null;
			}
		} else
			return fullDataPath;
	}

	public static boolean isExistingDir(String path) {
		if ((path != null) && !path.equals("")) {
			File f = new File(path);
			if (f.exists() && f.isDirectory()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lookup order is file system first, then the system class loader, the thread context class
	 * loader and finally this class's own loader; null means none found.
	 */
	public static InputStream getFileStream(String _fullPath) {

		InputStream is = null;

		// Try filesystem
		try {
			// isValidFile keeps directories and missing paths from being opened as files.
			if (Util.isValidFile(_fullPath))
				is = new FileInputStream(new File(_fullPath));
		} catch (FileNotFoundException ex) {
			is = null;
		}

		// Try classpath
		if (is == null) {
			is = ClassLoader.getSystemResourceAsStream(_fullPath);
		}
		if (is == null) {
			is = Thread.currentThread().getContextClassLoader().getResourceAsStream(_fullPath);
		}

		// Try jar
		if (is == null) {
			is = thisInstance.getClass().getClassLoader().getResourceAsStream(_fullPath);
		}

		return is;
	}

	/**
	 * Copies until read returns 0 or -1; neither stream is closed, so the caller owns both.
	 */
	public static void copyStreams(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;

		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
	}

	/**
	 * True only for an existing regular file; directories and null give false.
	 */
	public static boolean isValidFile(File f) {
		if (f == null)
			return false;
		if (!f.exists())
			return false;
		if (f.isFile())
			return true;
		return false;
	}

	/**
	 * Null or empty names fail early so new File is never given an empty path.
	 */
	public static boolean isValidFile(String _pathAndName) {
		if ((_pathAndName == null) || _pathAndName.equals(""))
			return false;

		File f = new File(_pathAndName);

		return isValidFile(f);
	}

	public static boolean isValidFile(URI _inputURI) {
		if (_inputURI == null)
			return false;

		File f = new File(_inputURI);

		return isValidFile(f);
	}

	/**
	 * Detects a byte order mark and returns its charset name, or null when no mark is present, the
	 * file is invalid or reading fails.
	 */
	public static String isUnicodeFile(String fileName) {
		String charSet = null;
		int c1, c2, c3;
		BufferedInputStream bis = null;

		if (!isValidFile(fileName))
			return null;

		try {
			bis = new BufferedInputStream(new FileInputStream(fileName));

			// Only the leading bytes are read; read returns -1 at end of file, so short files
			// simply fail each comparison.
			int t = bis.read();

			// EF BB BF gives UTF-8; FE FF gives UTF-16BE.
			if (t == 0xef) {
				c1 = bis.read();
				c2 = bis.read();
				if ((c1 == 0xbb) && (c2 == 0xbf)) {
					charSet = "UTF-8";
				}
			} else if (t == 0xfe) {
				c1 = bis.read();
				if (c1 == 0xff) {
					charSet = "UTF-16BE";
				}
			} else if (t == 0xff) {
				c1 = bis.read();
				if (c1 == 0xfe) {
					c2 = bis.read();
					c3 = bis.read();
					if ((c2 == 0x00) && (c3 == 0x00)) {
						charSet = "UTF-32LE";
					} else {
						charSet = "UTF-16LE";
					}
				}
			} else if (t == 0x00) {
				c1 = bis.read();
				c2 = bis.read();
				c3 = bis.read();
				if ((c1 == 0x00) && (c2 == 0xfe) && (c3 == 0xff)) {
					charSet = "UTF-32BE";
				}
			}
		} catch (IOException ex1) {
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}

			} catch (IOException ex2) {
			}
		}
		return charSet;
	}

	// isBinaryFile assumes that Unicode file it not a binary file!
	public static boolean isBinaryFile(String fileName) {
		// A file is binary when a zero byte appears among its first 2047 bytes; files with a byte
		// order mark are treated as text first.
		int count;
		int c;
		BufferedInputStream bis = null;

		if (isUnicodeFile(fileName) != null) {
			return false;
		}

		c = 1;
		try {
			bis = new BufferedInputStream(new FileInputStream(fileName));

			// c starts at 1 so the loop runs at least once; if the file cannot be opened it stays
			// 1 and the result is false.
			count = 1;

			// a zero byte within the first bytes marks a binary file
			while ((c != 0) && (c != -1) && (count < 2048)) {
				c = bis.read();
				++count;
			}
		} catch (IOException ex) {
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}

			} catch (IOException ex) {
			}
		}
		// Reaching end of file (-1) or the byte limit without a zero byte means text.
		if (c == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only regular files are deleted; directories and missing paths return false without trying.
	 */
	public static boolean deleteFile(String filename) {
		File f;

		if (!isValidFile(filename))
			return false;

		f = new File(filename);
		return f.delete();
	}

	/**
	 * Runs the command through the platform shell, "command /c" on Windows 9x, "cmd /c" on other
	 * Windows versions and bash -c elsewhere; returns null if launching fails.
	 */
	public static Process Execute(String _cmd) {

		Process proc = null;

		Runtime rt = Runtime.getRuntime();

		if (isWindowsOS()) {
			try {
				if (osName.indexOf("windows 9") > -1)
					proc = rt.exec("command /c " + _cmd);
				else
					proc = rt.exec("cmd /c " + _cmd);
			} catch (IOException ex) {
			}
		} else {
			try {
				proc = rt.exec(new String[] { "/bin/bash", "-c", _cmd });
			} catch (IOException ex) {
			}
		}

		return proc;
	}

	/**
	 * Closes all three process streams before destroy; each close failure is ignored so the rest
	 * still run.
	 */
	public static void closeProcess(Process proc) {
		if (proc == null)
			return;

		if (proc.getErrorStream() != null) {
			try {
				proc.getErrorStream().close();
			} catch (IOException ex) {
			}
		}

		if (proc.getInputStream() != null) {
			try {
				proc.getInputStream().close();
			} catch (IOException ex) {
			}
		}

		try {
			proc.getOutputStream().close();
		} catch (IOException ex) {
		}

		proc.destroy();
	}

	/**
	 * Waits for the command to end and returns only the first output line, or null when there is
	 * no output or anything fails.
	 */
	static public String getOSResponse(String cmd) {
		BufferedReader br;
		Process p = null;

		String response = null;

		p = Execute(cmd);
		if (p != null) {
			try {
				br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				p.waitFor();

				response = br.readLine();
			} catch (Throwable ex_) {
			}
			closeProcess(p);
		}
		return response;
	}

	/**
	 * Expands the variable by echoing it through the shell, %VAR% on Windows and $VAR elsewhere.
	 */
	static public String getOSVariableValue(String _var) {
		if ((_var == null) || _var.equals(""))
			return null;

		String varVal = null;

		if (isWindowsOS()) {
			varVal = getOSResponse("echo %" + _var + "%");
		} else {
			varVal = getOSResponse("echo $" + _var);
		}

		return varVal;
	}

	/**
	 * Flushing stdout first makes any pending prompt visible before blocking on input; returns
	 * null at end of input or on error.
	 */
	public static String getResponse() {
		BufferedReader br;
		String answer = null;

		System.out.flush();

		br = new BufferedReader(new InputStreamReader(System.in));
		try {
			answer = br.readLine();
		} catch (IOException ex) {
		}
		return answer;
	}

	// getArgs: no check if multiple switches use the same argument!
	// use: hashtable.get("switch"), to get switch values
	public static Hashtable<String, String> getArgs(String[] args) {
		// "-x=5" maps x to "5", "-v" maps v to "", and a plain "file.txt" maps itself to ""; a
		// repeated switch keeps only its last value.
		Hashtable<String, String> _argtab = new Hashtable<String, String>();
		String arg, param;

		for (int argn = 0; argn < args.length; argn++) {
			arg = new String("");
			param = new String("");
			// Only the first '=' splits, so "-a=b=c" maps a to "b=c".
			if (args[argn].startsWith("-") && (args[argn].indexOf("=") < 0)) {
				arg = args[argn].substring(1, args[argn].length());
			}
			if (args[argn].startsWith("-") && (args[argn].indexOf("=") > -1)) {
				arg = args[argn].substring(1, args[argn].indexOf("="));
				param = args[argn].substring(args[argn].indexOf("=") + 1, args[argn].length());
			}
			if (!args[argn].startsWith("-")) {
				arg = args[argn];
			}
			_argtab.put(arg, param);
		}
		return _argtab;
	}

	public static String simpleDateTime() {
		return simpleDateTime(new Date(System.currentTimeMillis()));
	}

	public static String simpleDateTime(final Date date) {
		return simpleDateTime.format(date);
	}

	public static String shortDateTime() {
		return shortDateTime(new Date(System.currentTimeMillis()));
	}

	public static String shortDateTime(final Date date) {
		return shortDateTime.format(date);
	}

	public static String debugDateTime() {
		return debugDateTime(new Date(System.currentTimeMillis()));
	}

	public static String debugDateTime(final Date date) {
		return debugDateTime.format(date);
	}

	public static String userShortTime(final Date date) {
		return userShortTime.format(date);
	}

	public static String userShortDate(final Date date) {
		return userShortDate.format(date);
	}

	public static String userShortDateTime(final Date date) {
		return userShortDateTime.format(date);
	}

	/**
	 * Lists plain files of one directory; a null result means the directory cannot be read or no
	 * file matched.
	 */
	public static ArrayList<String> selectFiles(String dirName, String fileExt, boolean _includeSystemFiles, long maxFileSize) {
		ArrayList<String> filesList = new ArrayList<String>();
		ArrayList<String> fileExtList;

		String[] list;
		File tmpFile = null;
		StringTokenizer tokens = null;

		list = new File(dirName).list();
		// A folder that cannot be read lists as null and holds nothing to select.
		if (list == null)
			return null;

		fileExtList = new ArrayList<String>();
		// Extensions are split on ';', so "jpg;png" accepts names ending in either; the match is a
		// case-sensitive suffix test.
		if ((fileExt != null) && !fileExt.equals("")) {
			tokens = new StringTokenizer(fileExt, valueSeparator, false);
			while (tokens.hasMoreTokens()) {
				fileExtList.add(tokens.nextToken());
			}
		}

		for (int i = 0; i < list.length; i++) {
			tmpFile = new File(dirName + fileSeparator + list[i]);
			if (!tmpFile.isDirectory()) {

				boolean acceptFileUsage = true;

				// Check for extension group
				if (fileExtList.size() > 0) {
					boolean extMatch = false;
					for (int j = 0; (j < fileExtList.size()) && !extMatch; j++) {
						extMatch |= list[i].endsWith(fileExtList.get(j));
					}
					acceptFileUsage = extMatch;
				}

				// Determine if file may be accepted
				if (acceptFileUsage && !_includeSystemFiles) {
					// Without includeSystemFiles, files the process cannot write are skipped.
					if (!tmpFile.canWrite()) {
						acceptFileUsage = false;
					}
				}

				// check if file size is within limit
				if (maxFileSize >= 0) {
					// A negative limit disables the size test; otherwise the size must be strictly
					// below it, so a limit of 0 rejects every file.
					acceptFileUsage &= tmpFile.length() < maxFileSize; // test file size
				}

				// add to list if accepted
				if (acceptFileUsage) {
					filesList.add(tmpFile.getAbsolutePath());
				}
			}
		}

		if (filesList.size() == 0)
			return null;
		else
			return filesList;
	}

	/**
	 * Returns absolute paths of direct subdirectories, or null when there are none or the
	 * directory is unreadable.
	 */
	public static ArrayList<String> getDirs(String dirName) {
		ArrayList<String> dirsList = new ArrayList<String>();
		String[] list;
		File tmpFile = null;

		list = new File(dirName).list();
		// A folder that cannot be read lists as null and holds nothing to select.
		if (list == null)
			return null;
		for (int i = 0; i < list.length; i++) {
			tmpFile = new File(dirName + fileSeparator + list[i]);
			if (tmpFile.isDirectory()) {
				dirsList.add(tmpFile.getAbsolutePath());
			}
		}

		if (dirsList.size() == 0)
			return null;
		else
			return dirsList;
	}

	/**
	 * Depth first: each subdirectory's contents are added before that directory's own subdirectory
	 * names and files, all into the static fileList.
	 */
	private static void recursiveSelectFiles(String path, boolean addDirs, String fileExt, boolean includeSystemFiles, long maxFileSize) {
		ArrayList<String> fileslist = null;
		ArrayList<String> subDirs = null;

		subDirs = getDirs(path);

		if (subDirs != null) {
			for (int i = 0; i < subDirs.size(); i++) {
				recursiveSelectFiles(subDirs.get(i), addDirs, fileExt, includeSystemFiles, maxFileSize);
			}
		}
		fileslist = selectFiles(path, fileExt, includeSystemFiles, maxFileSize);

		if ((subDirs != null) && addDirs) {
			fileList.addAll(subDirs);
		}
		if (fileslist != null) {
			fileList.addAll(fileslist);
		}
	}

	// selectFiles allows inclusion of directory names in result list
	public static ArrayList<String> selectFiles(String _dirname, boolean recursive, boolean addDirs, String fileExt, boolean includeSystemFiles, long maxFileSize) {
		// The static fileList is replaced here, so a list returned earlier is not changed by later
		// calls.
		ArrayList<String> fileslist = null;
		ArrayList<String> subDirs = null;

		fileList = new ArrayList<String>();

		if (!isExistingDir(_dirname))
			return null;

		// Without recursion, files come first and then, with addDirs, the direct subdirectories.
		if (!recursive) {
			fileslist = selectFiles(_dirname, fileExt, includeSystemFiles, maxFileSize);

			if (addDirs) {
				subDirs = getDirs(_dirname);
			}
			if (fileslist != null) {
				fileList.addAll(fileslist);
			}
			if (subDirs != null) {
				fileList.addAll(subDirs);
			}
			if (fileList.size() == 0)
				return null;
			else
				return fileList;
		} else {
			// An empty result is reported as null rather than an empty list.
			recursiveSelectFiles(_dirname, addDirs, fileExt, includeSystemFiles, maxFileSize);
			if (fileList.size() == 0)
				return null;
			else
				return fileList;
		}
	}

	/**
	 * Uses UnicodeReader.defaultCharset as the encoding.
	 */
	public static String readFileToString(String file) {
		return readFileToString(file, UnicodeReader.defaultCharset);
	}

	/**
	 * Reads the whole stream into one string through UnicodeReader; null input gives null, and any
	 * read or close failure also gives null.
	 */
	public static String readFileToString(InputStream _is, String _encoding) {
		UnicodeReader ur = null;

		if (_is == null)
			return null;

		StringBuffer sb = new StringBuffer();

		boolean failed = false;

		try {
			ur = new UnicodeReader(_is, _encoding);

			int len;
			// The buffer is shared by all callers, so one read at a time uses it.
			synchronized (charBuffer) {
				while ((len = ur.read(charBuffer, 0, bufferSize)) != -1) {
					sb.append(charBuffer, 0, len);
				}
			}
		} catch (IOException ex) {
			failed = true;
		} finally {
			try {
				if (ur != null) {
					ur.close();
				}
			} catch (IOException ex) {
				failed = true;
			}
		}
		if (!failed) {
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * The URI must name an existing regular file; if opening fails the stream stays null and the
	 * call returns null.
	 */
	public static String readFileToString(URI _uri, String _encoding) {

		if (!isValidFile(_uri))
			return null;

		InputStream is = null;
		try {
			is = _uri.toURL().openStream();
		} catch (Exception ex) {
		}

		return readFileToString(is, _encoding);
	}

	/**
	 * Opens the named file and hands the stream to the stream overload, which closes it through
	 * the reader.
	 */
	public static String readFileToString(String file, String _encoding) {

		if (!isValidFile(file))
			return null;

		File f = new File(file);
		InputStream is = null;
		try {
			is = new FileInputStream(f);
		} catch (FileNotFoundException ex1) {
		}

		return readFileToString(is, _encoding);
	}

	/**
	 * Comment markers count only at the very start; "  # x" is not a comment line.
	 */
	public static boolean isCommentLine(String line) {
		if (line.startsWith(commentLineStart)) {
			return true;
		}
		if (line.startsWith(commentLineStart2)) {
			return true;
		}
		return false;
	}

	// getKeyValue stores the key and value of a key=value line in keyValue
	public static boolean getKeyValue(String line, String[] keyValue, boolean trimValue) throws Exception {
		// Returns false for comment lines; for other lines it fills keyValue[0] with the trimmed
		// key and keyValue[1] with the value, and throws if there is no '='.
		String value = null;
		String key = null;

		if (!isCommentLine(line)) {
			int index = line.indexOf(keyValueSeparator);
			if (index != -1) {
				key = line.substring(0, index).trim();
				// "key=" has nothing after the separator, so the value becomes the empty string.
				if (index + 1 < line.length()) {
					value = line.substring(index + 1, line.length());
				}
				if (value != null) {
					// With trimValue, "  name = a b " yields ["name", "a b"]; without it the value
					// keeps " a b ".
					if (trimValue) {
						value = value.trim();
					}
					keyValue[0] = key;
					keyValue[1] = value;
					return true;
				} else {
					value = emptyString;
					keyValue[0] = key;
					keyValue[1] = value;
					return true;
				}
			} else {
				throw new Exception("Not a KeyValue line: " + newline + line);
			}
		} else {
			return false;
		}
	}

	/**
	 * While the value ends in " \" and text remains, the next line is appended; fsi advances, so
	 * the caller continues after the joined lines.
	 */
	public static String continueReadMultiLineValue(String valueWithTextContinue, StringLine.FileStringIterator fsi, int sourceLength) {
		String nextLine = null;
		String multiLine = valueWithTextContinue;
		int recordNrs = 1;

		// Comment lines are skipped without clearing the trailing " \", so continuation passes
		// over them.
		while (multiLine.endsWith(continueTextValue) && (fsi.startFrom < sourceLength)) {
			nextLine = StringLine.getNextLine(fsi);

			if (!isCommentLine(nextLine)) {
				// "a \" followed by "b" becomes "a", newline, "b": the marker is replaced by a
				// newline.
				multiLine = multiLine.substring(0, multiLine.length() - continueTextValue.length()) + newline + nextLine;
				recordNrs++;
			}
		}
		// recordNrs counts the first line plus each appended line.
		if (Settings.appDebug) {
			Log.log(Integer.toString(recordNrs) + " lines read for multi line value.");
		}

		return multiLine;
	}

	// bigStringToParameters will return a list of key value pairs for lines of the form key=value
	// The parameters may contain ; seperated parms (no artificial intelligence for this).
	public static Hashtable<String, String> bigStringToParameters(String sourceString, boolean trimValue) {
		// Null or empty text gives null; otherwise each key=value line becomes a table entry, and
		// a later duplicate key overwrites an earlier one.
		String nextLine = null;
		int sLength;
		Hashtable<String, String> ht = null;
		StringLine.FileStringIterator fsi;
		// keyValue is reused for every line; its strings are copied into the table by put before
		// the next parse.
		String[] keyValue = new String[2];

		if ((sourceString == null) || (sourceString.length() == 0)) {
			return null;
		}

		sLength = sourceString.length();
		ht = new Hashtable<String, String>();

		fsi = StringLine.getNewFSI(sourceString, 0);
		nextLine = null;
		while (fsi.startFrom < sLength) {
			nextLine = StringLine.getNextLine(fsi);
			if (nextLine != null) {
				try {
					if (getKeyValue(nextLine, keyValue, trimValue)) {
						// Check if the value needs continuation with next lines.
						if (keyValue[1].endsWith(continueTextValue)) {
							if (Settings.appDebug) {
								Log.log("Continue reading multi line value for " + keyValue[0] + " ...");
							}
							keyValue[1] = continueReadMultiLineValue(keyValue[1], fsi, sLength);
						}
						// Comment lines return false and are not stored.
						ht.put(keyValue[0], keyValue[1]);
					}
				} catch (Exception _ex) {
					// Lines without '=' are skipped; the warning is logged only in debug mode.
					if (Settings.appDebug) {
						Log.logWarning("Line number " + fsi.lineCount + " - " + _ex);
					}
					continue;
				}
			} else {
				// A null line before the end of the text is logged; either way the loop relies on
				// fsi having advanced.
				if (fsi.startFrom < sourceString.length()) {
					Log.logWarning("Line number " + fsi.lineCount + " - " + "Unexpected null-line encountered");
				}
				continue;
			}
		}

		if (Settings.appDebug) {
			Log.log(fsi.lineCount + " lines read containing " + ht.size() + " keys.");
		}
		return ht;
	}

	/**
	 * Returns true on success; the BOM, when requested, goes straight to the file stream before
	 * the encoding writer wraps it.
	 */
	public static boolean writeStringToFile(String sourceString, String _fileName,
											String _encoding, boolean _writeBOM) {
		boolean failed = false;
		OutputStreamWriter osw = null;
		FileOutputStream fos = null;

		try {
			char[] chars = sourceString.toCharArray();
			fos = new FileOutputStream(_fileName);

			if (_writeBOM) {
				UnicodeReader.writeBom(fos, _encoding);
			}

			// Closing this writer in finally also closes fos.
			osw = new OutputStreamWriter(fos, _encoding);
			osw.write(chars, 0, chars.length);

		} catch (IOException ex) {
			failed = true;
		} finally {
			try {
				if (osw != null) {
					osw.close();
				} else if (fos != null) {
					// The writer was not made, e.g. for an unknown encoding, so the file is closed here.
					fos.close();
				}

			} catch (IOException ex) {
				failed = true;
			}
		}

		return !failed;
	}

	/**
	 * Writes with UnicodeReader.defaultCharset and no BOM.
	 */
	public static boolean writeStringToFile(String sourceString, String _fileName) {
		return writeStringToFile(sourceString, _fileName, UnicodeReader.defaultCharset, false);
	}

	/**
	 * Writes one object graph as XML through XMLEncoder; returns false if opening or closing the
	 * file fails.
	 */
	public static boolean writeObject(String fileName, Object object) {
		FileOutputStream fos = null;
		XMLEncoder enc = null;
		boolean failed = false;

		try {
			fos = new FileOutputStream(fileName);
			enc = new XMLEncoder(fos);
			// RowSorter.SortKey is not a JavaBean, so it needs this delegate to be encoded.
			enc.setPersistenceDelegate(RowSorter.SortKey.class, new SortKeyPersistenceDelegate());

			enc.writeObject(object);
			enc.flush();
		} catch (IOException ex) {
			failed = true;
		} finally {
			try {
				if (enc != null) {
					enc.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				failed = true;
			}
		}

		return !failed;
	}

	/**
	 * Reads the first object of an XML file written by writeObject; null for an invalid file or
	 * any handled failure.
	 */
	public static Object readObject(String fileName) {

		if (!isValidFile(fileName))
			return null;

		FileInputStream fis = null;
		XMLDecoder dec = null;
		Object obj = null;
		boolean failed = false;

		try {
			fis = new FileInputStream(fileName);
			dec = new XMLDecoder(fis);
			// XMLDecoder throws ArrayIndexOutOfBoundsException when the document holds no object,
			// which is caught and also yields null.
			obj = dec.readObject();

		} catch (IOException | ArrayIndexOutOfBoundsException ex) {
			failed = true;
		} finally {
			try {
				if (dec != null) {
					dec.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ex) {
				failed = true;
			}
		}

		if (failed)
			return null;
		else
			return obj;
	}

	/**
	 * Rebuilds zipFileName from scratch. Each name is read below prependPathToFileName and stored
	 * with its relative path. The result is true when at least one file was added.
	 */
	public static boolean addFilesToZip(String prependPathToFileName, String[] fileNames, String zipFileName) {
		InputStream is = null;
		ZipEntry ze = null;
		boolean retVal = false;

		// first remove existing file
		deleteFile(zipFileName);

		// A zip that cannot be created is logged and reported as false before any file is read.
		ZipOutputStream _zos;
		try {
			_zos = new ZipOutputStream(new FileOutputStream(zipFileName));
		} catch (FileNotFoundException ex) {
			Log.logWarning("Could not create zip-file: " + zipFileName + newline + Log.exception2String(ex));
			return false;
		}

		if (Settings.appDebug) {
			Log.log("Opening new zip file: " + zipFileName);
		}

		// append directory separator when not yet present.
		if (!prependPathToFileName.endsWith(String.valueOf(fileSeparator))) {
			// "/data" becomes "/data/" so names can be appended directly.
			prependPathToFileName += String.valueOf(fileSeparator);
		}

		try {
			byte[] buffer = new byte[bufferSize]; // buffer for large file read
			String fileName;

			for (int i = 0; i < fileNames.length; i++) {
				fileName = fileNames[i];
				// A leading separator is dropped, so "/img/a.jpg" under "/data" reads
				// "/data/img/a.jpg" and is stored as the entry "img/a.jpg".
				if (fileName.startsWith(String.valueOf(fileSeparator))) {
					fileName = fileName.substring(1, fileName.length());
				}
				if (!isValidFile(prependPathToFileName + fileName)) {
					Log.logWarning("Cannot add file to zipfile: " + prependPathToFileName + fileName);
					continue;
				}
				// Zip entry names use '/', so platform separators are converted.
				ze = new ZipEntry(fileName.replace(File.separatorChar, '/'));
				is = new FileInputStream(prependPathToFileName + fileName);
				_zos.putNextEntry(ze);
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					_zos.write(buffer, 0, len);
				}
				_zos.closeEntry();
				// An I/O error after this point ends the loop, but files already added keep the
				// result true.
				retVal = true; // only when something added
				is.close();

				if (Settings.appDebug) {
					Log.log("Added file to zipfile: " + prependPathToFileName + fileName);
				}
			}
		} catch (IOException ex) {
			Log.logWarning("Exception during zip-operation: " + Log.exception2String(ex));
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (_zos != null) {
					_zos.close();
				}
			} catch (IOException ex2) {
				Log.logWarning("Exception during closing of zip-operation: " + Log.exception2String(ex2));
			}
		}

		// The finally block above has already closed the zip stream by this point.
		if (Settings.appDebug) {
			Log.log("Zipfile closed.");
		}
		return retVal;
	}

	// This method repeatedly removes the removeString from sourceString
	public static String removeAll(String removeString, String sourceString) {
		// Removes removeString repeatedly until nothing changes or the text is empty. Removing
		// "ab" from "aabb" first gives "ab", then "". An empty removeString leaves the text
		// unchanged and stops after one pass.
		String retval = sourceString;

		retval = retval.replace(removeString, "");
		// Comparing with the previous pass detects the fixed point; sourceString is reused to hold
		// that previous text.
		while (!retval.equals(sourceString) && (retval.length() > 0)) {
			sourceString = retval;
			retval = retval.replace(removeString, "");
		}
		return retval;
	}
}
