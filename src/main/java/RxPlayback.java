/*
 * Shows a fixed-size window that lists recording log entries one page of 24 rows at a time, lets
 * the user page and zoom through time, and sends a playback search for the chosen date and minute.
 * displayPlayback opens the window, starts a polling thread that runs run(), and asks for HDD
 * status and the log range; setPlaybackRange then loads a page through requestPlaybackLog. Entries
 * arrive through addRecLog, and once 24 are in, showLog fills the list and re-enables the controls
 * that requestPlaybackLog disabled. The polling thread copies a selected row's start time into the
 * five date/time choices and turns a clicked row into a press of Play, whose handler sends the
 * search, or in 100 FPS mode first asks for one camera in Playback100FPSDialog. The
 * requestingPlaybackLog flag, current_log_count and status are shared by these paths and decide
 * which requests and clicks are acted on.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EventListener;
import java.util.GregorianCalendar;
import java.util.Locale;

import list.MultiList;

import packet.PlaybackLogItem;
import packet.RecLog;

/**
 * The frame listens to its own buttons and the extended-info choice and is also the polling
 * thread's Runnable; that thread reaches actionPerformed through dispatchEvent, and both event
 * handlers are synchronized on this frame.
 */
class RxPlayback extends Frame implements ActionListener, WindowListener, ItemListener, EventListener, Runnable
{
	static final int LOG_NO_OF_COLUMN = 5;
	
	/**
	 * Pixel widths of the five columns in heading order; together they take 765 of the 800-pixel
	 * frame width.
	 */
	static final int LOG_COLUMN_WIDTH[] = {65,210,130,150,210};
	
	/**
	 * Rows per page; requestPlaybackLog starts a page 12 units before its centre, and showLog
	 * selects row 12, the middle of these 24.
	 */
	static final int LOG_NUM_PER_PAGE		= 24;
	
	/**
	 * Page granularities; the offsets in requestPlaybackLog give rows of one minute, ten minutes,
	 * one hour, one day or one month, while LOG_TYPE_2HOUR has no offset or paging step of its
	 * own.
	 */
	static final int LOG_TYPE_MIN			= 0;
	static final int LOG_TYPE_10MIN			= 1;
	static final int LOG_TYPE_HOUR			= 2;
	static final int LOG_TYPE_2HOUR			= 3;
	static final int LOG_TYPE_DAY			= 4;
	static final int LOG_TYPE_MONTH			= 5;
	
	/**
	 * Bit flags tested against RecLog.status in showLog; only PROGRAMMED, ENTRY and EXIT are read
	 * in this class.
	 */
	static final int NOT_TRIGGERED_PREALARM	= 0x01;
	static final int TRIGGERED_PREALARM		= 0x02;
	static final int OVERWRITTEN_PREALARM	= 0x04;
	static final int PROGRAMMED				= 0x08;
	static final int TIMELAPSE				= 0x10;
	static final int ENTRY					= 0x20;
	static final int EXIT					= 0x40;
	static final int TEXT					= 0x80;
	static final int EVENT_IMAGE			= 0x100;
	
	/**
	 * Values of the status field; displayPlayback sets STATE_REQUEST_REC_RANGE and requestPlayback
	 * sets STATE_REQUEST_LOG, after which row clicks no longer start playback.
	 */
	static final int STATE_REQUEST_HDD_STATUS			= 0x01;
	static final int STATE_REQUEST_REC_RANGE			= 0x02;
	static final int STATE_REQUEST_LOG					= 0x03;
	static final int STATE_REQUEST_COMPLETE				= 0x04;

	PacketSender packetSender;
	Information information;
	Dimension boxSize;
	Dimension screenSize;

	MultiList playbackLog;
	private String[] LOG_HEADING_TEXT = new String[LOG_NO_OF_COLUMN];
	
	Panel buttonPanel, leftButtonPanel, middlePanel, rightButtonPanel;
	Panel listPanel;
		
	Button todayButton;
	Button playButton;
	Button cancelButton;
	PicButton upButton, downButton, zoomInButton, zoomOutButton, reloadButton;
	TextField pageText;
	Panel upDownPanel;
	Label pageLabel, totalPageLabel;
	Choice extendedInfoChoice;
	Color infoChoiceColor[];
	
	Scrollbar sb;
	
	Choice dateTimeChoice[]; // 00/00/0000 00:00
	Label dateTimeLabel[];	
    GridBagConstraints gridBagConstraints;
	/**
	 * Entries of the current page by row; filled by addRecLog and read by showLog and by the
	 * polling thread when a row is selected.
	 */
	RecLog recLog[];
	/**
	 * Number of addRecLog calls accepted since the last requestPlaybackLog; it counts calls rather
	 * than distinct rows, so a repeated index also counts toward the 24 that trigger showLog.
	 */
	private int current_log_count=0;

