/*
 * Tests Download.update with a local HttpServer serving random jar bytes and a daemon thread that
 * answers the modal dialogs it opens. update blocks on those dialogs, so the answering thread must
 * be started before update is called and joined after it. Each test then checks its results: the
 * dialog messages collected in the vector, and the jar and version files Download writes.
 */
package maciej.wisniewski.player;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The update check as main calls it, the dialogs answered from the test.
 * Download writes to the working directory, which is target/ for the tests.
 */
public class DownloadTest
{
	/**
	 * Deleted in setUp, so an existence check only sees what this test wrote.
	 */
	File jar = new File( "netomat.jar" );
	File ver = new File( "version.netomat" );
	byte[] bytes = new byte[6000];
	Map<String, byte[]> files = new HashMap<String, byte[]>();
	Vector<Object> messages = new Vector<Object>();
	HttpServer server;
//---------------------------------------------------------------------------
	/**
	 * Answers the option dialogs that show next, one option each in turn,
	 * null for a message dialog; their messages go into the vector.
	 */
	Thread answer( final Object... options )
	{
		// Polls every 50 ms for a showing dialog whose pane offers the wanted option; null matches
		// a pane with no custom options, such as a message dialog.
		Thread t = new Thread( () -> {
			for( Object option : options ) {
				JOptionPane pane = null;
				while( pane == null ) {
					for( Window w : Window.getWindows() )
						if( w.isShowing() && w instanceof JDialog ) {
							// Relies on JOptionPane.createDialog putting the pane first in the
							// dialog's content pane.
							JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent( 0 );
							Object[] offered = p.getOptions();
							if( offered == null ? option == null : Arrays.asList( offered ).contains( option ) )
								pane = p;
						}
					try { Thread.sleep( 50 ); } catch( InterruptedException e ) { return; }
				}
				messages.addElement( pane.getMessage() );
				// Setting the value closes the dialog and makes the blocked show call return that
				// value.
				pane.setValue( option == null ? JOptionPane.OK_OPTION : option );
			}
		} );
		// A daemon thread cannot keep the JVM alive if an expected dialog never appears.
		t.setDaemon( true );
		t.start();
		return t;
	}

	@Before
	public void setUp() throws Exception
	{
		jar.delete();
		ver.delete();
		new Random().nextBytes( bytes );
		files.put( "/netomat.jar", bytes );
		server = DisplayTest.serve( files, new Vector<String>() );

		// update compares these fields; here 1.0 differs from 1.1, so it offers the update.
		Display.version = "1.0";
		Display.compatible = "1.1";
		Display.size = "6000";
		Display.description = "the changes";
		new Display( "t" );
	}

	@After
	public void tearDown()
	{
		server.stop( 0 );
		DisplayTest.closeWindows();
	}
//---------------------------------------------------------------------------
	@Test(timeout = 30000)
	public void downloadNowWritesTheJarAndTheVersion() throws Exception
	{
		Thread t = answer( "download Now", "Continue" );
		new Download().update();
		t.join();

		// 6000 bytes is expected to read as 5K, which is 6000/1024 rounded down.
		assertTrue( messages.elementAt( 0 ).toString().contains( "version 1.0.\nThe size of the update is 5K.\nthe changes" ) );
		assertArrayEquals( bytes, Files.readAllBytes( jar.toPath() ) );
		// The version file receives the compatible value, not the old version.
		assertEquals( "1.1", new String( Files.readAllBytes( ver.toPath() ) ) );
	}

	@Test(timeout = 30000)
	public void equalVersionsShowNoDialog()
	{
		// No answering thread is started, so a dialog here would block until the timeout.
		Display.compatible = "1.0";
		new Download().update();
		assertFalse( jar.exists() );
	}

	@Test(timeout = 30000)
	public void getURLFileReadsPastItsBuffer()
	{
		assertArrayEquals( bytes, new Download().getURLFile( new ByteArrayInputStream( bytes ), bytes.length ) );
	}

	@Test(timeout = 30000)
	public void shortAnswerWritesNothing() throws Exception
	{
		// Promising 7000 bytes while only 6000 are served makes the download come up short.
		Display.size = "7000";
		Thread t = answer( "download Now", null );
		new Download().update();
		t.join();

		assertTrue( messages.elementAt( 1 ).toString().contains( "problem getting" ) );
		assertFalse( jar.exists() );
		assertFalse( ver.exists() );
	}
}
