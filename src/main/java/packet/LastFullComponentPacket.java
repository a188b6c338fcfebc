package packet;

// IST Video/Audio packet format
//		offset , (length) - comment
//		1		, (1)	- packet ID
//		2		, (1)	- packet header length code
//		3,4 		, (2)	- packet length
//		5,6,7,8	, (4)	- IST IP address
//		9,10     	, (2)	- IST Port number
//		11,12	, (2)	- IST Channel ID
//	IST Channel ID
//	each bit refers to the channel to be displayed.
//	ex. 0x0002(decimal number 2) means image from first camera is to be displayed.
//	over 254, 0xfe
//
//	ex. 0x06 means images from 1 and 2 camera are to be displayed.
//		13~                 , (n)  - actual video/audio packet
//      		      , (1)	- entire packet length check code

//===============================================
// this class contains composed packet of full video datas and component video datas
//===============================================
// video/audio packet format
//       offset , (length) - comment
//        4       , (1)     - full L frame
//        5-6     , (2)     - ptz input status (1,0 ch
//        7       , (1)     - full left size(40X240)   
//        8       ,   IDC    , 0x00; contrast/brightness successful
//                               0x10; contrast corrected
//                               0x20; brightness corrected
//                               0x30; hue corrected
//                   Framing , 0x00: capture block (208 * 240)
//                             0x10: capture whole screen (480 * 240)
//					 bit[3:0] - left frame channel number (0-15)
//           9     , (2)     - full left size(40X240)
//          11     , (2)     - ptz old val
//          13     , (1)     - full R frame
//          14-15  , (2)     - ptz input status (3-2,' green light detect
//          16     , (1)     - full right size(40X240)   
//          17     ,   IDC    , 0x00; contrast/brightness successful
//                               0x10; contrast corrected
//                               0x20; brightness corrected
//                               0x30; hue corrected
//                   Framing , 0x00: capture block (208 * 240)
//                             0x10: capture whole screen (480 * 240)
//					 bit[3:0] - right frame channel number (0-15)
//          18-19 , (2)     - full right size(40X240)
//          20    , (2)     - ptz old val
//          21-n  , (n)     - full video frames   
public class LastFullComponentPacket extends Packet {
	/**
	 * There is no empty-payload check here; with ml 0 the base tests skip MLRC, so a header-only
	 * packet can pass.
	 */
	public final static byte LAST_FULL_COMPONENT_PACKET_PID	= (byte)0x42;

	// if this constructor is used, isValidPacket must be called later on.
	public LastFullComponentPacket(byte[] pktArray, int pos, int length)
	{
		// Parsing only; an array shorter than a header leaves pid 0, which isValidPacket reports
		// as ERROR_INVALID_PID.
		super(pktArray, pos, length);
	}
   
	public int isValidPacket()
	{
		int result = VALID_PACKET;
		// The PID is tested first; SOP and both check codes follow in the base class.
		if (pid != LAST_FULL_COMPONENT_PACKET_PID)
			result = ERROR_INVALID_PID;
		else
			result = super.isValidPacket();
		return result;
	}
}
