/*
 * Builds and parses the body of packets carrying SERVER_PACKET_PID, where mc[0] holds a message
 * type and the following bytes hold that type's fields. Builder methods overwrite pid, ml and mc
 * in place, then recompute hlrc and mlrc, so one instance can be reused for each outgoing message.
 * Getters check that the body is long enough and, in most cases, that mc[0] is the expected type,
 * then decode fields. On a failed check they return null, 0, -1 or false. Multi-byte numbers are
 * little-endian unless noted, and dates travel as hour, minute, second, day, 1-based month and a
 * two-byte year.
 */
package packet;

import java.util.Calendar;

/** 
* A packet that comes from or will be sent to a remote server.
*/

public class ServerPacket extends Packet
{
	/**
	 * Packet id every message built here carries; isValidPacket rejects any other pid before
	 * looking at the body.
	 */
	public static final byte SERVER_PACKET_PID = 0x47;
	
	/**
	 * Message type codes, written to mc[0] by the builders and compared against mc[0] by the
	 * getters.
	 */
	public static final byte PHONE_COUNT_PACKET = 0;
	public static final byte PHONE_ENTRY_PACKET = 1;
	public static final byte CONNECTION_STATUS_PACKET = 2;
	public static final byte REMOTE_CONNECT_PACKET = 3;
	public static final byte REMOTE_DISCONNECT_PACKET = 4;
	public static final byte ACCESS_LEVEL_PACKET = 5;
	public static final byte DEVICE_COUNT_PACKET = 6;
	public static final byte DEVICE_ENTRY_PACKET = 7;
	public static final byte CONNECTION_MODE_PACKET = 8;
	public static final byte ALARM_STANDBY_PACKET = 9;
	public static final byte SERVER_TYPE_PACKET = 0xa;
	public static final byte PLAY_FOLDER_ITEMS_PACKET = 0xb;
	public static final byte PLAY_LOG_ITEMS_PACKET = 0xc;
	public static final byte PLAY_LOCATION_ITEMS_PACKET = 0xd;
	public static final byte PLAY_PHONE_ITEMS_PACKET = 0xe;
	public static final byte PLAY_NAME_ITEMS_PACKET = 0xf;
	public static final byte PLAY_ACTIVE_FOLDER_PACKET = 0x10;
	public static final byte PLAY_SEARCH_FIELD_PACKET = 0x11;
	public static final byte PLAY_SEARCH_RESULT_PACKET = 0x12;
	public static final byte PLAY_PLAYBACK_CONTROL_PACKET = 0x13;
	
	public static final byte REC_FOLDER_ITEMS_PACKET = 0x14;
	public static final byte REC_ACTIVE_FOLDER_PACKET = 0x15;
	public static final byte REC_ENABLE_STATUS_PACKET = 0x16;
	public static final byte REC_MODE_PACKET = 0x17;
	public static final byte REC_ALARM_PERIOD_PACKET = 0x18;
	public static final byte REC_CLEAR_ALL_INFO_PACKET = 0x19;
	public static final byte REALTIME_CONTROL_PACKET = 0x1a;
	public static final byte REC_CAMERAS_PACKET = 0x1b;
	public static final byte PLAYBACK_BUSY_PACKET = 0x1c;
	
	public static final byte PROG_REC_ITEMS_PACKET = 0x1d;
	public static final byte PROG_REC_CONTROL_PACKET = 0x1e;
	public static final byte PROG_REC_STATUS_PACKET = 0x1f;
	public static final byte LOCAL_MONITORING_PACKET = 0x20;
	
	public static final byte SERVER_LOG_DATA = 0x21;
	public static final byte REC_RECORD_SIZE_PACKET = 0x22;
	public static final byte REC_RECORD_TIME_PACKET = 0x23;
	public static final byte REC_DRIVES_PACKET = 0x24;
	public static final byte REC_STATUS_PACKET = 0x25;
	
	public static final byte PREALARM_CAMERA_PACKET = 0x26;
	public static final byte PREALARM_DURATION_PACKET = 0x27;
	public static final byte PREALARM_ENABLE_PACKET = 0x28;
	
	public static final byte MD_CAM_ENABLED_PACKET = 0x29;
	public static final byte MD_LUMINOUS_LEVEL_PACKET = 0x2a;
	public static final byte MD_AREA_LEVEL_PACKET = 0x2b;
	public static final byte MD_RECORDING_DURATION_PACKET = 0x2c;
	public static final byte MD_BLOCK_SELECT_PACKET = 0x2d;
	public static final byte MD_BLOCK_CHANGED_PACKET = 0x2e;
	public static final byte MD_CONTROL_PACKET = 0x2f;
	public static final byte MD_SENSITIVITY_PACKET = 0x30;
	
	public static final byte BACKUP_CONTROL_PACKET = 0x31;
	public static final byte 	SIZE_OF_RETRIEVAL_PACKET = 0x32;
	/**
	 * Sub-values that go with a backup control message rather than type codes of their own.
	 */
	public static final byte START_BACKUP = 0x00;
	public static final byte CANCEL_BACKUP = 0x01;

	public static final byte VRT_PRE_ALARM_REC_PACKET = 0x33;

	public static final byte REC_USE_PASSWORD_PACKET = 0x35;

	public static final byte PLAY_FOLDER_ITEMS_EXT_PACKET = 0x36;
	public static final byte REC_FOLDER_ITEMS_EXT_PACKET = 0x37;
	public static final byte REC_RECORD_SIZE_EXT_PACKET = 0x38;
	public static final byte REC_QUALITY_PACKET = 0x39;
	public static final byte REC_RESOLUTION_PACKET = 0x3a;
	public static final byte PREALARM_CAMERA_EXT_PACKET = 0x3c;	
	public static final byte PLAY_PLAYBACK_SPEED_PACKET = 0x3b;	
		
	/**
	 * Has the same value as PREALARM_CAMERA_EXT_PACKET, so a body whose mc[0] is 0x3c matches both
	 * constants.
	 */
	public static final byte LOGITEMS_QUANTITY = 0x3c;	

	public static final byte AUDIO_RECORDING_PACKET = 0x3d;

	public static final byte CLEAR_ALARM_PACKET = 0x4d;		

	public static final byte RECORDING_LOG_PACKET = 0x4f;
	
	public static final byte HDD_FORMAT_STATUS_PACKET = 0x53;
	public static final byte HDD_FORMAT_PACKET = 0x54;
	public static final byte REC_LOG_RANGE_PACKET = 0x55;

	public static final byte IS_100FPS_REC_PACKET = 0x69;
		
