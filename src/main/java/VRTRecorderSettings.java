import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import packet.PlaybackFolderItem;

public class VRTRecorderSettings extends Frame implements ItemListener, ActionListener
{
	private PreAlarmSettings preAlarmSettings;
	private PacketSender packetSender;
	private Information information;
	private boolean allInformationReceived;

	private Checkbox[] cameraCheckbox;
	private Panel panel1;
	private Label label1;
	private Label label2;
	private Label label3;
	private Label label4;
	private Button deleteAllButton;
	private Panel panel2;
	private Label label5;
	private CheckboxGroup diskMode;
	private Checkbox cyclicCheckbox;
	private Checkbox fixedCheckbox;
	private Panel panel3;
	private Label label9;
	private Checkbox recordingDurationCheckbox;
	private Choice hour;
	private Label label6;
	private Choice minute;
	private Label label7;
	private Label label8;
	private Button preAlarmSettingButton;
	private Panel panel4;
	private Label label13;
	private Checkbox enableRecording;
	private Panel panel5;
	private CheckboxGroup recMode;
	private Checkbox continuousMode;
	private Checkbox timeLapseMode;
	private Choice timeLapseChoice;

	private Panel panel6;
	private Label label10;
	private Panel panel7;

	private Button selectAllButton;
	private Panel panel8;
	private Panel panel9;
	private Label label14;
	private Checkbox pwdCheckbox;
	private Label label11;
	private Label label16;
	private Scrollbar qualityScrollbar;
	private Label label15;
	private Choice resolutionChoice;
	private Label label12;
	private Label label18;
	private Panel panel10;
	private Label label110;
	private Choice TeleEarRecChoice;
	private Checkbox TeleEarCheckbox;

	private Label duration;
	private Label maxSize;
	private Label usedSize;

	private PasswordDialog passwordDialog;
	private Panel panel11;
	private Button closeButton;
	private Button updateButton;
	private Button reloadSettingButton;

	public VRTRecorderSettings()
	{
	}

	/**
	 * packetSender and information must be assigned before jbInit, because every label text is
	 * read from information. Exceptions from jbInit are only printed, and construction goes on.
	 */
	public VRTRecorderSettings(PacketSender ps, Information info)
	{
		super();
		packetSender = ps;
		information = info;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		preAlarmSettings = new PreAlarmSettings(information);

		Dimension frameSize = new Dimension(640, 560);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(640, 560);
		// Centres the fixed 640x560 window. On a 1024x768 screen this gives (192, 104).
		setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
		setResizable(false);
		setTitle(information.sVRTRecSet);
	}

	/**
	 * Most panels use a null layout, so every child depends on its absolute bounds. The exception
	 * is panel6, whose BorderLayout places the camera grid.
	 */
	void jbInit() throws Exception
	{
		allInformationReceived = false;
		cameraCheckbox = new Checkbox[16];

		panel1 = new Panel( null );
		label1 = new Label( information.sDiskSpace );
		label2 = new Label( information.sRDiskSpace );
		label3 = new Label( information.sEstDuration );
		label4 = new Label( information.sUDiskSpace );
		deleteAllButton = new Button( information.sDeleteAll );
		panel2 = new Panel( null);
		label5 = new Label(information.sDiskMode );
		diskMode = new CheckboxGroup();
		cyclicCheckbox = new Checkbox();
		fixedCheckbox = new Checkbox();

		panel3 = new Panel(null);
		label9 = new Label(information.sAlarmRec);
		recordingDurationCheckbox = new Checkbox();
		hour = new Choice();
		label6 = new Label(information.sRecMode);
		minute = new Choice();
		label7 = new Label(information.sHour + ":");
		label8 = new Label(information.sMinute + ":");
		preAlarmSettingButton = new Button(information.sPreAlarmSet + "...");
		panel4 = new Panel(null);
		label13 = new Label(information.sRecMode);
		enableRecording = new Checkbox();
		panel5 = new Panel(null);
		recMode = new CheckboxGroup();
		continuousMode = new Checkbox();
		timeLapseMode = new Checkbox();
		timeLapseChoice = new Choice();

		panel6 = new Panel( new BorderLayout() );
		label10  = new Label(information.sCamera, Label.CENTER);
		// The 4x4 grid is filled in array order, so camera i+1 appears in row i/4, column i%4.
		panel7 = new Panel( new GridLayout(4,4) );

		selectAllButton = new Button(information.sSelectAll);
		panel8 = new Panel(null);
		panel9 = new Panel(null);
		label14 = new Label(information.sRecQtyRes);
		pwdCheckbox = new Checkbox();
		label11 = new Label(information.sQuality);
		label16 = new Label(information.sResolution);
		// A visible amount of 1 with a maximum of 5 limits the value to 0 to 4, which fits the
		// byte sent by getAndSendRecQuality.
		qualityScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 5);
		label15 = new Label(information.sHigh);
		resolutionChoice = new Choice();
		label12 = new Label(information.sLow);
		label18 = new Label(information.sChannel);
		panel10 = new Panel(null);
		label110 = new Label(information.sAudioRec);
		TeleEarRecChoice = new Choice();
		TeleEarCheckbox = new Checkbox();

