package list;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
	The list class needs to hold cells that may consist of either strings, 
	images or both.   This Cell class holds a single cell.  It can take 
	an image, a group of images, a string or both, and an optional color.
	It also implements ImageObserver so that the MultiList knows when it
	has to redraw the display.
	*/
class  Cell  implements ImageObserver {
  /**
   * A cell shows either im or imGroup; drawCell checks im first, so imGroup is ignored when both
   * are set.
   */
  Image im;
  Image[] imGroup;
  MultiList list;
  static String  empty = "";   // shared empty string
  /**
   * The shared empty string keeps text non-null for the image-only constructors, so stringWidth
   * and drawString can always be called.
   */
  String text = empty;  
  int index;
  Color color;
  
  public Cell( MultiList list, String text ) {
    this.list = list;
    this.text = text;
  }
  
  public Cell( MultiList list, String text, Image im ) {
    this.list = list;
    this.text = text;
    this.im = im;
  }
  
  public Cell( MultiList list, String text, Color color ) {
    this.list = list;
    this.text = text;
    this.color = color;
  }

    
  public Cell( MultiList list, Image im ) {
    this.list = list;
    this.im = im;
  }
 
  public Cell( MultiList list, Image[] imGroup ) {
    this.list = list;
    this.imGroup = imGroup;
  }
  
  
  /**
     Draw the contents of the cell according to how it was physically placed
     within the list.  drawCell gets the text and image set up appropriately.
     @param placement 0 = left, 1 = center, 2 = right
     @param x, y   where to start in drawing the cell
     @param width  the width allocated to this cell within the list 
     @param ascent the text ascent used for the values in the list.
     */
  public void drawCell( Graphics g, int placement, int x, int y, int width, 
                        int height, int ascent) 
   {
     
     int sw = g.getFontMetrics().stringWidth( text );
     int xLoc = 0;
     Color oldColor = g.getColor();
     // The cell color is applied only when the current graphics color is not Color.white; the old
     // color is restored at the end.
     if ((color != null) && (oldColor != Color.white )) g.setColor(color);

    switch( placement ) {
    case 0:   // left
      if ( im != null ) {
        g.drawImage( im, x, y, this );
        // getWidth returns -1 while the width is not yet known, so the text may overlap the image
        // until imageUpdate causes a redraw.
        xLoc = im.getWidth(this) + 2; 
      } else if ( imGroup != null ) {
        for (int i=0; i<imGroup.length; i++) {
          if (imGroup[i]==null) continue;
          g.drawImage( imGroup[i], x +xLoc, y, this );
          // Images are laid out left to right with a 2 pixel gap; widths 16 and 20 put the text at
          // x + 40. Null slots in the group take no space.
          xLoc += imGroup[i].getWidth(this) + 2;
        }
      }
      g.drawString( text, x + xLoc, y + ascent );
      break;
    case 1:   // center
       // Text wider than the cell starts at x and runs past the cell rather than being shifted
       // left.
       if ( sw > width ) {
          g.drawString( text, x, y + ascent );
       } else {
          // Width 100 and text width 40 give xLoc = 30.
          xLoc = (width - sw) / 2; 
          g.drawString(text, x + xLoc, y + ascent );
       }
       break;

    case 2:   // right
       if (sw> width) {     
          g.drawString( text, x, y + ascent );
       } else {
          // A 6 pixel right margin: width 100 and text width 40 give xLoc = 54.
          xLoc=(width-sw) - 6;
          g.drawString(text, x + xLoc, y + ascent );
       }
    }
    g.setColor( oldColor );
  }
       
  
  
  public boolean  imageUpdate(Image img, int infoflags,
                              int x, int y, int width, int height) {

    // Redraw once the image is complete or loading was aborted
    if (( infoflags & ( ALLBITS|ABORT )) != 0 )  {
       list.redraw();
       list.repaint();
       // Returning false stops further notifications for this image; true keeps them coming while
       // it loads.
       return false;
    }
    return  true;
  }
  
  public String  toString() {
    return text;
  }
  

}
