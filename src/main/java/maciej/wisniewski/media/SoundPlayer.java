package maciej.wisniewski.media;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * This class plays an AudioClip that is associated with the
 * file or URL that is passed in as parameter.
 *
 */

public class SoundPlayer 
{
	public static final String COPYRIGHT = "(C) Copyright 1999 Sample Author";
//---------------------------------------------------------------------------
	String file		= null;
	URL url;
//---------------------------------------------------------------------------
	/**
	* Class constructor.
	*
	*	Creates a SoundPlayer object by building a URL from the given
	*	string and playing the audio clip found there.
	* 
	* @param	url		The file to play.
	*
	**/

	public SoundPlayer(String url )
	{
		file = url;
		try {
			// The string must be a complete URL with a protocol; a plain file path throws
			// MalformedURLException.
			this.url = new URL( url );
		} catch (MalformedURLException ne) {
			System.err.println( ne.getMessage() );
			// On a bad URL the message is only printed, nothing plays and this.url stays null.
			return;
		}

		AudioClip clip = Applet.newAudioClip( this.url );

		if (clip != null)
			clip.play();
	}
}