		duration = new Label();
		maxSize = new Label();
		usedSize = new Label();

		panel11 = new Panel();
		closeButton = new Button( information.sClose );
		updateButton = new Button( information.sUpdate );
		reloadSettingButton = new Button( information.sReloadSet );

		for(int i=0; i<16; i++)
		{
			cameraCheckbox[i] = new Checkbox(information.sCAM+" "+(i+1));
			cameraCheckbox[i].setBackground(Color.white);
			cameraCheckbox[i].setForeground(new Color(51, 102, 153));
		}

		this.setLayout(null);

		panel1.setBackground(Color.white);
		panel1.setForeground(new Color(51, 102, 153));
		panel1.setBounds(new Rectangle(10, 32, 281, 141));
		label1.setFont(new java.awt.Font("SansSerif", 1, 16));
		label1.setForeground(new Color(51, 102, 153));
		label1.setBounds(new Rectangle(96, 6, 87, 19));
		label2.setFont(new java.awt.Font("SansSerif", 1, 12));
		label2.setForeground(new Color(51, 102, 153));
		label2.setBounds(new Rectangle(13, 33, 143, 23));
		label3.setFont(new java.awt.Font("SansSerif", 1, 12));
		label3.setForeground(new Color(51, 102, 153));
		label3.setBounds(new Rectangle(12, 58, 126, 19));
		label4.setFont(new java.awt.Font("SansSerif", 1, 12));
		label4.setForeground(new Color(51, 102, 153));
		label4.setBounds(new Rectangle(13, 79, 119, 24));
		deleteAllButton.setBackground(new Color(147, 190, 226));
		deleteAllButton.setFont(new java.awt.Font("Dialog", 1, 12));
		deleteAllButton.setForeground(new Color(51, 102, 153));
		deleteAllButton.addActionListener( this );
		deleteAllButton.setBounds(new Rectangle(53, 107, 164, 25));
		panel2.setBackground(Color.white);
		panel2.setBounds(new Rectangle(296, 32, 119, 141));
		label5.setBounds(new Rectangle(5, 7, 100, 19));
		label5.setFont(new java.awt.Font("SansSerif", 1, 16));
		label5.setForeground(new Color(51, 102, 153));
		cyclicCheckbox.setBackground(Color.white);
		cyclicCheckbox.setForeground(new Color(51, 102, 153));
		cyclicCheckbox.setLabel( information.sCyclic );
		cyclicCheckbox.setBounds(new Rectangle(15, 48, 83, 27));
		cyclicCheckbox.setCheckboxGroup( diskMode );
		fixedCheckbox.setBackground(Color.white);
		fixedCheckbox.setForeground(new Color(51, 102, 153));
		fixedCheckbox.setLabel( information.sFixed );
		fixedCheckbox.setBounds(new Rectangle(16, 94, 83, 27));
		fixedCheckbox.setCheckboxGroup( diskMode );

		panel3.setBounds(new Rectangle(420, 32, 210, 113));
		panel3.setBackground(Color.white);
		label9.setFont(new java.awt.Font("SansSerif", 1, 16));
		label9.setForeground(new Color(51, 102, 153));
		label9.setBounds(new Rectangle(39, 6, 139, 19));
		recordingDurationCheckbox.setBackground(Color.white);
		recordingDurationCheckbox.setForeground(new Color(51, 102, 153));
		recordingDurationCheckbox.setLabel( information.sRecDuration );
		recordingDurationCheckbox.setBounds(new Rectangle(28, 37, 152, 30));
		recordingDurationCheckbox.addItemListener(this);

		hour.setBounds(new Rectangle(35, 87, 60, 18));
		for (int i=0; i<24; i++)
			hour.add(""+i);

		label6.setBounds(new Rectangle(124, 4, 133, 19));
		label6.setFont(new java.awt.Font("SansSerif", 1, 16));

		minute.setBounds(new Rectangle(104, 87, 60, 18));
		for (int i=0; i<60; i++)
			minute.add(""+i);

