/*
 * Checks whether the client version differs from the one the server reports and, if the user
 * agrees, downloads a jar with a progress window. update() compares Display.version with
 * Display.compatible and calls getFile(), which streams hostURL plus the jar name through
 * getURLFile(). When the data is at least Display.size bytes, getFile() writes it to the working
 * directory and records the server version in a local file. It then offers to exit. The
 * constructor must run first, since it reads Display.hostURL and prepares the progress window that
 * every later step updates or hides.
 */
package maciej.wisniewski.player;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * 
 * This class updates the player with a current version should the version number be different.
 *
 */


public class Download
{
	public static final String COPYRIGHT = "(C) Copyright 1999 Sample Author";
//---------------------------------------------------------------------------
	ProBar pBar;
	String hostURL;
	ImageIcon netomatic = new ImageIcon("images/netomatic_icon.gif");
//---------------------------------------------------------------------------
/**
 * Class constructor.
 *
 */
	public Download()
	{
		hostURL = Display.hostURL;

		pBar = new ProBar(" n e t o m a t i c - download");
		pBar.init("");
	}
//---------------------------------------------------------------------------
/**
 * Get the file from the server.
 *
 */
	public void getFile()
	{
		String jar = "netomat.jar";
		int s = 0;

		try
		{
			// s is the expected byte count. A non-numeric Display.size throws here and leads to
			// the generic error dialog.
			s = new Integer(Display.size).intValue();

			URL url = new URL( hostURL + jar );

			InputStream is = url.openStream();
			byte[] b = getURLFile(is, s);
			is.close();

			// getURLFile returns whatever it read before an error, so a short array, such as
			// 100000 bytes when 204800 were expected, leads to the error dialog instead of
			// overwriting the jar.
			if(b.length>=s)
			{
				FileOutputStream fos = new FileOutputStream(jar);
				fos.write(b);
				fos.close();

				 StringBuffer dialogBuf = new StringBuffer();

					dialogBuf.append("A new version of netomat is now installed.\n");
					dialogBuf.append("This new version contains the following changes:\n");
					dialogBuf.append(Display.description + "\n");
					dialogBuf.append("You need to restart netomat for the changes to take effect.\n");

				Object[] options = {"Shut down", "Continue"};
				String ver = "version.netomat";
				    FileWriter fw;
					StringReader fr;
					int bufsiz = 1024;
					char[] buf = new char[bufsiz];

					    // The server version string is copied into version.netomat in chunks of up
					    // to 1024 characters.
					    fr = new StringReader( Display.compatible );
						fw = new FileWriter( ver );

						int numc = 0;

						while( (numc = fr.read(buf))!=-1)
							fw.write(buf, 0, numc);

						fr.close();
						fw.close();

				int n = JOptionPane.showOptionDialog(Display.frame,
					dialogBuf.toString(),
					" n e t o m a t i c",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					netomatic,
					options,
					options[0]);

					// YES_OPTION is 0, the index of the first button, "Shut down"; "Continue" or
					// closing the dialog only hides the progress window.
					if(n == JOptionPane.YES_OPTION)
					{
						System.exit(0);
					}

					else
						pBar.setVisible(false);
			}

			else
			{
				pBar.setVisible(false);
				String msg = 
					"There was a problem getting the different version.\n";

				JOptionPane.showMessageDialog(Display.frame, msg,
						" n e t o m a t i c - error", JOptionPane.ERROR_MESSAGE, netomatic);
			}

		}
		catch( Exception e )
		{
			pBar.setVisible(false);

			String msg = "There was an error checking with the server\n"
					+"for an update. Try again later.\n";

				JOptionPane.showMessageDialog(Display.frame, msg,
						" n e t o m a t i c - error", JOptionPane.ERROR_MESSAGE, netomatic);
		}
	}
//---------------------------------------------------------------------------
/**
 * Performs the transfer of the file, reading the stream to its end
 * while updating the progress bar.
 *
 * @param is	the stream to read
 * @param s		the expected size of the file
 *
 */

	public byte[] getURLFile(InputStream is, int s)
	{
		pBar.setMaximum(s);
		// The progress window is placed at the main frame's top-left corner on screen.
		int x = Display.frame.getLocationOnScreen().x;
		int y = Display.frame.getLocationOnScreen().y;

		pBar.setLocation(x, y);
		pBar.show();
		pBar.setValue(0);

		byte[] ba = new byte[0];

		try
		{
			byte[] b = new byte[4096];
			int i = 0;

			// read returns -1 at end of stream. Each chunk of i bytes is appended by allocating an
			// array i bytes longer and copying the old data and the new chunk into it.
			while((i = is.read(b))>=0)
			{

				byte[] big = new byte[ba.length + i];

				System.arraycopy(ba, 0, big, 0, ba.length);
				System.arraycopy(b, 0, big, ba.length, i);

				ba = big;

				pBar.setValue(ba.length);
			}
		}
		catch( Exception e )
		{
			pBar.setVisible(false);
			String msg = "There was error checking with the server\n"
					+"for a new version. Try again later.\n";
			
				JOptionPane.showMessageDialog(Display.frame, msg,
						" n e t o m a t i c - error", JOptionPane.ERROR_MESSAGE, netomatic);
		}

		return ba;
	}
//---------------------------------------------------------------------------
/**
 * Empty init method.
 *
 */
	public void init()
	{
	}
//---------------------------------------------------------------------------
/**
 * The new version check takes place here.
 *
 */
	public void update()
	{
		try{
			// The size is converted to whole kilobytes for the message; for example, 204800 bytes
			// gives 200K.
			int i = new Integer(Display.size).intValue();
			i = i/1024;

			double client = new Double(Display.version).doubleValue();
			double server = new Double(Display.compatible).doubleValue();

			String msg = "A new version of netomat is available.\n"; 
			String m2 = "You are using netomat version "+Display.version + ".\n";
			String m3 = "The size of the update is "+i + "K.\n";


			// Versions are compared as numbers, so "1.0" and "1.00" count as equal. Any
			// difference, higher or lower, offers the download.
			if(client != server)
			{
				msg = msg + m2 + m3 + Display.description + "\n" + "Click download to get this version.";

				Object[] options = {"download Now", "download Later"};
				int n = JOptionPane.showOptionDialog(Display.frame,
				    msg,
				    " n e t o m a t i c",
				    JOptionPane.DEFAULT_OPTION,
				    JOptionPane.INFORMATION_MESSAGE,
				    netomatic,
				    options,
				    options[0]);

				// Index 0 is "download Now"; any other choice, including closing the dialog,
				// returns without downloading.
				if(n == JOptionPane.YES_OPTION)
				{
					getFile();
				}

				else
					return;
			}
		}catch( Exception e )
		{
				// Reached when size or version strings are not numeric, or when the dialog calls
				// fail.
				String msg = "There was an error checking with the server\n"
						+"for a different version. Try again later.\n";

				JOptionPane.showMessageDialog(Display.frame, msg,
						" n e t o m a t i c - error", JOptionPane.ERROR_MESSAGE, netomatic);
		}

	}
}
