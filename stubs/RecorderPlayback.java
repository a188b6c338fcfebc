/*
 * Part of the recorder stand-in: its recordings, and playback.
 */
import java.io.IOException;
import java.util.ArrayList;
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

	final Recorder recorder;
	/** Made at start from the current time: for cameras 1 to 4, two-minute recordings every half hour over the last eight hours, oldest first. */
	final List<Recording> recordings = new ArrayList<>();
	/** Set while a recording plays; the video thread then calls tick() instead of streaming live. */
	volatile boolean active;

	RecorderPlayback(Recorder recorder) {
		this.recorder = recorder;
		long now = System.currentTimeMillis() / 60000 * 60000;
		for (int slot = 16; slot > 0; slot--)
			for (int camera = 1; camera <= 4; camera++) {
				long start = now - slot * 1800000L + camera * 180000L;
				recordings.add(new Recording(camera, start, start + 120000, REMARKS[(slot + camera) % 4], slot % 2));
			}
	}

	boolean handle(int pid, byte[] mc) throws IOException {
		return false;
	}

	/** Sends the next playback picture. */
	void tick() throws IOException {
	}

	void stop() {
		active = false;
	}

	boolean command(String[] words) throws IOException {
		return false;
	}
}
