import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES_ENCRYPT {

	AES_ENCRYPT(){}

	 // AES (ECB, no padding) over the first length bytes (16 or 32); the 128-bit key is the
	 // key's four bytes, big-endian, repeated four times.
	 public byte [] encrypt_with_key(int key,  byte [] data,  int length)
	 {
		 byte [] k = new byte [16];
		 for (int i = 0; i < 16; i++)
			 k[i] = (byte) (key >> (24 - 8 * (i % 4)));
		 try {
			 Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			 cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
			 return cipher.doFinal(data, 0, length);
		 } catch (Exception e) {
			 throw new RuntimeException(e);
		 }
	 }
}
