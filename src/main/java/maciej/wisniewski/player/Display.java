package maciej.wisniewski.player;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;

import maciej.wisniewski.media.SoundPlayer;

/**
 * 
 * This class starts the player: a frame with the keyword field over
 * the star field of the Displayer, filled by the host's answer to a keyword.
 *
 */

public class Display
{
	public static final String COPYRIGHT = "(C) Copyright 1999 Sample Author";
//---------------------------------------------------------------------------
	public static Vector textVect = new Vector();
	public static Vector imgVect = new Vector();
	public static Vector sndVect = new Vector();
	public static Vector inputVect = new Vector();
	public static Vector userInputVect = new Vector();

	public static JTextField keyword;
	public static JFrame frame;

	public static String hostURL, version, compatible, size, description;
	public static String main_bg, control_panel_bg, control_panel_text;

	String title;
	Displayer displayer;
//---------------------------------------------------------------------------
/**
 * Class constructor.
 *
 * @param title	the title of the frame and of the status line
 *
 */
	public Display( String title )
	{
		this.title = title;

		frame = new JFrame( title );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );

		keyword = new JTextField();
		keyword.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search( keyword.getText() );
			}
		} );

		displayer = new Displayer( this );

		frame.getContentPane().add( keyword, BorderLayout.NORTH );
		frame.getContentPane().add( displayer, BorderLayout.CENTER );
		frame.setSize( 640, 480 );
		frame.setVisible( true );

		displayer.start();
	}
//---------------------------------------------------------------------------
/**
 * Sends the keyword to the host and adds its answer, one tagged entry
 * a line, to the vectors; plays the first sound of the answer.
 *
 * @param word	the keyword, nothing is sent when it is empty
 *
 */
	public void search( String word )
	{
		if( word.length() == 0 )
			return;

		Vector answer = new Vector();

		try
		{
			// hostURL must end with "/" because paths are appended straight to it. URLEncoder
			// turns a space into "+", so "full moon" is sent as "full+moon".
			URL url = new URL( hostURL + "search?keyword=" + URLEncoder.encode( word, "UTF-8" ) );
			BufferedReader in = new BufferedReader( new InputStreamReader( url.openStream(), "UTF-8" ) );
			String line;

			while( (line = in.readLine()) != null )
				answer.addElement( line );

			in.close();
		}
		catch( Exception e )
		{
			// On any failure nothing has been added yet, so the vectors and userInputVect stay as
			// they were.
			System.err.println( e.toString() );
			return;
		}

		// The keyword is kept only after the host has answered.
		add( userInputVect, word );
		String sound = null;

		for( int i=0; i<answer.size(); i++ )
		{
			String line = answer.elementAt( i ).toString();
			// The value is what follows the four-character tag, so "txt:one" gives "one". Math.min
			// keeps a line shorter than four characters from throwing; such a line matches no tag
			// and is skipped.
			String value = line.substring( Math.min( 4, line.length() ) );

			if( line.startsWith( "txt:" ) )
				add( textVect, value );

			else if( line.startsWith( "img:" ) )
				add( imgVect, value );

			else if( line.startsWith( "inp:" ) )
				add( inputVect, value );

			else if( line.startsWith( "snd:" ) )
			{
				add( sndVect, value );
				// The first snd line of the answer is played, though sndVect ends up listing it
				// after the later ones.
				if( sound == null )
					sound = value;
			}
		}

		// An answer with no sound leaves the previous SoundPlayer in place.
		if( sound != null )
			displayer.soundPlayer = new SoundPlayer( sound );
	}
//---------------------------------------------------------------------------
/**
 * Inserts the value first in the vector, unless the vector holds it.
 *
 */
	static void add( Vector v, String value )
	{
		// Newest entries come first, and a duplicate keeps its old place. For example, one, two,
		// one added to [old] gives [two, one, old].
		if( !v.contains( value ) )
			v.insertElementAt( value, 0 );
	}
//---------------------------------------------------------------------------
/**
 * Starts the player.
 *
 * @param args	the host's URL, http://localhost:8080/ when none is given
 *
 */
	public static void main( String[] args )
	{
		hostURL = args.length > 0 ? args[0] : "http://localhost:8080/";

		try
		{
			BufferedReader in = new BufferedReader( new FileReader( "version.netomat" ) );
			// On an empty file readLine gives null and trim throws. That is caught, and version
			// stays null.
			version = in.readLine().trim();
			in.close();
		}
		catch( Exception e )
		{
			System.err.println( e.toString() );
		}

		Properties p = new Properties();

		try
		{
			InputStream in = new URL( hostURL + "display.properties" ).openStream();
			p.load( in );
			in.close();
		}
		catch( Exception e )
		{
			System.err.println( e.toString() );
		}

		// If the properties could not be read, p is empty and all of these are null.
		compatible = p.getProperty( "compatible" );
		size = p.getProperty( "size" );
		description = p.getProperty( "description" );
		main_bg = p.getProperty( "main_bg" );
		control_panel_bg = p.getProperty( "control_panel_bg" );
		control_panel_text = p.getProperty( "control_panel_text" );

		new Display( " n e t o m a t i c" );

		new Download().update();
	}
}
