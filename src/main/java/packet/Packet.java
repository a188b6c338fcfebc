package packet;

/**
 * Common frame is SOP, PID, length ml, header check hlrc, ml payload bytes in mc, then the payload
 * check mlrc. Any change to pid, ml or mc needs both check codes recomputed, or isValidPacket
 * fails.
 */
public class Packet {
	/**
	 * data structure & contents of a packet is as follows,
	 * offset , (length) - comment
	 * 1	  , (1) - start of packet - 0x77 ('w')
	 * 2	  , (1) - packet ID
	 * 3	  , (1) - packet length
	 * 4	  , (1) - packet header length code
	 * 5	  , (0-n) - variable length packet
	 * 		  , (1) - message length check code
	 */

	public final static byte SOP						= (byte)0x77;

	public final static boolean Parity_Correct          =  true;
	public final static boolean Parity_Incorrect        =  false;

	public final static int VALID_PACKET				= 0;
	public final static int INCOMPLETE_PACKET			= 1;
	public final static int ERROR_INVALID_SOP	        = 2;
	public final static int ERROR_INVALID_PID			= 3;
	public final static int ERROR_INVALID_ML			= 4;
	public final static int ERROR_INVALID_HLRC	        = 5;
	public final static int ERROR_INVALID_MLRC			= 6;
	public final static int ERROR_INVALID_PACKET		= 7;

	// playback rate.
	// 0x00: normal rate
	// 0x01 ~ 0x1F : fast rate
	// 0x81 ~ 0xFF : slow rate. greater is the slower
	public final static byte PLAYBACK_SPEED_NORMAL	= (byte)0x00;
	public final static byte PLAYBACK_SPEED_FAST	    = (byte)0x01;
	public final static byte PLAYBACK_SPEED_FASTER	= (byte)0x02;


	public final static byte PLAYBACK_SPEED_SLOW	= (byte)0x81;
	public final static byte PLAYBACK_SPEED_SLOWER	= (byte)0x82;

	// playback cmd
	public final static byte PLAYBACK										= 0x00;
	public final static byte STOP_PLAYBACK								= 0x01;
	public final static byte PLAYBACK_HEADER								= 0x02;
	public final static byte PLAYBACK_FOOTER							= 0x03;
	public final static byte PLAYBACK_CANCEL							= 0x04;
	public final static byte PAUSE_PLAYBACK						        	= 0x05;
	public final static byte PLAY_FORWARD							      	= 0x06;
	public final static byte PLAY_BACKWARD						        	= 0x07;
	public final static byte PLAY_STEP_FORWARD						    	= 0x08;
	public final static byte PLAY_STEP_BACKWARD						   	= 0x09;
	public final static byte PLAY_INTRA_FRAME_FWD						= 0x0A;
	public final static byte PLAY_FBCHANNEL_STEP_FWD				= 0x0B;


	// realtime cmd
	public final static int REALTIME								= 0x00;
	public final static int STOP_REALTIME							= 0x01;
	public final static int REALTIME_HEADER						    = 0x02;
	public final static int REALTIME_FOOTER						    = 0x03;
	public final static int REALTIME_CANCEL					      	= 0x04;

	public final static int AUXPORT_INFO_PACKET						= 0x04;

	/*--- Minimum constructor ---*/
	public Packet()
	{
		sop	= SOP;
		ml	= 0;
	}

	/**
	 * Constructor
	 *
	 * @param pktArray input Packet byte array
	 * @param pos start position to parse the packet
	 * @param length available bytes from the start position
	 */
	public Packet(byte[] pktArray, int pos, int length)
	{
		// Needs a full 4-byte header; otherwise every field keeps its default, and sop 0 fails the
		// SOP test.
		if(pktArray == null || pos < 0 || length < 4 || pos + 4 > pktArray.length)
			return;
		sop		= pktArray[pos];
		pid 	= pktArray[pos+1];
		// Masked to 0..255, so any wire length fits the 256-byte mc.
		ml	    = pktArray[pos+2]&0xFF;
		hlrc	= pktArray[pos+3];
		// Payload and mlrc are taken only when length is exactly 4 header bytes + ml + 1;
		// otherwise mc stays zero and mlrc 0.
		if(length-5 == getAbsML() && pos + 5 + getAbsML() <= pktArray.length)
		{
			System.arraycopy(pktArray, pos+4, mc,0, getAbsML());
			mlrc = pktArray[pos+4+getAbsML()];
		}
	}

	/**
	 * Gets byte array of this packet
	 */
	public byte[] getBytes()
	{
		// The whole frame is ml + 5 bytes, so ml 1 gives 6; mlrc is written even for an empty
		// payload.
		byte[] dst = new byte[getAbsML() + 5];

		dst[0] = sop;
		dst[1] = pid;
		dst[2] = (byte) ml;
		dst[3] = hlrc;
		System.arraycopy(mc, 0, dst, 4, getAbsML());
		dst[getAbsML() + 4] = mlrc;

		return dst;
	}

