/**
 * Hex text to bytes, two hex digits a byte (the page key "sic" comes as hex).
 */
public class Hex {
	public static byte[] fromString(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
