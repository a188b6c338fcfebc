/*
 * Builds and validates the quality packet (PID 0x51), whose first content byte carries one quality
 * value.
 */
package packet;

public class QualityPacket extends Packet {
    public final static byte QUALITY_PACKET_PID = 0x51;

    public QualityPacket(byte[] buf, int offset, int length) {
      super(buf, offset, length);
    }

    public QualityPacket() {
        pid = QUALITY_PACKET_PID;
        hlrc = calculateHLRC();
    }

    public QualityPacket(int val) {
        pid = QUALITY_PACKET_PID;
        ml = 1;
        // Only the low byte of val is kept.
        mc[0] = (byte)val;
        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

    public int isValidPacket() {
        // PID must match
        if (pid != QUALITY_PACKET_PID) return ERROR_INVALID_PID;
        if (getAbsML() == 0) return ERROR_INVALID_ML;

        // call the base classes checking
        return (super.isValidPacket());
    }

    public int getQuality(){
        // The byte comes back signed, so a value sent as 200 reads back as -56; an empty packet
        // yields 0.
        if (getAbsML() > 0) return mc[0];
        else return 0;
    }

}