	/**
	 * Values setPlaybackSpeed puts in mc[1]; the slow speeds are negative bytes (0x81 and 0x82 on
	 * the wire), so they are ordered apart from the fast ones.
	 */
	public static final byte PLAYBACK_SPEED_NORMAL = 0;
	public static final byte PLAYBACK_SPEED_FAST = 1;
	public static final byte PLAYBACK_SPEED_FASTER = 2;
	public static final byte PLAYBACK_SPEED_SLOW = -127;
	public static final byte PLAYBACK_SPEED_SLOWER = -126;
	
	public static final byte HDD_START = 0;
	public static final byte HDD_STOP = 1;
	public static final byte HDD_FORMAT = 0;
	public static final byte HDD_SCAN = 1;
	public static final byte HDD_READ_WRITE = 2;
	public static final byte HDD_NONE = 3;
	
	/**
	 * Wraps received bytes; the superclass parses pid, ml and mc from pktArray starting at offset.
	 */
	public ServerPacket(byte [] pktArray, int offset, int size)
	{
		super(pktArray, offset, size);
	}
	
	/**
	 * Empty outgoing packet with only the pid set; hlrc is computed now, and each builder computes
	 * it again once ml changes.
	 */
	public ServerPacket()
	{
		this.pid = ServerPacket.SERVER_PACKET_PID;
		this.hlrc = calculateHLRC();
	}
	
	/**
	 * The pid check comes first, so a foreign packet reports ERROR_INVALID_PID even if its length
	 * is also bad; an empty body is refused before the superclass checks run.
	 */
	public int isValidPacket()
	{
		if (pid != SERVER_PACKET_PID)
			return ERROR_INVALID_PID;
	
		if (getAbsML() == 0)
			return ERROR_INVALID_ML;
			
		return super.isValidPacket();
	}
	
	/**
	 * Returns 0 for an empty body, which is also the value of PHONE_COUNT_PACKET, so callers
	 * should check validity first.
	 */
	public byte getPacketType()
	{
		if (getAbsML() < 1)
			return 0;
			
		return mc[0];
	}
	
	/**
	 * Request-only message: a one-byte body holding just the type. hlrc is recomputed after ml is
	 * set, and mlrc after mc is filled, so both match what goes out.
	 */
	public void requestPlayFolderItems()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = PLAY_FOLDER_ITEMS_PACKET;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * Decodes one folder entry from a 149-byte body shared by the play and rec folder replies. The
	 * layout is: id at 1-2; a path of up to 128 NUL-terminated bytes at 3-130; maxSize at 131-132;
	 * usedSize at 133-134; the start time at 135-141; the end time at 142-148.
	 */
	public PlaybackFolderItem getPlayFolderItem()
	{  
		PlaybackFolderItem plfi = new PlaybackFolderItem();

		if (getAbsML() >= 149 && (mc[0] == PLAY_FOLDER_ITEMS_PACKET ||
		                          mc[0] == REC_FOLDER_ITEMS_PACKET))
		{		

			// Two bytes, low byte first: mc[1]=0x34 and mc[2]=0x12 give 0x1234 = 4660. The & 0xff
			// stops sign extension of bytes above 0x7F.
			plfi.folderID = ((mc[2] & 0xff) << 8) | (mc[1] & 0xff);
			
			// Scans for the terminating NUL but stops after 128 bytes, so a path that fills the
			// field is still bounded. The bytes are decoded with the platform default charset.
			int k = 0;			
			while (k < 128 && mc[k+3] != 0)  k++;
			
			plfi.path = new String(mc, 3, k);			
			
			plfi.maxSize = (((mc[132] << 8) & 0xFF00) | (mc[131] & 0x00FF)) & 0xFFFF;
			plfi.usedSize = (((mc[134] << 8) & 0xFF00) | (mc[133] & 0x00FF)) & 0xFFFF;
			
			// Year from mc[140] low and mc[141] high; for example 0xD0 and 0x07 give 0x07D0 =
			// 2000.
			int year = (((mc[141] << 8) & 0xFF00) | (mc[140] & 0x00FF)) & 0xFFFF;
			
			// A zero year, month or day means no date, and the field is set to null instead. The
			// wire month runs 1-12 while Calendar months are 0-based, hence the minus one.
			if (year != 0 && mc[139] != 0 && mc[138] != 0)
				plfi.startDate.set(year, mc[139] - 1, mc[138], mc[135], mc[136], mc[137]);
			else
				plfi.startDate = null;
				
			// The end time uses the same seven-byte layout, shifted by seven bytes.
			year = (((mc[148] << 8) & 0xFF00) | (mc[147] & 0x00FF)) & 0xFFFF;
			if (year != 0 && mc[146] != 0 && mc[145] != 0)
				plfi.endDate.set(year, mc[146] - 1, mc[145], mc[142], mc[143], mc[144]);
			else
				plfi.endDate = null;

			return plfi;	
		}
		else
			return null;

			
	}