	/**
	 * Volatile because the polling thread reads it while the event thread sets or clears it.
	 */
	volatile boolean loop;
	/**
	 * Last row whose start time was copied into the choices; reset to -1 on each page request so
	 * the first selection on a new page is copied.
	 */
	int selectedRow;
	/**
	 * Centre time of the current page; requestPlaybackLog keeps the caller's Calendar here by
	 * reference, so the up and down buttons shift that same object.
	 */
	Calendar currentLogMiddleDateTime;
	int currentLogType;
	/**
	 * True from a page request until its 24th entry arrives; while set, requestPlaybackLog ignores
	 * new requests.
	 */
	boolean requestingPlaybackLog;
	/**
	 * False until the first showLog, which therefore skips hiding the list on that call.
	 */
	boolean everDisplay;
	/**
	 * The current polling thread; run stops once this names another thread, so each
	 * displayPlayback retires any earlier poller.
	 */
	volatile Thread updateItemList;
	
	Panel discussionPanel;
	Panel lowerPanel;
	ImagePanel imagePanel[];
	Label imageLabel[];
	
	//State for requesting RxPlayback
	int status;
	
	Playback100FPSDialog playback100FPSdlg;
	/**
	 * Set by each displayPlayback; when true, Play opens the camera dialog instead of searching at
	 * once.
	 */
	boolean is100FPSRecording = false;
	/**
	 * One-bit mask of the camera last chosen in the dialog, e.g. index 9 gives 1 << 9 = 0x200; 0
	 * until a choice is made.
	 */
	int playback100FPSResultCam = 0;
	
