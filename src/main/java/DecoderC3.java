import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in video decoder. Nothing in the code tells which compression the recorder uses for these
 * frames, so each frame (the bytes gathered from the Rx video packets) is taken as one JPEG image
 * and decoded with javax.imageio. The recorder stand-in encodes its frames the same way.
 */
public class DecoderC3 {
	int width;
	int height;
	int[] pix;

	public DecoderC3(int width, int height) {
		this.width = width;
		this.height = height;
		// DecoderThread reads a 160-wide picture as 160 x 128 (rounded up to 16 rows).
		pix = new int[width * (width == 160 ? (height + 15) / 16 * 16 : height)];
	}

	// Returns the picture as ARGB pixels, rows top-down; a frame that does not decode leaves the last one.
	public int[] decode(byte[] buffer, int length) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(buffer, 0, length));
			if (img != null)
				img.getRGB(0, 0, Math.min(width, img.getWidth()), Math.min(height, img.getHeight()), pix, 0, width);
		} catch (Exception e) {
		}
		return pix;
	}
}
