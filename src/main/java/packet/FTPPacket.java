/*
 * Builds and reads file-transfer packets with pid 0x4a, where mc[0] holds the packet type. The
 * make… methods overwrite mc and ml on an existing packet and normally end by recomputing both
 * check codes, but never write pid, so they rely on a constructor having set it. Received packets
 * come through the parsing constructor and are read with getPacketType, getDeviceCode and
 * getPtzInstalled.
 */
package packet;

// FTP Data packet format
//				offset , (length) - comment
//				 1		, (1)	- packet ID
//					 2		, (1)	- packet length
//					 3		, (1)	- packet header length code
//					 4		, (1)	- packet type
//				 5		, (2)	- Data block receiver ID
//				 7		, (0)	- Data block sender ID (empty string for Device)
//					 8  		, (1)	- Data block length
//					 9		, (n)   - Data blocks
//				 9+n	, (1)   - Data block length check code

public class FTPPacket extends Packet {

	public final static byte TELEWIN_DATA_PACKET_PID	= (byte)0x4a;
	public final static byte DATA_REG_SINGLE_BLK_PACKET 	= 0x00;
	public final static byte DATA_REG_MULTI_BLK_PACKET 	= 0x01;

	public final static byte DATA_BLK_TELEMETRY_DEVICE	= 0x00;

	/**
	 * Packet types stored in mc[0] and returned by getPacketType.
	 */
	public final static byte FTP_HEADER_PACKET 			= 0x02;
	public final static byte FTP_DATA_PACKET				= 0x03;
	public final static byte FTP_COMMAND_PACKET 			= 0x04;
	public final static byte FTP_STATUS_PACKET 			= 0x05;

	/**
	 * Header kinds for makeFtpHeaderPacket, each mapped to an ASCII tag written from mc[1].
	 */
	public final static byte FTPHEADER_START				= 0x01;
	public final static byte FTPHEADER_REQSTART			= 0x02;
	public final static byte FTPHEADER_END				= 0x03;
	public final static byte FTPHEADER_CANCEL			= 0x04;
	public final static byte FTPHEADER_INVALIDHEADER		= 99;

	public final static byte FTPCMD_READFILEPROP		= 0x01;
	public final static byte FTPCMD_RETURNFILEPROP		= 0x02;
	public final static byte FTPCMD_READFILE				= 0x03;

	public final static byte FTPSTATUS_READCOMPLETE		= 0x03;
	public final static byte FTPSTATUS_READERROR			= 0x04;

	public final static byte FTPSTATUS_INCORDATASIZE			= 0x09;
	public final static byte FTPSTATUS_INCORFILESIZE			= 0x0A;
	public final static byte FTPSTATUS_FILENOTFOUND			= 0x0B;
	public final static byte FTPSTATUS_FILESIZEERROR			= 0x0C;

	byte[] TXRfileName;
	int TXRfilePos = 0;
	int TXRfileSize = 0;
	boolean FwaitForStarAck = false;
	int FlocalfilePos = 0;

	/**
	* Constructor
	*
	* @param pktArray		input Packet byte array
	*/
	public FTPPacket(byte[] pktArray, int pos, int length)
	{
		super(pktArray, pos, length);
	}

	public FTPPacket()
	{
		pid 	= TELEWIN_DATA_PACKET_PID;
		hlrc	= calculateHLRC();
	}

	// 这是读取packet type的函数
	public byte getPacketType()
	{
		// With no content this returns 0 rather than reading mc[0].
		if(getAbsML() < 1)
			return 0;
		return mc[0];
	}

	/**
	* Constructor
	* Construct client request command packet
	* @param outdata		input Packet byte array
	*/
	public FTPPacket(byte[] outdata)
	{
		pid 	= TELEWIN_DATA_PACKET_PID;
		ml  	= outdata.length;
		System.arraycopy(outdata, 0, mc, 0, outdata.length);
		hlrc	= calculateHLRC();
		mlrc	= calculateMLRC();
	}

	/**
	 * Writes the subtype to mc[1] and the name from mc[2] on; ml becomes 14, or 25 for
	 * FTPCMD_RETURNFILEPROP, so a 12-byte name exactly fills a 14-byte message, and an unknown
	 * cmdType sets ml to 0.
	 */
	public void makeFtpCmdPacket(byte cmdType, byte[] REQfileName)
	{
		ml  = 14;
		mc[0] = FTP_COMMAND_PACKET;
		mc[1] = FTPCMD_READFILE;

		if (REQfileName.length > 0)
		{
			for (int i=0; i<REQfileName.length; i++)
			{
				mc[2+i]=REQfileName[i];
			}
		}
		else
		{
			// An empty name returns here, before cmdType adjusts ml and before the check codes are
			// recomputed.
			System.out.println("the REQfileName has problem!");
			return;
		}
		switch (cmdType)
		{
			case FTPCMD_READFILEPROP:
			{
				ml = 14;
				mc[1] = FTPCMD_READFILEPROP;

			}    break;
			case FTPCMD_READFILE:
			{
				ml = 14;
				mc[1] = FTPCMD_READFILE;
				break;
			}
			case FTPCMD_RETURNFILEPROP:
			{
				ml = 25;
				mc[1] = FTPCMD_RETURNFILEPROP;
			}    break;

			default:
			{
				ml = 0;
			}    break;
		}
		hlrc = calculateHLRC();
		mlrc = calculateMLRC();
	}

