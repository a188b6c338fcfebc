import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.ImageObserver;

/**
 * Draws a button from two images, up and down, through an offscreen buffer. changeStatus picks the
 * image, pushImage copies it into the buffer and triggers a redraw, and paint copies the buffer
 * onto the panel with the camera number on top. imageUpdate redraws once an image finishes
 * loading.
 */
public class DecoderButton extends Panel implements ImageObserver {
  private Image up;
  private Image down;
  private Image offscreenimage;
  private Graphics screenGraphics;
  private Graphics offscreen;
  private int camNo;
  private boolean statusUp;

  private Color color = Color.gray;
  private int width;
  private int height;

  boolean initGraphics;
  boolean everUp;
  boolean everDown;

  public DecoderButton(Image up, Image down, int width, int height) {
    // With camNo 0, paint draws no number.
    this(up, down, 0, width, height);
  }

  public DecoderButton(Image up, Image down, int camNo, int width, int height) {
    this.up = up;
    this.down = down;
    this.width = width;
    this.height = height;
    this.camNo = camNo;
    setFont(new Font("Serif", Font.BOLD, 11));
    statusUp = true;
    initGraphics = false;
    everUp = false;
    everDown = false;
    setLayout(null);
    setBounds(0, 0, width, height);
  }

  private void pushImage(Image current) {
    // The graphics are fetched again on every call until a draw succeeds and initGraphics turns
    // true. createImage returns null while the panel is not displayable, and the check below then
    // returns early.
    if (!initGraphics) {
      screenGraphics = getGraphics();
      offscreenimage = createImage(width, height);
      offscreen = offscreenimage == null ? null : offscreenimage.getGraphics();
    }

    if (screenGraphics == null || offscreenimage == null ||
        offscreen == null) return;

    int count = 0;
    // Only the width is compared, so an image with the right width but a different height is drawn
    // unscaled.
    if (current.getWidth(this)!=width)
      current = current.getScaledInstance(width, height, Image.SCALE_SMOOTH);

    // Wait until the image is fully drawn, giving up after about 1000 tries
    while (!offscreen.drawImage(current, 0, 0, this)) {
      // Each failed try sleeps 25 ms, so giving up after 1001 tries takes about 25 seconds and
      // leaves the old picture.
      try {
        Thread.currentThread().sleep(25);
        count = count + 1;
        if (count > 1000)
          return;
      } catch (Exception e) {
      }
    }

    // The direct redraw needs initGraphics, everUp and everDown all true; otherwise the button is
    // marked initialised and a repaint is queued.
    if (initGraphics && everUp && everDown)
      update(screenGraphics);
    else {
      initGraphics = true;
      repaint();
    }
  }

  public void changeStatus(boolean flag) {
    statusUp = flag;
    if (flag)
      pushImage(up);
    else
      pushImage(down);
  }

  public boolean getStatus() {
    return statusUp;
  }

  public void update(Graphics g) {
    paint(g);
  }

  /**
   * Greys the number when disabled, clears both ever flags and always shows the up image.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled)
      setForeground(Color.white);
    else
      setForeground(color);
    everUp = false;
    everDown = false;
    changeStatus(true);
  }

  public void paint(Graphics g) {
    if (initGraphics)
      g.drawImage(offscreenimage, 0, 0, this);
    // Shifts the number left by about half its width, 3 px for one digit and 6 px for two, at
    // baseline 14. With width 30, "5" starts at x=12 and "12" at x=9.
    if (camNo > 0 && camNo < 10)
       g.drawString(""+camNo, width / 2 - 3, 14);
    else if (camNo >= 10)
       g.drawString(""+camNo, width / 2 - 6, 14);
  }

  public boolean imageUpdate(Image img, int infoflags, int x, int y,
      int width, int height) {
    // ALLBITS marks a fully loaded image; returning true keeps AWT sending updates.
    if ((infoflags & ALLBITS) != 0)
      update(screenGraphics);
    return true;
  }
}
