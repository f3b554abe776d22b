/*
 * Runs Display against a local HttpServer that serves a map of paths to bytes and records each
 * request, so each search goes over real HTTP to known answers. Display keeps its vectors and
 * frame in static fields, so setUp clears the vectors before every test and tearDown stops the
 * server and disposes every window. setUp also routes uncaught exceptions from any thread into a
 * vector, which lets a test fail on errors thrown off the test thread.
 */
package maciej.wisniewski.player;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import maciej.wisniewski.processor.Picture;
import maciej.wisniewski.processor.Text;

/**
 * Starts the player and searches through it as main joins it.
 */
public class DisplayTest
{
	/**
	 * Keyed by request path without the query; a path not in the map gets 404.
	 */
	Map<String, byte[]> files = new HashMap<String, byte[]>();
	/**
	 * Full request URIs, query included, in the order the server got them.
	 */
	Vector<String> requests = new Vector<String>();
	/**
	 * Filled by the default handler set in setUp, so exceptions on other threads such as the one
	 * named Displayer can be asserted on.
	 */
	Vector<Throwable> uncaught = new Vector<Throwable>();
	HttpServer server;
//---------------------------------------------------------------------------
	/**
	 * Serves the files of the map on a free local port and points Display.hostURL at it;
	 * each request it serves goes into the vector.
	 */
	static HttpServer serve( final Map<String, byte[]> files, final Vector<String> requests ) throws IOException
	{
		// Port 0 lets the system pick a free port, so tests never clash on a fixed one.
		HttpServer server = HttpServer.create( new InetSocketAddress( "localhost", 0 ), 0 );
		server.createContext( "/", ex -> {
			requests.addElement( ex.getRequestURI().toString() );
			// Looking up the path alone means "/search?keyword=x" is answered from the entry
			// "/search".
			byte[] b = files.get( ex.getRequestURI().getPath() );
			// A length of -1 sends no body, which is what a 404 needs.
			ex.sendResponseHeaders( b == null ? 404 : 200, b == null ? -1 : b.length );
			if( b != null )
				ex.getResponseBody().write( b );
			ex.close();
		} );
		server.start();
		// The trailing slash is required because Display appends "search?keyword=..." straight
		// after hostURL.
		Display.hostURL = "http://localhost:" + server.getAddress().getPort() + "/";
		return server;
	}

	static void closeWindows()
	{
		for( Window w : Window.getWindows() )
			w.dispose();
	}

	@Before
	public void setUp() throws IOException
	{
		// search only inserts into these static vectors, so without fresh ones a test would see
		// entries left by earlier tests.
		Display.textVect = new Vector();
		Display.imgVect = new Vector();
		Display.sndVect = new Vector();
		Display.inputVect = new Vector();
		Display.userInputVect = new Vector();
		Thread.setDefaultUncaughtExceptionHandler( ( t, e ) -> uncaught.addElement( e ) );
		server = serve( files, requests );
	}

	@After
	public void tearDown()
	{
		server.stop( 0 );
		closeWindows();
	}
//---------------------------------------------------------------------------
	@Test
	public void startShowsTheFrameAndRunsTheStarField() throws Exception
	{
		// The event thread may paint at any moment: here it paints while each picture star is made.
		Display.imgVect = new Vector() {
			// Guards against recursion, since paint may call size() again on the same thread.
			boolean painting;
			public synchronized int size() {
				// Only calls from the Displayer thread paint, so calls from other threads just
				// return the size.
				if( !painting && Thread.currentThread().getName().equals( "Displayer" ) ) {
					painting = true;
					// Component 1 is the displayer, because the constructor adds the keyword field
					// first and the displayer second.
					Display.frame.getContentPane().getComponent( 1 ).paint( new BufferedImage( 9, 9, BufferedImage.TYPE_INT_RGB ).getGraphics() );
					painting = false;
				}
				return super.size();
			}
		};
		Display display = new Display( " t i t l e" );
		assertTrue( Display.frame.isShowing() );

		Displayer d = display.displayer;
		// Polls at most 100 times at 50 ms, about 5 s, until the last text slot is filled.
		for( int i=0; i<100 && (d.Txt == null || d.Txt[d.numLines-1] == null); i++ )
			Thread.sleep( 50 );
		Thread.sleep( 300 );

		assertNotNull( d.Pct[d.numPictures-1] );
		assertNotNull( d.Txt[d.numLines-1] );

		// Shrunk to the keyword field alone, the field keeps running till it grows back.
		Display.frame.setSize( 300, 10 );
		// At 10 pixels high the keyword field takes the whole height, which leaves the star field
		// no room.
		Thread.sleep( 300 );
		Display.frame.setSize( 640, 480 );
		Thread.sleep( 300 );
		assertTrue( d.thread.isAlive() );
		// Comparing with "[]" as a string prints any caught throwables when the assertion fails.
		assertEquals( "[]", uncaught.toString() );
	}

