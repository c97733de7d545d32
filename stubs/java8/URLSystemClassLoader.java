package java8;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Stand-in for the system class loader of Java 8, which was a URLClassLoader. Java 9 and later have
 * none, so SysJarLoader's cast fails there. Start the JVM with
 * -Djava.system.class.loader=java8.URLSystemClassLoader --add-opens java.base/java.net=ALL-UNNAMED
 * to make the system class loader one; classes come from the parent first, then from the jars
 * SysJarLoader adds.
 */
public class URLSystemClassLoader extends URLClassLoader {

	public URLSystemClassLoader(ClassLoader parent) {
		super(new URL[0], parent);
	}
}