	/**
	 * Bare request for the log items; requestLogItems and stopPlaybackLogTransfer send the same
	 * type with a longer body.
	 */
	public void requestPlayLogItems()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = PLAY_LOG_ITEMS_PACKET;		
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}

	/*
	** Stop receiving playback log items from the RX
	*/
	public void stopPlaybackLogTransfer()
	{
		// The second byte 0 marks a stop, where requestLogItems sends 1 in the same position.
		pid = SERVER_PACKET_PID;
		ml = 2;		
		mc[0] = PLAY_LOG_ITEMS_PACKET;	
		mc[1] = 0;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * Decodes one log entry from at least 99 bytes. The layout is: id at 1-2; location at 3-42 and
	 * phone at 43-82, each NUL-terminated up to 40 bytes; remarkFlag at 83-84; the start time at
	 * 85-91; the end time at 92-98.
	 */
	public PlaybackLogItem getPlaybackLogItem()
	{
		PlaybackLogItem plli = new PlaybackLogItem();
		
		if (getAbsML() < 99 || mc[0] != PLAY_LOG_ITEMS_PACKET)
			return null;
			
			 
		plli.logID = ((mc[2] & 0xff) << 8) | (mc[1] & 0xff);
			
		int k = 3;			
		while (k < 43 && mc[k] != 0)  k++;
		
		// A text field whose first byte is NUL becomes null rather than an empty string.
		if (k == 3)
			plli.location = null;
		else
	 		plli.location = new String(mc, 3, k - 3);			
			
		k = 43;			
		while (k < 83 && mc[k] != 0)  k++;
		
		if (k == 43)
			plli.phone = null;
		else			
 			plli.phone = new String(mc, 43, k - 43);				
			
			
		// Same date rule as the folder entry: a zero year, month or day yields a null date.
		int year = (((mc[91] << 8) & 0xFF00) | (mc[90] & 0x00FF)) & 0xFFFF;
		if (year != 0 && mc[89] != 0 && mc[88] != 0)			
			plli.startDate.set(year, mc[89] - 1, mc[88], mc[85], mc[86], mc[87]);
		else
			plli.startDate = null;
				
		year = (((mc[98] << 8) & 0xFF00) | (mc[97] & 0x00FF)) & 0xFFFF;
		if (year != 0 && mc[96] != 0 && mc[95] != 0)			
			plli.endDate.set(year, mc[96] - 1, mc[95], mc[92], mc[93], mc[94]);
		else {
			System.out.println("end null");
			plli.endDate = null;
		}
			
		// The cast to short keeps the sign, so a flag with its top bit set reads as negative.
		plli.remarkFlag = (short)(((mc[84] << 8) | (mc[83] & 0xff)) & 0xffff); 		
		
		// The four counters default to 0 and are only read when the body is 100 to 107 bytes long.
		// Each is a 16-bit value in the byte pairs 99-100, 101-102, 103-104 and 105-106.
		plli.cam = plli.alarm = plli.motion = plli.audio = 0;
		if (getAbsML() > 99 && getAbsML() <= 107)
		{
			plli.cam = (((mc[100] << 8) & 0xFF00) | (mc[99] & 0x00FF)) & 0xFFFF;
			plli.alarm = (((mc[102] << 8) & 0xFF00) | (mc[101] & 0x00FF)) & 0xFFFF;
			plli.motion = (((mc[104] << 8) & 0xFF00) | (mc[103] & 0x00FF)) & 0xFFFF;
			plli.audio = (((mc[106] << 8) & 0xFF00) | (mc[105] & 0x00FF)) & 0xFFFF;
		}
			
		return plli;
	}	
	
	public void requestPlayNameItems()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = PLAY_NAME_ITEMS_PACKET;		
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	/**
	 * Returns the bytes from mc[3] up to the first NUL as the name, in the default charset.
	 */
	public String GetPlayNameItem()
	{
		if (getAbsML() < 43 || mc[0] != PLAY_NAME_ITEMS_PACKET)
			return null;
			
		int k = 3;	
		while (mc[k] != 0)
			k++;
	 		
	 	return new String(mc, 3, k-3);			
			
	}	
	/**
	 * Two-byte index, low byte first; 0 is also what a short body or another type gives.
	 */
	public int GetPlayNameIndex()
	{
		if (getAbsML() < 43 || mc[0] != PLAY_NAME_ITEMS_PACKET)
			return 0;
	 
		int i = ((mc[2] & 0xff) << 8) ;
		i = i | (mc[1] & 0xff);
		return i;
	}

	public void requestPlayActiveFolder()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = PLAY_ACTIVE_FOLDER_PACKET;		
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * Three-byte body with the folder number split low byte then high byte; only the low 16 bits
	 * of active_folder are sent.
	 */
	public void setPlaybackActiveFolder(int active_folder)
	{
		pid = SERVER_PACKET_PID;
		ml = 3;		
		mc[0] = PLAY_ACTIVE_FOLDER_PACKET;	
		mc[1] = (byte) (active_folder & 0xFF);		
		mc[2] = (byte) ((active_folder >> 8) & 0xFF);			
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * Reads back the two bytes setPlaybackActiveFolder writes; it returns 0 both for folder 0 and
	 * for a mismatched packet.
	 */
	public int getPlayActiveFolder()
	{
		if (getAbsML() < 3 || mc[0] != PLAY_ACTIVE_FOLDER_PACKET)
			return 0;				
			
		return (((mc[2] & 0xff) << 8) | (mc[1] & 0xff));			
	}
	
	/**
	 * Builds a 137-byte search request with no end time. The layout is: start time at 1-7; end
	 * time at 8-14, left zero; name at 15, location at 55 and telephone at 95, each 40 bytes;
	 * camera mask at 133; event mask at 134; flags at 135-136.
	 */
	public void setPlaySearchField(Calendar start, 
								   String name,
								   String location,
								   String telephone,
								   boolean include_event_end,
								   boolean remote_search,
								   int camera_mask,
								   int event_mask)
	{
		pid = SERVER_PACKET_PID;
		ml = 137;		
		
		// Zeroes the whole body first, so fields not written below and unused tails of the text
		// fields go out as zeros.
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
		
		mc[0] = PLAY_SEARCH_FIELD_PACKET;					
		
		// The year is split low byte into mc[6] and high byte into mc[7]: 0x07D0 gives mc[6]=0xD0
		// and mc[7]=0x07. Calendar.MONTH is 0-based, so one is added.
		mc[7] = (byte) ((start.get(Calendar.YEAR) >> 8) & 0xFF);
		mc[6] = (byte) (start.get(Calendar.YEAR) & 0xFF);
		mc[5] = (byte) (start.get(Calendar.MONTH) + 1);
		mc[4] = (byte) start.get(Calendar.DAY_OF_MONTH);
		mc[1] = (byte) start.get(Calendar.HOUR_OF_DAY);
		mc[2] = (byte) start.get(Calendar.MINUTE);
		mc[3] = (byte) start.get(Calendar.SECOND);
		
		// This runs before the text copies, so the name copied at 15 is not cleared by it.
		for (int i=0; i<18; i++)
			mc[i+8] = 0;
		
		// A null field stays all zeros. A non-null field is copied as its default-charset bytes,
		// without a terminator of its own, relying on the earlier zero fill.
		if (name == null)
			for (int i=0; i<40; i++)
				mc[i+15] = 0;
		else
			System.arraycopy(name.getBytes(), 0, mc, 15, name.getBytes().length);	
				
		if (location == null)
			for (int i=0; i<40; i++)
				mc[i+55] = 0;
		else
			System.arraycopy(location.getBytes(), 0, mc, 55, location.getBytes().length);

		if (telephone == null)
			for (int i=0; i<40; i++)
				mc[i+95] = 0;
		else
			System.arraycopy(telephone.getBytes(), 0, mc, 95, telephone.getBytes().length);
			

		// Only the low eight bits of each mask fit.
		mc[ 133 ] = (byte)camera_mask;
		mc[ 134 ] = (byte)event_mask;
				
		if (include_event_end)
			mc[135] = 1;
		else
			mc[135] = 0;
				
		if (remote_search)
			mc[136] = 1;
		else
			mc[136] = 0;
			
		mc[136] = 0;
			
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();								
	}
	
	/**
	 * Same 137-byte layout as the other overload, with the end timestamp filled in at 8-14 in the
	 * same order as the start.
	 */
	public void setPlaySearchField(Calendar start, 
								   Calendar end, 
								   String name,
								   String location,
								   String telephone,								   
								   boolean include_event_end,
								   boolean remote_search,
								   int camera_mask,
								   int event_mask)
	{
		pid = SERVER_PACKET_PID;
		ml = 137;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
		
		mc[0] = PLAY_SEARCH_FIELD_PACKET;					
		
		mc[7] = (byte) ((start.get(Calendar.YEAR) >> 8) & 0xFF);
		mc[6] = (byte) (start.get(Calendar.YEAR) & 0xFF);
		mc[5] = (byte) (start.get(Calendar.MONTH) + 1);
		mc[4] = (byte) start.get(Calendar.DAY_OF_MONTH);
		mc[1] = (byte) start.get(Calendar.HOUR_OF_DAY);
		mc[2] = (byte) start.get(Calendar.MINUTE);
		mc[3] = (byte) start.get(Calendar.SECOND);
				
		// The end date mirrors the start encoding seven bytes later: year low at 13, high at 14,
		// month at 12, day at 11, time at 8-10.
		mc[14] = (byte) ((end.get(Calendar.YEAR) >> 8) & 0xFF);
		mc[13] = (byte) (end.get(Calendar.YEAR) & 0xFF);
		mc[12] = (byte) (end.get(Calendar.MONTH) + 1);
		mc[11] = (byte) end.get(Calendar.DAY_OF_MONTH);
		mc[8] = (byte) end.get(Calendar.HOUR_OF_DAY);
		mc[9] = (byte) end.get(Calendar.MINUTE);
		mc[10] = (byte) end.get(Calendar.SECOND);
				
		if (name == null)
			for (int i=0; i<40; i++)
				mc[i+15] = 0;
		else
			System.arraycopy(name.getBytes(), 0, mc, 15, name.getBytes().length);	
				
		if (location == null)
			for (int i=0; i<40; i++)
				mc[i+55] = 0;
		else
			System.arraycopy(location.getBytes(), 0, mc, 55, location.getBytes().length);

		if (telephone == null)
			for (int i=0; i<40; i++)
				mc[i+95] = 0;
		else
			System.arraycopy(telephone.getBytes(), 0, mc, 95, telephone.getBytes().length);
			

		mc[ 133 ] = (byte)camera_mask;
		mc[ 134 ] = (byte)event_mask;
				
		if (include_event_end)
			mc[135] = 1;
		else
			mc[135] = 0;
				
		if (remote_search)
			mc[136] = 1;
		else
			mc[136] = 0;
			
		mc[136] = 0;
			
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();								
	}
	
	/**
	 * Returns mc[1] as a signed byte, or -1 for a wrong type or short body, so a result byte of
	 * 0xFF cannot be told apart from the failure value.
	 */
	public int getPlaySearchResult()
	{
		if (getAbsML() < 2 || mc[0] != PLAY_SEARCH_RESULT_PACKET)
			return -1;
			
		return mc[1];
	}
	
	/**
	 * Any nonzero second byte counts as busy.
	 */
	public boolean getPlayBackBusy()
	{
		if (getAbsML() < 2 || mc[0] != PLAYBACK_BUSY_PACKET)
			return false;
			
		if (mc[1] != 0)
			return true;
		else
			return false;
			
	}
	
	public void requestPlayBackBusy()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = PLAYBACK_BUSY_PACKET;
			
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();								
	}
	
	
	public boolean isPlayback()
	{
		if (getAbsML() < 2 || mc[0] != PLAY_PLAYBACK_CONTROL_PACKET)
			return false;
			
		if (mc[1] == PLAYBACK)
			return true;
		else
			return false;
	}	

	public void playback()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		// Clears the body before writing; the other builders loop to getAbsML() where this one
		// loops to ml.
		for (int i=0; i<ml; i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAYBACK;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	

	public boolean isStopPlayback()
	{
		if (getAbsML() < 2 || mc[0] != PLAY_PLAYBACK_CONTROL_PACKET)
			return false;
			
		if (mc[1] == STOP_PLAYBACK)
			return true;
		else
			return false;
	}	

	public void stopPlayback()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = STOP_PLAYBACK;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	
	
	public boolean isPlaybackHeader()
	{
		if (getAbsML() < 2 || mc[0] != PLAY_PLAYBACK_CONTROL_PACKET)
			return false;
			
		if (mc[1] == PLAYBACK_HEADER)
			return true;
		else
			return false;
	}
		
	public void playbackHeader()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAYBACK_HEADER;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	
	
	public boolean isPlaybackFooter()
	{
		if (getAbsML() < 2 || mc[0] != PLAY_PLAYBACK_CONTROL_PACKET)
			return false;
			
		if (mc[1] == PLAYBACK_FOOTER)
			return true;
		else
			return false;
	}	

	public void playbackFooter()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAYBACK_FOOTER;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	
	
	public boolean isPlaybackCancel()
	{
		if (getAbsML() < 2 || mc[0] != PLAY_PLAYBACK_CONTROL_PACKET)
			return false;
			
		if (mc[1] == PLAYBACK_CANCEL)
			return true;
		else
			return false;
	}	

	public void playbackCancel()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAYBACK_CANCEL;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	
	
	public boolean isPause()
	{
		if (getAbsML() < 2 || mc[0] != PLAY_PLAYBACK_CONTROL_PACKET)
			return false;
			
		if (mc[1] == PAUSE_PLAYBACK)
			return true;
		else
			return false;
	}	

	public void pause()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PAUSE_PLAYBACK;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	
	
	/**
	 * Direction and step commands go out with no matching predicate; they reuse the same two-byte
	 * control body.
	 */
	public void forward()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAY_FORWARD;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}
		
	public void stepForward()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAY_STEP_FORWARD;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}
		
	public void backward()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAY_BACKWARD;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}
			
	public void stepBackward()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAY_STEP_BACKWARD;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}
				
	
	/*
	** I Frame forward
	*/
	public void playIntraFrameForward()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAY_INTRA_FRAME_FWD;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}

	/*
	** FB Channel Step forward
	*/
	public void playFBChannelStepForward()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_CONTROL_PACKET;	
		mc[1] = PLAY_FBCHANNEL_STEP_FWD;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}
	
	/*
	** Set playback speed to normal, fast, faster, slow or slower
	*/
	public void setPlaybackSpeed ( int speed )
	{
		// Maps a UI index to the wire code: 0 to SLOWER, 1 to SLOW, 2 to NORMAL, 3 to FAST, 4 to
		// FASTER. For example, speed 3 becomes 1. Any other value is cast straight to a byte.
		if ( speed == 0 )
			speed = PLAYBACK_SPEED_SLOWER;
		else if ( speed == 1 )
			speed = PLAYBACK_SPEED_SLOW;
		else if ( speed == 2 )
			speed = PLAYBACK_SPEED_NORMAL;
		else if ( speed == 3 )
			speed = PLAYBACK_SPEED_FAST;
		else if ( speed == 4 )
			speed = PLAYBACK_SPEED_FASTER;

		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = PLAY_PLAYBACK_SPEED_PACKET;	
		mc[1] = (byte)speed;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}