		label7.setForeground(new Color(51, 102, 153));
		label7.setBounds(new Rectangle(38, 72, 50, 16));
		label8.setForeground(new Color(51, 102, 153));
		label8.setBounds(new Rectangle(107, 73, 42, 14));
		preAlarmSettingButton.setBackground(new Color(147, 190, 226));
		preAlarmSettingButton.setFont(new java.awt.Font("Dialog", 1, 12));
		preAlarmSettingButton.setForeground(new Color(51, 102, 153));
		preAlarmSettingButton.setBounds(new Rectangle(420, 149, 211, 25));
		preAlarmSettingButton.addActionListener( this );
		panel4.setBounds(new Rectangle(10, 178, 281, 176));
		panel4.setBackground(Color.white);
		label13.setFont(new java.awt.Font("SansSerif", 1, 16));
		label13.setForeground(new Color(51, 102, 153));
		label13.setBounds(new Rectangle(73, 9, 142, 19));
		enableRecording.setForeground(new Color(51, 102, 153));
		enableRecording.setLabel( information.sEnable );
		enableRecording.setBounds(new Rectangle(16, 48, 71, 27));
		enableRecording.addItemListener(this);
		panel5.setBackground(new Color(147, 190, 226));
		panel5.setForeground(new Color(51, 102, 153));
		panel5.setBounds(new Rectangle(14, 88, 254, 70));
		continuousMode.setBackground(new Color(147, 190, 226));
		continuousMode.setCheckboxGroup( recMode ) ;
		continuousMode.setFont(new java.awt.Font("Dialog", 1, 12));
		continuousMode.setForeground(new Color(51, 102, 153));
		continuousMode.setLabel( information.sContinuous );
		continuousMode.setBounds(new Rectangle(16, 12, 94, 22));
		continuousMode.addItemListener(this);
		timeLapseMode.setBackground(new Color(147, 190, 226));
		timeLapseMode.setCheckboxGroup( recMode );
		timeLapseMode.setFont(new java.awt.Font("Dialog", 1, 12));
		timeLapseMode.setForeground(new Color(51, 102, 153));
		timeLapseMode.setLabel( information.sTimeLapse );
		timeLapseMode.setBounds(new Rectangle(16, 38, 94, 23));
		timeLapseMode.addItemListener(this);
		timeLapseChoice.setBackground(new Color(147, 190, 226));
		timeLapseChoice.setForeground(new Color(51, 102, 153));
		timeLapseChoice.setBounds(new Rectangle(119, 39, 118, 22));

		// Default selections that apply until the device reports its own values.
		diskMode.setSelectedCheckbox( cyclicCheckbox );
		recMode.setSelectedCheckbox( continuousMode );

		duration.setFont(new java.awt.Font("SansSerif", 0, 12));
		duration.setForeground(new Color(51, 102, 153));
		duration.setBounds(new Rectangle(154, 58, 115, 19));
		maxSize.setBounds(new Rectangle(154, 35, 130, 19));
		maxSize.setFont(new java.awt.Font("SansSerif", 0, 12));
		maxSize.setForeground(new Color(51, 102, 153));
		usedSize.setBounds(new Rectangle(154, 81, 115, 19));
		usedSize.setFont(new java.awt.Font("SansSerif", 0, 12));
		usedSize.setForeground(new Color(51, 102, 153));

		panel11.setBackground(Color.white);
		panel11.setBounds(new Rectangle(0, 476, 640, 36));
		panel11.setLayout( null );
		closeButton.setBackground(new Color(147, 190, 226));
		closeButton.setFont(new java.awt.Font("Dialog", 1, 12));
		closeButton.setForeground(new Color(51, 102, 153));
		closeButton.setBounds(new Rectangle(505, 7, 123, 22));
		closeButton.addActionListener( this );
		updateButton.setBackground(new Color(147, 190, 226));
		updateButton.setFont(new java.awt.Font("Dialog", 1, 12));
		updateButton.setForeground( new Color(51, 102, 153));
		updateButton.setBounds(new java.awt.Rectangle( 345, 7, 153, 22));
		updateButton.addActionListener( this );
		reloadSettingButton.setBackground(new Color(147, 190, 226));
		reloadSettingButton.setFont(new java.awt.Font("Dialog", 1, 12));
		reloadSettingButton.setForeground( new Color(51, 102, 153));
		reloadSettingButton.setBounds(new java.awt.Rectangle( 16, 6, 155, 23));
		reloadSettingButton.addActionListener( this );


		timeLapseChoice.add("0.2 " + information.sSec);
		timeLapseChoice.add("0.3 " + information.sSec);
		timeLapseChoice.add("0.4 " + information.sSec);
		timeLapseChoice.add("0.5 " + information.sSec);
		timeLapseChoice.add("0.7 " + information.sSec);
		timeLapseChoice.add("1.0 " + information.sSec);
		timeLapseChoice.add("1.5 " + information.sSec);
		timeLapseChoice.add("2.0 " + information.sSec);
		timeLapseChoice.add("5.0 " + information.sSec);


