/*
 * Builds audio control packets with one reusable instance. The constructor starts it as an
 * enable-voice packet with content 0x1. Each setter overwrites PID, length and content and
 * recomputes both checks, so the last call decides what is sent.
 */
package packet;

public class TeleEARPacket extends Packet {

  public final static byte ENABLE_VOICE_PID = 0x71;
  public final static byte SWITCH_AUDIO_CHANNEL_PID = 0x73;
  public final static byte CODER_CONTROL_PID = 0x68;
  public final static byte REQUEST_INFORMATION_PID = 0x72;

  public TeleEARPacket() {
    super();
    pid = ENABLE_VOICE_PID;
    ml = 1;
    mc[0] = 0x1;
    hlrc = calculateHLRC();
    mlrc = calculateMLRC();
  }

  public void setAudioChannel(int camera) {
    pid = SWITCH_AUDIO_CHANNEL_PID;
    ml = 1;
    // Only the low byte of the camera number is kept.
    mc[0] = (byte)camera;
    hlrc = calculateHLRC();
    mlrc = calculateMLRC();
  }

  public void setCoderControl() {
    pid = CODER_CONTROL_PID;
    ml = 2;
    mc[0] = 0x5;
    mc[1] = 0x5;
    hlrc = calculateHLRC();
    mlrc = calculateMLRC();
  }

  public void detectTeleEAR() {
    pid = REQUEST_INFORMATION_PID;
    ml = 1;
    mc[0] = 0xB;
    hlrc = calculateHLRC();
    mlrc = calculateMLRC();
  }
}
