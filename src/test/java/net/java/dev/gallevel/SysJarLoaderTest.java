/*
 * Compiles one-line classes with the JDK compiler, packs each into a jar and hands the jars to
 * SysJarLoader three ways: a lib folder, a single file and a classpath resource. Each class is
 * then loaded by name through the system class loader. Without a JDK, getSystemJavaCompiler
 * returns null and the test throws.
 */
package net.java.dev.gallevel;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * SysJarLoader on a JVM started with the URLClassLoader system class loader stand-in (the build's
 * argLine).
 */
public class SysJarLoaderTest {

	/** Builds a jar holding one compiled class plugin.name. */
	static File jar(File jarFile, String name) throws Exception {
		// The source goes in a plugin folder under tempDir/plugins/name. Run without options, the
		// compiler writes the .class file beside the .java file, and exit code 0 means it
		// succeeded.
		File src = new File(Util.tempDir, "plugins/" + name);
		new File(src, "plugin").mkdirs();
		File java = new File(src, "plugin/" + name + ".java");
		Util.writeStringToFile("package plugin; public class " + name + " {}", java.getPath());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, java.getPath()));
		jarFile.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile))) {
			// A single entry at plugin/Name.class, so the class loads as plugin.Name.
			out.putNextEntry(new JarEntry("plugin/" + name + ".class"));
			out.write(Files.readAllBytes(new File(src, "plugin/" + name + ".class").toPath()));
		}
		return jarFile;
	}

	static Class<?> load(String name) throws ClassNotFoundException {
		return ClassLoader.getSystemClassLoader().loadClass("plugin." + name);
	}

	@Test
	public void jarsAddedAtRunTimeLoadThroughTheSystemClassLoader() throws Exception {
		File lib = new File(Util.tempDir, "lib");
		jar(new File(lib, "one.JAR"), "One");
		// The result of 1 shows the single ".JAR" file was taken up, so the upper-case extension
		// is accepted.
		assertEquals(1, SysJarLoader.addLibDir(lib.getPath()));
		assertEquals("plugin.One", load("One").getName());

		SysJarLoader.addFile(jar(new File(Util.tempDir, "two/two.jar"), "Two").getPath());
		assertEquals("plugin.Two", load("Two").getName());

		// Set to a name unique to this run before addJarResource is called.
		SysJarLoader.TempDirName = "JarLoader" + System.nanoTime();
		// The jar is written into the folder SysJarLoader's classes come from, so "jars/three.jar"
		// resolves as a classpath resource.
		File classes = new File(SysJarLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		jar(new File(classes, "jars/three.jar"), "Three");
		SysJarLoader.addJarResource("jars/three.jar");
		assertEquals("plugin.Three", load("Three").getName());
	}

	@Test(expected = IOException.class)
	public void aMissingLibFolderIsAnError() throws Exception {
		// A folder that does not exist throws IOException.
		SysJarLoader.addLibDir(new File(Util.tempDir, "no-such-lib").getPath());
	}
}
