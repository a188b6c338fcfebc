import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LoginTest {
	@Test
	void basicLoginReachesTheLiveScreen() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			assertNotNull(v.recorder.await(5000, 0x50, '1', '2', '3', '4', '5', '6'));
		}
	}
}
