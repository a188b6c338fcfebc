/*
 * Draws pushed images into an off-screen buffer and then copies that buffer to the canvas, which
 * gives double buffering. initGraphic must run first to create the buffer and capture the screen
 * graphics.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class VideoScreen extends Canvas {
	private Graphics g, offscreen;
	private Image offscreenimage;
	private boolean ready;
	private int width, height, count;
	
	public void initGraphic(int w, int h) {
    	width = w;
    	height = h;
  		g = getGraphics();
  		offscreenimage = createImage(w, h);
  		offscreen = offscreenimage == null ? null : offscreenimage.getGraphics();
	}
	
	public void pushImage(Image image) {
	      count = 0;
	      try {
	      	// drawImage returns false while the image is still loading; after the third 50 ms wait
	      	// the image is dropped without painting.
	      	while(!offscreen.drawImage(image, 0, 0, this)) {
		      	System.out.println("Sleeping!");
		        try{
			  		// give up after a few waits for the image to be ready
			  		Thread.sleep(50);
			  		count++;
			  		if(count > 2) return;
				}catch(InterruptedException e){
					// Keeps the interrupt for the caller and stops waiting.
					Thread.currentThread().interrupt();
					return;
				}
	  		}
		  
	      	update(g);
	      }catch(Exception e) {}
	}
	
    public void setRepainState(boolean state, Color color) {
	    if(state == false) {
			// Only turning the state off clears the buffer to the given color, and only once a
			// size has been set.
			if(width==0 || height==0) return;
	    	if(offscreen != null) {
	    		offscreen.setColor(color);
	    		offscreen.fillRect(0, 0, width, height);
	    		update(g);
	    	}
	    }
    }
	
	/**
	 * Skips the background clear that AWT's default update does before paint.
	 */
	@Override
	public void update(Graphics g){ paint(g);}
  
    @Override
    public void paint(Graphics g) {
        try{
            g.drawImage(offscreenimage, 0, 0, this);
	    }catch(Exception e) {}
    }
}
