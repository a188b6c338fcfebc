/*
 * Part of the recorder stand-in: TODO.
 */
import java.io.IOException;

public class RecorderAlarms {
	final Recorder recorder;

	RecorderAlarms(Recorder recorder) {
		this.recorder = recorder;
	}

	boolean handle(int pid, byte[] mc) throws IOException {
		return false;
	}

	boolean command(String[] words) throws IOException {
		return false;
	}
}