		panel6.setBounds(new Rectangle(11, 5, 316, 167));
		panel6.setBackground(Color.white);
		label10.setBackground(Color.white);
		label10.setFont(new java.awt.Font("SansSerif", 1, 16));
		label10.setForeground(new Color(51, 102, 153));

		selectAllButton.setBackground(new Color(147, 190, 226));
		selectAllButton.setFont(new java.awt.Font("Dialog", 1, 12));
		selectAllButton.setForeground(new Color(51, 102, 153));
		selectAllButton.addActionListener( this );

		panel8.setBackground(Color.white);
		panel8.setBounds(new Rectangle(296, 178, 335, 176));
		panel9.setBackground(Color.white);
		panel9.setBounds(new Rectangle(10, 359, 281, 108));
		label14.setFont(new java.awt.Font("SansSerif", 1, 16));
		label14.setForeground(new Color(51, 102, 153));
		label14.setBounds(new Rectangle(19, 7, 247, 19));
		pwdCheckbox.setBackground(new Color(51, 102, 153));
		pwdCheckbox.setFont(new java.awt.Font("Dialog", 1, 12));
		pwdCheckbox.setForeground(Color.white);
		pwdCheckbox.setLabel( information.sPwdProtection );
		pwdCheckbox.setBounds(new Rectangle(296, 442, 335, 24));
		this.setBackground(new Color(51, 102, 153));
		label11.setBackground(Color.white);
		label11.setForeground(new Color(51, 102, 153));
		label11.setBounds(new Rectangle(13, 45, 64, 19));
		label16.setBackground(Color.white);
		label16.setForeground(new Color(51, 102, 153));
		label16.setBounds(new Rectangle(13, 73, 71, 20));
		qualityScrollbar.setBackground(Color.white);
		qualityScrollbar.setForeground(new Color(51, 102, 153));
		qualityScrollbar.setBounds(new Rectangle(127, 47, 92, 16));
		label15.setBackground(Color.white);
		label15.setForeground(new Color(51, 102, 153));
		label15.setBounds(new Rectangle(227, 48, 35, 15));
		resolutionChoice.setBackground(Color.white);
		resolutionChoice.setForeground(new Color(51, 102, 153));
		resolutionChoice.setBounds(new Rectangle(90, 73, 165, 21));

		resolutionChoice.add( information.sStandard );
		resolutionChoice.add( information.sHigh );

		label12.setBackground(Color.white);
		label12.setForeground(new Color(51, 102, 153));
		label12.setBounds(new Rectangle(92, 46, 37, 19));
		label18.setBounds(new Rectangle(208, 44, 68, 20));
		label18.setForeground(new Color(51, 102, 153));
		label18.setBackground(Color.white);
		panel10.setBounds(new Rectangle(296, 359, 335, 79));
		panel10.setBackground(Color.white);
		label110.setFont(new java.awt.Font("SansSerif", 1, 16));
		label110.setForeground(new Color(51, 102, 153));
		label110.setBounds(new Rectangle(104, 6, 135, 19));
		TeleEarRecChoice.setBackground(Color.white);
		TeleEarRecChoice.setForeground(new Color(51, 102, 153));
		TeleEarRecChoice.setBounds(new Rectangle(279, 43, 42, 21));

		TeleEarRecChoice.add("1");
		TeleEarRecChoice.add("2");
		TeleEarRecChoice.add("3");
		TeleEarRecChoice.add("4");

		TeleEarCheckbox.setBackground(Color.white);
		TeleEarCheckbox.setForeground(new Color(51, 102, 153));
		TeleEarCheckbox.setLabel( information.sTeleEAR );
		TeleEarCheckbox.setBounds(new Rectangle(10, 44, 188, 20));

		panel1.add(label1, null);
		panel1.add(usedSize, null);
		panel1.add(label2, null);
		panel1.add(label3, null);
		panel1.add(maxSize, null);
		panel1.add(duration, null);
		panel1.add(label4, null);
		panel1.add(deleteAllButton, null);
		this.add(panel2, null);
		panel2.add(cyclicCheckbox, null);
		panel2.add(label5, null);
		panel2.add(fixedCheckbox, null);
		this.add(panel3, null);

		for(int i=0; i<16; i++)
			panel7.add(cameraCheckbox[i], null);

		panel10.add(label110, null);
		panel10.add(TeleEarCheckbox, null);
		panel10.add(TeleEarRecChoice, null);
		panel10.add(label18, null);
		panel6.add(selectAllButton, BorderLayout.SOUTH);
		panel6.add(panel7,  BorderLayout.CENTER);
		panel6.add(label10,  BorderLayout.NORTH);

		this.add(panel11, null);
		panel11.add( closeButton, null );
		panel11.add( updateButton, null );
		panel11.add( reloadSettingButton, null );