	/**
	 * Check whether this is valid packet or not
	 * If this is valid packet, VALID_PACKET is returned,
	 * otherwise, corresponding error code is returned.
	 */
	public int isValidPacket()
	{
		int result = VALID_PACKET;

		if(sop !=  SOP)
			result = ERROR_INVALID_SOP;
		else if (calculateHLRC() != hlrc)
			result = ERROR_INVALID_HLRC;
		else if(getAbsML() > 0)
		{
			if(mc==null)
				result = ERROR_INVALID_ML;
			else if (calculateMLRC() != mlrc)
				result = ERROR_INVALID_MLRC;
		}
		return result;
	}

	// ====Judge the validity of the Packet Parity==============
	public boolean ChkParity()
	{
		byte mask=(byte)0x80;
		byte cntL=0;

		//======Count and sum 1 in the pid is odd or even value.
		for(int i=0; i<8; i++)
			 if(((byte)(mask>>i)&pid) != 0)
			{
				cntL += 1;
			}

		//======Count and sum 1 in the Packet length is odd or even value.
		mask = (byte) 0x80;
		for(int j=0; j<7; j++)
			if(((byte)(mask>>j)&(byte)ml) != 0)
			{
				cntL+=1;
			}

		int parityFlag = (byte) (ml & 0x01);

		// Correct when cntL and the lowest bit of ml are both odd or both even.
		if(cntL%2 == 1 && parityFlag == 1)
			return Parity_Correct;
		else if(cntL%2 == 0 && parityFlag == 0)
			return Parity_Correct;
		else
			return Parity_Incorrect;
	}

	// Get number of whole packet dara length.
	// PID(1) + ML(1) + IVC(1) + MLRC(0 or 1) + MC
	public int getLength()
	{
		// PIDs from 0x80 up carry the length in the upper bits of ml
		 if((pid&0xFF) >= 0x80)
		   return 3+(((byte)((byte)ml>>1))&0xFF);
		 else
		 {
			  // Below PID 0x80 the frame is 4 header bytes, plus payload and mlrc when ml is
			  // non-zero: ml 3 gives 8. For higher PIDs, ml 0x15 gives 3 + 0x0A = 13.
			  if(getAbsML() == 0)
					return 4;
			  else
					return 4+getAbsML()+1;
		 }
	}

	public byte[] getData()
	{
		// Returns the live payload array, not a copy; writes through it bypass the check codes.
		return mc;
	}

	public int getData(byte[] buf, int bufoffset)
	{
	  int absLength = getAbsML() ;

		if(absLength <= 0)
			return 0;

		// buf needs room for ml bytes from bufoffset.
		System.arraycopy(mc, 0, buf, bufoffset, absLength);
		return absLength;
	}

	public void putData(byte[] data, int length)
	{
		if(length > 255)
			ml = 0xFF;
		else
			ml = length;
		System.arraycopy(data, 0, mc, 0, length);
		// ml must be set before these lines, since both check codes read it.
		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	public byte calculateHLRC()
	{
		// Example: sop 0x77, pid 0x45, ml 1 gives 0x77 ^ 0x45 ^ 0x01 = 0x33.
		return (byte)(sop ^ pid ^ ml);
	}

	public byte calculateMLRC()
	{
		byte checkCode = 0;

		// XOR of the first ml payload bytes; an empty payload gives 0.
		for(int i=0;i< getAbsML();i++)
			checkCode = (byte)(checkCode^mc[i]);

		return checkCode;
	}

	public short toLongYear(short shortYear)
	{
		short longYear;
		// Values below 97 add 2000; all others add 1900.
		if(shortYear < 97)
			longYear = (short) (shortYear+2000);
		else
			longYear = (short) (shortYear+1900);
		return longYear;
	}

	public int checkFirstTBit(int u16ch)
	{
		int BitVal;
		// Returns the 1-based position of the highest set bit in the low 16 bits, or 0 when none
		// is set: 0x0006 gives 3, 0x8000 gives 16.
		for(int i=0; i<16; i++)
		{
			BitVal = (u16ch<<i)&0x8000;
			if(BitVal > 0)
			{
				return 16-i;
			}
		}
		return 0;
	}
	public byte getPacketID()
	{
		return pid;
	}
	public int getAbsML()
	{
		return ml;
	}
	protected byte sop;
	private boolean isSynchronized = false;
	protected byte pid;
	protected int ml;

	protected byte hlrc;
	protected byte[] mc = new byte[256];
	protected byte  mlrc;

	protected byte chksum;
}
