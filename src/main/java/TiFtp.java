/*
 * Receives one requested file from a remote sender in numbered chunks and keeps it in memory. A
 * command packet that names the wanted file and gives its size allocates the buffer and gets a
 * request header in reply. A start header resets the sequence, and data packets append their
 * payload while the sequence numbers match. An end header checks that the received position equals
 * the announced size before a completion status is sent. A sequence or position mismatch calls
 * ftpRetransmission, which asks for a restart until the retries run out and then cancels.
 */
import packet.FTPPacket;

public class TiFtp {
	public static final int FTPERR_READING = 1;
	public static final int FTPERR_COMPLETE_READ = 2;
	public static final int FTPERR_INPROGRESS = -1;
	public static final int FTPERR_BUFFER_OVERFLOW = -2;
	public static final int FTPERR_INCORRECT_DATASIZE = -3;
	public static final int FTPERR_ERROR = -5;
	public static final int FTPERR_FILE_NOT_FOUND = -6;

	public static final int DEFAULT_MAX_RETRY_COUNT = 1;

	public static final int READ_INI_STATE = 1;
	public static final int READ_ERROR_STATE = 2;
	public static final int READ_START_STATE = 3;
	public static final int RESET_POS_STATE = 4;

	public static final int READ_DATA_STATE = 5;
	public static final int READ_COMPLETE_STATE = 6;

	public static final int FTPCMD_INVALIDFTPCMD = -1;
	
	private boolean FfileRead;
	private byte FfileDataRemained;
	private byte[] FremoteFileName;
	private byte[] FlocalFileName;
	private byte Fprogress;
	private byte FftpErrorMsg;
	private boolean FinProgress;
	private byte FserverFilePos;
	/**
	 * Retry budget that is restored after every accepted data packet; the no-argument constructor
	 * replaces it with DEFAULT_MAX_RETRY_COUNT.
	 */
	private byte FmaxRetryCount = 2;
	private byte FretryCount;
	byte[] TXRfileName = new byte[12];
	/**
	 * A transfer starts only when the announced name equals these 12 bytes, trailing zeros
	 * included.
	 */
	byte[] REQfileName = {'w', 'e', 'b', '.','p', 't', 'z', 0, 0, 0, 0, 0};
	FTPPacket ftpPacket;
	PacketSender packetSender;
	int TXRfilePos;
	int	TXRfileSize;
	
	int	FfileSizeToBeRead;
	private byte[] FlocalFileBuf;
	private int	FlocalfilePos;
	private int	TXRSeqNum;
	private int	FlocalSeqNum;	
	/**
	 * Holds the latest payload, so its 300-byte size caps how much payload one data packet may
	 * carry.
	 */
	private byte[] FtempBuf;
	private int	FtmpBufLen;
	boolean readComplete = false;
	boolean Errormaker = true;
	boolean FwaitForStartAck;
	
	public TiFtp(PacketSender packetSender) {
		super();		
		this.packetSender = packetSender;
		TXRfilePos = 0;
		FtempBuf = new byte[300];
		FlocalFileBuf = new byte[1];
		FlocalFileBuf[0] = 0;
		// resetFtp sets FretryCount to 0, so a mismatch before the first accepted data packet
		// cancels at once instead of retrying.
		resetFtp();
	}
	
	public TiFtp() {
		super();		
		FmaxRetryCount=DEFAULT_MAX_RETRY_COUNT;
		TXRfilePos = 0;
		FtempBuf = new byte[300];
		FlocalFileBuf = new byte[1];
		FlocalFileBuf[0] = 0;
		resetFtp();
	}
	
	// lets other classes check whether the transfer has completed
	public boolean isReadComplete(){ 
		return readComplete;
	}
	
	// returns the received PTZ binary
	public byte[] getPTZ(){
		return FlocalFileBuf;
	}
	
	//===============================================================================================
	// ftp command decoding
	//===============================================================================================
	public void decodeFtpCmdPacket(FTPPacket packet) {
		byte[] packetData = packet.getBytes();
		int fileSize = 0;
		// The size is read from offsets 19 to 22, so at least 23 bytes are needed.
		if(packetData.length < 23) {
			System.out.println("decodeFtpCmdPacket, packet too short: " + packetData.length);
			return;
		}
		//name of the file
		System.arraycopy(packetData, 6, TXRfileName, 0, 12);
		//File size
		fileSize = fileSize | ((packetData[19] & 0xff) << 24);
		// The size is big-endian, so bytes 00 00 01 2C give 300; a set top bit makes the value
		// negative, and the check below rejects it.
		fileSize = fileSize | ((packetData[20] & 0xff) << 16);
		fileSize = fileSize | ((packetData[21] & 0xff) << 8);
		fileSize = fileSize | ((packetData[22] & 0xff) << 0);
		
		System.out.println("decodeFtpCmdPacket, fileSize = " + fileSize);
		TXRfileSize = fileSize;
		
		//Checks if it is a response or command, and replies appropriately
		if((packetData[5] <= 7) && (packetData[5] >= 0)) {
			  if (sameFile(TXRfileName, REQfileName)) {
				  if(TXRfileSize < 0) {
					  System.out.println("Incorrect file size: " + TXRfileSize);
					  packetSender.sendFtpStatusPacket((byte)10, 0);
					  return;
				  }
				  System.out.println(" Got the wanted file!");
				  // The buffer is sized exactly to the announced length and replaces any earlier
				  // one; the reply is header type 2, the request header.
				  FfileSizeToBeRead = TXRfileSize;
				  FlocalFileBuf = new byte[FfileSizeToBeRead];
	  			  packetSender.sendFtpHeaderPacket((byte)2, 0);
			  }else{
				  System.out.println("Return file is not the REQ file");
			  }
		}
	}
		
