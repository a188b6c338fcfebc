/*
 * Builds and reads setting packets (PID 0x4D) that set the resolution mode or the connection type.
 * The setting code goes in content byte 0 and its value follows.
 */
package packet;

public class SettingPacket extends Packet {
    public final static byte SETTING_PACKET_PID = 0x4D;

    public final static byte RESOLUTION_MODE_PACKET = 9;
    public final static byte CONNECTION_TYPE_PACKET = 14;

    public SettingPacket(byte[] buf, int offset, int length) {
      super(buf, offset, length);
    }

    public SettingPacket() {
        pid = SETTING_PACKET_PID;
        hlrc = calculateHLRC();
    }

    public void setResolution(byte mode) {
        mc[0] = RESOLUTION_MODE_PACKET;
        // Mode 0x07 is sent as the two bytes 0x04 and 1, giving a 3-byte packet; every other mode
        // fits in one byte.
        if (mode == 0x07) {
            mc[1] = 0x04;
            mc[2] = 1;
            ml = 3;
        }
        else {
            mc[1] = mode;
            ml = 2;
        }
        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

    public int isValidPacket() {
        // PID must match
        if (pid != SETTING_PACKET_PID) return ERROR_INVALID_PID;
        if (getAbsML() == 0) return ERROR_INVALID_ML;

        // call the base classes checking
        return (super.isValidPacket());
    }

    public byte getPacketType() {
        if (getAbsML() < 1) return 0;
        else return mc[0];
    }

    public int getResolution() {
        if ((mc[0] == RESOLUTION_MODE_PACKET) && (getAbsML() == 2)) {
            return mc[1];
        } else if ((mc[0] == RESOLUTION_MODE_PACKET) && (getAbsML() == 3)) {
            // Adds the two value bytes, so content 9, 0x04, 1 reads back as 5.
            return (mc[1]+mc[2]);
        } else
            return 0;
    }


    public void setConnectionType(byte ctype) {
        ml = 2;
        mc[0] = CONNECTION_TYPE_PACKET;
        mc[1] = ctype;
        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

}
