/*
 * Part of the recorder stand-in: TODO.
 */
import java.io.IOException;

public class RecorderPlayback {
	final Recorder recorder;
	/** Set while a recording plays; the video thread then calls tick() instead of streaming live. */
	volatile boolean active;

	RecorderPlayback(Recorder recorder) {
		this.recorder = recorder;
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
