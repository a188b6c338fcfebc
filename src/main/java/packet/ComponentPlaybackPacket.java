package packet;

// Component playback packet format
//		offset , (length) - comment
//		1		, (1) - bits 7..2 Total Frame No, high byte of Frame Seq No
//		2		, (1) - low byte of Frame Seq No
//		3		, (N) - playback data
public class ComponentPlaybackPacket extends Packet {
	public ComponentPlaybackPacket()
	{
	}

	// Construct packet from raw packet array.
	public ComponentPlaybackPacket(byte[] pktArray, int pos, int length)
	{
		super(pktArray, pos, length);
	}
	
	public int getPlaybackData(byte[] buf, int bufoffset)
	{
		// Skips the two frame-number and sequence bytes; buf needs room for len bytes from
		// bufoffset.
		int len = getAbsML() - 2;
		if(len <= 0)
			return 0;

		System.arraycopy(mc, 2, buf, bufoffset, len);
		return len;
	}

	// Total Frame No: bits 7..2 of the first byte (0 ~ 63)
	public byte frameNo()
	{
		byte frameNo;
		
		frameNo = mc[0];
		frameNo >>= 2;
		// The shift sign-extends, so the mask keeps only the top six bits: 0xFD gives 63.
		frameNo &= 0x3F;
		return frameNo;
	}
	
	// response the sequence NO. of the playback frame, 
	// it is used for check of frame losing
	public int seqNo()
	{
		int u16data;
		
		// The frame-number bits of mc[0] are included: 0x05, 0x10 gives 0x0510 (1296).
		u16data = ((mc[0]<<8) & 0xFF00) | (mc[1] & 0xFF);
		u16data &= 0xFFFF;
		return u16data;
	}
}
