import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class PicButton extends Button implements ImageObserver {
	private Image pic;
	private int width, height;
	private int pointer;

	/**
	 * GX and GY offset each triangle from the top-left corner. The left pointer, for example,
	 * spans x 5 to 17 and y 5 to 21, with its tip at (5,13).
	 */
	int GX = 5;
	int GY = 5;

	/** Left pointer button */
	int [] PLx = {GX, GX+12, GX+12};
	int [] PLy = {GY+8, GY, GY+16};

	/** Top Up pointer Button */
	int [] TUx = {GX, GX+8, GX+16};
	int [] TUy = {GY+12, GY, GY+12};

	/** Right Pointer Button */
	int [] PRx = {GX, GX+12, GX};
	int [] PRy = {GY, GY+8, GY+16};

	/** Top Down pointer Button */
	int [] TDx = {GX, GX+8, GX+16};
	int [] TDy = {GY, GY+12, GY};

	/** variables to represent the picture pointer */

	static final int UP_POINTER = 0;
	static final int DOWN_POINTER = 1;
	static final int LEFT_POINTER = 2;
	static final int RIGHT_POINTER = 3;

	PicButton(Image image, int w, int h) {
		pic = image;
		width = w;
		height = h;
		/** The button size should be about 5 pixels larger
		 * than the pic itself
		 */
		this.setSize(w+5, h+5);
		repaint();
	}

	PicButton(int pointer, int w, int h) {
		this.pointer = pointer;
		width = w;
		height = h;
		/** The button size should be about 5 pixels larger
		 * than the pic itself
		 */
		this.setSize(w+5, h+5);
		repaint();
	}

	/**
	 * This returns the same w+5, h+5 size the constructors set, so a layout manager keeps the
	 * margin.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(this.width + 5, this.height + 5);
	}

	public void paint(Graphics g) {
		if(pic != null) {
			// The image is centred in the button. For a 45x45 button and a 40x40 image it is drawn
			// at (22-20, 22-20) = (2,2).
			g.drawImage(pic, (this.getSize().width/2 - this.width/2),
					(this.getSize().height/2 - this.height/2), this.width, this.height, this);
		} else {
				// These cases match the *_POINTER constants. Any other value draws nothing.
				switch (pointer) {
				case UP_POINTER : g.fillPolygon(TUx, TUy, 3);
								 break;

				case DOWN_POINTER : g.fillPolygon(TDx, TDy, 3);
								 break;

				case LEFT_POINTER : g.fillPolygon(PLx, PLy, 3);
					       break;
				case RIGHT_POINTER : g.fillPolygon(PRx, PRy, 3);
								 break;
				}
		}
	}


	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		// The button repaints only once the image is fully loaded. Returning true keeps it
		// registered for further updates.
		if((infoflags & ImageObserver.ALLBITS) != 0) { /** Image is completely loaded */
			this.repaint();
		}
		return true;
	}
}