	@Test
	public void searchAddsTheAnswerNewestFirstAndPlaysItsFirstSound() throws Exception
	{
		// The answer holds "txt:one" twice and two sounds, and the sounds point at this server so
		// fetching them shows up in requests.
		files.put( "/search", ( "txt:one\ntxt:two\ntxt:one\nimg:http://h/a.png\n"
				+ "snd:" + Display.hostURL + "a.wav\nsnd:" + Display.hostURL + "b.wav\ninp:before\n" ).getBytes() );
		Display.textVect.addElement( "old" );
		Display display = new Display( "t" );

		Display.keyword.setText( "full moon" );
		// postActionEvent calls the listener on this thread, so search has finished before the
		// assertions run.
		Display.keyword.postActionEvent();

		// Each value is inserted at 0: "one" gives [one, old], "two" gives [two, one, old], and
		// the second "one" is skipped because it is already there.
		assertEquals( Arrays.asList( "two", "one", "old" ), Display.textVect );
		assertEquals( Arrays.asList( "http://h/a.png" ), Display.imgVect );
		// b.wav is inserted last and so comes first, yet only a.wav, the first sound in the
		// answer, is requested.
		assertEquals( Arrays.asList( Display.hostURL + "b.wav", Display.hostURL + "a.wav" ), Display.sndVect );
		assertEquals( Arrays.asList( "before" ), Display.inputVect );
		assertEquals( Arrays.asList( "full moon" ), Display.userInputVect );
		assertNotNull( display.displayer.soundPlayer );
		// URLEncoder turns the space into "+".
		assertEquals( Arrays.asList( "/search?keyword=full+moon", "/a.wav" ), requests );
	}

	@Test
	public void searchWithNoKeywordOrNoHostChangesNothing() throws Exception
	{
		new Display( "t" );
		Display.keyword.setText( "" );
		Display.keyword.postActionEvent();
		assertEquals( "[]", requests.toString() );

		// With the server stopped, openStream throws, and search returns before it records the
		// word.
		server.stop( 0 );
		Display.keyword.setText( "moon" );
		Display.keyword.postActionEvent();
		assertEquals( "[]", requests.toString() );
		assertEquals( "[]", Display.userInputVect.toString() );
		assertEquals( "[]", Display.textVect.toString() );
	}

	@Test
	public void clickOnTheFieldSuggestsAKeyword()
	{
		Display display = new Display( "t" );
		Display.textVect.addElement( "text" );
		Display.inputVect.addElement( "input" );
		Display.userInputVect.addElement( "user" );

		for( int i=0; i<20; i++ ) {
			Display.keyword.setText( "" );
			// A press at (5,5); dispatchEvent delivers it on this thread, so the field can be read
			// at once.
			display.displayer.dispatchEvent( new MouseEvent( display.displayer, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false ) );
			assertTrue( Arrays.asList( "text", "input", "user" ).contains( Display.keyword.getText() ) );
		}
	}

	@Test
	public void starsDrawOnTheImageAndWrapBackInside()
	{
		Display.textVect.addElement( "star" );
		Display.imgVect.addElement( "http://localhost:1/none.png" );
		BufferedImage img = new BufferedImage( 200, 100, BufferedImage.TYPE_INT_RGB );
		Text t = new Text( null, 200, 100 );
		Picture p = new Picture( null, 200, 100 );

		for( int i=0; i<60; i++ ) {
			// Over 60 calls, starting from -70, h and v must stay within the 200 by 100 image
			// after every call.
			t.BDraw( img.createGraphics(), 150, -70, 0, 0, 1, 0 );
			p.BDraw( img.createGraphics(), 150, -70, 0, 0, 1, 0 );
			assertTrue( t.h >= 0 && t.h <= 200 && t.v >= 0 && t.v <= 100 );
			assertTrue( p.h >= 0 && p.h <= 200 && p.v >= 0 && p.v <= 100 );
		}

		boolean drawn = false;
		for( int x=0; x<200; x++ )
			for( int y=0; y<100; y++ )
				drawn |= img.getRGB( x, y ) != 0xff000000;
		assertTrue( drawn );
	}
}