	/**
	 * ml counts the type byte, the tag and, when above 7, a 4-byte position: START is 1+5+4=10,
	 * REQ START 1+9+4=14, END 1+3+4=8, and CANCEL is 1+6=7 with no position.
	 */
	public void makeFtpHeaderPacket(byte headerType, int filePos)
	{
		byte[] Head ;
		mc[0]	=	FTP_HEADER_PACKET;

		System.out.println("making FTPHEADER, headerType = "+ headerType);
		System.out.println("making FTPHEADER, filePos = "+ filePos);
		switch(headerType)
		{
			case FTPHEADER_START:
			{
				ml = 10;
				Head = new byte[]{'S','T','A','R','T'};
				System.arraycopy(Head, 0 , mc, 1,Head.length);
			}
			break;
			case FTPHEADER_REQSTART:
			{

				ml = 14;
				Head = new byte[]{'R','E','Q',' ','S','T','A','R','T'};
				System.arraycopy(Head, 0 , mc, 1,Head.length);
			}
			break;
			case FTPHEADER_END:
			{
				ml = 8;
				Head = new byte[]{'E','N','D'};
				System.arraycopy(Head, 0 , mc, 1,Head.length);
			}
			break;
			case FTPHEADER_CANCEL:
			{
				ml = 7;
				Head = new byte[]{'C','A','N','C','E','L'};
				System.arraycopy(Head, 0 , mc, 1,Head.length);
			}
			break;
		}
		// file position, big endian, in the last four bytes
		if((byte)ml>7)
		{
			// With ml=10 the position lands in mc[6..9], right after START in mc[1..5]; filePos
			// 0x01020304 gives bytes 01 02 03 04.
			mc[(byte)(ml-4)]=(byte)((filePos>>24)&0xFF);
			mc[(byte)(ml-3)]=(byte)((filePos>>16)&0xFF);
			mc[(byte)(ml-2)]=(byte)((filePos>>8)&0xFF);
			mc[(byte)(ml-1)]=(byte)((filePos>>0)&0xFF);
		}

		hlrc = calculateHLRC();
		mlrc = calculateMLRC();
		return;
	}


	/**
	 * The position is written to mc[2..5] on every call but falls inside the message only for the
	 * two incorrect-size statuses, which raise ml to 8; other known statuses send two bytes and
	 * unknown ones set ml to 0.
	 */
	public void makeFtpStatusPacket(byte statusType, int sendFilePos)
	{
		mc[0] = FTP_STATUS_PACKET;
		mc[1] = statusType;
		ml = 2;
		mc[2] = (byte) (sendFilePos >> 24 & 0xFF);
		mc[3] = (byte) (sendFilePos >> 16 & 0xFF);
		mc[4] = (byte) (sendFilePos >> 8 & 0xFF);
		mc[5] = (byte) (sendFilePos >> 0 & 0xFF);
		switch (statusType)
		{
			case FTPSTATUS_READCOMPLETE:
			{
				System.out.println("send: Read complete!");
			}
			break;
			case FTPSTATUS_READERROR:
			{
				System.out.println("send: Read Error!");
			}
			break;

			case FTPSTATUS_INCORDATASIZE:
			{
				ml = 8;
				System.out.println("send: Incorrect Data Size!");
			}
			break;

			case FTPSTATUS_INCORFILESIZE:
			{
				ml = 8;
				System.out.println("send: Incorrect File Size!");
			}
			break;
			case FTPSTATUS_FILENOTFOUND:
			{
				System.out.println("send: File Not Found!");
			}
			break;
			case FTPSTATUS_FILESIZEERROR:
			{
				System.out.println("send: File Size Error!");
			}
			break;

			default:
			{
				ml = 0;
			}    break;
		}
		hlrc = calculateHLRC();
		mlrc = calculateMLRC();
	}

	/**
	 * Needs more than 10 content bytes and returns the 6 bytes at mc[4..9] decoded with the
	 * platform default charset.
	 */
	public String getDeviceCode()
	{
		if(getAbsML() > 10)
		{
			return new String(mc, 4, 6);
		}
		else
			return null;
	}

	/**
	 * Only subtype 0 in mc[1] is decoded: channels 0-7 map to bits of mc[2] and 8 upward to bits
	 * of mc[3], so ch=10 tests bit 2 of mc[3].
	 */
	public boolean getPtzInstalled(int ch)
	{
		if(getAbsML() <= 2)
			return false;
		switch(mc[1])
		{
			case 0:
			{
				if(ch < 8)
				{
					if(((mc[2]>>ch)&1) != 0)
						return true;
					else
						return false;
				}
				else
				{
					if(((mc[3]>>(ch-8))&1) != 0)
						return true;
					else
						return false;
				}
			}
		}
		return false;
	}

}
