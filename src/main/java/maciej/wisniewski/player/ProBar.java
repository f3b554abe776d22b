package maciej.wisniewski.player;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * 
 * This class shows a frame with a progress bar.
 *
 */

public class ProBar extends JFrame 
{
	public static final String COPYRIGHT = "(C) Copyright 1999 Sample Author";
//---------------------------------------------------------------------------
	JProgressBar jpb;
	Image logo;
//---------------------------------------------------------------------------
/**
 * Class constructor.
 *
 */
   public ProBar(String title) 
   {
	   super(title);

        try 
		{
			logo = Toolkit.getDefaultToolkit().getImage( "images/m.gif" );
			MediaTracker mt = new MediaTracker(this);
			mt.addImage( logo, 1 );
			// This blocks until the logo has loaded or failed. An interrupt is ignored and
			// construction carries on.
			mt.waitForAll();
		} 
		catch ( InterruptedException e ){}

		if ( logo != null )
		{
			setIconImage( logo );
		}

        getAccessibleContext().setAccessibleName("Progress Dialog " + title);

        getAccessibleContext().setAccessibleDescription("A dialog box showing a progress bar");

   }
//---------------------------------------------------------------------------
/**
 * Initializes the JProgressBar.
 *
 */
   public void init(String s)
   {

	   // Display.frame must already exist. The bar window matches its width and is 50 pixels high.
	   setSize(Display.frame.getSize().width, 50 );

	   getContentPane().setLayout ( new BorderLayout() );

      jpb = new JProgressBar();
	  // BorderLayout sets the bar's bounds itself when laying out, so these values are replaced.
	  jpb.setBounds(5, 35, 350, 25);
      jpb.setMinimum(0);
      jpb.setDoubleBuffered(true);
      getContentPane().add(jpb, "Center");
   }
//---------------------------------------------------------------------------
/**
 * Sets the maximum value to maximum.
 *
 * @param maximum sets the maximum of JProgressBar
 *
 */
   public void setMaximum(int maximum)
   {
      // init must run first, because jpb is created there.
      jpb.setMaximum(maximum);
   }
//---------------------------------------------------------------------------
/**
 * Sets the value of JProgressBar.
 *
 * @param newValue sets the new value of JProgressBar
 *
 */
   public void setValue(int newValue)
   {
      jpb.setValue(newValue);
      jpb.repaint();
   }
}
