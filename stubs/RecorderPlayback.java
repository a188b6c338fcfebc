/*
 * Part of the recorder stand-in: its recordings, the playback log the viewer lists (folders, camera
 * names, log items), the search for a recorded time, and playback of the recording found: its
 * pictures, one a second of recorded time, streamed as playback video under the transport controls.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecorderPlayback {
	/** One recording: a camera, from start to end (milliseconds), with a remark (the 71/12 codes: 1 alarm, 0x80 motion, 0x100 schedule, ...), in folder 0 or 1. */
	static class Recording {
		final int camera, remark, folder;
		final long start, end;

		Recording(int camera, long start, long end, int remark, int folder) {
			this.camera = camera;
			this.start = start;
			this.end = end;
			this.remark = remark;
			this.folder = folder;
		}
	}

	static final int[] REMARKS = {1, 0x80, 0x100, 0x200};
	/** Each folder holds up to eight hours of recording in MAX_SIZE megabytes. */
	static final long FOLDER_HOURS = 8;
	static final int MAX_SIZE = 4096;
	/** Recorded milliseconds a tick moves for each speed code of frame [0x3B, code]: a quarter, a half, 1, 2 and 4 times a picture period. */
	static final int[] SPEED_CODE = {0x82, 0x81, 0x00, 0x01, 0x02};
	static final int[] SPEED_STEP = {RecorderVideo.PERIOD / 4, RecorderVideo.PERIOD / 2, RecorderVideo.PERIOD, 2 * RecorderVideo.PERIOD, 4 * RecorderVideo.PERIOD};

	final Recorder recorder;
	/** Made at start from the current time: for cameras 1 to 4, two-minute recordings every half hour over the last eight hours, oldest first; the three oldest rounds in folder 1, the rest in folder 0. */
	final List<Recording> recordings = new ArrayList<>();
	/** Set while a recording plays; the video thread then calls tick() instead of streaming live. */
	volatile boolean active;
	/** The folder the viewer lists. */
	int folder;
	/** The recording a search found, and the playback state within it. */
	Recording found;
	long position, shown;
	int direction = 1, fast = 1, step = RecorderVideo.PERIOD;
	boolean paused;

	RecorderPlayback(Recorder recorder) {
		this.recorder = recorder;
		long now = System.currentTimeMillis() / 60000 * 60000;
		for (int slot = 16; slot > 0; slot--)
			for (int camera = 1; camera <= 4; camera++) {
				long start = now - slot * 1800000L + camera * 180000L;
				recordings.add(new Recording(camera, start, start + 120000, REMARKS[(slot + camera) % 4], slot > 13 ? 1 : 0));
			}
	}

	/** The recordings of a folder, oldest first: its log. */
	List<Recording> log(int f) {
		List<Recording> l = new ArrayList<>();
		for (Recording r : recordings)
			if (r.folder == f) l.add(r);
		return l;
	}

	synchronized boolean handle(int pid, byte[] mc) throws IOException {
		if (pid != 0x47 || mc.length == 0) return false;
		switch (mc[0]) {
			case 0x1C: recorder.send(0x47, (byte) 0x1C, (byte) 1); break;
			case 0x0B:
				if (mc.length != 1) return false;
				for (int f = 0; f < 2; f++) recorder.send(0x47, folderItem(f));
				break;
			case 0x36:
				for (int f = 0; f < 2; f++) recorder.send(0x47, (byte) 0x36, (byte) f, (byte) 0, (byte) MAX_SIZE, (byte) (MAX_SIZE >> 8), (byte) 0, (byte) 0);
				break;
			case 0x10:
				if (mc.length >= 3) folder = mc[1] & 0xff | (mc[2] & 0xff) << 8;
				else recorder.send(0x47, (byte) 0x10, (byte) folder, (byte) (folder >> 8));
				break;
			case 0x0F:
				for (int camera = 1; camera <= 16; camera++) {
					byte[] r = new byte[43];
					r[0] = 0x0F;
					r[1] = (byte) camera;
					byte[] name = name(camera).getBytes();
					System.arraycopy(name, 0, r, 3, name.length);
					recorder.send(0x47, r);
				}
				break;
			case 0x3C: {
				int n = log(folder).size();
				recorder.send(0x47, (byte) 0x3C, (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24));
				break;
			}
			case 0x0C: {
				if (mc.length < 8) return false;
				List<Recording> l = log(folder);
				int from = mc[2] & 0xff | (mc[3] & 0xff) << 8 | (mc[4] & 0xff) << 16 | (mc[5] & 0xff) << 24;
				int count = mc[6] & 0xff | (mc[7] & 0xff) << 8;
				for (int i = from; i < l.size() && i < from + count; i++) recorder.send(0x47, logItem(i, l.get(i)));
				break;
			}
			case 0x11: recorder.send(0x47, (byte) 0x12, (byte) (search(mc) ? 1 : 0)); break;
			case 0x13: if (mc.length < 2) return false; control(mc[1]); break;
			case 0x3B:
				if (mc.length < 2) return false;
				for (int i = 0; i < SPEED_CODE.length; i++)
					if ((mc[1] & 0xff) == SPEED_CODE[i]) step = SPEED_STEP[i];
				break;
			default: return false;
		}
		return true;
	}

	static String name(int camera) {
		return "CAM" + camera;
	}

	/** 71/11: folder ID, path, size, used share of its eight hours, first start and last end. */
	byte[] folderItem(int f) {
		byte[] r = new byte[149];
		r[0] = 0x0B;
		r[1] = (byte) f;
		byte[] path = ("/rec/folder" + f).getBytes();
		System.arraycopy(path, 0, r, 3, path.length);
		r[131] = (byte) MAX_SIZE;
		r[132] = (byte) (MAX_SIZE >> 8);
		List<Recording> l = log(f);
		long recorded = 0;
		for (Recording x : l) recorded += x.end - x.start;
		r[133] = (byte) (recorded * 100 / (FOLDER_HOURS * 3600000));
		if (!l.isEmpty()) {
			time(r, 135, l.get(0).start);
			time(r, 142, l.get(l.size() - 1).end);
		}
		return r;
	}

	/** 71/12: log ID, remark, start, end, and the camera, alarm and motion bits. */
	static byte[] logItem(int id, Recording x) {
		byte[] r = new byte[107];
		r[0] = 0x0C;
		r[1] = (byte) id;
		r[2] = (byte) (id >> 8);
		r[83] = (byte) x.remark;
		r[84] = (byte) (x.remark >> 8);
		time(r, 85, x.start);
		time(r, 92, x.end);
		int bit = 1 << (x.camera - 1);
		r[99] = (byte) bit;
		r[100] = (byte) (bit >> 8);
		if (x.remark == 1) {
			r[101] = r[99];
			r[102] = r[100];
		} else if (x.remark == 0x80) {
			r[103] = r[99];
			r[104] = r[100];
		}
		return r;
	}

	/** Hour, minute, second, day, month 1..12, year low and high byte at b[at..at+6]. */
	static void time(byte[] b, int at, long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		b[at] = (byte) c.get(Calendar.HOUR_OF_DAY);
		b[at + 1] = (byte) c.get(Calendar.MINUTE);
		b[at + 2] = (byte) c.get(Calendar.SECOND);
		b[at + 3] = (byte) c.get(Calendar.DAY_OF_MONTH);
		b[at + 4] = (byte) (c.get(Calendar.MONTH) + 1);
		b[at + 5] = (byte) c.get(Calendar.YEAR);
		b[at + 6] = (byte) (c.get(Calendar.YEAR) >> 8);
	}

	/** The time at b[at..at+6], or -1 when its year is 0. */
	static long time(byte[] b, int at) {
		int year = b[at + 5] & 0xff | (b[at + 6] & 0xff) << 8;
		if (year == 0) return -1;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, b[at + 4] - 1, b[at + 3], b[at], b[at + 1], b[at + 2]);
		return c.getTimeInMillis();
	}

	/**
	 * The search frame 71/17: a start (1..7), an end (8..14) in the range form, a camera name
	 * (95..) and camera bits (133, 134; FF FF for any). Without an end it finds the recording that
	 * covers the start; with one, the first that overlaps the range, from the start on.
	 */
	boolean search(byte[] mc) {
		if (mc.length < 137) return false;
		long start = time(mc, 1), end = time(mc, 8);
		int cameras = mc[133] & 0xff | (mc[134] & 0xff) << 8;
		String name = Recorder.text(mc, 95, 38);
		for (int camera = 1; camera <= 16; camera++)
			if (name.equals(name(camera))) cameras = 1 << (camera - 1);
		stop();
		for (Recording x : recordings) {
			boolean hit = end < 0 ? x.start <= start && start < x.end : x.start <= end && start < x.end;
			if (hit && (cameras >> (x.camera - 1) & 1) != 0) {
				found = x;
				position = Math.max(start, x.start);
				break;
			}
		}
		return found != null;
	}

	/** [0x13, c]: 0 play, 1 stop, 5 pause, 6 forward (x10, x100, then back to play), 7 backward, 8/9 one picture on from the one shown, forward/back, while paused. */
	void control(int c) throws IOException {
		if (c == 1) {
			stop();
			return;
		}
		if (found == null) return;
		if (c == 0) {
			paused = false;
			direction = fast = 1;
			shown = -1;
			active = true;
		} else if (c == 5) paused = true;
		else if (c == 6) {
			fast = direction < 0 || fast == 1 ? 10 : fast == 10 ? 100 : 1;
			direction = 1;
			paused = false;
		} else if (c == 7) {
			direction = -1;
			fast = 1;
			paused = false;
		} else if ((c == 8 || c == 9) && paused) {
			long p = Math.max(shown, found.start) + (c == 8 ? 1000 : -1000);
			if (p >= found.start && p < found.end) position = p;
			picture();
		}
	}

	/** Sends the picture recorded at the playback position, once a second of recorded time. */
	void picture() throws IOException {
		long t = position - (position - found.start) % 1000;
		if (t == shown) return;
		shown = t;
		recorder.video.sendPicture(found.camera, t, true);
	}

	/** Sends the next playback picture, and the footer past either end of the recording. */
	synchronized void tick() throws IOException {
		if (found == null || paused) return;
		if (position < found.start || position >= found.end) {
			stop();
			recorder.send(0x47, (byte) 0x13, (byte) 3);
			return;
		}
		picture();
		position += (long) direction * fast * step;
	}

	synchronized void stop() {
		active = false;
		found = null;
	}

	/** "recordings": prints each recording, to know what to search for. */
	boolean command(String[] words) throws IOException {
		if (!words[0].equals("recordings")) return false;
		for (Recording x : recordings)
			System.out.printf("camera %d  %tF %<tT .. %tT  remark %d  folder %d%n", x.camera, x.start, x.end, x.remark, x.folder);
		return true;
	}
}
