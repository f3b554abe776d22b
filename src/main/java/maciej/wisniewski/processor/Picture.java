/*
 * Places one image at a random spot in a field centred on the origin and redraws it at a new spot
 * on each BDraw call. The constructor turns up to nine entries of Display.imgVect into URLs and
 * images and picks one slot with idx. It also picks a depth z. BDraw drifts the position by the
 * mouse-like offsets mx and my, wraps it inside the field and rotates it by the given angle into
 * screen coordinates h and v before drawing.
 */
package maciej.wisniewski.processor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import maciej.wisniewski.player.Display;
import maciej.wisniewski.player.Displayer;

/*
 * Picture drawn as a single star in the moving star field.
 */

public class Picture {

	public static final String COPYRIGHT = "(C) Copyright 1999 Jan Nowak";

	Displayer displayer;	
	private int Xmax, Ymax;

	private int z, idx, spare, spare1, spare2;
	private double x, y;
	Image image1, image2, image3, image4, image5, image6, image7, image8, image9;
	public int h, v;
	URL url1, url2, url3, url4, url5, url6, url7, url8, url9;

	public Picture ( Displayer displayer, int width, int height ) {

		this.displayer = displayer;

		try {
			// The URLs are built in slot order inside one try, so the first malformed entry leaves
			// its own URL and every later one null.
			int vs = Display.imgVect.size();
			if (vs > 0)
				url1 = new URL (Display.imgVect.elementAt( 0 ).toString());
			if (vs > 1)
				url2 = new URL (Display.imgVect.elementAt( 1 ).toString());
			if (vs > 2)
				url3 = new URL (Display.imgVect.elementAt( 2 ).toString());
			if (vs > 3)
				url4 = new URL (Display.imgVect.elementAt( 3 ).toString());
			if (vs > 4)
				url5 = new URL (Display.imgVect.elementAt( 4 ).toString());
			if (vs > 5)
				url6 = new URL (Display.imgVect.elementAt( 5 ).toString());
			if (vs > 6)
				url7 = new URL (Display.imgVect.elementAt( 6 ).toString());
			if (vs > 7)
				url8 = new URL (Display.imgVect.elementAt( 7 ).toString());
			if (vs > 8)
				url9 = new URL (Display.imgVect.elementAt( 8 ).toString());
		}
		catch (MalformedURLException e)
		{
		}

		// Toolkit.getImage returns at once and loads the picture later; a null URL leaves that
		// image null.
		image1 = url1 == null ? null : Toolkit.getDefaultToolkit().getImage( url1 );
		image2 = url2 == null ? null : Toolkit.getDefaultToolkit().getImage( url2 );
		image3 = url3 == null ? null : Toolkit.getDefaultToolkit().getImage( url3 );
		image4 = url4 == null ? null : Toolkit.getDefaultToolkit().getImage( url4 );
		image5 = url5 == null ? null : Toolkit.getDefaultToolkit().getImage( url5 );
		image6 = url6 == null ? null : Toolkit.getDefaultToolkit().getImage( url6 );
		image7 = url7 == null ? null : Toolkit.getDefaultToolkit().getImage( url7 );
		image8 = url8 == null ? null : Toolkit.getDefaultToolkit().getImage( url8 );
		image9 = url9 == null ? null : Toolkit.getDefaultToolkit().getImage( url9 );

		Xmax = width / 2;
		Ymax = height / 2;
			
		// Start x is in [-Xmax, width - Xmax), e.g. width 640 gives Xmax 320 and x in [-320, 320).
		x = Math.random() * width - Xmax;
		y = Math.random() * height - Ymax;
	
		if (x == 0  &&  y == 0)
			x = 10;
	
		// z is a depth in 0..99 that scales the vertical drift and picks the colour band in BDraw.
		z = (int) (Math.random() * 100);
		// idx chooses one of the slots that imgVect filled, 0..8 when it holds nine entries or more.
		idx = (int)( Math.random() * Math.min( Display.imgVect.size(), 9 ));
	}

	public void BDraw( Graphics2D g, int mx, int my,
			int dx, int dy, double cosStar, double sinStar) {

		Image[] images = new Image[] { image1, image2, image3, image4, image5, image6, image7, image8, image9 };

		// The my term is scaled by (z + 53) / 153, from 53/153 at z 0 to 152/153 at z 99, so
		// deeper pictures drift faster; the mx term is not scaled by depth.
		x = x - ((mx * cosStar) / 20) - (((my * sinStar) / 20) * (z + 53) / 153);
		y = y + ((mx * sinStar) / 20) - (((my * cosStar) / 20) * (z + 53) / 153);

		// Wraps the position back into [-Xmax, Xmax], e.g. Xmax 320 and x -330 give -10.
		if (x < -Xmax)
			x = x + 2 * Xmax;
		if (x > Xmax)
			x = x - 2 * Xmax;
		if (y < -Ymax)
			y = y + 2 * Ymax;
		if (y > Ymax)
			y = y - 2 * Ymax;

		// Rotates by the star angle and moves the origin to the top-left corner; with cosStar 1,
		// sinStar 0, x -10 and Xmax 320, h is 310.
		h = (int) (cosStar * x - sinStar * y) + Xmax;
		v = (int) (sinStar * x + cosStar * y) + Ymax;
		
		// A second wrap keeps h in [0, 2 * Xmax] and v in [0, 2 * Ymax] after the rotation.
		if (h < 0)
			h = h + 2 * Xmax;
		if (h > 2 * Xmax)
			h = h - 2 * Xmax;
		if (v < 0)
			v = v + 2 * Ymax;
		if (v > 2 * Ymax)
			v = v - 2 * Ymax;

		// Bands by depth: above 50 gray, 26 to 50 light gray, 0 to 25 white.
		if (z > 50)
			g.setColor( Color.gray );
		else 
		if (z > 25)
			g.setColor( Color.lightGray );
		else 
		g.setColor( Color.white );
		
		// Drawing is skipped when imgVect is empty, which is also the case where idx is 0 and
		// every image is null.
		if (Display.imgVect.size() > 0) {
			g.drawImage( images [ idx ], h, v, null); 
		}
	}
}