	/**
	 * Builds every widget and the layout but sends no packet; requests start only in
	 * displayPlayback.
	 */
	public RxPlayback(PacketSender packetSender, Information information)
	{
		int i;
		
		playback100FPSdlg = new Playback100FPSDialog(this);
		everDisplay = false;
		requestingPlaybackLog = false;
		currentLogMiddleDateTime = new GregorianCalendar();		
		
		infoChoiceColor = new Color[3];
		infoChoiceColor[0] = new Color(158,28,28);
		infoChoiceColor[1] = new Color(23,36,135);
		infoChoiceColor[2] = new Color(52,136,28);
				
		// Default page: hourly rows centred on today's noon, so its 24 rows run from 00:00 to
		// 23:00.
		currentLogType = LOG_TYPE_HOUR;
		currentLogMiddleDateTime.set(Calendar.HOUR_OF_DAY, 12);
		currentLogMiddleDateTime.set(Calendar.MINUTE, 0);
		currentLogMiddleDateTime.set(Calendar.SECOND, 0);
		
		recLog = new RecLog[LOG_NUM_PER_PAGE];
				
		dateTimeChoice = new Choice[5];
		dateTimeLabel = new Label[5];
		
		todayButton =  new Button(information.sToday);
		dateTimeLabel[0] = new Label("Playback Date:"); dateTimeLabel[1] = new Label("/"); dateTimeLabel[2] = new Label("/");
		dateTimeLabel[3] = new Label("   Time:"); dateTimeLabel[4] = new Label(":");
		for (i = 0; i < 5; i++)
			dateTimeChoice[i] = new Choice();

		// Years run 2005 to 2099 and days always 1 to 31; dates built from these choices use a
		// lenient GregorianCalendar, so 2023/2/31 becomes 3 March 2023.
		for (i = 2005; i < 2100; i++)
			dateTimeChoice[0].add(i + "");
		for (i = 1; i < 13; i++)
			dateTimeChoice[1].add(i + "");
		for (i = 1; i < 32; i++)
			dateTimeChoice[2].add(i + "");
		for (i = 0; i < 24; i++)
			dateTimeChoice[3].add(i + "");
		for (i = 0; i < 60; i++)
			dateTimeChoice[4].add(i + "");
		
		// Each slot holds an empty RecLog before any reply, so run and showLog can index the array
		// before addRecLog fills it.
		for (i = 0; i < LOG_NUM_PER_PAGE; i++)
			recLog[i] = new RecLog();
		
		sb = new Scrollbar(Scrollbar.VERTICAL);
		upButton = new PicButton(information.globalGUI.images.playbackUp, 21, 80);
		downButton = new PicButton(information.globalGUI.images.playbackDown, 21, 80);
		zoomInButton = new PicButton(information.globalGUI.images.zoomIn, 20, 20);
		zoomOutButton = new PicButton(information.globalGUI.images.zoomOut, 20, 20);
		reloadButton = new PicButton(information.globalGUI.images.reload, 23, 18);
		upButton.setSize(50, 200);
		downButton.setSize(50, 200);

		upButton.setForeground(Color.white);
		upButton.setBackground(new Color(20,120,235));
		downButton.setForeground(Color.white);
		downButton.setBackground(new Color(20,120,235));
		
		upDownPanel = new Panel();
		
		buttonPanel = new Panel();
		discussionPanel = new Panel();
		leftButtonPanel = new Panel();
		middlePanel = new Panel();
		rightButtonPanel = new Panel();
		
		playButton = new Button(information.sPlay);
		cancelButton = new Button(information.sCancel);
		extendedInfoChoice = new Choice();
		extendedInfoChoice.add(information.sSensor);
		extendedInfoChoice.add(information.sMotion);
		extendedInfoChoice.add(information.sVideoLoss);

		listPanel = new Panel();
		listPanel.setLayout(new BorderLayout());
		
		middlePanel.setLayout(new FlowLayout());
		
		for (i = 0; i < 5; i++)
		{
			middlePanel.add(dateTimeLabel[i]);
			middlePanel.add(dateTimeChoice[i]);
		}
		
		middlePanel.add(reloadButton);
		middlePanel.add(todayButton);
		
		upDownPanel.setLayout(new GridLayout(2, 1));
		upDownPanel.add(upButton);
		upDownPanel.add(downButton);
		
		this.packetSender = packetSender;
		this.information = information;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		LOG_HEADING_TEXT[0] = information.sTime;
		LOG_HEADING_TEXT[1] = information.sCamera;
		LOG_HEADING_TEXT[2] = information.sEvent;
		LOG_HEADING_TEXT[3] = information.sRemark;
		LOG_HEADING_TEXT[4] = information.sSensor;

		playbackLog = new MultiList(LOG_NO_OF_COLUMN, false);
		playbackLog.setHeadings(LOG_HEADING_TEXT);
		playbackLog.setFixedColumnWidth(LOG_COLUMN_WIDTH);
		// The fifth column's heading is the extended-info choice, which picks the bitmask that
		// column shows.
		playbackLog.setHeadingChoice(4, extendedInfoChoice);
		playbackLog.setCellHeight(18);

		boxSize = new Dimension(800,592);
		
		setSize(boxSize.width, boxSize.height);
		// Centres the 800x592 frame, e.g. x = (1920 - 800) / 2 = 560 on a 1920-pixel-wide screen.
		setLocation((screenSize.width - boxSize.width)/2, (screenSize.height - boxSize.height)/2);
		setResizable(false);
		addWindowListener(this);
		setLayout(new BorderLayout());
		setTitle(information.sChooseLog);

		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBackground(Color.white);
		leftButtonPanel.setLayout(new FlowLayout());
		leftButtonPanel.setBackground(Color.white);
		rightButtonPanel.setLayout(new FlowLayout());
		rightButtonPanel.setBackground(Color.white);
		
		rightButtonPanel.add(playButton);
		rightButtonPanel.add(cancelButton);
		
		leftButtonPanel.add(zoomInButton);
		leftButtonPanel.add(zoomOutButton);
		
		buttonPanel.add("West", leftButtonPanel);
		buttonPanel.add("Center", middlePanel);
		buttonPanel.add("East", rightButtonPanel);
		
		listPanel.add("Center", playbackLog);
		listPanel.add("East", upDownPanel);
		
		// Legend for the eight icons showLog puts into the Event and Remark columns, each followed
		// by its label.
		imagePanel = new ImagePanel[8];
		imageLabel = new Label[8];
		
		imagePanel[0] = new ImagePanel(information.globalGUI.images.alarm);
		imageLabel[0] = new Label(information.sSensor);
		imagePanel[1] = new ImagePanel(information.globalGUI.images.motion);
		imageLabel[1] = new Label(information.sMotion);
		imagePanel[2] = new ImagePanel(information.globalGUI.images.videoloss);
		imageLabel[2] = new Label(information.sVideoLoss);
		imagePanel[3] = new ImagePanel(information.globalGUI.images.tamper);
		imageLabel[3] = new Label(information.sTamper);
		imagePanel[4] = new ImagePanel(information.globalGUI.images.powerfailure);
		imageLabel[4] = new Label(information.sPowerFailure);		
		imagePanel[5] = new ImagePanel(information.globalGUI.images.recsche);
		imageLabel[5] = new Label(information.sScheduleRec);
		imagePanel[6] = new ImagePanel(information.globalGUI.images.evententry);
		imageLabel[6] = new Label(information.sEntry);
		imagePanel[7] = new ImagePanel(information.globalGUI.images.eventexit);
		imageLabel[7] = new Label(information.sExit);

		discussionPanel.setLayout(new FlowLayout());		
		
		for (i = 0; i < imageLabel.length; i++)
		{
			discussionPanel.add(imagePanel[i]);
			discussionPanel.add(imageLabel[i]);
		}
			
		lowerPanel = new Panel();
		lowerPanel.setLayout(new GridLayout(2, 1));
		lowerPanel.add(buttonPanel);
		lowerPanel.add(discussionPanel);
		
		add("Center", listPanel);
		add("South", lowerPanel);
		
		playButton.addActionListener(this);
		cancelButton.addActionListener(this);
		upButton.addActionListener(this);
		downButton.addActionListener(this);
		zoomInButton.addActionListener(this);
		zoomOutButton.addActionListener(this);
		reloadButton.addActionListener(this);
		todayButton.addActionListener(this);
		extendedInfoChoice.addItemListener(this);
	}
	