		this.add(panel4, null);
		this.add(preAlarmSettingButton, null);
		panel3.add(label9, null);
		panel3.add(hour, null);
		panel3.add(label7, null);
		panel3.add(label8, null);
		panel3.add(minute, null);
		panel3.add(recordingDurationCheckbox, null);
		panel9.add(label16, null);
		panel9.add(resolutionChoice, null);
		panel9.add(label11, null);
		panel9.add(label12, null);
		panel9.add(qualityScrollbar, null);
		panel9.add(label15, null);
		panel9.add(label14, null);
		this.add(panel10, null);
		this.add(pwdCheckbox, null);
		this.add(panel9, null);
		this.add(panel1, null);
		panel5.add(timeLapseChoice, null);
		panel5.add(continuousMode, null);
		panel5.add(timeLapseMode, null);
		panel4.add(label13, null);
		this.add(panel8, null);
		panel8.add(panel6, null);
		panel4.add(enableRecording, null);
		panel4.add(panel5, null);
	}

	/**
	 * The window is shown first and stays disabled until the replies to the requests arrive.
	 */
	public void displaySettingWindow()
	{
		this.show();
		requestRecordingInformation();
	}

	public void actionPerformed( ActionEvent e )
	{
		if( e.getSource() == deleteAllButton )
		{
			passwordDialog = new PasswordDialog(this, information.globalGUI.images.logo_big, information);
			passwordDialog.show();
			return;
		}

		if( e.getSource() == preAlarmSettingButton )
		{
			preAlarmSettings.displayPreAlarmSetting();
			return;
		}

		if( e.getSource() == preAlarmSettingButton )
		{
			preAlarmSettings.displayPreAlarmSetting();
			return;
		}

		if( e.getSource() == reloadSettingButton )
		{
			requestRecordingInformation();
			return;
		}

		// This only ticks boxes. Boxes already ticked stay ticked, and cameras that are not
		// installed are left as they are.
		if( e.getSource() == selectAllButton )
		{
			for(int i=0; i<information.txCamType; i++)
				if( information.installedCams[i] == true )
					cameraCheckbox[i].setState(true);
			return;
		}

		if( e.getSource() == closeButton )
		{
			this.hide();
			return;
		}

		// All current settings are sent, then read back from the device, so the window shows what
		// was actually stored.
		if( e.getSource() == updateButton )
		{
			getAndSendRecMode();
			getAndSendPreAlarmInfo();
			getAndSendRecUsePassword();
			getAndSendDiskMode();
			getAndSendRecAlarmPeriod();
			getAndSendRecCameras();
			getAndSendRecQuality();
			getAndSendRecResolution();
			getAndSendAudioRec();
			requestRecordingInformation();

			return;
		}

		// This is reached only for the password dialog's confirm action, because every button of
		// this window returns earlier. On a match, the delete request is sent and the window is
		// disabled while waitForDeleteHDDRecordAck is set. The dialog is cleared and hidden in
		// both cases.
		if( e.getActionCommand().equals( information.sEnter ) )
		{
			passwordDialog.disablePwdDialog();
			if (passwordDialog.getPassword().equals(information.currentPassword))
			{
				information.waitForDeleteHDDRecordAck = true;
				disableAllItems();
				packetSender.sendDeleteHDDRecordPacket();
			}
			else
			{
				System.out.println("Incorrect password!");
			}
			passwordDialog.clear();

			if (passwordDialog.isShowing()) passwordDialog.hide();
			return;
		}
	}

	public void itemStateChanged( ItemEvent e )
	{
		// Hour and minute can be edited only while the duration checkbox is ticked.
		if (e.getSource() == recordingDurationCheckbox)
		{
			boolean state = recordingDurationCheckbox.getState();
			minute.setEnabled( state );
			hour.setEnabled( state );
			return;
		}

		// The interval choice may be enabled only when recording is enabled and time-lapse is
		// selected. Disabling recording always disables it.
		if (e.getSource() == enableRecording )
		{
			boolean state = enableRecording.getState();
			continuousMode.setEnabled( state );
			timeLapseMode.setEnabled( state );

			if (state == true)
				timeLapseChoice.setEnabled(timeLapseMode.getState());
			else
				timeLapseChoice.setEnabled( state );

			return;
		}

		if (e.getSource() == recMode )
		{
			if (recMode.getSelectedCheckbox() == timeLapseMode)
				timeLapseChoice.setEnabled(true);
			else
				timeLapseChoice.setEnabled(false);

			return;
		}

		// Both radio boxes of recMode report here, so the interval choice follows the time-lapse
		// box whichever one was clicked.
		if (e.getSource() == continuousMode || e.getSource() == timeLapseMode)
		{
			timeLapseChoice.setEnabled(timeLapseMode.getState());
			return;
		}
	}

	/**
	 * Every control is disabled before the requests go out. Within this class, only
	 * updatePasswordProtection calls enableItems, so the use-password request, sent last, is the
	 * reply that re-enables the window.
	 */
	private void requestRecordingInformation()
	{
		disableAllItems();
		packetSender.sendRequestRecEnableStatusPacket();
		packetSender.sendRequestRecFolderItemsPacket();
		packetSender.sendRequestRecModePacket();
		packetSender.sendRequestRecAlarmPeriodPacket();
		packetSender.sendRequestRecCamerasPacket();
		packetSender.sendRequestRecQualityPacket();
		packetSender.sendRequestRecResolutionPacket();
		packetSender.sendRequestRecFolderItemsExtPacket();
		packetSender.sendRequestPreAlarmInfoPacket();
		packetSender.sendRequestAudioRecPacket();
		packetSender.sendRequestRecUsePasswordPacket();
	}

	/**
	 * This also disables the close button, so the window cannot be closed with it until the
	 * settings have been received again.
	 */
	public void disableAllItems()
	{
		for(int i=0; i<16; i++)
			cameraCheckbox[i].setEnabled(false);

		label1.setEnabled(false);
		label2.setEnabled(false);
		label3.setEnabled(false);
		label4.setEnabled(false);
		label5.setEnabled(false);
		label6.setEnabled(false);
		label7.setEnabled(false);
		label8.setEnabled(false);
		label9.setEnabled(false);
		label10.setEnabled(false);
		label11.setEnabled(false);
		label12.setEnabled(false);
		label13.setEnabled(false);
		label14.setEnabled(false);
		label15.setEnabled(false);
		label16.setEnabled(false);
		label18.setEnabled(false);
		label110.setEnabled(false);
		duration.setEnabled(false);
		maxSize.setEnabled(false);
		usedSize.setEnabled(false);
		deleteAllButton.setEnabled(false);
		preAlarmSettingButton.setEnabled(false);
		selectAllButton.setEnabled(false);
		updateButton.setEnabled(false);
		closeButton.setEnabled(false);
		reloadSettingButton.setEnabled(false);
		cyclicCheckbox.setEnabled(false);
		fixedCheckbox.setEnabled(false);
		recordingDurationCheckbox.setEnabled(false);
		enableRecording.setEnabled(false);
		pwdCheckbox.setEnabled(false);
		continuousMode.setEnabled(false);
		timeLapseMode.setEnabled(false);
		TeleEarCheckbox.setEnabled(false);
		hour.setEnabled(false);
		minute.setEnabled(false);
		timeLapseChoice.setEnabled(false);
		resolutionChoice.setEnabled(false);
		TeleEarRecChoice.setEnabled(false);
		qualityScrollbar.setEnabled(false);
	}

	/**
	 * Controls whose use depends on another control are enabled only when it allows them: the
	 * recording mode needs enableRecording, the interval choice needs time-lapse mode, hour and
	 * minute need the duration checkbox, and the channel choice needs TeleEarCheckbox. Camera
	 * boxes are enabled only for installed cameras below txCamType. txCamType must not exceed 16,
	 * the size of cameraCheckbox.
	 */
	public void enableItems()
	{
		for(int i=0; i<information.txCamType; i++)
			if( information.installedCams[i] == true )
				cameraCheckbox[i].setEnabled(true);

		label1.setEnabled(true);
		label2.setEnabled(true);
		label3.setEnabled(true);
		label4.setEnabled(true);
		label5.setEnabled(true);
		label6.setEnabled(true);
		label7.setEnabled(true);
		label8.setEnabled(true);
		label9.setEnabled(true);
		label10.setEnabled(true);
		label11.setEnabled(true);
		label12.setEnabled(true);
		label13.setEnabled(true);
		label14.setEnabled(true);
		label15.setEnabled(true);
		label16.setEnabled(true);
		label18.setEnabled(true);
		label110.setEnabled(true);
		duration.setEnabled(true);
		maxSize.setEnabled(true);
		usedSize.setEnabled(true);
		deleteAllButton.setEnabled(true);
		preAlarmSettingButton.setEnabled(true);
		selectAllButton.setEnabled(true);
		updateButton.setEnabled(true);
		closeButton.setEnabled(true);
		reloadSettingButton.setEnabled(true);
		cyclicCheckbox.setEnabled(true);
		fixedCheckbox.setEnabled(true);
		recordingDurationCheckbox.setEnabled(true);
		enableRecording.setEnabled(true);
		pwdCheckbox.setEnabled(true);

		if (enableRecording.getState() == true)
		{
			continuousMode.setEnabled( true );
			timeLapseMode.setEnabled( true );
			if (timeLapseMode.getState() == true)
				timeLapseChoice.setEnabled(true);
		}

		TeleEarCheckbox.setEnabled(true);

		if (recordingDurationCheckbox.getState() == true)
		{
			hour.setEnabled(true);
			minute.setEnabled(true);
		}

		resolutionChoice.setEnabled(true);

		// TeleEarCheckbox has no item listener, so the channel choice follows its state only when
		// enableItems runs.
		if(TeleEarCheckbox.getState() == true)
			TeleEarRecChoice.setEnabled(true);

		qualityScrollbar.setEnabled(true);
	}

	public void updateRecEnableStatus(boolean enable, boolean timeLapse, int interval)
	{
		enableRecording.setState(enable);

		if (timeLapse == true)
			recMode.setSelectedCheckbox(timeLapseMode);
		else
			recMode.setSelectedCheckbox(continuousMode);

		// Each interval code maps to the index of the same value in timeLapseChoice, in tenths of
		// a second (2 is the 0.2 entry, 50 the 5.0 entry). This must stay in step with the choice
		// list built in jbInit and with getAndSendRecMode. Any other code leaves the current
		// selection as it is.
		switch(interval)
		{
		case 2:
			timeLapseChoice.select(0);
			break;

		case 3:
			timeLapseChoice.select(1);
			break;

		case 4:
			timeLapseChoice.select(2);
			break;

		case 5:
			timeLapseChoice.select(3);
			break;

		case 7:
			timeLapseChoice.select(4);
			break;

		case 10:
			timeLapseChoice.select(5);
			break;

		case 15:
			timeLapseChoice.select(6);
			break;

		case 20:
			timeLapseChoice.select(7);
			break;

		case 50:
			timeLapseChoice.select(8);
			break;
		}
	}

	public void updateRecFolderItems(PlaybackFolderItem pfi)
	{
		usedSize.setText("" + pfi.usedSize + "%");
	}

	/**
	 * The text shows the size in MB, and the duration is derived from the same value by
	 * sizeToTime.
	 */
	public void updateRecDiskSpace(int spaceMB)
	{
		maxSize.setText("" + spaceMB + "MB");
		duration.setText(sizeToTime(spaceMB));
	}

	/**
	 * Any mode other than 0 shows as fixed.
	 */
	public void updateDiskMode(int mode)
	{
		// 0: Automatic deletion
		// 1: Stop recording

		if (mode == 0)
			diskMode.setSelectedCheckbox(cyclicCheckbox);
		else
			diskMode.setSelectedCheckbox(fixedCheckbox);
	}

	/**
	 * totalMinutes is split across the two choices, so 90 gives hour 1 and minute 30. The hour is
	 * set only for values below 24 hours, while the minute is always set from the remainder.
	 */
	public void updateAlarmDuration(boolean enable, int totalMinutes)
	{
		if (enable == true)
		{
			recordingDurationCheckbox.setState(true);

			if ((totalMinutes/60) < 24)
				hour.select(totalMinutes/60);

			minute.select(totalMinutes%60);
		}
		else
		{
			recordingDurationCheckbox.setState(false);
			hour.select(0);
			minute.select(0);
		}
	}

	/**
	 * Arrays shorter than 16 are ignored completely. Only the first 16 entries of a longer array
	 * are used.
	 */
	public void updateRecCameras(boolean[] enable)
	{
		if ( enable.length < 16 )
			return;

		for(int i=0; i<16; i++)
			cameraCheckbox[i].setState(enable[i]);
	}

	/**
	 * Values outside 0 to 4 are ignored. That is the full range of qualityScrollbar, whose maximum
	 * of 5 with a visible amount of 1 allows values 0 to 4.
	 */
	public void updateRecQuality(int quality)
	{
		if (quality >= 0 && quality < 5)
			qualityScrollbar.setValue(quality);
	}

	/**
	 * Codes 0 and 3 show as Standard, and 1, 4 and 5 as High. Any other code leaves the selection
	 * unchanged.
	 */
	public void updateRecResolution(int res)
	{
		if (res == 0 || res == 3)
			resolutionChoice.select(0);
		else
			if (res == 1 || res == 4 || res == 5)
				resolutionChoice.select(1);
	}

	public void updatePreAlarmRec(boolean enable, boolean cam[])
	{
		preAlarmSettings.setItemsState(enable, cam);
	}

	public void updateAudioRec(boolean enable, int channel)
	{
		TeleEarCheckbox.setState( enable );

		if(channel >= 0 && channel < 4)
			TeleEarRecChoice.select( channel );
	}

	/**
	 * Receiving this value is the point where the controls become usable again after
	 * requestRecordingInformation or the delete-all request.
	 */
	public void updatePasswordProtection(boolean enable)
	{
		pwdCheckbox.setState(enable);
		enableItems();
	}


	/**
	 * Converts a disk size in MB to a recording-time text. The product is computed in double
	 * because sizeMBytes * 1048576 in int arithmetic would overflow for sizes above 2047 MB.
	 * Example: 1000 MB gives 1000 * 1048576 / 262144000 * 60 = 240 minutes, shown as "4 Hours 0
	 * Minutes". Zero or negative sizes give "0 Hours 0 Minutes".
	 */
	public String sizeToTime( int sizeMBytes )
	{
		int hours = 0;
		int minutes = 0;
		int speed = 262144000;

		if (speed > 0 && sizeMBytes > 0)
		{
			// The cast truncates, so partial minutes are dropped rather than rounded.
			int totalMinutes = (int)(sizeMBytes * 1024.0 * 1024.0 / speed * 60.0);

			hours = totalMinutes / 60;
			minutes = totalMinutes % 60;
		}

		return new String("" + hours + " Hours " + minutes + " Minutes");
	}

	public boolean getAndSendRecMode()
	{
		// Interval in tenths of a second, matching the time lapse choices

		int pause = 0;

		// Index order must match the entries added to timeLapseChoice in jbInit. With no selection
		// the index is -1, so pause stays 0.
		switch( timeLapseChoice.getSelectedIndex() )
		{
		case 0:
			pause = 2;
			break;
		case 1:
			pause = 3;
			break;
		case 2:
			pause = 4;
			break;
		case 3:
			pause = 5;
			break;
		case 4:
			pause = 7;
			break;
		case 5:
			pause = 10;
			break;
		case 6:
			pause = 15;
			break;
		case 7:
			pause = 20;
			break;
		case 8:
			pause = 50;
			break;
		default:
			break;
		}

		return packetSender.sendSetRecEnableStatusPacket( enableRecording.getState(), timeLapseMode.getState(), pause );
	}

	public boolean getAndSendPreAlarmInfo()
	{
		return packetSender.sendSetPreAlarmInfoPacket(
				preAlarmSettings.isPreAlarmEnabled(),
				1,
				preAlarmSettings.getCameraState() );
	}

	public boolean getAndSendRecUsePassword()
	{
		return packetSender.sendSetRecUsePasswordPacket(pwdCheckbox.getState());
	}

	public boolean getAndSendDiskMode()
	{
		// 0: Automatic deletion
		// 1: Stop recording

		if ( cyclicCheckbox.getState() == true)
			return packetSender.sendSetRecModePacket( 0x00 );
		else
			return packetSender.sendSetRecModePacket( 0x01 );
	}

	/**
	 * The selected indices equal the displayed numbers because the choices list 0 to 23 and 0 to
	 * 59. For example, 1 hour 30 minutes sends 90.
	 */
	public boolean getAndSendRecAlarmPeriod()
	{
		int totalMinutes = hour.getSelectedIndex() * 60 + minute.getSelectedIndex();
		return packetSender.sendSetRecAlarmPeriodPacket(recordingDurationCheckbox.getState(), totalMinutes);
	}

	/**
	 * All 16 boxes are always sent, including ones for cameras that are not installed.
	 */
	public boolean getAndSendRecCameras()
	{
		boolean[] cams = new boolean[16];

		for(int i=0; i<16; i++)
			cams[i] = cameraCheckbox[i].getState();

		return packetSender.sendSetRecCamerasPacket(cams);
	}

	public boolean getAndSendRecQuality()
	{
		return packetSender.sendSetRecQualityPacket((byte)qualityScrollbar.getValue());
	}

	/**
	 * The resolution code depends on both the choice and information.speedMode. In speed mode,
	 * Standard sends 0 and High sends 1. Otherwise Standard sends 3, and High sends 4 or 5
	 * depending on whether the quality value is below 3. updateRecResolution maps these same codes
	 * back to the two entries.
	 */
	public boolean getAndSendRecResolution()
	{
		if(resolutionChoice.getSelectedIndex() == 0) //Standard
			if(information.speedMode == true)
				return packetSender.sendSetRecResolutionPacket((byte)0);
			else
				return packetSender.sendSetRecResolutionPacket((byte)3);
		else                                         //High Resolution
			if(information.speedMode == true)
				return packetSender.sendSetRecResolutionPacket((byte)1);
			else
				if(qualityScrollbar.getValue() < 3)  // Lower quality
					return packetSender.sendSetRecResolutionPacket((byte)4);
				else
					return packetSender.sendSetRecResolutionPacket((byte)5);
	}

	public boolean getAndSendAudioRec()
	{
		return packetSender.sendSetAudioRecPacket(TeleEarCheckbox.getState(), 
				(byte)TeleEarRecChoice.getSelectedIndex());
	}

	/**
	 * Also hides the pre-alarm window so it does not stay open on its own. The null check covers
	 * the no-argument constructor, which never creates preAlarmSettings.
	 */
	@Override
	public void hide()
	{
		super.hide();

		if (preAlarmSettings != null)
			preAlarmSettings.hide();
	}

}
