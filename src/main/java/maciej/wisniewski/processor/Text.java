/*
 * Holds one string from Display.textVect and draws it as a drifting star. The constructor picks a
 * random position, a depth z and the string index idx. BDraw then applies the same drift, wrap and
 * rotation as Picture.BDraw before drawing the string at h, v.
 */
package maciej.wisniewski.processor;

import java.awt.Color;
import java.awt.Graphics2D;

import maciej.wisniewski.player.Display;
import maciej.wisniewski.player.Displayer;

/*
 * Text holding and rendering in star field.
 */

public class Text {

	public static final String COPYRIGHT = "(C) Copyright 1999 Jan Nowak";

	Displayer displayer;	
	private int Xmax, Ymax;

	private int z, textCount;
	private double x, y;
	public int h, v, idx;
	
	public Text ( Displayer displayer, int width, int height ) {

		this.displayer = displayer;

		Xmax = width / 2;
		Ymax = height / 2;
			
		x = Math.random() * width - Xmax;
		y = Math.random() * height - Ymax;
	
		if (x == 0  &&  y == 0)
			x = 10;
	
		z = (int) (Math.random() * 100);
		// textCount is read once, so idx lies in [0, textCount) for the list size at construction;
		// an empty list gives idx 0.
		textCount = Display.textVect.size();
		idx = (int)( Math.random() * textCount);

		}

	public void BDraw( Graphics2D g, int mx, int my,
			int dx, int dy, double cosStar, double sinStar) {

		x = x - ((mx * cosStar) / 20) - (((my * sinStar) / 20) * (z + 53) / 153);
		y = y + ((mx * sinStar) / 20) - (((my * cosStar) / 20) * (z + 53) / 153);

		if (x < -Xmax)
			x = x + 2 * Xmax;
		if (x > Xmax)
			x = x - 2 * Xmax;
		if (y < -Ymax)
			y = y + 2 * Ymax;
		if (y > Ymax)
			y = y - 2 * Ymax;

		h = (int) (cosStar * x - sinStar * y) + Xmax;
		v = (int) (sinStar * x + cosStar * y) + Ymax;
		
		if (h < 0)
			h = h + 2 * Xmax;
		if (h > 2 * Xmax)
			h = h - 2 * Xmax;
		if (v < 0)
			v = v + 2 * Ymax;
		if (v > 2 * Ymax)
			v = v - 2 * Ymax;

		// Unlike Picture, larger z picks the brighter colour: above 50 white, 26 to 50 gray, 0 to
		// 25 light gray.
		if (z > 50)
			g.setColor( Color.white );
		else 
		if (z > 25)
			g.setColor( Color.gray );
		else 
		g.setColor( Color.lightGray );
		
		// The string's baseline starts at (h, v), so the text sits above that point.
		if (Display.textVect.size() > 0) {
			g.drawString(Display.textVect.elementAt( idx ).toString(), h, v);
		}
	}
}