	/**
	 * Stops the list, ends the polling loop and hides the frame; displayPlayback restarts all
	 * three.
	 */
	public void hidePlayback()
	{
		playbackLog.stop();
		loop = false;
		if (isShowing())
			hide();
	}
		
	public void run()
	{
		// hidePlayback clears loop, so this thread ends within about one sleep period; so does a
		// thread that a later displayPlayback has replaced.
		while(loop && information.loop && updateItemList == Thread.currentThread())
		{
			if (playbackLog != null)
			{
				// Only a change of selection is copied, so the choices can still be edited while a
				// row stays selected; Calendar months are zero-based, hence the + 1.
				if (playbackLog.getSelectedRow() >= 0 && selectedRow != playbackLog.getSelectedRow())
				{
					selectedRow = playbackLog.getSelectedRow();

					dateTimeChoice[0].select(recLog[selectedRow].start_date.get(Calendar.YEAR) + "");
					dateTimeChoice[1].select((recLog[selectedRow].start_date.get(Calendar.MONTH) + 1) + "");
					dateTimeChoice[2].select(recLog[selectedRow].start_date.get(Calendar.DATE) + "");
					dateTimeChoice[3].select(recLog[selectedRow].start_date.get(Calendar.HOUR_OF_DAY) + "");
					dateTimeChoice[4].select(recLog[selectedRow].start_date.get(Calendar.MINUTE) + "");
				}

				// A clicked row is consumed and replayed as a Play press, which runs
				// actionPerformed on this thread; once a playback search has been sent, clicks are
				// consumed without effect.
				if (playbackLog.getClickedRow() >= 0)
				{
					playbackLog.resetClickedRow();
					if (status != STATE_REQUEST_LOG)
						playButton.dispatchEvent(new ActionEvent(playButton, ActionEvent.ACTION_PERFORMED, information.sPlay));
				}
			}

			try
			{
				// Polls every 400 ms; an interruption only cuts this sleep short.
				Thread.sleep(400);
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Changing the extended-info choice redraws the current page from recLog without a new
	 * request; events from the list itself do nothing.
	 */
	public synchronized void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == extendedInfoChoice)
			showLog();
		if (e.getSource() == playbackLog)
		{
		}
	}
	

	public int getPlayback100FPSResultCam(){
		return playback100FPSResultCam;
	}
	
	public synchronized void actionPerformed(ActionEvent e)
	{
		if ( e.getSource() == playback100FPSdlg.playButton ){
			// The dialog's camera index n becomes the mask 1 << n split into bytes, e.g. n = 10
			// gives 0x400, so the low byte is 0 and the high byte is 4.
			int cam = 1 << playback100FPSdlg.getSelectedCam();
			playback100FPSResultCam = cam;
			requestPlaybackWithIndividualCam(cam&0xff, (cam>>8)&0xff );
			
			playback100FPSdlg.hide();
		}else if ( e.getSource() == playback100FPSdlg.cancelButton ){
			playback100FPSdlg.hide();
		}
		
		

		if (e.getSource() == playButton)
		{
			if ( is100FPSRecording ){
				int selectableCamMask = 0;
				
				// The cameras the dialog offers follow the camera count: 4 gives 0xF, 8 gives 0xFF
				// and any other value all 16 bits.
				if ( information.txCamType  == 4 )
					selectableCamMask = 0x0000000F;
				else if ( information.txCamType  == 8 )
					selectableCamMask = 0x000000FF;
				else
					selectableCamMask = 0x0000FFFF;

				playback100FPSdlg.showPlayback100FPSDialog( selectableCamMask );
			}else{
				requestPlayback();
			}
		}
		else if (e.getSource() == cancelButton)
		{
			// Cancel is turned into a window-closing event; this class's own windowClosing does
			// nothing with it.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		else if (e.getSource() == todayButton)
		{
			// Today returns to hourly rows centred on noon of the current day.
			currentLogType = LOG_TYPE_HOUR;
			Calendar c = new GregorianCalendar();
			c.set(Calendar.HOUR_OF_DAY, 12);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			
			requestPlaybackLog(c, currentLogType);
		}
		else if (e.getSource() == upButton)
		{
			// Paging moves the centre by one page less one row, so the first row of the old page
			// becomes the last of the new one: 23 minutes or 230 minutes; hourly pages move a
			// whole day. 2HOUR, DAY and MONTH pages are not moved, so the same page is requested
			// again.
			switch (currentLogType)
			{
				case LOG_TYPE_MIN:
					currentLogMiddleDateTime.add(Calendar.MINUTE, -23);
					break;
				case LOG_TYPE_10MIN:
					currentLogMiddleDateTime.add(Calendar.MINUTE, -230);
					break;
				case LOG_TYPE_HOUR:
					currentLogMiddleDateTime.add(Calendar.DATE, -1);
					break;
				case LOG_TYPE_2HOUR:
					break;
				case LOG_TYPE_DAY:
					break;
				case LOG_TYPE_MONTH:
					break;
			}
			requestPlaybackLog(currentLogMiddleDateTime, currentLogType);
		}
		else if (e.getSource() == downButton)
		{
			// Mirror of the up button, moving forward by the same steps.
			switch (currentLogType)
			{
				case LOG_TYPE_MIN:
					currentLogMiddleDateTime.add(Calendar.MINUTE, 23);
					break;
				case LOG_TYPE_10MIN:
					currentLogMiddleDateTime.add(Calendar.MINUTE, 230);
					break;
				case LOG_TYPE_HOUR:
					currentLogMiddleDateTime.add(Calendar.DATE, 1);
					break;
				case LOG_TYPE_2HOUR:
					break;
				case LOG_TYPE_DAY:
					break;
				case LOG_TYPE_MONTH:
					break;
			}
			requestPlaybackLog(currentLogMiddleDateTime, currentLogType);
		}
		else if (e.getSource() == zoomInButton)
		{
			// Zoom uses the time in the choices, not the page centre, so a selected row becomes
			// the new centre.
			Calendar cal = new GregorianCalendar();
			cal.set(Integer.parseInt(dateTimeChoice[0].getSelectedItem()), Integer.parseInt(dateTimeChoice[1].getSelectedItem()) - 1, Integer.parseInt(dateTimeChoice[2].getSelectedItem()), Integer.parseInt(dateTimeChoice[3].getSelectedItem()), Integer.parseInt(dateTimeChoice[4].getSelectedItem()), 0);
			
			// One level finer: HOUR to 10MIN, 10MIN to MIN, MONTH to DAY, and DAY to HOUR at noon
			// of the chosen day; MIN and 2HOUR fall back to HOUR, and requestPlaybackLog disables
			// this button on MIN pages.
			int type = LOG_TYPE_HOUR;
			switch (currentLogType)
			{				
				case LOG_TYPE_MIN:
					break;
				case LOG_TYPE_10MIN:
					type = LOG_TYPE_MIN;
					break;
				case LOG_TYPE_HOUR:
					type = LOG_TYPE_10MIN;
					break;
				case LOG_TYPE_2HOUR:
					break;
				case LOG_TYPE_DAY:
					cal.set(Calendar.HOUR_OF_DAY, 12);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					type = LOG_TYPE_HOUR;
					break;
				case LOG_TYPE_MONTH:
					type = LOG_TYPE_DAY;
					break;
			}
			
			requestPlaybackLog(cal, type);
		}
		else if (e.getSource() == zoomOutButton)
		{
			Calendar cal = new GregorianCalendar();
			cal.set(Integer.parseInt(dateTimeChoice[0].getSelectedItem()), Integer.parseInt(dateTimeChoice[1].getSelectedItem()) - 1, Integer.parseInt(dateTimeChoice[2].getSelectedItem()), Integer.parseInt(dateTimeChoice[3].getSelectedItem()), Integer.parseInt(dateTimeChoice[4].getSelectedItem()), 0);
			
			// One level coarser: MIN to 10MIN, 10MIN to HOUR at noon, HOUR to DAY, DAY to MONTH;
			// MONTH and 2HOUR fall back to HOUR, and the button is disabled on MONTH pages.
			int type = LOG_TYPE_HOUR;
			switch (currentLogType)
			{				
				case LOG_TYPE_MIN:
					type = LOG_TYPE_10MIN;
					break;
				case LOG_TYPE_10MIN:
					cal.set(Calendar.HOUR_OF_DAY, 12);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					type = LOG_TYPE_HOUR;
					break;
				case LOG_TYPE_HOUR:
					type = LOG_TYPE_DAY;
					break;
				case LOG_TYPE_2HOUR:
					break;
				case LOG_TYPE_DAY:
					type = LOG_TYPE_MONTH;
					break;
				case LOG_TYPE_MONTH:
					break;
			}
			requestPlaybackLog(cal, type);
		}
		else if (e.getSource() == reloadButton)
		{
			// Reload asks for a page of the current type centred on the choices' time.
			Calendar cal = new GregorianCalendar();
			cal.set(Integer.parseInt(dateTimeChoice[0].getSelectedItem()), Integer.parseInt(dateTimeChoice[1].getSelectedItem()) - 1, Integer.parseInt(dateTimeChoice[2].getSelectedItem()), Integer.parseInt(dateTimeChoice[3].getSelectedItem()), Integer.parseInt(dateTimeChoice[4].getSelectedItem()), 0);
			requestPlaybackLog(cal, currentLogType);
		}

		// Focus goes back to the list after every action, then the dialog requests it as well.
		playbackLog.requestFocus();
		if ( playback100FPSdlg != null )
			playback100FPSdlg.requestFocus();
	}
	
	/**
	 * Sends a playback search starting at the minute shown in the choices with second zero; the
	 * month choice is 1-based, hence - 1. A choice that fails to parse ends the method after
	 * status is set but before anything is sent.
	 */
	public void requestPlayback()
	{
		
		PlaybackLogItem playItem = new PlaybackLogItem();
		
		try{
			// The status is set before sending, so row clicks stop triggering playback.
			// waitForPlaySearchResult is set before the request goes out, so that a quick reply is
			// not ignored, and any exception is dropped.
			status = STATE_REQUEST_LOG;
			playItem.startDate.set(Integer.parseInt(dateTimeChoice[0].getSelectedItem()), Integer.parseInt(dateTimeChoice[1].getSelectedItem()) - 1, Integer.parseInt(dateTimeChoice[2].getSelectedItem()), Integer.parseInt(dateTimeChoice[3].getSelectedItem()), Integer.parseInt(dateTimeChoice[4].getSelectedItem()), 0);
			
			information.waitForPlaySearchResult = true;
			packetSender.sendPlaybackSearchFieldPacket(playItem);
		}catch(Exception e){
			
		}
		
	}
	/**
	 * Same search as requestPlayback, limited to the cameras in the low and high bytes of the mask
	 * built in actionPerformed.
	 */
	public void requestPlaybackWithIndividualCam( int cams0_7, int cams8_15 ){
		PlaybackLogItem playItem = new PlaybackLogItem();
		
		try{
			status = STATE_REQUEST_LOG;
			playItem.startDate.set(Integer.parseInt(dateTimeChoice[0].getSelectedItem()), Integer.parseInt(dateTimeChoice[1].getSelectedItem()) - 1, Integer.parseInt(dateTimeChoice[2].getSelectedItem()), Integer.parseInt(dateTimeChoice[3].getSelectedItem()), Integer.parseInt(dateTimeChoice[4].getSelectedItem()), 0);
			
			information.waitForPlaySearchResult = true;
			packetSender.sendPlaybackSearchFieldPacket(playItem, cams0_7, cams8_15);
		}catch(Exception e){
			
		}
	}
	
	
	/** For displaying this frame
	 */
	 
	public void displayPlayback(boolean is100FPSRecording)
	{
		
		// loop and updateItemList are set before start, because run exits at once if it sees loop
		// false or another thread in updateItemList.
		show();
		this.is100FPSRecording  = is100FPSRecording;
		loop = true;
		requestingPlaybackLog = false;
		updateItemList = new Thread(this);
		updateItemList.setName("playback");
		updateItemList.start();
		
		playbackLog.start();
		// Resetting status lets row clicks start playback again after an earlier search;
		// setPlaybackRange, once called with the range, loads the first page.
		status = STATE_REQUEST_REC_RANGE;
		packetSender.sendRequestHDDStatusPacket();
		packetSender.sendRequestLogRangePacket();		
	}

	/**
	 * Ignored while the frame is hidden. For hourly pages the end date moves to noon, so the page
	 * covers the whole last day: an end of 17:42 gives a centre of 12:00 and a first row at 00:00.
	 * The caller's Calendar is changed and kept as the page centre.
	 */
	public void setPlaybackRange(Calendar startDate, Calendar endDate)
	{
		if (isShowing())
		{
			if (currentLogType == LOG_TYPE_HOUR)
			{
				endDate.set(Calendar.HOUR_OF_DAY, 12);
				endDate.set(Calendar.MINUTE, 0);
				endDate.set(Calendar.SECOND, 0);
			}			

			requestPlaybackLog(endDate, currentLogType);
		}
	}
		
	/**
	 * Disables every control that could start another request and asks for LOG_NUM_PER_PAGE
	 * entries; the controls come back only in showLog, once addRecLog has counted 24 entries.
	 */
	public void requestPlaybackLog(Calendar cal, int type)
	{
		if (!requestingPlaybackLog)
		{
			extendedInfoChoice.setEnabled(false);					
			todayButton.setEnabled(false);					
			playButton.setEnabled(false);					
			reloadButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			for (int i = 0; i < 5; i++)
			{
				dateTimeLabel[i].setEnabled(false);
				dateTimeChoice[i].setEnabled(false);
			}
				
			requestingPlaybackLog = true;
			// The shift is applied to a copy, so the centre in cal, kept as
			// currentLogMiddleDateTime, stays unchanged.
			Calendar startDate = new GregorianCalendar();			
			startDate.setTime(cal.getTime());

			playbackLog.clear();
			
			currentLogMiddleDateTime = cal;
			currentLogType = type;
			// the requested page is centred on cal, so start 12 entries earlier
			switch (currentLogType)
			{
				// Zoom buttons follow the type, so MIN pages cannot zoom in and MONTH pages cannot
				// zoom out.
				case LOG_TYPE_MIN:
					zoomInButton.setEnabled(false);
					zoomOutButton.setEnabled(true);
					startDate.add(Calendar.MINUTE, -12);
					break;
				// Example: a 10MIN page centred on 14:30 starts at 12:30, and its 24 rows reach
				// 16:20.
				case LOG_TYPE_10MIN:
					zoomInButton.setEnabled(true);
					zoomOutButton.setEnabled(true);
					startDate.add(Calendar.MINUTE, -120);
					break;
				case LOG_TYPE_HOUR:
					zoomInButton.setEnabled(true);
					zoomOutButton.setEnabled(true);
					startDate.add(Calendar.HOUR_OF_DAY, -12);
					break;
				// 2HOUR changes neither the start time nor the zoom buttons.
				case LOG_TYPE_2HOUR:
					break;
				case LOG_TYPE_DAY:
					zoomInButton.setEnabled(true);
					zoomOutButton.setEnabled(true);
					startDate.add(Calendar.DAY_OF_YEAR, -12);
					break;
				case LOG_TYPE_MONTH:
					zoomInButton.setEnabled(true);
					zoomOutButton.setEnabled(false);
					startDate.add(Calendar.MONTH, -12);
					break;
			}
			System.out.println("real start date time " + startDate.getTime().toString());

				// Reset before the request goes out, so replies are counted from zero.
				current_log_count=0;
			packetSender.sendRequestRXRecordingLogPacket(startDate, currentLogType, LOG_NUM_PER_PAGE );
			// -1 makes run copy the next selection even when it has the same index as on the
			// previous page.
			selectedRow = -1;
		}
	}
	
	/**
	 * Stores entry i of the pending page and drops indices of 24 or more. Rendering and the end of
	 * the request happen only on the 24th accepted call, so with fewer replies the page stays
	 * undrawn, its controls disabled and new requests ignored.
	 */
	public void addRecLog(int i, RecLog r)
	{
		if (i < LOG_NUM_PER_PAGE)
		{

			recLog[i] = r;
			current_log_count++;
			if (current_log_count == LOG_NUM_PER_PAGE)
			{
				showLog();
				requestingPlaybackLog = false;
			}
		}
	}

	/**
	 * Rebuilds each row up to current_log_count: time, cameras and extended info as text, Event
	 * and Remark as icon cells, then re-enables the controls that requestPlaybackLog disabled.
	 */
	public void showLog()
	{
		String contents[] = new String[LOG_NO_OF_COLUMN];
				
		Color showColor = Color.black;
		
		// The list is hidden during the rebuild on every call except the first, and shown again at
		// the end.
		if (everDisplay)
			playbackLog.setVisible(false);
		else
			everDisplay = true;
	
		playbackLog.clear();

		for (int i = 0; i < current_log_count; i++)
		{		
			for (int k = 0; k < LOG_NO_OF_COLUMN; k++)
				contents[k] = "";
				
			SimpleDateFormat sdf;
			// Time format follows the page type: HH:mm for minute to two-hour pages, e.g. 14:30;
			// dd MMM for days, e.g. 05 Mar; yyyy MMM for months.
			switch (currentLogType)
			{
				case LOG_TYPE_MIN:
				case LOG_TYPE_10MIN:
				case LOG_TYPE_HOUR:
				case LOG_TYPE_2HOUR:		
					sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);					
					break;
				case LOG_TYPE_DAY:
					sdf = new SimpleDateFormat("dd MMM", Locale.ENGLISH);					
					break;
				case LOG_TYPE_MONTH:
					sdf = new SimpleDateFormat("yyyy MMM", Locale.ENGLISH);					
					break;
			default:
				sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
				
			}
				
			contents[0] = sdf.format(recLog[i].start_date.getTime());
			// Bit j of each 16-bit mask is shown as j + 1: camera_nums 0x5 gives 1 - 3 followed by
			// thirteen dashes, each with a trailing space.
			for (int j = 0; j < 16; j++)
			{
				if ((recLog[i].camera_nums >> j & 1) != 0)
					contents[1] += j + 1 + " ";
				else
					contents[1] += "- ";
					
				// The fifth column shows the alarm, motion or video-loss mask picked in the
				// heading choice, and the row takes that choice's colour; if none matches, the
				// column stays empty and the row black.
				if (extendedInfoChoice.getSelectedItem() == information.sSensor)
				{
					showColor = infoChoiceColor[0];
					if ((recLog[i].alarm_nums >> j & 1) != 0)
						contents[4] += j + 1 + " ";
					else
						contents[4] += "- ";
				}
				else if (extendedInfoChoice.getSelectedItem() == information.sMotion)
				{
					showColor = infoChoiceColor[1];
					if ((recLog[i].motion_nums >> j & 1) != 0)
						contents[4] += j + 1 + " ";
					else
						contents[4] += "- ";
				}
				else if (extendedInfoChoice.getSelectedItem() == information.sVideoLoss)
				{
					showColor = infoChoiceColor[2];
					if ((recLog[i].video_loss_nums >> j & 1) != 0)
						contents[4] += j + 1 + " ";
					else
						contents[4] += "- ";
				}										
				
				if ((recLog[i].events & 7) > 0)
				{
				}
			}
			
			extendedInfoChoice.setForeground(showColor);
			playbackLog.addTextRow(i, contents, 4, showColor);
			
			// Event icons, with an empty image wherever a condition is absent so each icon keeps
			// its place: alarm, motion and video loss for non-zero masks, tamper for any of events
			// bits 0 to 2, power failure for bit 3.
			Image bitmap[] = new Image[5];
			
			if (recLog[i].alarm_nums > 0)
				bitmap[0] = information.globalGUI.images.alarm;
			else
				bitmap[0] = information.globalGUI.images.empty;
				
			if (recLog[i].motion_nums > 0)
				bitmap[1] = information.globalGUI.images.motion;
			else
				bitmap[1] = information.globalGUI.images.empty;
				
			if (recLog[i].video_loss_nums > 0)
				bitmap[2] = information.globalGUI.images.videoloss;
			else
				bitmap[2] = information.globalGUI.images.empty;
			
			if ((recLog[i].events & 7) > 0)
				bitmap[3] = information.globalGUI.images.tamper;
			else
				bitmap[3] = information.globalGUI.images.empty;
				
			if ((recLog[i].events & 8) > 0)
				bitmap[4] = information.globalGUI.images.powerfailure;
			else
				bitmap[4] = information.globalGUI.images.empty;
			
			playbackLog.addImageCell(i, 2, bitmap);
			// Remark icons from the status flags PROGRAMMED, ENTRY and EXIT, padded the same way.
			Image bitmapInline[] = new Image[3];
			
			if ((recLog[i].status & PROGRAMMED) > 0)
				bitmapInline[0] = information.globalGUI.images.recsche;
			else
				bitmapInline[0] = information.globalGUI.images.empty;
			if ((recLog[i].status & ENTRY) > 0)
				bitmapInline[1] = information.globalGUI.images.evententry;
			else
				bitmapInline[1] = information.globalGUI.images.empty;
			if ((recLog[i].status & EXIT) > 0)
				bitmapInline[2] = information.globalGUI.images.eventexit;
			else
				bitmapInline[2] = information.globalGUI.images.empty;

			playbackLog.addImageCell(i, 3, bitmapInline);
			try
			{
				// Row 12 is the page centre; the call repeats after each added row, and any
				// IllegalArgumentException it throws is ignored.
				playbackLog.setSelectedRow(12);
			}catch (IllegalArgumentException e){}
		}

		// Re-enabled even when current_log_count is zero, as when the choice changes before any
		// page has arrived.
		extendedInfoChoice.setEnabled(true);					
		todayButton.setEnabled(true);					
		playButton.setEnabled(true);					
		reloadButton.setEnabled(true);
		upButton.setEnabled(true);
		downButton.setEnabled(true);
		playbackLog.setVisible(true);
		for (int i = 0; i < 5; i++)
		{
			dateTimeLabel[i].setEnabled(true);
			dateTimeChoice[i].setEnabled(true);
		}
		
		playbackLog.requestFocus();
	}
	
	/**
	 * None of the window events is handled, so closing the window has no effect in this class.
	 */
	public void windowActivated(WindowEvent e) { }
	public void windowClosed(WindowEvent e) { }
	public void windowClosing(WindowEvent e) { }
	public void windowDeactivated(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	public void windowOpened(WindowEvent e) { }
}