	public boolean sameFile(byte[] name_1, byte[] name_2){
		if(name_1.length!=name_2.length) return false;
		for(int i=0;i<name_1.length;i++) 
			if(name_1[i]!=name_2[i])
				return false;
		return true;
	}
	//===============================================================================================
	// processes raw data to decide on the header: start, end, cancellation..etc.
	//===============================================================================================
	public void decodeFtpHeaderPacket(FTPPacket packet) {
		byte[] packetData = packet.getBytes();
		// 1: start, 2: request, 3: end, 4: cancel, 0: unknown
		int header = 0;
		TXRfilePos = 0;
		
		// file position is stored in the last four bytes of the packet
		TXRfilePos |= ((packetData[(byte)(packetData[2]-4+4)] & 0xff) << 24);
		// The indexes reduce to length..length+3, where length is the value at offset 2, so a
		// 10-byte start header reads offsets 10 to 13.
		TXRfilePos |= ((packetData[(byte)(packetData[2]-3+4)] & 0xff) << 16);
		TXRfilePos |= ((packetData[(byte)(packetData[2]-2+4)] & 0xff) << 8);
		TXRfilePos |= ((packetData[(byte)(packetData[2]-1+4)] & 0xff) << 0);
		
		System.out.println("TXRfilePos = " + TXRfilePos);
		
		// give correct status command header for the received packet, by length and tag
		switch(packetData[2])
		{
			// Each accepted length pairs with a three-byte tag at offsets 5 to 7; a right length
			// with a wrong tag leaves header at 0, and the packet is ignored.
			case 7:
				if(packetData[5] == 0x43 && packetData[6] == 0x41 && packetData[7] == 0x4E){
					header = 4;
				}
				break;
			case 8:
				if(packetData[5] == 0x45 && packetData[6] == 0x4E && packetData[7] == 0x44){
					header = 3;
				}
				break;
			case 10:
				if(packetData[5] == 0x53 && packetData[6] == 0x54 && packetData[7] == 0x41){
					header = 1;
				}
				break;
			case 14:
				if(packetData[5] == 0x52 && packetData[6] == 0x45 && packetData[7] == 0x51){
					header = 2;
				}
				break;
			default:
				break;
		} 
			
		if(header == 1){
			System.out.println("decoding Data, TXRfilePos: " + TXRfilePos);
			System.out.println("decoding Data, FlocalfilePos: " + FlocalfilePos);
			// Clearing the wait lets data through again, and the sequence restarts from 0, so the
			// next data packet must carry 0.
			FwaitForStartAck = false;
			FlocalSeqNum = 0;
			
			// data, seqnum & filepos should match on both sides
			if(TXRfilePos==FlocalfilePos) 
				System.out.println(" Seq Num matches!");
			else
				ftpRetransmission();
		}
		else if(header == 3) {
			// While a restart is pending, an end header is dropped without resetting anything.
			if(FwaitForStartAck) return;
			// Success needs all three values equal, e.g. 300 announced, 300 stored and 300
			// reported; readComplete then stays true, because resetFtp does not clear it.
			if(TXRfilePos==FlocalfilePos && FlocalfilePos == FfileSizeToBeRead) {
				System.out.println("====> FTP success!!");
				readComplete = true;
				packetSender.sendFtpStatusPacket((byte)3,0);
			}
			else {
				System.out.println("====> receive EndPos header packet but file size not match,"+
						TXRfilePos+" "+FlocalfilePos+" "+FfileSizeToBeRead);
				System.out.println("send IncorrectFileSize status packet to Server, FTP end...");
				packetSender.sendFtpStatusPacket((byte)10,0);
			}
			resetFtp();
		}
		else if(header == 4) {
			System.out.println("Cancel downloading the PTZ driver");
		}
	}

	/**
	 * Each call with retries left uses one of them: it takes the sender's last sequence number,
	 * sends start header 1 with FlocalfilePos and sets the wait flag, so data and end packets are
	 * skipped until a start header arrives. With FretryCount 2, a third call with no accepted
	 * packet in between sends cancel header 4 and resets.
	 */
	public void ftpRetransmission() {
		System.out.println("retransmitting... retryCount = " + FretryCount);
		if(FretryCount>0) {
			FlocalSeqNum = TXRSeqNum;
			packetSender.sendFtpHeaderPacket((byte)1, FlocalfilePos);
			FwaitForStartAck = true;
			System.out.println("retransmitting..." + "FlocalfilePos = " + FlocalfilePos);
			FretryCount--;
		}
		else {
			System.out.println("FTPPacket.FTPHEADER_CANCEL = 4");
			packetSender.sendFtpHeaderPacket((byte)4, 0);
			resetFtp();
		}
	}
	
