/*
 * Playback packet with pid 0x4b: the no-argument constructor sets that pid and its header check
 * code, and isValidPacket requires that pid and nonzero ml before the base checks.
 */
package packet;

public class LastFullComponentPlaybackPacket extends ComponentPlaybackPacket {
	public final static byte LAST_FULL_COMPONENT_PLAYBACK_PACKET_PID		= (byte)0x4b;

	public LastFullComponentPlaybackPacket()
	{
		pid 	= LAST_FULL_COMPONENT_PLAYBACK_PACKET_PID;
		hlrc	= calculateHLRC();
	}

	public int isValidPacket()
	{
		int result = VALID_PACKET;
		if (pid != LAST_FULL_COMPONENT_PLAYBACK_PACKET_PID)
			result = ERROR_INVALID_PID;
		else if (ml == 0)
			result = ERROR_INVALID_ML;
		else
			result = super.isValidPacket();
		return result;
	}
}
