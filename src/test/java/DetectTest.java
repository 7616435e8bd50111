/*
 * Runs the DetectJSS and DetectVM applets in a child JVM through the stubs/JavaPlugin.java
 * launcher, with an empty jss33.jar and libjss3.so each created or left out, and checks the
 * showDocument lines the launcher prints. Each test picks which of the two files exist and expects
 * Proceed() only when both do, otherwise an InstallProduct call built on the FtpURL param.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Arranca los applets con stubs/JavaPlugin.java, como la orden de arranque
public class DetectTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run( String applet, boolean jar, boolean lib ) throws Exception
	{
		// jss33.jar y libjss3.so, cada uno en el segundo de dos directorios
		File ext = tmp.newFolder(), lp = tmp.newFolder(), out = tmp.newFile();
		if( jar )
			new File( ext, "jss33.jar" ).createNewFile();
		if( lib )
			new File( lp, "libjss3.so" ).createNewFile();

		// The launcher turns the java.* arguments into system properties, so each file sits in the
		// second entry of a path list.
		Process process = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp", "target/classes",
			"stubs/JavaPlugin.java", applet, "FtpURL=http://localhost/descarga",
			"java.ext.dirs=/nonexistent:" + ext, "java.library.path=/nonexistent:" + lp )
			.redirectErrorStream( true ).redirectOutput( out ).start();
		// Waiting first makes the output file complete before it is read.
		process.waitFor();
		return new String( Files.readAllBytes( out.toPath() ), "UTF-8" );
	}

	@Test
	public void detectJSSProceedsWithClient() throws Exception
	{
		String out = run( "DetectJSS", true, true );
		// The trailing newline requires Proceed() to end the printed line.
		assertTrue( out, out.contains( "Going Ahead" ) && out.contains( "_self javascript:Proceed()\n" ) );
	}

	@Test
	public void detectVMProceedsWithClient() throws Exception
	{
		String out = run( "DetectVM", true, true );
		assertTrue( out, out.contains( "Going Ahead" ) && out.contains( "_self javascript:Proceed()\n" ) );
	}

	@Test
	public void withoutJarInstallsProduct() throws Exception
	{
		String out = run( "DetectJSS", false, true );
		assertTrue( out, out.contains( "_self javascript:InstallProduct(\"http://localhost/descarga?error=jss33\");" ) );
		out = run( "DetectVM", false, true );
		assertTrue( out, out.contains( "_self javascript:InstallProduct(\"http://localhost/descarga?download=jvmnotneeded,clientneeded\");" ) );
	}

	@Test
	public void withoutLibraryInstallsProduct() throws Exception
	{
		for( String applet : new String[] { "DetectJSS", "DetectVM" } )
		{
			String out = run( applet, true, false );
			assertTrue( out, out.contains( "_self javascript:InstallProduct(" ) );
			assertFalse( out, out.contains( "Proceed()" ) );
		}
	}
}
