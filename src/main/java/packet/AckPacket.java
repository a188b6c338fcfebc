package packet;

import java.util.Calendar;

// ack packet format
//		offset , (length) - comment
//	1		, (1)	- packet ID
//	2		, (1)	- packet length
//	3		, (1)	- packet header length code
//	4		, (1)	- message error code
//	5		, (0-n)	- variable length packet
//			, (1)	- message length check code

public class AckPacket extends Packet {
	/**
	 * mc[0] of every ack is an error code, 0 meaning acknowledged; mc[1], when present, is the PID
	 * being answered.
	 */
	public final static byte ACKNOWLEDGE_PACKET_PID						= (byte)0x45;

	/**
	 * Constructor
	 *
	 * @param pktArray		input Packet byte array
	 * @param pos			start position to parse the packet
	 * @param length		available bytes from the start position
	 */
	public AckPacket(byte[] pktArray, int pos, int length)
	{
		super(pktArray, pos, length);
	}

	public AckPacket()
	{
		// Only hlrc is set; ml stays 0, so isValidPacket reports ERROR_INVALID_ML until a payload
		// is set.
		pid 	= ACKNOWLEDGE_PACKET_PID;
		hlrc	= calculateHLRC();
	}

	public AckPacket(boolean ack)
	{
		pid  	= ACKNOWLEDGE_PACKET_PID;
		ml	 	= 1;
		// 0 acknowledges, 1 refuses.
		if(ack)
			mc[0]	= 0;
		else
			mc[0]	= 1;
		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	public AckPacket(byte id, byte[] remoteIP, int length)
	{
		pid  	= ACKNOWLEDGE_PACKET_PID;
		ml	 	= (byte)(2+length);
		mc[0]  	= 0;
		mc[1]	= id;
		System.arraycopy(remoteIP, 0, mc, 2, length);
		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	// Construct ack packet with id and port.
	public AckPacket(byte id, int port)
	{
		pid  	= ACKNOWLEDGE_PACKET_PID;
		ml 	= 4;
		mc[0]  	= 0;
		mc[1]	= id;
		// Port goes low byte first: 8080 (0x1F90) is sent as 0x90, 0x1F.
		mc[2] = (byte)(port&0xFF);
		mc[3] = (byte)((port>>8)&0xFF);

		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	// Construct ack packet of id 70(infos of the last retransmission packet)
	// The 7 date time bytes are copied as given.
	public AckPacket(byte[] date)
	{
		pid  	= ACKNOWLEDGE_PACKET_PID;
		ml	 	= 9;
		mc[0]  	= 0;
		mc[1]	= (byte)70;
		// date must hold at least 7 bytes; they follow the error code and id 70, which makes ml 9.
		System.arraycopy(date, 0, mc, 2, 7);

		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	// Construct ack packet of id 70(infos of the last retransmission packet)
	// In this case, the date time is stored as year(2), month, day, hour, minute, second
	public AckPacket(Calendar inCalendar)
	{
		pid  	= ACKNOWLEDGE_PACKET_PID;
		ml	 	= 9;
		mc[0]  	= 0;
		mc[1]	= (byte)70;

		// The year takes two bytes, high byte first.
		mc[2] = (byte) ((inCalendar.get(Calendar.YEAR) >> 8) & 0xFF);
		mc[3] = (byte) (inCalendar.get(Calendar.YEAR) & 0xFF);
		// Calendar.MONTH counts from 0, so January is sent as 1.
		mc[4] = (byte) (inCalendar.get(Calendar.MONTH) + 1);
		mc[5] = (byte) inCalendar.get(Calendar.DATE);
		mc[6] = (byte) inCalendar.get(Calendar.HOUR_OF_DAY);
		mc[7] = (byte) inCalendar.get(Calendar.MINUTE);
		mc[8] = (byte) inCalendar.get(Calendar.SECOND);

		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	public int isValidPacket()
	{
		int result = VALID_PACKET;
		if (pid != ACKNOWLEDGE_PACKET_PID)
			result = ERROR_INVALID_PID;
		else if (getAbsML() == 0)
			result = ERROR_INVALID_ML;
		else
			result = super.isValidPacket();
		return result;
	}
	
	public boolean getAckState()
	{
		// Reads mc[0] without checking ml.
		if(mc[0] == 0)
			return true;
		else
			return false;
	}
	
	public byte getAckPID()
	{
		// Falls back to the ack's own PID when the payload has no answered-PID byte.
		if(getAbsML() > 1)
		{
			return mc[1];
		}
		else
			return ACKNOWLEDGE_PACKET_PID;
	}
	
	public boolean isRetransmissionPacketNotFound()
	{
		// A bare two-byte id-70 ack, with no date after it, signals that no retransmission packet
		// was found.
		if(getAbsML() == 2 && mc[0] == 0 && mc[1] == 70)
			return true;
		else
			return false;
	}
}