// recording adaption
	public void requestRecActiveFolder()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = REC_ACTIVE_FOLDER_PACKET;		
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();
	}
	
	/**
	 * Same three-byte layout as setPlaybackActiveFolder, but it zeroes the body first and uses the
	 * recording type code.
	 */
	public void setRecActiveFolder(int active_folder)
	{
		
		pid = SERVER_PACKET_PID;
		ml = 3;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
		mc[0] = REC_ACTIVE_FOLDER_PACKET;	
		mc[1] = (byte) (active_folder & 0xFF);		
		mc[2] = (byte) ((active_folder >> 8) & 0xFF);			
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	public int getRecActiveFolder()
	{
		if (getAbsML() < 3 || mc[0] != REC_ACTIVE_FOLDER_PACKET)
			return 0;				
			
		return (((mc[2] & 0xff) << 8) | (mc[1] & 0xff));			
	}

	/**
	 * The realtime pairs follow the playback-control pattern, with REALTIME_CONTROL_PACKET as the
	 * type byte.
	 */
	public boolean isRealtime()
	{
		if (getAbsML() < 2 || mc[0] != REALTIME_CONTROL_PACKET)
			return false;
			
		if (mc[1] == REALTIME)
			return true;
		else
			return false;
	}	

	public void realtime()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = REALTIME_CONTROL_PACKET;	
		mc[1] = REALTIME;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}

	public boolean isStopRealtime()
	{
		if (getAbsML() < 2 || mc[0] != REALTIME_CONTROL_PACKET)
			return false;
			
		if (mc[1] == STOP_REALTIME)
			return true;
		else
			return false;
	}	

	public void stopRealtime()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = REALTIME_CONTROL_PACKET;	
		mc[1] = STOP_REALTIME;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	

	public boolean isRealtimeHeader()
	{
		if (getAbsML() < 2 || mc[0] != REALTIME_CONTROL_PACKET)
			return false;
			
		if (mc[1] == REALTIME_HEADER)
			return true;
		else
			return false;
	}	

	public void realtimeHeader()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = REALTIME_CONTROL_PACKET;	
		mc[1] = REALTIME_HEADER;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}

	public boolean isRealtimeFooter()
	{
		if (getAbsML() < 2 || mc[0] != REALTIME_CONTROL_PACKET)
			return false;
			
		if (mc[1] == REALTIME_FOOTER)
			return true;
		else
			return false;
	}	

	public void realtimeFooter()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = REALTIME_CONTROL_PACKET;	
		mc[1] = REALTIME_FOOTER;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	
	
	public boolean isRealtimeCancel()
	{
		if (getAbsML() < 2 || mc[0] != REALTIME_CONTROL_PACKET)
			return false;
			
		if (mc[1] == REALTIME_CANCEL)
			return true;
		else
			return false;
	}	

	public void realtimeCancel()
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = REALTIME_CONTROL_PACKET;	
		mc[1] = REALTIME_CANCEL;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();										
	}	
	/*
	** requestLogItemsQuantity
	** To request the quantity of log items from the RX
	*/
	public void requestLogItemsQuantity()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = LOGITEMS_QUANTITY;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/*
	** getLogItemsQuantity
	** To get the quantity of log items, sent from the RX
	*/
	public int getLogItemsQuantity()
	{
		// Reads a four-byte count at 1-4, low byte first, without checking mc[0]: bytes 0x10,
		// 0x27, 0x00, 0x00 give 0x2710 = 10000. A body shorter than five bytes gives 0.
		int qty = 0;
		if (getAbsML() >= 5)
			qty = ((mc[4] << 24) & 0xFF000000) | ((mc[3] << 16) & 0x00FF0000)
					| ((mc[2] << 8) & 0x0000FF00) | (mc[1] & 0x000000FF);
			
		return qty;
	}
	
	/*
	** requestLogItems
	** Request a range of log items
	*/
	public void requestLogItems(int from_item, int qty)
	{
		// Eight-byte ranged request: subcode 1 at mc[1], the start item as four bytes at 2-5 and
		// the quantity as two bytes at 6-7, both low byte first. A quantity above 65535 keeps only
		// its low 16 bits.
		pid = SERVER_PACKET_PID;
		ml = 8;		
		mc[0] = PLAY_LOG_ITEMS_PACKET;		
		mc[1] = 1;
		
		if (from_item >= 0)
		{
			mc[2] = (byte)(from_item & 0xff);
			mc[3] = (byte)((from_item >> 8) & 0xff);
			mc[4] = (byte)((from_item >> 16) & 0xff);
			mc[5] = (byte)((from_item >> 24) & 0xff);
		}
		
		if (qty > 0)
		{
			mc[6] = (byte)(qty & 0xff);
			mc[7] = (byte)((qty >> 8) & 0xff);
		}
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}

	/*
	** getPlaybackData
	** To get the data after the Playback Control Packet's second byte
	*/
	public byte[] getPlaybackData() {
		// Returns a copy of everything after the type and subcode bytes; a body of two bytes or
		// fewer gives null rather than an empty array.
		int len = getAbsML() - 2;
		if ( len > 0 ) {
			byte[] data = new byte[len];
			System.arraycopy(mc, 2, data, 0, len);
            return data;
		}
		else
			return null;
	}

	public void requestRecEnableStatus()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
			
		mc[0] = REC_ENABLE_STATUS_PACKET;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();
		
	}
	
	/**
	 * Five-byte body with the enable flag, the time-lapse flag and a 16-bit frequency at 3-4. For
	 * example, 300 = 0x012C goes out as mc[3]=0x2C and mc[4]=0x01. isTimeLapseMode and
	 * getTimeLapseInfo read the same positions back.
	 */
	public void setRecEnableStatus(boolean enable, boolean time_lapse, int frequency)
	{
		pid = SERVER_PACKET_PID;
		ml = 5;		
		
		for (int i=0; i<getAbsML(); i++)
			mc[i] = 0;
			
		mc[0] = REC_ENABLE_STATUS_PACKET;
		
		if (enable)
			mc[1] = 1;
		else
			mc[1] = 0;
			
		if (time_lapse)
			mc[2] = 1;
		else
			mc[2] = 0;
			
		mc[3] = (byte)(frequency & 0xFF);
		mc[4] = (byte)((frequency >> 8) & 0xFF);
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();							
	}
	
	/**
	 * Tests only mc[1] and uses ml directly rather than getAbsML.
	 */
	public boolean recordingEnabled()
	{
		if (this.ml < 2)
			return false;
		
		if (this.mc[1] != 0)
			return true;
		else
			return false;
	}
	
	public void requestPreAlarmInfo()
	{
		this.pid = SERVER_PACKET_PID;
		this.ml = 1;	
		this.mc[0] = VRT_PRE_ALARM_REC_PACKET;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * Five-byte body: enable flag, duration as one byte (so only 0-255 round-trips through
	 * getPreAlarmDuration), and a 16-camera bitmask across mc[3] and mc[4].
	 */
	public void setPreAlarmInfo(boolean enabled, int duration, boolean[] cam_state)
	{
		this.pid = SERVER_PACKET_PID;
		this.ml = 5;	
		this.mc[0] = VRT_PRE_ALARM_REC_PACKET;
		if (enabled)
			this.mc[1] = 1;
		else
			this.mc[1] = 0;
		
		this.mc[2] = (byte)duration;
		
		// Shorter arrays are padded with false up to 16 entries; only the first 16 entries of a
		// longer one are read.
		if (cam_state.length < 16)
			cam_state = java.util.Arrays.copyOf(cam_state, 16);
		
		// cameras 1-8 go to mc[3], cameras 9-16 to mc[4]
		int camBits = 0;
		// Cameras 0 and 9 set: at i=7 camBits is 0x01, so mc[3]=0x01 and the total restarts. At
		// i=15 camBits is 0x200, and shifting by 8 gives mc[4]=0x02, bit 1 for camera 9.
		for (int i=0; i<16; i++)
		{
			if (cam_state[i])
				camBits += (1 << i);
			if (i == 7)
			{
				mc[3] = (byte)camBits;
				camBits = 0;
			}
			if (i == 15)
				mc[4] = (byte)(camBits >> 8);
		}

		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	public boolean isPreAlarmEnabled()
	{
		if (this.ml < 5 || mc[0] != VRT_PRE_ALARM_REC_PACKET)
			return false;
		
		if (this.mc[1] != 0)
			return true;
		else
			return false;
	}
	
	public int getPreAlarmDuration()
	{
		if (this.ml < 5 || mc[0] != VRT_PRE_ALARM_REC_PACKET)
			return -1;
		else
			return this.mc[2] & 0xFF;
	}
	
	/**
	 * Inverts setPreAlarmInfo: bit i of mc[3] is camera i, and bit i-8 of mc[4] is camera i for
	 * the upper eight.
	 */
	public boolean[] getPreAlarmCamState()
	{
		if (this.ml < 5 || mc[0] != VRT_PRE_ALARM_REC_PACKET)
			return null;

		boolean[] camState = new boolean[16];
		for (int i=0; i<8; i++)
		{
			if (((this.mc[3] >> i) & 1) == 1)
				camState[i] = true;
			else
				camState[i] = false;
		}

		for (int i=8; i<16; i++)
		{
			if (((this.mc[4] >> (i - 8)) & 1) == 1)
				camState[i] = true;
			else
				camState[i] = false;
		}
				
		return camState;

	}
		
	public boolean isTimeLapseMode()
	{
		if (this.ml < 5 || mc[0] != REC_ENABLE_STATUS_PACKET)
			return false;
		
		if (this.mc[2] == 0)
			return false;
		else
			return true;
	}
	
	public int getTimeLapseInfo()
	{
		if (this.ml < 5 || mc[0] != REC_ENABLE_STATUS_PACKET)
			return 0;
		else
			return ((this.mc[3] & 0xff) | ((this.mc[4] & 0xff) << 8));
	}
	
	public void requestRecUsePassword()
	{
		this.pid = SERVER_PACKET_PID;
		this.ml = 1;	
		this.mc[0] = REC_USE_PASSWORD_PACKET;	
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	public void setRecUsePassword(boolean recUse)
	{
		this.pid = SERVER_PACKET_PID;
		this.ml = 2;	
		this.mc[0] = REC_USE_PASSWORD_PACKET;			
		if (recUse)
			mc[1] = 1;
		else
			mc[1] =0;
			
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();	
							
	}
	
	/**
	 * Requires a body of exactly two bytes, so only the set/reply form is read, not the one-byte
	 * request.
	 */
	public boolean getRecUsePassword()
	{
		if ((this.ml != 2) || mc[0] != REC_USE_PASSWORD_PACKET)
			return false;
	
		if (mc[1] == 0)
			return false;
		else
			return true;
		
	}
	public void requestRecFolderItems()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = REC_FOLDER_ITEMS_PACKET;		
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	/**
	 * Rec folder replies use the same 149-byte layout, and getPlayFolderItem already accepts
	 * REC_FOLDER_ITEMS_PACKET as the type.
	 */
	public PlaybackFolderItem getRecFolderItems()
	{
		return getPlayFolderItem();
	}
	
	public void requestRecMode()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
			
		mc[0] = REC_MODE_PACKET;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	public void setRecMode(int recording_mode)
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
			
		mc[0] = REC_MODE_PACKET;
		mc[1] = (byte)recording_mode;
		 
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
		
	}
	
	/**
	 * Returns mc[1] as a signed byte; 0 also stands for a mismatched packet.
	 */
	public int getRecMode()
	{
		if (getAbsML() < 2 || mc[0] != REC_MODE_PACKET)
			return 0;
			
		return mc[1];		
			
	}

	public void requestRecAlarmPeriod()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
			
		mc[0] = REC_ALARM_PERIOD_PACKET;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * Four bytes: the use flag at 1 and the period as a 16-bit value at 2-3, low byte first.
	 */
	public void setRecAlarmPeriod(boolean use_rec_alarm_period, int period)
	{
		pid = SERVER_PACKET_PID;
		ml = 4;		
		
		mc[0] = REC_ALARM_PERIOD_PACKET;
		if (use_rec_alarm_period)
			mc[1] = 1;
		else
			mc[1] = 0;
			
		mc[2] = (byte)(period & 0xff);
		mc[3] = (byte)((period >> 8) & 0xff);
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
		
	}
	
	/**
	 * Returns -1 both when the packet does not match and when the use flag is off. Otherwise bytes
	 * 0x2C and 0x01 give 300.
	 */
	public int getRecAlarmPeriod()
	{
		if (getAbsML() < 4 || mc[0] != REC_ALARM_PERIOD_PACKET)
			return -1;
		
		if (mc[1] == 0)
			return -1;
		
		int period_in_sec = ((mc[2] & 0xff) | ((mc[3] & 0xff) << 8));
		return period_in_sec;
	}

	/**
	 * Six-byte command whose bytes 1-5 are the ASCII text CLEAR; the reply reuses the type with a
	 * two-byte body, see setRecClearAllResult.
	 */
	public void recClearAllInfo()
	{
		pid = SERVER_PACKET_PID;
		ml = 6;		
		
		mc[0] = REC_CLEAR_ALL_INFO_PACKET;
		
		System.arraycopy("CLEAR".getBytes(), 0, mc, 1, 5);
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	public void requestRecCameras()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		
		mc[0] = REC_CAMERAS_PACKET;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * One byte per camera at mc[1..16], 1 for enabled and 0 for disabled; enMap needs at least 16
	 * entries.
	 */
	public void setRecCameras ( boolean[] enMap )
	{
		pid = SERVER_PACKET_PID;
		ml = 17;		
	
		mc[0] = REC_CAMERAS_PACKET;
		
		for ( int i = 1; i <= 16; i++ )
		{
			if ( enMap[i-1] )
				mc[i] = 1;
			else
				mc[i] = 0;
		}
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * Only the exact value 1 counts as enabled; any other byte reads as false.
	 */
	public boolean[] getRecCameras()
	{
			boolean[] enMap = new boolean[16];
	
		if (getAbsML() < 17 || mc[0] != REC_CAMERAS_PACKET)
			return null;
		
		for ( int i = 1; i <= 16; i++ )
		{
			if ( mc[i] == 1 )
				enMap[i-1] = true;
			else
				enMap[i-1] = false;
		}
		
		return enMap;
	}
	
	public void setRecClearAllResult(boolean success)
	{
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		mc[0] = REC_CLEAR_ALL_INFO_PACKET;
		if (success)
			mc[1] = 1;
		else
			mc[1] = 0;
			
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();						
	}
	
	/**
	 * Requires exactly two bytes, which separates this result from the six-byte CLEAR command of
	 * the same type.
	 */
	public boolean getRecClearAllResult()
	{
		if (getAbsML() != 2 || mc[0] != REC_CLEAR_ALL_INFO_PACKET)
			return false;
			
		if (mc[1] == 1)
			return true;
		else
			return false;				
			
	}
	
	public void requestRecQuality ()
	{		
		pid = SERVER_PACKET_PID;
		ml = 1;		
		
		mc[0] = REC_QUALITY_PACKET;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();
	}
	
	public void setRecQuality ( byte value )
	{
	
		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		mc[0] = REC_QUALITY_PACKET;
		mc[1] = value;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();
		
	}
	
	/**
	 * Quality is read unsigned, 0-255, with -1 for a mismatch.
	 */
	public int getRecQuality ()
	{
		if (getAbsML() < 2 || mc[0] != REC_QUALITY_PACKET)
			return -1;
		else
			return (mc[1] & 0xff);
	}
	
	public void requestRecResolution ()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		
		mc[0] = REC_RESOLUTION_PACKET;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	public void setRecResolution ( byte value )
	{

		pid = SERVER_PACKET_PID;
		ml = 2;		
		
		mc[0] = REC_RESOLUTION_PACKET;
		mc[1] = value;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();
	}
	
	/**
	 * Resolution is returned as a signed byte, unlike getRecQuality.
	 */
	public int getRecResolution ()
	{
		if (getAbsML() < 2 || mc[0] != REC_RESOLUTION_PACKET)
			return -1;
		else
			return mc[1];
	}
	
	public void requestPlayFolderItemsExt ()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = PLAY_FOLDER_ITEMS_EXT_PACKET;		
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();				
	}
	
	public void requestRecFolderItemsExt ()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = REC_FOLDER_ITEMS_EXT_PACKET;		
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/**
	 * Seven-byte body: the folder as two bytes at 1-2 and the sector limit as four bytes at 3-6,
	 * both low byte first.
	 */
	public void setRecFolderItemsExt ( int active_folder, int limit_in_sector )
	{
		pid = SERVER_PACKET_PID;
		ml = 7;		
		mc[0] = REC_FOLDER_ITEMS_EXT_PACKET;	
		mc[1] = (byte) (active_folder & 0xFF);		
		mc[2] = (byte) ((active_folder >> 8) & 0xFF);
		mc[3] = (byte) (limit_in_sector & 0xFF);		
		mc[4] = (byte) ((limit_in_sector >> 8) & 0xFF);
		mc[5] = (byte) ((limit_in_sector >> 16) & 0xFF);
		mc[6] = (byte) ((limit_in_sector >> 24) & 0xFF);				
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();	
	}
	
	/**
	 * Accepts only the rec form of the extended folder packet.
	 */
	public int getRecFolderNoExt ()
	{
		if (getAbsML() < 7 || mc[0] != REC_FOLDER_ITEMS_EXT_PACKET)
			return 0;				
			
		return (((mc[2] & 0xff) << 8) | (mc[1] & 0xff));				
	}
		
	
	/**
	 * Decodes the four-byte value at 3-6, low byte first, and accepts either extended folder type.
	 * A top byte of 0x80 or more gives a negative int.
	 */
	public int getRecFolderMaxSizeExt ()
	{
		if (getAbsML() < 7 || (mc[0] != REC_FOLDER_ITEMS_EXT_PACKET && mc[0] != PLAY_FOLDER_ITEMS_EXT_PACKET))
			return 0;				
			
		return ((mc[6] << 24) & 0xFF000000) | ((mc[5] << 16) & 0x00FF0000) 
				| ((mc[4] << 8) & 0x0000FF00) | (mc[3] & 0x000000FF);				
	}	
	
	public void requestAudioRec ()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = AUDIO_RECORDING_PACKET;		
		
		hlrc = calculateHLRC();
		mlrc = calculateMLRC();		
	}
	
	public boolean isAudioRecEnabled ()
	{
		if (getAbsML() < 3 || mc[0] != AUDIO_RECORDING_PACKET)
			return false;				
			
		if ( mc[1] == 0 )
			return false;
		else
			return true;				
	}
	
	/**
	 * The byte is read unsigned and capped at 3, so values 3-255 all give channel 3; mc[0] and the
	 * length are not checked.
	 */
	public int getAudioRecChannel ()
	{
		int chn = (mc[2] & 0xff);
		
		if ( chn < 0 )
			chn = 0;
		
		if ( chn > 3 )
			chn = 3;
			
		return chn;		
	}
	
	/**
	 * Three-byte body: the enable flag at 1 and the channel byte at 2, as read by
	 * isAudioRecEnabled and getAudioRecChannel.
	 */
	public void setAudioRec ( boolean bEn, byte chn )
	{
		pid = SERVER_PACKET_PID;
		ml = 3;		
		mc[0] = AUDIO_RECORDING_PACKET;
		
		if ( bEn )
			mc[1] = 1;
		else
			mc[1] = 0;
			
		mc[ 2 ] = chn;
		
		hlrc = calculateHLRC();
		mlrc = calculateMLRC();			
	}		

	public void clearEvent ()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = CLEAR_ALARM_PACKET;

		hlrc = calculateHLRC();
		mlrc = calculateMLRC();				
	}			

	public void requestIs100FPSRecording()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;		
		mc[0] = IS_100FPS_REC_PACKET;

		hlrc = calculateHLRC();
		mlrc = calculateMLRC();				
	}

	/**
	 * Twelve-byte request. The layout is: two zero bytes at 1-2; time at 3-5; day at 6; 1-based
	 * month at 7; year at 8-9; event mask at 10; status at 11.
	 */
	public void requestRXRecordingLog ( Calendar dayTime, int eventMask, int status )
	{
		System.out.println("Request recording log............................................");
		pid = SERVER_PACKET_PID;
		ml = 12;		
		mc[0] = RECORDING_LOG_PACKET;

		mc[1] = 0;
		mc[2] = 0;
		mc[3] = (byte)dayTime.get(Calendar.HOUR_OF_DAY);
		mc[4] = (byte)dayTime.get(Calendar.MINUTE);
		mc[5] = (byte)dayTime.get(Calendar.SECOND);
		mc[6] = (byte)dayTime.get(Calendar.DAY_OF_MONTH);
		mc[7] = (byte)(dayTime.get(Calendar.MONTH)+1);
		
		// year is sent high byte first
		mc[8] = (byte)((dayTime.get(Calendar.YEAR) >> 8) & 255);
		// For example, 0x07D0 goes out as mc[8]=0x07 and mc[9]=0xD0, the reverse of the year order
		// in the replies.
		mc[9] = (byte)((dayTime.get(Calendar.YEAR)) & 255);
		
		mc[10] = (byte)eventMask;
		mc[11] = (byte)status;
		
		hlrc = calculateHLRC();
		mlrc = calculateMLRC();								
	}

	/**
	 * The entry byte sits at mc[39] of a reply at least 40 bytes long, read unsigned; -1 means the
	 * reply is too short.
	 */
	public int getRXRecordingLogEntry ()
	{
		if (ml >= 40)
			return (mc[39] & 0xff);
		else
			return -1;
	}
	
	/**
	 * Fills the caller's RecLog in place and leaves it untouched for a body under 40 bytes. The
	 * start time is at 2-8 and the end time at 9-15, with the year low byte first in each. The
	 * counters are 16-bit at 26-35, and events, status and audio are single bytes at 36-38.
	 */
	public void getRXRecordingLog ( RecLog log )
	{
		if (ml < 40)
			return;
			
		// Month 1-12 on the wire becomes Calendar's 0-11; the start month is read unsigned.
		log.start_date.set(((mc[8] << 8) & 0xff00) | (mc[7] & 0xff), (mc[6] & 0xff)-1,
							mc[5], mc[2], mc[3], mc[4]);
		
		log.end_date.set(((mc[15] << 8) & 0xff00) | (mc[14] & 0xff), mc[13]-1,
							mc[12], mc[9], mc[10], mc[11]);
							
		log.camera_nums = ((mc[27] << 8) & 0xff00) | (mc[26] & 0xff);
		log.alarm_nums = ((mc[29] << 8) & 0xff00) | (mc[28] & 0xff); 
		log.alarm_tamper_nums = ((mc[31] << 8) & 0xff00) | (mc[30] & 0xff);
		log.motion_nums = ((mc[33] << 8) & 0xff00) | (mc[32] & 0xff);
		log.video_loss_nums = ((mc[35] << 8) & 0xff00) | (mc[34] & 0xff);

		log.events = (mc[36] & 0xff);		
		log.status = (mc[37] & 0xff);		
		log.audio_nums = (mc[38] & 0xff);							
	}
	
	/*
	** requestHDDStatus
	** To request HDD status notification
	*/
	public void requestHDDStatus(int drive, int operation)
	{
		// Three-byte body with the drive and the operation, each cut to one byte.
		pid = SERVER_PACKET_PID;
		ml = 3;
		mc[0] = HDD_FORMAT_STATUS_PACKET;
		mc[1] = (byte)drive;
		mc[2] = (byte)operation;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();
	}

	/*
	** requestRecLogRange
	** To request the start-date and end-date of the Recording Log range
	*/
	public void requestRecLogRange()
	{
		pid = SERVER_PACKET_PID;
		ml = 1;
		mc[0] = REC_LOG_RANGE_PACKET;
		
		hlrc = calculateHLRC();		
		mlrc = calculateMLRC();		
	}
	
	/*
	** getHDDStatus
	** To get HDD status
	*/
	public int getHDDStatus()
	{
		// Reads the status from mc[3] as a signed byte, checking only the type byte.
		if (mc[0] == HDD_FORMAT_STATUS_PACKET)
			return mc[3];
		else
			return -1;
	}
	
	/*
	** getRecordingLogRange
	** To get start-date and end-date of the Recording Log range
	*/
	public boolean getRecordingLogRange(Calendar startdate, Calendar enddate)
	{
		// Returns false and leaves both calendars untouched unless the type matches and the body
		// has at least 15 bytes. Otherwise both are set in place: start time at 1-7 and end time
		// at 8-14, each year low byte first.
		if (mc[0] != REC_LOG_RANGE_PACKET || ml < 15)
			return false;

		startdate.set(((mc[7] << 8) & 0xff00) | (mc[6] & 0xff), (mc[5] & 0xff)-1,
					  mc[4], mc[1], mc[2], mc[3]);
		
		enddate.set(((mc[14] << 8) & 0xff00) | (mc[13] & 0xff), (mc[12] & 0xff)-1,
					mc[11] & 0xff, mc[8] & 0xff, mc[9] & 0xff, mc[10] & 0xff);
                    
		return true;
	}
}
