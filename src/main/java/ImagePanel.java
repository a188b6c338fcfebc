import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows one image at 0,0 and prefers the image's size (16x16 while it is unknown).
 */
public class ImagePanel extends Component {
	Image image;

	public ImagePanel(Image image) {
		this.image = image;
	}

	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
	}

	public Dimension getPreferredSize() {
		int w = image == null ? -1 : image.getWidth(this);
		int h = image == null ? -1 : image.getHeight(this);
		return new Dimension(w < 0 ? 16 : w, h < 0 ? 16 : h);
	}
}
