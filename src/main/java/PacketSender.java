/*
 * Keeps one TCP connection to a server, turns high-level requests into packet objects from the
 * packet package and writes their bytes, and finds frame boundaries in received byte buffers. Call
 * connect or setSocket before any send or read, because the streams stay null until then. Reads go
 * through getData, and the caller then runs synchronize on its buffer; synchronize reports where
 * the next frame is through the public fields currentDataOffset, currentDataLength and
 * RxPacketType. Each send method stores its newly built packet in the shared packet field and then
 * writes it through sendPacket, so the field always holds the most recently sent packet.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Calendar;

import packet.AUXPortPacket;
import packet.AckPacket;
import packet.AlarmPacket;
import packet.FTPPacket;
import packet.Packet;
import packet.PasswordPacket;
import packet.PlaybackLogItem;
import packet.QualityPacket;
import packet.RequestSetupPacket;
import packet.SelectCameraPacket;
import packet.ServerPacket;
import packet.SettingPacket;
import packet.TeleWinDataPacket;
import packet.TerminatePacket;

public class PacketSender {
	/**
	 * RxPacketType is reset to this value at the start of every synchronize call, and it stays
	 * this value for checksum-framed packets and keep-alives.
	 */
	public static final int 	RX_PACKET_NONE	= 0;
	
	/**
	 * Final and non-final frames have 3 bytes of overhead and are not checked by a checksum.
	 * Non-final frames count their length in units of 64 bytes.
	 */
	public static final int 	RX_PACKET_FINAL = 1;
	public static final int 	RX_PACKET_NON_FINAL = 2;
	/**
	 * Playback frames have 5 bytes of overhead instead of 3.
	 */
	public static final int 	RX_PACKET_PLAYBACK_FINAL = 3;
	public static final int 	RX_PACKET_PLAYBACK_NON_FINAL = 4;
	
	/**
	 * In the keyed password layout, the password fills bytes 0 to 9 and the username fills bytes
	 * 10 to 25.
	 */
	public static final int MAX_PASSWORD_LEN = 10;
	public static final int MAX_USERNAME_LEN = 16;
	
	private Socket socket;
	private DataOutputStream dataOutputStream;
	private DataInputStream dataInputStream;
	private Packet packet;
	private byte[] wholePacket;
	private int wholePacketLength;
	
	/**
	 * synchronize writes these two fields only when it returns a non-negative value. After a -1
	 * return they still hold the previous frame's values.
	 */
	public int currentDataOffset;
	public int currentDataLength;
	public int RxPacketType;
	
	/**
	 * Both encryptors are recreated on every call to the keyed sendPasswordPacket, and each one is
	 * replaced on the next call.
	 */
	public Str_encrypt	 strEncrypt;
	public AES_ENCRYPT	 aesEncrypt;

	/**
	 * Closes any earlier socket and streams first, ignoring errors so that a broken old connection
	 * does not block the new one. An IOException while wrapping the new socket is only printed,
	 * and the caller gets no signal.
	 */
	public void setSocket(Socket socket) {
		try {
			try {
				if (this.socket != null) this.socket.close();
				if (dataInputStream != null) dataInputStream.close();
				if (dataOutputStream != null) dataOutputStream.close();
			} catch (Exception e) {}
			
			this.socket = socket;
			
			dataOutputStream = new DataOutputStream(this.socket.getOutputStream());
			dataInputStream = new DataInputStream(this.socket.getInputStream());
			// Passing false keeps Nagle's algorithm on, so small writes may be combined before
			// they are sent.
			this.socket.setTcpNoDelay(false);
		} catch(IOException e) {
			System.out.println("Error: " + e);
		}
	}
	/**
	 * Returns false without touching the current socket when SocketOpener returns null for the
	 * limit of 20000 it is given.
	 */
	public boolean connect(String ipReg, int port)
	{
		SocketOpener socketOpener = new SocketOpener(ipReg, port);
		
		Socket s = socketOpener.openSocket(20000);
		
		if (s == null)
		{
			System.out.println("connect failed...");
			return false;
		}
		
		setSocket(s);
		
		return true;
	
	}
	/**
	 * Once a timeout is set, a read that waits too long throws inside getData. getData treats that
	 * like a dropped line and closes the socket.
	 */
	public void setSocketTimeout(int timeout) {
		try {
			socket.setSoTimeout(timeout);
		} catch(Exception e) {
			System.out.println("error : " + e);
		}
	}
	
	/**
	 * Returns the count from DataInputStream.read, which can be less than length, or -1 at end of
	 * stream. On any exception it closes the socket and also returns -1, so callers cannot tell a
	 * failure from a normal end of stream.
	 */
	public int getData(byte[] b, int offset, int length) {
		try {
			return dataInputStream.read(b, offset, length);
		} catch(Exception e) {
			System.out.println("Line Dropped : " + e + " " + offset + " " + length);
			try {
				if (socket != null) socket.close();
			} catch(Exception e2) {
				System.out.println("Cannot close socket when line drop");
			}
			return -1;
		}
	}
	
	public void stop()
	{
		try
		{
			System.out.println("STOP----");
			// Stop-playback is sent while the connection is still open, and only then is the
			// socket closed.
			sendStopPlaybackPacket();
			if (socket != null) socket.close();
			
			if (dataInputStream != null) dataInputStream.close();
			if (dataOutputStream != null) dataOutputStream.close();
		}
		catch (Exception e)
		{
		
		}
	}
	
	
	/**
	 * Counts the set bits in all 8 bits of b and in bits 1 to 7 of c, and returns true when bit 0
	 * of c equals that count mod 2. For example, b=0x03 and c=0x02 give a count of 3, so the
	 * result is false, while c=0x03 gives true.
	 */
	public boolean chkParity(byte b, byte c) {
		int count = 0;
		for (int i=0; i<8; i++)
		if ((b&0x00FF&(1<<i))>0) count++;

		for (int i=1; i<8; i++)
		if ((c&0x00FF&(1<<i))>0) count++;

		if ((c&1)==(count%2)) return true;
		else return false;
	}
	
	/**
	 * Scans data from offset through offset+length-1 for a 'w' header. It returns the number of
	 * bytes that follow the frame it finds, or -1 when no complete frame is present. For example,
	 * with offset 0 and length 100, a 'w' at index 2 and a following 0x80, 0x0C is a final frame:
	 * (0x0C>>2)+1 is 4, so 4+3 is 7 bytes at offset 2, and the return value is 98-7, which is 91.
	 */
	public int synchronize(byte[] data, int offset, int length) {
		
		int i;
		int currentPacketLength;
		int dataLengthRemaining;
		
		RxPacketType = RX_PACKET_NONE;

		// A buffer of 0 or 1 byte cannot hold a header.
		if (length == 0 || length == 1) {
			return -1;
		}
		
		dataLengthRemaining = length;
		
		int index = -1;
		
		for (i = offset; i < offset + length; i ++) {
			if (data[i] == 'w') {
				// Bytes i+1 to i+3 are read below, so at least 4 bytes must remain from this 'w'.
				if (dataLengthRemaining < 4) {
					return -1;
				}
				
				// Bit 7 of byte 1 selects the length-coded format. Inside it, bit 6 set rejects
				// the frame, bit 5 marks playback and bit 4 marks non-final.
				if ((byte) (data[i + 1] & 0x80) == (byte) 0x80) {
					if ((byte) ((data[i + 1] >> 6) & 0x01) == 0) {
						if ((byte) ((data[i + 1] >> 5) & 0x01) == 0) {
							
							if ((byte) ((data[i + 1] >> 4) & 0x01) == 0) {
								RxPacketType = RX_PACKET_FINAL;
								// The length is bits 7 to 2 of byte 2 plus one, so it ranges from
								// 1 to 64, or from 64 to 4096 once multiplied by 64.
								currentPacketLength = ((data[i + 2] >> 2) & 0x3f) + 1;
							} else {
								RxPacketType = RX_PACKET_NON_FINAL;
								currentPacketLength = ((data[i + 2] >> 2) & 0x3f) + 1;
								currentPacketLength *= 64;
							}
							
							
							// An incomplete frame returns -1 after RxPacketType has already been
							// set, so check the return value before reading the type.
							if (dataLengthRemaining < currentPacketLength + 3) {
								return -1;
							}
							
							currentDataOffset = i;
							currentDataLength = currentPacketLength + 3;
							return dataLengthRemaining - (currentPacketLength + 3);
							
						} else {
							
							if ((byte) ((data[i + 1] >> 4) & 0x01) == 0) {
								RxPacketType = RX_PACKET_PLAYBACK_FINAL;
								currentPacketLength = ((data[i + 2] >> 2) & 0x3f) + 1;
							} else {
								RxPacketType = RX_PACKET_PLAYBACK_NON_FINAL;
								currentPacketLength = ((data[i + 2] >> 2) & 0x3f) + 1;
								currentPacketLength *= 64;
							}
							
							
							if (dataLengthRemaining < currentPacketLength + 5) {
								return -1;
							}
							
							currentDataOffset = i;
							currentDataLength = currentPacketLength + 5;
							return dataLengthRemaining - (currentPacketLength + 5);
						}
					}
					else  {
						currentPacketLength = (data[i + 2] >> 1) & 0x7f;
						// This format is not accepted; keep scanning
						dataLengthRemaining -= 1;
						continue;
					}
				} else {
					// Without bit 7, byte 2 is a plain length from 0 to 255.
					currentPacketLength = data[i + 2] & 0xff;
				}

				// A zero-length frame is a 4-byte keep-alive: 'w', byte 1, a zero length byte and
				// one more byte. It is accepted without the XOR check.
				if (currentPacketLength == 0) { // No check sum for keep alive
					currentDataOffset = i;
					currentDataLength = currentPacketLength + 4;
					return dataLengthRemaining - (currentPacketLength + 4);
				}
				
				// A checksummed frame is 4 header bytes plus the payload plus 1 more byte.
				if (dataLengthRemaining < currentPacketLength + 5) {
					return -1;
				}
				
				// Byte 3 must equal the XOR of bytes 0 to 2. For example, 0x77^0x01^0x02 is 0x74.
				// On a mismatch the scan moves to the next byte.
				if (((data[i] ^ data[i + 1] ^ data[i + 2]) & 0xff) == (data[i + 3] & 0xff)) {
					index = i;
					
					// The code down to the return only prints the skipped bytes for diagnosis and
					// does not change the result.
					if (index != offset) {
						System.out.println("Not syn with first digit " + index + " " + offset + " " + data[index + 1] + " " + (char)  data[index + 1] + " " + currentPacketLength);
						if (index > offset) {
							for (int j = offset; j < index -1; j ++) {
								System.out.println("chk " + j + " " + Integer.toHexString(data[j]));
								int word = (((data[j] << 8) & 0xff00) | (data[j + 1] & 0xff)) & 0xffff;
								// The j >= 7 guard keeps the seven bytes printed before j inside
								// the array.
								if (word == 0x1be && j >= 7) // 446 = offset of partition; the bytes before it are printed
								{
									System.out.println("chk " + j + " " + Integer.toHexString(data[j + 1]) + " " + Integer.toHexString(data[j]) + " " + Integer.toHexString(data[j - 1]) + " " + Integer.toHexString(data[j - 2]) + " " +
															Integer.toHexString(data[j - 3]) + " " + Integer.toHexString(data[j - 4]) + " " + Integer.toHexString(data[j - 5]) + " " + 
															Integer.toHexString(data[j - 6]) + " " + Integer.toHexString(data[j - 7]));
								}
							}
						}
					}
					
		
					currentDataOffset = i;
					currentDataLength = currentPacketLength + 5;
					return dataLengthRemaining - (currentPacketLength + 5);
				}
			}

			// This keeps dataLengthRemaining equal to the number of bytes from i to the end of the
			// scanned range.
			dataLengthRemaining -= 1;
		}
		
		// The scan reached the end without a complete frame. The caller should keep the bytes and
		// read more.
		return -1;
	}
	
	public boolean sendPacket(byte[] data) {
		return sendPacket(data, data.length);
	}
	
	public boolean sendPacket(Packet packetToSend)
	{
		// Only getLength bytes are sent, so any spare capacity in the packet's buffer is not
		// written.
		return sendPacket(packetToSend.getBytes(), packetToSend.getLength());
	}
	
	/**
	 * A DataOutputStream adds no buffer, so the bytes go straight to the socket stream. Only
	 * IOException is caught, so calling this before a socket is set throws to the caller.
	 */
	public boolean sendPacket(byte[] data, int length) {
		try {
			dataOutputStream.write(data, 0, length);
			return true;
		} catch(IOException ioe) {
			System.out.println("Sent failed!");
			return false;
		}
	}
	
	public boolean sendChangeResolutionPacket(byte resolution) {
		
		// Like every send method below, this builds a new packet in the shared field before
		// writing it.
		packet = new SettingPacket();
		((SettingPacket) packet).setResolution(resolution);
		
		return sendPacket(packet);
	}
	
	public boolean sendChangeQualityPacket(int q) {
		packet = new QualityPacket(q);
		
		return sendPacket(packet);
	}
	
	public boolean sendSwitchVideoSourcePacket(int cams) {
		packet = new SelectCameraPacket(cams);
		
		return sendPacket(packet);
	} 
	
	public boolean sendSwitchVideoSourcePacket(boolean[] cams) {
		packet = new SelectCameraPacket(cams);
		
		return sendPacket(packet);
	}
	
	public boolean sendAckPacket(boolean ack) {
		packet = new AckPacket(ack);
		
		return sendPacket(packet);
	}
	
	/**
	 * Asks for retransmission using a byte and a lost count. The overload below identifies the
	 * data by a timestamp instead.
	 */
	public boolean sendRetransmissionPacket(byte b, int lost) {
		packet = new AckPacket(b, lost);
		
		return sendPacket(packet);
	}
	
	public boolean sendRetransmissionPacket(Calendar packetTime) {
		packet = new AckPacket(packetTime);
		
		return sendPacket(packet);
	}
	
	public boolean sendPasswordPacket(byte[] password, boolean viewer) {
		packet = new PasswordPacket(password, viewer);
		return sendPacket(packet);
	}
	
	/**
	 * Both branches require password.length <= 10. When encryptMode is 0, the username must be at
	 * most 16 bytes; in the other branch, a non-empty username must fit in the 22 bytes after the
	 * password. Otherwise arraycopy throws.
	 */
	public boolean sendPasswordPacket(byte[] password, byte[] username, int rand, int encryptMode, int viewer) {
		int encryption_table_size	= (MAX_PASSWORD_LEN + MAX_USERNAME_LEN) * 2;
		int username_len			=	0;
		int password_len			=	MAX_PASSWORD_LEN;
		byte[] pos_buf;
		
		if(encryptMode == 0)
		{
			
			pos_buf		= new byte[encryption_table_size];
			for (int i = 0; i < encryption_table_size; i ++)
			{
				pos_buf[i] = 0;
			}
			
			// This is a zero-filled 26-byte block with the password at 0 and the username at 10.
			// After encryption it is sent with a declared size of 52.
			byte[] str_data		= new byte[password_len + MAX_USERNAME_LEN];
			for (int i = 0; i < str_data.length; i ++)
			{
				str_data[i] = 0;
			}
			
			System.arraycopy(password, 0, str_data, 0, password.length);
			System.arraycopy(username, 0, str_data, password_len, username.length);
			
			strEncrypt = new Str_encrypt();
			pos_buf		= strEncrypt.encrypt_with_key(rand, str_data, str_data.length);
			
			System.out.println("Advanced mode encryption " + pos_buf);
			packet = new PasswordPacket(pos_buf, encryption_table_size);
		}
		else
		{
			// An empty username gives a 16-byte block holding only the password. Otherwise the
			// block is 32 bytes, which holds the password and up to 16 username bytes.
			if(username.length == 0)
				username_len = 16;
			else
				username_len = 32;
				
			pos_buf		= new byte[username_len];
			for (int i = 0; i < pos_buf.length; i ++)
			{
				pos_buf[i] = 0;
			}
			
			System.arraycopy(password, 0, pos_buf, 0, password.length);
			System.arraycopy(username, 0, pos_buf, password_len, username.length);
			
			aesEncrypt = new AES_ENCRYPT();
			byte[] encrpted		= aesEncrypt.encrypt_with_key(rand, pos_buf, username_len);
			
			// 52 + 3 is 55 bytes: the encrypted block, zero padding, and three trailing control
			// bytes.
			encryption_table_size	= encryption_table_size + 3;
			byte[] send_buffer	= new byte[encryption_table_size];
			
			for (int i = 0; i < encryption_table_size; i ++)
			{
				send_buffer[i] = 0;
			}
			
			// Only the first username_len bytes of the encrypted output are copied, and the bytes
			// up to index 51 stay zero.
			System.arraycopy(encrpted, 0, send_buffer, 0, username_len);
			
			// The last three bytes carry the viewer flag, the encryption mode and a zero.
			send_buffer[encryption_table_size - 3] = (byte) viewer;
			send_buffer[encryption_table_size - 2] = (byte) encryptMode;	
			send_buffer[encryption_table_size - 1] = (byte) 0;	
			
			System.out.println("AES mode encryption , " + username_len + ", " + encryption_table_size);
			packet = new PasswordPacket(send_buffer, encryption_table_size);
		}
		
		return sendPacket(packet);
	}

	
	public boolean sendPasswordPacket(int b) {
		packet = new PasswordPacket(b);
		
		return sendPacket(packet);		
	}
	
	/**
	 * Each ServerPacket method below configures the new packet for one request or setting before
	 * it is sent.
	 */
	public boolean sendRequestLogItemsQuantityPacket() {
		System.out.println("send request log");
		
		packet = new ServerPacket();
		((ServerPacket) packet).requestLogItemsQuantity();
		return sendPacket(packet);
	}
	
	public boolean sendRequestPlaybackLogPacket() {	
		packet = new ServerPacket();
		((ServerPacket) packet).requestPlayLogItems();
		return sendPacket(packet);
	}
	
	public boolean sendRequestPlaybackLogPacket(int startItemNum, int endItemNum) {	
		packet = new ServerPacket();
		((ServerPacket) packet).requestLogItems(startItemNum, endItemNum);
		return sendPacket(packet);
	}
	
	public boolean sendStopPlaybackLogTransferPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).stopPlaybackLogTransfer();
		return sendPacket(packet);
	}
	
	public boolean sendRequestPlayFolderItems() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestPlayFolderItems();
		return sendPacket(packet);
	}
	
	public boolean sendRequestPlayNameItemsPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestPlayNameItems();
		return sendPacket(packet);
	}
	
	public boolean sendRequestPlayActiveFolder() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestPlayActiveFolder();
		return sendPacket(packet);
	}
	
	public boolean sendChangePlayActiveFolderPacket(int activeFolder) {
		packet = new ServerPacket();
		((ServerPacket) packet).setPlaybackActiveFolder(activeFolder);
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecActiveFolder() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecActiveFolder();
		return sendPacket(packet);
	}
	
	public boolean sendStartRealTimePacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).realtime();
		return sendPacket(packet);
	}
	
	public boolean sendStopRealTimePacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).stopRealtime();
		return sendPacket(packet);
		
	}
	
	public boolean sendPlaybackSearchFieldPacket(PlaybackLogItem play) {
		packet = new ServerPacket();
		
		// Without an end date, the single-date form is used with the phone field. With an end
		// date, the range form is used and the phone is passed as null. The last two arguments are
		// fixed at 255.
		if (play.endDate == null){
			((ServerPacket) packet).setPlaySearchField(play.startDate, play.location, play.phone, play.camName, false, true, 
					255, 255);	
		}
		else {
			((ServerPacket) packet).setPlaySearchField(play.startDate, play.endDate, play.location, null, play.camName, false, true, 
					255, 255);
		}
		
		return sendPacket(packet);
	}
	
	public boolean sendPlaybackSearchFieldPacket(PlaybackLogItem play, int idle_start, int idle_end) {
		packet = new ServerPacket();
		
		// Same choice as above, but the caller supplies the last two arguments.
		if (play.endDate == null){
			((ServerPacket) packet).setPlaySearchField(play.startDate, play.location, play.phone, play.camName, false, true, idle_start, idle_end);	
		}
		else {
			((ServerPacket) packet).setPlaySearchField(play.startDate, play.endDate, play.location, null, play.camName, false, true,
					idle_start, idle_end);
		}
		
		return sendPacket(packet);
	}
	
	public boolean sendStartPlaybackPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).playback();
		return sendPacket(packet);
	}
	
	/**
	 * stop() calls this before closing the socket.
	 */
	public boolean sendStopPlaybackPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).stopPlayback();
		System.out.println("sendStopPlaybackPacket**");
		return sendPacket(packet);
	}
	
	public boolean sendForwardPlaybackPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).forward();
		return sendPacket(packet);
	}
	
	public boolean sendBackwardPlaybackPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).backward();
		return sendPacket(packet);
	}
	
	public boolean sendPausePlaybackPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).pause();
		return sendPacket(packet);
	}
	
	public boolean sendStepForwardPlaybackPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).stepForward();
		return sendPacket(packet);
	}
	
	public boolean sendStepBackwardPlaybackPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).stepBackward();
		return sendPacket(packet);
	}
	
	public boolean sendPlaybackSpeedPacket(int speedLevel) {
		packet = new ServerPacket();
		((ServerPacket) packet).setPlaybackSpeed(speedLevel);
		return sendPacket(packet);	
	}
	
	public boolean sendRequestPlayBackBusyPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestPlayBackBusy();
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecEnableStatusPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecEnableStatus();
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecFolderItemsPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecFolderItems();
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecModePacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecMode();
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecAlarmPeriodPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecAlarmPeriod();
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecCamerasPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecCameras();
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecQualityPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecQuality();
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecResolutionPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecResolution();
		return sendPacket(packet);
	}
	
	public boolean sendRequestPlayFolderItemsExtPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestPlayFolderItemsExt();
		return sendPacket(packet);
	}
	
	public boolean sendRequestRecFolderItemsExtPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecFolderItemsExt();
		return sendPacket(packet);
	}
	
	public boolean sendRequestPreAlarmInfoPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestPreAlarmInfo();
		return sendPacket(packet);
	}
	
	public boolean sendRequestAudioRecPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestAudioRec();
		return sendPacket(packet);	
	}
	
	public boolean sendRequestRecUsePasswordPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecUsePassword();
		return sendPacket(packet);	
	}
	
	/**
	 * The enable flag, time-lapse flag and interval are all placed into one packet.
	 */
	public boolean sendSetRecEnableStatusPacket(boolean enable, boolean timeLapse, int interval) {
		packet = new ServerPacket();
		((ServerPacket) packet).setRecEnableStatus(enable, timeLapse, interval);
		return sendPacket(packet);	
	}
	
	public boolean sendSetPreAlarmInfoPacket(boolean alarmOn, int preAlarmTime, boolean[] cams) {
		packet = new ServerPacket();
		((ServerPacket) packet).setPreAlarmInfo(alarmOn, preAlarmTime, cams);
		return sendPacket(packet);	
	}
	
	public boolean sendSetRecUsePasswordPacket(boolean usePassword) {
		packet = new ServerPacket();
		((ServerPacket) packet).setRecUsePassword(usePassword);
		return sendPacket(packet);	
	}
	
	public boolean sendSetRecModePacket(int m) {
		packet = new ServerPacket();
		((ServerPacket) packet).setRecMode(m);
		return sendPacket(packet);	
	}
	
	public boolean sendSetRecAlarmPeriodPacket(boolean alarmOn, int period) {
		packet = new ServerPacket();
		((ServerPacket) packet).setRecAlarmPeriod(alarmOn, period);
		return sendPacket(packet);	
	}
	
	public boolean sendSetRecCamerasPacket(boolean[] cams) {
		packet = new ServerPacket();
		((ServerPacket) packet).setRecCameras(cams);
		return sendPacket(packet);	
	}
	
	public boolean sendSetRecClearAllResultPacket(boolean success) {
		packet = new ServerPacket();
		((ServerPacket) packet).setRecClearAllResult(success);
		return sendPacket(packet);	
	}
	
	public boolean sendSetRecQualityPacket(byte quality) {
		packet = new ServerPacket();
		((ServerPacket) packet).setRecQuality(quality);
		return sendPacket(packet);	
	}
	
	public boolean sendSetRecResolutionPacket(byte resolution) {
		packet = new ServerPacket();
		((ServerPacket) packet).setRecResolution(resolution);
		return sendPacket(packet);	
	}
	
	public boolean sendSetAudioRecPacket(boolean enable, byte channel) {
		packet = new ServerPacket();
		((ServerPacket) packet).setAudioRec(enable, channel);
		return sendPacket(packet);
	}
	
	/**
	 * recClearAllInfo asks the server to clear its recording information.
	 */
	public boolean sendDeleteHDDRecordPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).recClearAllInfo();
		return sendPacket(packet);	
	}
	
	/**
	 * Sends 33 setup requests, for codes 0 through 32 inclusive. It ignores their individual
	 * results and always returns true.
	 */
	public boolean sendRequestInfoPacket() {
		for (int i=0;i <= 32;i++)
			sendRequestInfoPacket((byte) i);
			
		return true;
	}
	
	public boolean sendRequestInfoPacket(byte b) {
		packet = new RequestSetupPacket(b);
		return sendPacket(packet);
	}	
		
	public boolean sendRequestInfoPacket(byte b1, byte b2, byte b3) {
		packet = new RequestSetupPacket(b1, b2, b3);
		return sendPacket(packet);
	}		
	
	public boolean sendRequestTeleWinFunctionPacket(int port) {
		packet = new TeleWinDataPacket(port);	
		return sendPacket(packet);
	}
	
	public boolean sendTerminatePacket() {
		System.out.println("sendTerminatePacket");
		packet = new TerminatePacket();
		return sendPacket(packet);
	}
	
	/**
	 * The same data array is given both to the constructor and to out.
	 */
	public boolean sendAUXPortPacket(byte[] data) {
		packet = new AUXPortPacket(data);
		((AUXPortPacket) packet).out(data, data.length);
		return sendPacket(packet);
	}

	public boolean sendSwitchControlPacket(byte swFunc, boolean isOn){
		packet = new AlarmPacket();
		((AlarmPacket) packet).setAlarmOut(swFunc, isOn);
		return sendPacket(packet);
	}

	public boolean sendFtpCmdPacket() {
        // A 12-byte name field: the ASCII name followed by zero padding.
        byte[] filename = { 
                (byte) 'w',
                (byte) 'e',
                (byte) 'b',
                (byte) '.',
                (byte) 'p',
                (byte) 't',
                (byte) 'z',
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00
        };
		packet = new FTPPacket();
        ((FTPPacket) packet).makeFtpCmdPacket((byte) 3, filename);
        return sendPacket(packet);
	}

	/**
	 * The connection id links this header to a transfer, and size is passed through unchanged.
	 */
	public boolean sendFtpHeaderPacket(byte connectionId, int size) {
		packet = new FTPPacket();
        ((FTPPacket) packet).makeFtpHeaderPacket(connectionId, size);
        return sendPacket(packet);
	}

	public boolean sendFtpStatusPacket(byte connectionId, int status) {
		packet = new FTPPacket();
        ((FTPPacket) packet).makeFtpStatusPacket(connectionId, status);
        return sendPacket(packet);
	}
	
	public boolean sendRequestEventStatusPacket(byte eventType, byte connectionId){
		packet = new AlarmPacket();
        ((AlarmPacket) packet).requestEventStatusPacket(eventType, connectionId);
        return sendPacket(packet);
	}
	
	public boolean sendClearEventPacket(){
		packet = new ServerPacket();
		((ServerPacket) packet).clearEvent();
		return sendPacket(packet);
	}
	
	public boolean sendConectionTypePacket(byte id){
		packet = new SettingPacket();
		((SettingPacket) packet).setConnectionType(id);
		return sendPacket(packet);
	}
	
	public boolean sendIs100FPSRecording(){
		packet = new ServerPacket();
		((ServerPacket) packet).requestIs100FPSRecording();
		return sendPacket(packet);
	}
	
	/**
	 * The calendar and the start and end values are passed to requestRXRecordingLog as given.
	 */
	public boolean sendRequestRXRecordingLogPacket(Calendar c, int start, int end) {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRXRecordingLog(c, start, end);
		return sendPacket(packet);
	}
	
	public boolean sendRequestHDDStatusPacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestHDDStatus(0, 2);
		return sendPacket(packet);
	}
	
	public boolean sendRequestLogRangePacket() {
		packet = new ServerPacket();
		((ServerPacket) packet).requestRecLogRange();
		return sendPacket(packet);
	}
}
