/*
 * Runs an animated view that redraws a pool of pictures and text items about every 50 ms, steered
 * by the mouse, and lets a click pick a random entry for the keyword field. A low-priority thread
 * started by start() runs run(), which rebuilds the item arrays and off-screen image whenever the
 * panel size changes, replaces items whose h or v field is 1, then calls repaint(). paint() draws
 * the items and a status row into that image and copies it to the screen. The item arrays and
 * image are shared between the two threads and stay null until the first resize.
 */
package maciej.wisniewski.player;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import maciej.wisniewski.media.SoundPlayer;
import maciej.wisniewski.processor.Picture;
import maciej.wisniewski.processor.Text;

/**
 * 
 * This class draws objects from processor onto javax.swing.JPanel
 * with possible subclass/method alternatives: ie. 
 * BufferedImage, java.lang.Runnable, java.lang.Thread, 
 * java.awt.Graphics, java.awt.Graphics2D, java.awt.event.MouseAdapter, 
 * java.awt.event.MouseMotionAdapter. 
 *  
 *
 */


public class Displayer extends JPanel implements Runnable
{
	public static final String COPYRIGHT = "(C) Copyright 1999 Sample Author";
//---------------------------------------------------------------------------
	Display display;
	String soundSwitch = null;

	public volatile Thread thread;
	private int w, h;
	private BufferedImage bimg;
	private Graphics2D big;
	private	Font font =	new Font("SansSerif", Font.PLAIN, 14);
	private Runtime r = Runtime.getRuntime();
	private	int	ascent,	descent;

	private float freeMemory, totalMemory;
	/**
	 * Xmax and Ymax hold half the panel size, so mx and my are the mouse offsets from the panel
	 * centre.
	 */
	public int Xmax, Ymax;
	int numLines, numPictures;
	public int mx, my, dx, dy, mxold, myold;
	double crot, srot, rot;

	public Text[] Txt;
	public Picture[] Pct;
	public SoundPlayer soundPlayer;

	Cursor crs = new Cursor( Cursor.CROSSHAIR_CURSOR );
//----------------------------------------------------------------------------
/**
 * Class constructor.
 *
 */
    public Displayer( Display display )
    {
	this.display = display;

	setCursor( crs );
	numLines = 9;
	numPictures = 3;
	mxold = 0; myold = 0;


		setCursor( crs );
		setBackground( new Color(33, 33, 33) );

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                // For example, on a 400x300 panel a pointer at (250, 100) gives mx = 50 and my =
                // -50.
                mx = e.getX() - Xmax;
                my = e.getY() - Ymax;
            }
        } );

		addMouseListener(new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
		   // ran is 0..99, so textVect is tried for 51..99 and inputVect for 26..50. When a source
		   // is empty the next branch is tried: with ran = 70, no text entries and three input
		   // entries, an input entry is chosen. If no branch matches, the keyword is left
		   // unchanged.
		   int ran = (int)(Math.random()*100);
		   int textsize = Display.textVect.size();
		   int inputsize = Display.inputVect.size();
		   int usersize = Display.userInputVect.size();
		   
		   if( textsize > 0 && ran > 50 )
		   	Display.keyword.setText( Display.textVect.elementAt((int)(Math.random() * textsize)).toString() );
		
		   else if( inputsize > 0 && ran > 25 )
		   	Display.keyword.setText( Display.inputVect.elementAt((int)(Math.random() * inputsize)).toString() );
		
		   else if( usersize > 0 )
		   	Display.keyword.setText( Display.userInputVect.elementAt((int)(Math.random() * usersize)).toString() );
          }
        } );
    }

    public void paint( Graphics g )
    {
		// big is only created in run() after the first nonzero size, so painting before then draws
		// nothing.
		if( big == null )
			return;

		if( Display.control_panel_bg != null )
			big.setBackground( new Color( new Integer(Display.control_panel_bg).intValue() ) );

		else
			big.setBackground( new Color( 33, 33, 33) );

		big.clearRect( 0, 0, w, h );

		float freeMemory = r.freeMemory();
		float totalMemory = r.totalMemory();

		if( Display.main_bg != null )
			big.setColor( new Color( new Integer(Display.main_bg).intValue() ) );

		else
			big.setColor( new Color( 0, 0, 0) );

		// The bottom 15 pixels are left unfilled, so the status row sits on the panel background
		// colour.
		big.fillRect( 0, 0, w, h - 15 );

		for( int i=0; i<numPictures; i++)
			Pct[i].BDraw( big, mx, my, dx, dy, crot, srot );

		for( int i=0; i<numLines; i++)
			Txt[i].BDraw( big, mx, my, dx, dy, crot, srot );

		if( Display.control_panel_text != null )
			big.setColor( new Color( new Integer(Display.control_panel_text).intValue() ) );

		else
			big.setColor( new Color( 104, 104, 104) );


		// speed is the larger of |mx| and |my|; for example, mx = -80 and my = 30 give 80.
		int s = 0;
		int am = Math.abs(mx);
		int ay = Math.abs(my);

		if( am > ay )
			s = am;

		else
			s = ay;

		String name = display.title;
		if( name == null )
			name = "";

		// The cast applies to the used byte count before dividing, so memory is shown in whole
		// kilobytes.
		big.drawString( name + "   memory:" +
				String.valueOf( (int) (totalMemory-freeMemory) / 1024 ) + "   speed:" + s,
				4, h - descent );

		big.drawString( 
			"txt:" + Display.textVect.size() + 
			"   img:" + Display.imgVect.size() + 
			"   snd:" + Display.sndVect.size(),
			w-145, h - descent );

		g.drawImage(bimg, 0, 0, this);
    }

