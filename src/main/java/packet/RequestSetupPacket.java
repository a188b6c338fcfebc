/*
 * Builds and reads setup request packets (PID 0x52). The first content byte names the setting
 * asked for, and any further bytes are its arguments. The constructors and makeVideoSourceRequest
 * set PID, length and content, then compute both checks. The query methods read the type byte and
 * the fields after it.
 */
package packet;

public class RequestSetupPacket extends Packet {
    public final static byte REQUEST_SETUP_PACKET_PID = 0x52;

    /**
     * Type codes that go in content byte 0; the numbering has gaps, for example 5 and 9 are not
     * defined here.
     */
    public final static byte VERSION_INFO_PACKET = 0;
    public final static byte CURRENT_PASSWORD_PACKET = 1;
    public final static byte TRANSMITTER_ID_PACKET = 2;
    public final static byte ALARM_SETTING_PACKET = 3;
    public final static byte VIDEO_SOURCE_SETTING_PACKET = 4;
    public final static byte CAMERA_DESCRIPTION_PACKET = 6;
    public final static byte LOGIN_HISTORY_PACKET  = 7;
    public final static byte ALARM_ASSOCIATE_CAM_PACKET = 8;
    public final static byte ALARM_LOCAL_INFO_PACKET = 10;
    public final static byte ALARM_PORT_STATUS_PACKET = 11;
    public final static byte AUXPORT_BAUD_RATE_PACKET = 15;
    public final static byte TRANSMITTER_MODE_PACKET = 29;
    public final static byte ARM_DISARM_PACKET = 31;
    public final static byte EXT_ALARM_PORT_STATUS_PACKET = 32;
    public final static byte SWITCH_SETTING_PACKET = 41;
    public final static byte FEATURE_LIST_PACKET = 48;
    public final static byte ADV_EVENT_SETTING_PACKET = 69;
    public final static byte ADV_ACTION_SETTING_PACKET = 70;
    public final static byte ADV_INDPT_ACTION_SETTING_PACKET = 71;
    public final static byte ADV_GNL_ACTION_SETTING_PACKET = 72;
    public final static byte REQUEST_USER_ACCOUNT_PACKET = 100;
    public final static byte REQUEST_ADV_ACCESS_MODE_PACKET = 101;

    public RequestSetupPacket(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    public RequestSetupPacket() {
        pid = REQUEST_SETUP_PACKET_PID;
        hlrc = calculateHLRC();
    }

    public RequestSetupPacket(byte type) {
        if (type == VERSION_INFO_PACKET) {
            // A version request is 19 bytes long. Bytes 14 to 18 get fixed values, and bytes 1 to
            // 13 keep whatever the content buffer already holds.
            ml = 19;
            mc[14] = (byte)0x46;
            mc[15] = 1;
            mc[16] = 1;
            mc[17] = 1;
            mc[18] = (byte)(1);
        } else {
            ml = 1;
        }
        pid = REQUEST_SETUP_PACKET_PID;
        mc[0] = type;
        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

    public RequestSetupPacket(byte type, byte bux, byte light) {
        ml = 3;
        pid = REQUEST_SETUP_PACKET_PID;
        mc[0] = type;
        mc[1] = bux;
        mc[2] = light;
        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

    public RequestSetupPacket(byte type, byte bux) {
        ml = 2;
        pid = REQUEST_SETUP_PACKET_PID;
        mc[0] = type;
        mc[1] = bux;
        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

    public boolean isVersionInfoPacket() {
        // Reads byte 0 without checking the length.
        if (mc[0] == VERSION_INFO_PACKET) return true;
        else return false;
    }

    public boolean isCurrentStatusArmed() {
        if (mc[0] != ARM_DISARM_PACKET) return false;
        // The armed state is in content byte 4, and only the value 1 counts as armed.
        if (mc[4] == 1) return true;
        else return false;
    }

    public int isValidPacket() {
        // PID must match
        if (pid != REQUEST_SETUP_PACKET_PID) return ERROR_INVALID_PID;
        if (getAbsML() == 0) return ERROR_INVALID_ML;

        // call the base classes checking
        return (super.isValidPacket());
    }

    /**
     * Returns the 1-based position of the lowest set bit among bits 0 to 15, or 0 if none is set.
     * A left shift by j brings bit 15-j to 0x8000, and j counts down from 15 so bit 0 is tried
     * first. For 0x0C, bits 0 and 1 fail and bit 2 matches at j=13, giving 3. No packet state is
     * used.
     */
    public int checkFirstTBit(int mcurrentport ) {
        int bitNo = 0;

        for (int j = 15; j >= 0; j--){
            if (((mcurrentport << j) & 0x8000) >  0){
                bitNo = 16-j;
                break;
            }
        }
        return bitNo;
    }

    public byte getPacketType() {
        // 0 is also the version-info code, so a result of 0 does not by itself tell an empty
        // packet from a version request.
        if (getAbsML() < 1) return 0;
        else return mc[0];
    }

    /**
     * Rewrites this packet in place as a one-byte video source request.
     */
    public void makeVideoSourceRequest() {
        pid = REQUEST_SETUP_PACKET_PID;
        ml = 1;
        mc[0] = VIDEO_SOURCE_SETTING_PACKET;
        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

}
