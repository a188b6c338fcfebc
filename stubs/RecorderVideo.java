/*
 * Part of the recorder stand-in: draws each camera's picture with java.awt, encodes it as one JPEG
 * (the format of the viewer's stand-in decoder DecoderC3) and sends it as Rx video frames, live for
 * the selected cameras or, for playback, at the recorded time.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class RecorderVideo {
	/** Picture size code of the start frame for each resolution the viewer asks for (frame 0x4D [9, r]). */
	static final int[] SIZE_CODE = {5, 7, 4, 6, 7, 4, 4, 7};
	static final int[][] SIZE = {{360, 240}, {720, 480}, {360, 288}, {720, 576}, {160, 120}, {256, 192}, {320, 240}, {640, 480}};
	/** Milliseconds between two pictures. */
	static final int PERIOD = 150;

	final Recorder recorder;
	volatile boolean live = true;
	/** Bit i = camera i+1 streamed live. */
	volatile int cameras = 0xFFFF;
	volatile int sizeCode = 6;
	volatile int quality = 2;
	int next, ticks;

	RecorderVideo(Recorder recorder) {
		this.recorder = recorder;
	}

	/** Background colour of a camera's picture, so that a picture shows which camera it is. */
	public static Color colour(int camera) {
		return Color.getHSBColor((camera - 1) / 16f, 0.8f, 0.9f);
	}

	void reset() {
		live = true;
		cameras = 0xFFFF;
		sizeCode = 6;
		quality = 2;
	}

	void start() {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(PERIOD);
					if (!recorder.loggedIn) continue;
					// A keep-alive (77 47 00 30) every 3 s, so that a paused stream outlasts the viewer's read timeout.
					if (++ticks % 20 == 0) recorder.send(0x47);
					if (recorder.playback.active) recorder.playback.tick();
					else if (live && cameras != 0) {
						do next = next % 16 + 1; while ((cameras >> (next - 1) & 1) == 0);
						sendPicture(next, System.currentTimeMillis(), false);
					}
				} catch (Exception e) {
				}
			}
		}, "RecorderVideo");
		t.setDaemon(true);
		t.start();
	}

	boolean handle(int pid, byte[] mc) throws IOException {
		if (pid == 0x53 && mc.length > 0) {
			cameras = mask(mc);
		} else if (pid == 0x4D && mc.length > 1 && mc[0] == 9) {
			sizeCode = SIZE_CODE[mc[1] & 7];
		} else if (pid == 0x51 && mc.length > 0) {
			quality = mc[0];
		} else if (pid == 0x47 && mc.length > 1 && mc[0] == 0x1A) {
			live = mc[1] == 0;
		} else
			return false;
		return true;
	}

	/** A camera-selection frame as bits (bit i = camera i+1): [c] camera c alone, [0] all, [0, c1, c2, ...] those. */
	static int mask(byte[] mc) {
		if (mc[0] != 0) return 1 << (mc[0] - 1 & 15);
		if (mc.length == 1) return 0xFFFF;
		int mask = 0;
		for (int i = 1; i < mc.length; i++)
			if (mc[i] >= 1 && mc[i] <= 16) mask |= 1 << (mc[i] - 1);
		return mask;
	}

	/** "select 1 2 ...": the recorder's own camera selection (none named: all), sent to the viewer and streamed. */
	boolean command(String[] words) throws IOException {
		if (!words[0].equals("select")) return false;
		byte[] mc = new byte[words.length];
		for (int i = 1; i < words.length; i++)
			mc[i] = (byte) Integer.parseInt(words[i]);
		cameras = mask(mc);
		recorder.send(0x53, mc);
		return true;
	}

	/** Sends one picture: the Rx start frame, then the JPEG in non-final frames of 512 bytes and one final frame. */
	void sendPicture(int camera, long time, boolean playback) throws IOException {
		byte[] jpeg = jpeg(draw(camera, time, playback));
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		int sec = c.get(Calendar.SECOND), min = c.get(Calendar.MINUTE), hour = c.get(Calendar.HOUR_OF_DAY);
		int day = c.get(Calendar.DAY_OF_MONTH), month = c.get(Calendar.MONTH), year = c.get(Calendar.YEAR) - 2000;
		byte[] start = new byte[17];
		start[0] = (byte) (camera - 1);
		start[1] = (byte) (sec << 2 | min & 3);
		start[2] = (byte) ((min >> 2) << 4 | hour & 0xF);
		start[3] = (byte) ((hour >> 4) << 7 | day << 2 | month & 3);
		start[4] = (byte) ((month >> 2) << 6 | year);
		start[6] = (byte) (sizeCode << 4 | (playback ? 8 : 0));
		byte[] desc = ("CAM" + camera).getBytes();
		System.arraycopy(desc, 0, start, 7, desc.length);
		f.write(Recorder.frame(0x46, start));
		int last = (jpeg.length - 1) % 64 + 1;
		for (int pos = 0; pos < jpeg.length - last; pos += 512) {
			int n = Math.min(512, jpeg.length - last - pos);
			f.write(0x77);
			f.write(playback ? 0xB0 : 0x90);
			f.write((n / 64 - 1) << 2);
			if (playback) f.write(new byte[2]);
			f.write(jpeg, pos, n);
		}
		f.write(0x77);
		f.write(playback ? 0xA0 : 0x80);
		f.write((last - 1) << 2);
		if (playback) f.write(new byte[2]);
		f.write(jpeg, jpeg.length - last, last);
		recorder.write(f.toByteArray());
	}

	/** The camera's colour, its number and the time; playback pictures are marked as such. */
	BufferedImage draw(int camera, long time, boolean playback) {
		int[] size = SIZE[sizeCode];
		BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(colour(camera));
		g.fillRect(0, 0, size[0], size[1]);
		g.setColor(Color.BLACK);
		g.setFont(new Font("SansSerif", Font.BOLD, Math.max(10, size[1] / 8)));
		int line = g.getFontMetrics().getHeight();
		g.drawString("CAM " + camera, 10, size[1] / 2);
		g.drawString(new SimpleDateFormat("HH:mm:ss").format(new Date(time)), 10, size[1] / 2 + line);
		if (playback) g.drawString("PLAYBACK", 10, size[1] / 2 + 2 * line);
		g.dispose();
		return img;
	}

	/** JPEG at the viewer's quality (0 low .. 4 excellent). */
	byte[] jpeg(BufferedImage img) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(0.2f + 0.2f * Math.max(0, Math.min(4, quality)));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (MemoryCacheImageOutputStream o = new MemoryCacheImageOutputStream(b)) {
			writer.setOutput(o);
			writer.write(null, new IIOImage(img, null, null), param);
		}
		writer.dispose();
		return b.toByteArray();
	}
}
