/*
 * Playback packet with pid 0x6b: the no-argument constructor sets that pid and its header check
 * code, and isValidPacket requires that pid and nonempty content before the base checks.
 */
package packet;

public class FullComponentPlaybackPacket extends ComponentPlaybackPacket {
	public final static byte FULL_COMPONENT_PLAYBACK_PACKET_PID		= (byte)0x6b;

	public FullComponentPlaybackPacket()
	{
		pid 	= FULL_COMPONENT_PLAYBACK_PACKET_PID;
		hlrc	= calculateHLRC();
	}

	public int isValidPacket()
	{
		int result = VALID_PACKET;
		if (pid != FULL_COMPONENT_PLAYBACK_PACKET_PID)
			result = ERROR_INVALID_PID;
		else if (getAbsML() == 0)
			result = ERROR_INVALID_ML;
		else
			result = super.isValidPacket();
		return result;
	}
}
