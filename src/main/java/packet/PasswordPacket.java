/*
 * Builds and validates the password packet (PID 0x50). The constructors put the password in the
 * content bytes in one of three layouts. Validation adds a PID test and a non-empty content test
 * before the base checks.
 */
package packet;

public class PasswordPacket extends Packet {
    public final static byte PASSWORD_PACKET_PID = 0x50;

    public PasswordPacket(byte[] buf, int offset, int length) {
      super(buf, offset, length);
  }

  public PasswordPacket(int pass) {
      pid = PASSWORD_PACKET_PID;
      ml = 1;
      // Only the low byte is kept, so 0x1234 is sent as 0x34.
      mc[0] = (byte) (pass & 0x000000ff);
      // The checks are computed last, once PID, length and content hold their final values.
      hlrc = calculateHLRC();
      mlrc = calculateMLRC();
  }

  public PasswordPacket(byte[] pass, int passlength) {
      pid = PASSWORD_PACKET_PID;
      ml = passlength;
      for (int i=0; i<passlength; i++)  mc[i] = 0;
      System.arraycopy(pass, 0, mc, 0, pass.length);
      hlrc = calculateHLRC();
      mlrc = calculateMLRC();
  }

  public PasswordPacket(byte[] pass, boolean securePassword) {
      pid = PASSWORD_PACKET_PID;
      ml = 6;
      // Clears the fixed six-byte field first so a shorter array ends in zeros: a 4-byte password
      // leaves bytes 4 and 5 at 0.
      for (int i=0; i<6; i++)  mc[i] = 0;
      System.arraycopy(pass, 0, mc, 0, pass.length);
      hlrc = calculateHLRC();
      mlrc = calculateMLRC();
  }

  public int isValidPacket() {
      // PID must match
      if (pid != PASSWORD_PACKET_PID) return ERROR_INVALID_PID;
      if (getAbsML() == 0) return ERROR_INVALID_ML;

      // call the base classes checking
      return (super.isValidPacket());
  }

  byte[] getPassword() {
      // Returns the content buffer itself, or null when fewer than six bytes are present.
      if (getAbsML() >= 6) return mc;
      else return null;
  }

}