//----------------------------------------------------------------------------------------------------------------------------
//		r u n
//----------------------------------------------------------------------------------------------------------------------------

    public void run()
	{
		// The loop exits once stop() or a new start() changes thread, or when the panel is no
		// longer showing.
		while( Thread.currentThread() == thread && isShowing() )
		{
			Dimension d = getSize();

			// All per-size state is rebuilt only on a real size change, so a steady panel keeps
			// its items and image.
			if( d.width > 0 && d.height > 0 && (d.width != w || d.height != h) )
			{
				w = d.width;
			    h = d.height;
				Picture[] pct = new Picture[numPictures];

				for ( int i=0; i<pct.length; i++)
					pct[i] = new Picture( this, w, h );
				Pct = pct;
				Text[] txt = new Text[numLines];

				for ( int i=0; i<txt.length; i++)
					txt[i] = new Text( this, w, h );
				Txt = txt;

				bimg = (BufferedImage) createImage(w, h);
				big = bimg.createGraphics();
				big.setFont(font);
				FontMetrics fm = big.getFontMetrics(font);
				ascent = fm.getAscent();
				descent = fm.getDescent();

				Xmax = w/2;
				Ymax = h/2;
				dx = mx - mxold;
				dy = my - myold;
				mxold = mx; myold = my;
				// With the factor 0.0 the product is zero for any finite quotient, so crot is 1
				// and srot is 0.
				rot = 0.5233333333333333 * mx / Xmax * 0.0;
				crot = Math.cos(rot);
				srot = Math.sin(rot);
            }

			// Any item whose h or v field equals 1 is replaced by a fresh one sized to the current
			// panel.
			for(int i=0; i<numPictures; i++)
			{
				if( Pct[i].h==1 || Pct[i].v==1)
					Pct[i] = new Picture( this, w, h);
			}
			for(int i=0; i<numLines; i++)
			{
				if( Txt[i].h==1 || Txt[i].v==1)
					Txt[i] = new Text( this, w, h);
			}
			repaint();
			try
			{
				Thread.sleep(50);
			}

			catch (InterruptedException e) { break; }
		}
		thread = null;
	}
//----------------------------------------------------------------------------------------------------------------------------
//		s t a r t . . .
//----------------------------------------------------------------------------------------------------------------------------
    public void start()
	{
		// Each call starts a new thread; an earlier thread leaves its loop because it no longer
		// equals thread.
		thread = new Thread( this );
		thread.setPriority( Thread.MIN_PRIORITY);
		thread.setName( "Displayer" );
		thread.start();
    }
//----------------------------------------------------------------------------------------------------------------------------
//		. . . s t o p
//----------------------------------------------------------------------------------------------------------------------------
    public synchronized void stop()
	{
		thread = null;
		notify();
    }
//----------------------------------------------------------------------------------------------------------------------------

}
