package packet;

// AUXPort packet format:
// Packet dara: 'it depends'
public class AUXPortPacket extends Packet {
	/**
	 * AUXPort payloads start with a subtype byte in mc[0], one of the codes below.
	 */
	public final static byte AUXPORT_PACKET_PID                          = (byte)0x58;
	public final static byte AUXPORT_OUT                                 = 0x00;
	public final static byte AUXPORT_CHG_SPD_PACKET                      = 0x01;
	public final static byte AUXPORT_FLOW_CTRL_PACKET                    = 0x02;
	public final static byte AUXPORT_SW_FLOW_CTRL_PACKET                 = 0x03;
	public final static byte AUXPORT_INFO_PACKET                         = 0x04;

	// if this constructor is used, isValidPacket must be called later on.
	public AUXPortPacket(byte[] pktArray, int pos, int length)
	{
		super(pktArray, pos, length);
	}

	// Cosntruct client request command packet
	public AUXPortPacket(byte[] outdata)
	{
		pid 	= AUXPORT_PACKET_PID;
		ml  	= outdata.length;
		System.arraycopy(outdata, 0, mc, 0, outdata.length);
		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}


	// Cosntruct client request command packet
	public AUXPortPacket(byte infoType)
	{
		pid 	= AUXPORT_PACKET_PID;
		mc[0] 	= infoType;
		// An info request carries only the type byte; other types count a second payload byte,
		// which stays 0 on a new packet.
		if(infoType == AUXPORT_INFO_PACKET)
			ml  = 1;
		else
			ml  = 2;
		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	public int isValidPacket()
	{
		int result = VALID_PACKET;
		// A foreign PID or an empty payload is rejected before the base SOP and check-code tests
		// run.
		if (pid != AUXPORT_PACKET_PID)
			result = ERROR_INVALID_PID;
		else if (getAbsML() == 0)
			result = ERROR_INVALID_ML;
		else
			result = super.isValidPacket();
		return result;
	}

	public boolean out(byte[] buf, int bufLen)
	{
		// At most 254 data bytes are taken; mc[0] holds the AUXPORT_OUT type ahead of them.
		if( bufLen > 254 ) {
			return false;
		} else {
			ml = 1 + bufLen;
			mc[0] = AUXPORT_OUT;
			if( bufLen > 0 )
				System.arraycopy(buf, 0, mc, 1, bufLen);
			// Both check codes are recomputed last, since hlrc covers ml and mlrc covers the
			// payload.
			hlrc = calculateHLRC();
			mlrc = calculateMLRC();
			return true;
		}
	}

	public int GetAuxPortData(byte[] buf, int bufLen)
	{
		// bufLen is the room in buf: up to that many data bytes (after the type byte) go to buf[0..].
		int len = bufLen;
		if( ml - 1 < len )
			len = ml - 1;
		if( len > 0 )
			System.arraycopy(mc, 1, buf, 0, len);
		return len;
	}

	// If the packet is invalid, return 0x00.
	public byte GetPacketType()
	{
		// An empty packet reads as AUXPORT_OUT, the same as a real output packet.
		if(getAbsML() < 1)
			return AUXPORT_OUT;
		return mc[0];
	}

	public int GetAuxPortDataLen()
	{
		// Excludes the type byte at mc[0]; an empty packet gives -1.
		return ml-1;
	}
}