	/**
	 * Clears the counters, position and wait flag but keeps FlocalFileBuf, FfileSizeToBeRead and
	 * readComplete.
	 */
	public void resetFtp() {
		FretryCount = 0;
		FinProgress = false;
		FretryCount = 0;
		Fprogress = 0;
		FlocalSeqNum = 0;
		TXRSeqNum = 0;
		FlocalfilePos = 0;
		FwaitForStartAck = false;
	}
	
	public void decodeFtpDataPacket(FTPPacket packet) {
		byte[] packetData = packet.getBytes();
		int i, count;
		if(packetData.length < 6) return;
		// Offset 5 is the sequence number and offset 2 a count that is two more than the payload
		// length, so count 130 means 128 payload bytes at offsets 6 to 133.
		TXRSeqNum = packetData[5]&0xff;
		count = packetData[2]&0xff;
		if(count < 2 || count - 2 > packetData.length - 6 || count - 2 > FtempBuf.length) {
			System.out.println("decodeFtpDataPacket, invalid data length: " + count);
			return;
		}
		FtmpBufLen = count-2;
		System.out.println("FtmpBufLen = " + FtmpBufLen);
		for(i=0; i<count-2; i++)
			FtempBuf[i] = packetData[6+i];
		
		// The payload is already in FtempBuf, but while a restart is pending it is not stored and
		// no mismatch is reported.
		if(FwaitForStartAck) return;
		System.out.println("TXRSeqNum: " + TXRSeqNum);
		System.out.println("FlocalSeqNum: " + FlocalSeqNum);
		// Comparing low bytes lets the local counter go past 255 while the sender's byte wraps to
		// 0.
		if((FlocalSeqNum&0xff) == TXRSeqNum) {
			// A chunk that would end past the announced size is refused whole, e.g. 250 stored
			// plus 100 new bytes against 300 announced.
			if(FlocalfilePos + FtmpBufLen <= FfileSizeToBeRead) {
				for(i=0; i<FtmpBufLen; i++)
					FlocalFileBuf[FlocalfilePos+i] = packetData[6+i];
				FlocalfilePos += FtmpBufLen;
				System.out.println("FlocalfilePos = " + FlocalfilePos);
				Fprogress += FtmpBufLen;
				// Each accepted chunk refills the retry budget, so retries count failures in a
				// row.
				FretryCount = FmaxRetryCount;
				FlocalSeqNum++;
			}
			else {	// file size > tobereadSize.. send msg back to TXR and FTP end
				System.out.println("<==== SeqNum matches, but fileSize > tobereadSize");
				System.out.println("<==== send IncorrectFileSize packet to TXR, FTP end.......");
				packetSender.sendFtpStatusPacket(((byte)10), 0);
				resetFtp();
			}
		}
		else {
			System.out.println("====> sequence number not match, try to re-transmit...");
			ftpRetransmission();
		}
	}

	//===============================================================================================
	// Read complete and other status for checking and processing
	//===============================================================================================
	public void decodeFtpStatusPacket(FTPPacket packet) {
		byte[] packetData = packet.getBytes();
		
		byte status = packetData[5];
		
		// remote side data size, present in longer packets
		int receivedDataSize = 0;
		// Only packets whose length field is above 2 carry a big-endian size at offsets 6 to 9;
		// otherwise it stays 0.
		if(packetData[2] > 2){
			receivedDataSize |= ((packetData[6] & 0xff) << 24);
			receivedDataSize |= ((packetData[7] & 0xff) << 16);
			receivedDataSize |= ((packetData[8] & 0xff) << 8);
			receivedDataSize |= ((packetData[9] & 0xff) << 0);
		}
		
		// Codes 4, 9, 10 and 11 reset the transfer; 3 and 12 only log, and other codes are
		// ignored.
		switch(status){
			case 3:
				System.out.println("TXR Status: Read Complete!");
				break;
			case 4:		
				System.out.println("TXR Status: Read Error!");
				resetFtp();
				break;
			case 9:		
				System.out.println("TXR Status: Incorrect Data Size!");
				System.out.println("TXR Status: received data size = " + receivedDataSize);
				resetFtp();
				break;
			case 12:		
				System.out.println("TXR Status: File Size Error!");
				break;
			case 10:
				System.out.println("TXR Status: Incorrect File Size!");
				System.out.println("TXR Status: received data size = " + receivedDataSize);
				resetFtp();
				break;
			case 11:
				System.out.println("TXR Status: File Not Found!");
				resetFtp();
				break;
			default:
				break;
		}
	}
}
