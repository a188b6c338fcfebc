/*
 * Part of the recorder stand-in: TODO.
 */
import java.io.IOException;

public class RecorderSettings {
	final Recorder recorder;

	RecorderSettings(Recorder recorder) {
		this.recorder = recorder;
	}

	boolean handle(int pid, byte[] mc) throws IOException {
		return false;
	}

	boolean command(String[] words) throws IOException {
		return false;
	}
}
