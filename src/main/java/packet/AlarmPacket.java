/*
 * Builds and decodes alarm packets (pid 0x41) whose subtype sits in mc[0].
 * requestEventStatusPacket and setAlarmOut overwrite the content of an existing packet and
 * recompute both check codes, while the is… predicates classify a received packet and the getters
 * decode its bytes.
 */
package packet;

// alarm packet format
//		offset , (length) - comment
//     	1		, (1)	- packet ID
//     	2		, (1)	- packet length
//     	3		, (1)	- packet header length code
//     	4		, (1)	- message type code
//     	5		, (0-n)	- variable length packet
//     	        , (1)	- message length check code


public class AlarmPacket extends Packet {
	public final static byte ALARM_PACKET_PID					= (byte)0x41;

	public final static byte FOUR_ALARM_STATUS_PACKET			= 0;
	public final static byte SET_ALARM_OUT_PACKET				= 1;
	public final static byte FIRST_ALARM_PACKET				= 2;
	public final static byte SIXTEEN_ALARM_STATUS_PACKET		= 3;
	public final static byte OTHER_ALARM_STATUS_PACKET		= 4;
	public final static byte VRT_SET_ALARM_OUT_PACKET			= 5;
	public final static byte EVENT_STATUS_PACKET				= 6;

	/**
	 * Constructor
	 *
	 * @param pktArray input Packet byte array
	 * @param pos start position to parse the packet
	 * @param length available bytes from the start position
	 */
	public AlarmPacket(byte[] pktArray, int pos, int length)
	{
		super(pktArray, pos, length);
	}

	public AlarmPacket()
	{
		pid 	= ALARM_PACKET_PID;
		hlrc	= calculateHLRC();
	}

	/**
	 * Content is four bytes: subtype 6, a zero, eventID, then srcID.
	 */
	public void requestEventStatusPacket(byte eventID, byte srcID)
	{
	    pid = ALARM_PACKET_PID;
	    ml = 4;
	    mc[0] = EVENT_STATUS_PACKET;
	    mc[1] = 0;
	    mc[2] = eventID;
	    mc[3] = srcID;
	    hlrc = calculateHLRC();
	    mlrc = calculateMLRC();
	}

	/**
	 * mc[0] is read without checking ml, so a fresh packet with no content reads as subtype 0.
	 */
	public boolean isAlarmStatusPacket()
	{
		if(mc[0] == FOUR_ALARM_STATUS_PACKET
			|| mc[0] == SIXTEEN_ALARM_STATUS_PACKET	)	
			return true;
		return false;
	}

	public boolean isFirstAlarmPacket()
	{
		if(mc[0] == FIRST_ALARM_PACKET)
		    
			return true;
		return false;		
	}

	public boolean isSwitchStatusPacket()
	{
		if(mc[0] == VRT_SET_ALARM_OUT_PACKET)
			return true;
		return false;
	}

	public boolean isEventStatusPacket()
	{
	    if(mc[0] == EVENT_STATUS_PACKET)
		return true;
	    return false;
	}

	/**
	 * Copies mc[1], mc[2] and mc[9] sign-extended to int, so a byte 0xFF gives -1; eventTime is
	 * left untouched and the result is always true.
	 */
	public boolean getEventStatus(EventStatus eventStatus)
	{
	    eventStatus.eventID = mc[1];
	    eventStatus.srcID = mc[2];
	    eventStatus.state = mc[9];
	    return true;
	}

	/**
	 * mc[1] is sign-extended, so 0x80 returns -128.
	 */
	public int getSwitchStatus()
	{
		if(getAbsML() > 1)
			return mc[1];
		return 0;
	}

	/**
	 * outputMode true picks subtype 5, false subtype 1; the content is that subtype followed by
	 * locout.
	 */
	public void setAlarmOut(byte locout, boolean outputMode)
	{
		pid = ALARM_PACKET_PID;
	        if(outputMode)
	            mc[0]	= VRT_SET_ALARM_OUT_PACKET;
	        else
	            mc[0]	= SET_ALARM_OUT_PACKET;
	        ml		= 2;
	        mc[1] = locout;
		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	/**
	 * Bit i of each bitmap sets alarm i, e.g. mc[1]=0x05 sets alarms 0 and 2; empty content
	 * returns null, and other subtypes leave all 16 flags false.
	 */
	public boolean[] getAlarmStatus()
	{
		boolean[] alarms = new boolean[16];

		if(getAbsML() == 0)
			return null;
		switch(mc[0])
		{
		case  FOUR_ALARM_STATUS_PACKET:
			for(int i=0;i<4;i++)
			{
				if(getAbsML()>1 && (mc[1] & (1<<i)) != 0)
					alarms[i] = true;
			}
				        	
			break;
		case SIXTEEN_ALARM_STATUS_PACKET:
			for(int i=0;i<8;i++)
			{
				if(getAbsML()>2)
				{
					if((mc[1] & (1<<i)) != 0)
						alarms[i] = true;
					if((mc[2] & (1<<i)) != 0)
						alarms[8+i] = true;
				}
			}
			break;
		// Decoded only at content length 8, from the low four bits of mc[1], or 11, with mc[9] for
		// alarms 0-7 and mc[10] for 8-15.
		case FIRST_ALARM_PACKET:
		    if(getAbsML() == 8)
		    {
			for(int i=0; i<4; i++)
			{
			    if((mc[1] & (1<<i)) != 0)
				alarms[i] = true;
			}
		    }
		    else if(getAbsML() == 11)
		    {
			for(int i=0; i<8; i++)
			{
			    if((mc[9] & (1<<i)) != 0)
				alarms[i] = true;
			    if((mc[10] & (1<<i)) != 0)
				alarms[8+i] = true;
			}
		    }
		    break;
		}
		return alarms;
	}
}
