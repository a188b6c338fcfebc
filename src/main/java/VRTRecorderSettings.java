/*
 * Builds a fixed-size AWT window for viewing and editing a recorder's recording settings, and
 * exchanges those settings with the device through PacketSender. Opening the window or pressing
 * reload disables every control and sends a batch of request packets. Replies come back through
 * the public update methods, which set control states, and updatePasswordProtection re-enables the
 * form through enableItems. Pressing update reads each control, converts it to the codes the
 * device expects and sends one set packet per setting, then requests everything again. Information
 * supplies the localized labels, installed-camera flags and current password, and PreAlarmSettings
 * holds the pre-alarm choices in its own window, which is hidden together with this one.
 */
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
	/**
	 * Separate window for the pre-alarm options. It is created in the constructor after jbInit,
	 * read by getAndSendPreAlarmInfo, filled by updatePreAlarmRec and hidden by hide().
	 */
	private PreAlarmSettings preAlarmSettings;
	/**
	 * Sends every request and set packet. The window never reads replies itself; it relies on
	 * other code calling the update methods.
	 */
	private PacketSender packetSender;
	/**
	 * Shared state read throughout: label strings, txCamType, installedCams, speedMode,
	 * currentPassword and the delete-acknowledge flag.
	 */
	private Information information;
	private boolean allInformationReceived;

	/**
	 * Always 16 entries. Entry i is labelled camera i+1 and maps to element i of the boolean
	 * arrays exchanged in updateRecCameras and getAndSendRecCameras.
	 */
	private Checkbox[] cameraCheckbox;
	private Panel diskSpacePanel;
	private Label diskSpaceLabel;
	private Label recordableDiskSpaceLabel;
	private Label estimatedDurationLabel;
	private Label usedDiskSpaceLabel;
	private Button deleteAllButton;
	private Panel diskModePanel;
	private Label diskModeLabel;
	private CheckboxGroup diskMode;
	private Checkbox cyclicCheckbox;
	private Checkbox fixedCheckbox;
	private Panel alarmRecordingPanel;
	private Label alarmRecordingLabel;
	private Checkbox recordingDurationCheckbox;
	private Choice hour;
	private Label alarmRecordingModeLabel;
	private Choice minute;
	private Label hourLabel;
	private Label minuteLabel;
	private Button preAlarmSettingButton;
	private Panel recordingModePanel;
	private Label recordingModeLabel;
	private Checkbox enableRecording;
	private Panel recModeOptionsPanel;
	private CheckboxGroup recMode;
	private Checkbox continuousMode;
	private Checkbox timeLapseMode;
	private Choice timeLapseChoice;

	private Panel cameraPanel;
	private Label cameraLabel;
	private Panel cameraGrid;

	private Button selectAllButton;
	private Panel cameraArea;
	private Panel qualityResolutionPanel;
	private Label qualityResolutionLabel;
	private Checkbox pwdCheckbox;
	private Label qualityLabel;
	private Label resolutionLabel;
	private Scrollbar qualityScrollbar;
	private Label highQualityLabel;
	private Choice resolutionChoice;
	private Label lowQualityLabel;
	private Label channelLabel;
	private Panel audioRecordingPanel;
	private Label audioRecordingLabel;
	private Choice TeleEarRecChoice;
	private Checkbox TeleEarCheckbox;

	/**
	 * Value labels in the disk space panel, placed to the right of the recordable, estimated
	 * duration and used captions and filled by updateRecDiskSpace and updateRecFolderItems.
	 */
	private Label duration;
	private Label maxSize;
	private Label usedSize;

	/**
	 * Created again on each delete-all press. The Enter branch of actionPerformed reads the
	 * password from it, so that branch depends on this having been set first.
	 */
	private PasswordDialog passwordDialog;
	private Panel buttonPanel;
	private Button closeButton;
	private Button updateButton;
	private Button reloadSettingButton;

	/**
	 * Leaves packetSender, information and every component null, so only the two-argument
	 * constructor produces a usable window.
	 */
	public VRTRecorderSettings()
	{
	}

	public VRTRecorderSettings(PacketSender ps, Information info)
	{
		super();
		// Both references must be stored before jbInit runs, because jbInit reads label strings
		// from information.
		packetSender = ps;
		information = info;

		// A failure while building the controls is only printed, and the frame is still sized and
		// titled, so a partly built window can appear.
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
		// Centres the 640x560 frame on the screen. For example, on a 1280x1024 screen it is placed
		// at (320, 232).
		setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
		setResizable(false);
		setTitle(information.sVRTRecSet);
	}

	/**
	 * Most panels use a null layout, so every child depends on its absolute bounds. The exception
	 * is cameraPanel, whose BorderLayout places the camera grid.
	 */
	void jbInit() throws Exception
	{
		allInformationReceived = false;
		// Fixed at 16 regardless of information.txCamType; the loops elsewhere that run to
		// txCamType assume it is at most 16.
		cameraCheckbox = new Checkbox[16];

		diskSpacePanel = new Panel( null );
		diskSpaceLabel = new Label( information.sDiskSpace );
		recordableDiskSpaceLabel = new Label( information.sRDiskSpace );
		estimatedDurationLabel = new Label( information.sEstDuration );
		usedDiskSpaceLabel = new Label( information.sUDiskSpace );
		deleteAllButton = new Button( information.sDeleteAll );
		diskModePanel = new Panel( null);
		diskModeLabel = new Label(information.sDiskMode );
		diskMode = new CheckboxGroup();
		cyclicCheckbox = new Checkbox();
		fixedCheckbox = new Checkbox();

		alarmRecordingPanel = new Panel(null);
		alarmRecordingLabel = new Label(information.sAlarmRec);
		recordingDurationCheckbox = new Checkbox();
		hour = new Choice();
		alarmRecordingModeLabel = new Label(information.sRecMode);
		minute = new Choice();
		hourLabel = new Label(information.sHour + ":");
		minuteLabel = new Label(information.sMinute + ":");
		preAlarmSettingButton = new Button(information.sPreAlarmSet + "...");
		recordingModePanel = new Panel(null);
		recordingModeLabel = new Label(information.sRecMode);
		enableRecording = new Checkbox();
		recModeOptionsPanel = new Panel(null);
		recMode = new CheckboxGroup();
		continuousMode = new Checkbox();
		timeLapseMode = new Checkbox();
		timeLapseChoice = new Choice();

		cameraPanel = new Panel( new BorderLayout() );
		cameraLabel  = new Label(information.sCamera, Label.CENTER);
		cameraGrid = new Panel( new GridLayout(4,4) );

		selectAllButton = new Button(information.sSelectAll);
		cameraArea = new Panel(null);
		qualityResolutionPanel = new Panel(null);
		qualityResolutionLabel = new Label(information.sRecQtyRes);
		pwdCheckbox = new Checkbox();
		qualityLabel = new Label(information.sQuality);
		resolutionLabel = new Label(information.sResolution);
		// Value 0, visible amount 1 and maximum 5 give selectable values 0 to 4, the same range
		// that updateRecQuality accepts.
		qualityScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 5);
		highQualityLabel = new Label(information.sHigh);
		resolutionChoice = new Choice();
		lowQualityLabel = new Label(information.sLow);
		channelLabel = new Label(information.sChannel);
		audioRecordingPanel = new Panel(null);
		audioRecordingLabel = new Label(information.sAudioRec);
		TeleEarRecChoice = new Choice();
		TeleEarCheckbox = new Checkbox();

		duration = new Label();
		maxSize = new Label();
		usedSize = new Label();

		buttonPanel = new Panel();
		closeButton = new Button( information.sClose );
		updateButton = new Button( information.sUpdate );
		reloadSettingButton = new Button( information.sReloadSet );

		// Labels are one-based, for example CAM 1 to CAM 16, while the array index is zero-based.
		for(int i=0; i<16; i++)
		{
			cameraCheckbox[i] = new Checkbox(information.sCAM+" "+(i+1));
			cameraCheckbox[i].setBackground(Color.white);
			cameraCheckbox[i].setForeground(new Color(51, 102, 153));
		}

		// With a null layout every child below keeps the absolute bounds set here, so moving a
		// panel means editing its Rectangle by hand.
		this.setLayout(null);

		diskSpacePanel.setBackground(Color.white);
		diskSpacePanel.setForeground(new Color(51, 102, 153));
		diskSpacePanel.setBounds(new Rectangle(10, 32, 281, 141));
		diskSpaceLabel.setFont(new java.awt.Font("SansSerif", 1, 16));
		diskSpaceLabel.setForeground(new Color(51, 102, 153));
		diskSpaceLabel.setBounds(new Rectangle(96, 6, 87, 19));
		recordableDiskSpaceLabel.setFont(new java.awt.Font("SansSerif", 1, 12));
		recordableDiskSpaceLabel.setForeground(new Color(51, 102, 153));
		recordableDiskSpaceLabel.setBounds(new Rectangle(13, 33, 143, 23));
		estimatedDurationLabel.setFont(new java.awt.Font("SansSerif", 1, 12));
		estimatedDurationLabel.setForeground(new Color(51, 102, 153));
		estimatedDurationLabel.setBounds(new Rectangle(12, 58, 126, 19));
		usedDiskSpaceLabel.setFont(new java.awt.Font("SansSerif", 1, 12));
		usedDiskSpaceLabel.setForeground(new Color(51, 102, 153));
		usedDiskSpaceLabel.setBounds(new Rectangle(13, 79, 119, 24));
		deleteAllButton.setBackground(new Color(147, 190, 226));
		deleteAllButton.setFont(new java.awt.Font("Dialog", 1, 12));
		deleteAllButton.setForeground(new Color(51, 102, 153));
		deleteAllButton.addActionListener( this );
		deleteAllButton.setBounds(new Rectangle(53, 107, 164, 25));
		diskModePanel.setBackground(Color.white);
		diskModePanel.setBounds(new Rectangle(296, 32, 119, 141));
		diskModeLabel.setBounds(new Rectangle(5, 7, 100, 19));
		diskModeLabel.setFont(new java.awt.Font("SansSerif", 1, 16));
		diskModeLabel.setForeground(new Color(51, 102, 153));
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

		alarmRecordingPanel.setBounds(new Rectangle(420, 32, 210, 113));
		alarmRecordingPanel.setBackground(Color.white);
		alarmRecordingLabel.setFont(new java.awt.Font("SansSerif", 1, 16));
		alarmRecordingLabel.setForeground(new Color(51, 102, 153));
		alarmRecordingLabel.setBounds(new Rectangle(39, 6, 139, 19));
		recordingDurationCheckbox.setBackground(Color.white);
		recordingDurationCheckbox.setForeground(new Color(51, 102, 153));
		recordingDurationCheckbox.setLabel( information.sRecDuration );
		recordingDurationCheckbox.setBounds(new Rectangle(28, 37, 152, 30));
		recordingDurationCheckbox.addItemListener(this);

		hour.setBounds(new Rectangle(35, 87, 60, 18));
		// Items 0 to 23 are added in order, so the selected index equals the hour value.
		// getAndSendRecAlarmPeriod and updateAlarmDuration rely on this.
		for (int i=0; i<24; i++)
			hour.add(""+i);

		alarmRecordingModeLabel.setBounds(new Rectangle(124, 4, 133, 19));
		alarmRecordingModeLabel.setFont(new java.awt.Font("SansSerif", 1, 16));

		minute.setBounds(new Rectangle(104, 87, 60, 18));
		// Items 0 to 59 are added in order, so the index equals the minute, just as with hour.
		for (int i=0; i<60; i++)
			minute.add(""+i);

		hourLabel.setForeground(new Color(51, 102, 153));
		hourLabel.setBounds(new Rectangle(38, 72, 50, 16));
		minuteLabel.setForeground(new Color(51, 102, 153));
		minuteLabel.setBounds(new Rectangle(107, 73, 42, 14));
		preAlarmSettingButton.setBackground(new Color(147, 190, 226));
		preAlarmSettingButton.setFont(new java.awt.Font("Dialog", 1, 12));
		preAlarmSettingButton.setForeground(new Color(51, 102, 153));
		preAlarmSettingButton.setBounds(new Rectangle(420, 149, 211, 25));
		preAlarmSettingButton.addActionListener( this );
		recordingModePanel.setBounds(new Rectangle(10, 178, 281, 176));
		recordingModePanel.setBackground(Color.white);
		recordingModeLabel.setFont(new java.awt.Font("SansSerif", 1, 16));
		recordingModeLabel.setForeground(new Color(51, 102, 153));
		recordingModeLabel.setBounds(new Rectangle(73, 9, 142, 19));
		enableRecording.setForeground(new Color(51, 102, 153));
		enableRecording.setLabel( information.sEnable );
		enableRecording.setBounds(new Rectangle(16, 48, 71, 27));
		enableRecording.addItemListener(this);
		recModeOptionsPanel.setBackground(new Color(147, 190, 226));
		recModeOptionsPanel.setForeground(new Color(51, 102, 153));
		recModeOptionsPanel.setBounds(new Rectangle(14, 88, 254, 70));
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

		// Defaults shown until the device's replies overwrite them through updateDiskMode and
		// updateRecEnableStatus.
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

		buttonPanel.setBackground(Color.white);
		// The button strip spans the full 640 width at y 476, below the lowest settings panel,
		// which ends at 359 + 108 = 467.
		buttonPanel.setBounds(new Rectangle(0, 476, 640, 36));
		buttonPanel.setLayout( null );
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


		// The order of these nine entries is the index table shared by updateRecEnableStatus and
		// getAndSendRecMode. For example, index 4, shown as 0.7, corresponds to interval code 7.
		timeLapseChoice.add("0.2 " + information.sSec);
		timeLapseChoice.add("0.3 " + information.sSec);
		timeLapseChoice.add("0.4 " + information.sSec);
		timeLapseChoice.add("0.5 " + information.sSec);
		timeLapseChoice.add("0.7 " + information.sSec);
		timeLapseChoice.add("1.0 " + information.sSec);
		timeLapseChoice.add("1.5 " + information.sSec);
		timeLapseChoice.add("2.0 " + information.sSec);
		timeLapseChoice.add("5.0 " + information.sSec);


		cameraPanel.setBounds(new Rectangle(11, 5, 316, 167));
		cameraPanel.setBackground(Color.white);
		cameraLabel.setBackground(Color.white);
		cameraLabel.setFont(new java.awt.Font("SansSerif", 1, 16));
		cameraLabel.setForeground(new Color(51, 102, 153));

		selectAllButton.setBackground(new Color(147, 190, 226));
		selectAllButton.setFont(new java.awt.Font("Dialog", 1, 12));
		selectAllButton.setForeground(new Color(51, 102, 153));
		selectAllButton.addActionListener( this );

		cameraArea.setBackground(Color.white);
		cameraArea.setBounds(new Rectangle(296, 178, 335, 176));
		qualityResolutionPanel.setBackground(Color.white);
		qualityResolutionPanel.setBounds(new Rectangle(10, 359, 281, 108));
		qualityResolutionLabel.setFont(new java.awt.Font("SansSerif", 1, 16));
		qualityResolutionLabel.setForeground(new Color(51, 102, 153));
		qualityResolutionLabel.setBounds(new Rectangle(19, 7, 247, 19));
		pwdCheckbox.setBackground(new Color(51, 102, 153));
		pwdCheckbox.setFont(new java.awt.Font("Dialog", 1, 12));
		pwdCheckbox.setForeground(Color.white);
		pwdCheckbox.setLabel( information.sPwdProtection );
		pwdCheckbox.setBounds(new Rectangle(296, 442, 335, 24));
		this.setBackground(new Color(51, 102, 153));
		qualityLabel.setBackground(Color.white);
		qualityLabel.setForeground(new Color(51, 102, 153));
		qualityLabel.setBounds(new Rectangle(13, 45, 64, 19));
		resolutionLabel.setBackground(Color.white);
		resolutionLabel.setForeground(new Color(51, 102, 153));
		resolutionLabel.setBounds(new Rectangle(13, 73, 71, 20));
		qualityScrollbar.setBackground(Color.white);
		qualityScrollbar.setForeground(new Color(51, 102, 153));
		qualityScrollbar.setBounds(new Rectangle(127, 47, 92, 16));
		highQualityLabel.setBackground(Color.white);
		highQualityLabel.setForeground(new Color(51, 102, 153));
		highQualityLabel.setBounds(new Rectangle(227, 48, 35, 15));
		resolutionChoice.setBackground(Color.white);
		resolutionChoice.setForeground(new Color(51, 102, 153));
		resolutionChoice.setBounds(new Rectangle(90, 73, 165, 21));

		// Index 0 is Standard and index 1 is High. getAndSendRecResolution and updateRecResolution
		// branch on these two indices only.
		resolutionChoice.add( information.sStandard );
		resolutionChoice.add( information.sHigh );

		lowQualityLabel.setBackground(Color.white);
		lowQualityLabel.setForeground(new Color(51, 102, 153));
		lowQualityLabel.setBounds(new Rectangle(92, 46, 37, 19));
		channelLabel.setBounds(new Rectangle(208, 44, 68, 20));
		channelLabel.setForeground(new Color(51, 102, 153));
		channelLabel.setBackground(Color.white);
		audioRecordingPanel.setBounds(new Rectangle(296, 359, 335, 79));
		audioRecordingPanel.setBackground(Color.white);
		audioRecordingLabel.setFont(new java.awt.Font("SansSerif", 1, 16));
		audioRecordingLabel.setForeground(new Color(51, 102, 153));
		audioRecordingLabel.setBounds(new Rectangle(104, 6, 135, 19));
		TeleEarRecChoice.setBackground(Color.white);
		TeleEarRecChoice.setForeground(new Color(51, 102, 153));
		TeleEarRecChoice.setBounds(new Rectangle(279, 43, 42, 21));

		// Labels 1 to 4 sit at indices 0 to 3, and that zero-based index is what
		// getAndSendAudioRec sends and updateAudioRec accepts.
		TeleEarRecChoice.add("1");
		TeleEarRecChoice.add("2");
		TeleEarRecChoice.add("3");
		TeleEarRecChoice.add("4");

		TeleEarCheckbox.setBackground(Color.white);
		TeleEarCheckbox.setForeground(new Color(51, 102, 153));
		TeleEarCheckbox.setLabel( information.sTeleEAR );
		TeleEarCheckbox.setBounds(new Rectangle(10, 44, 188, 20));

		// The add order decides nothing about position here, because the null-layout panels place
		// children by the bounds set earlier.
		diskSpacePanel.add(diskSpaceLabel, null);
		diskSpacePanel.add(usedSize, null);
		diskSpacePanel.add(recordableDiskSpaceLabel, null);
		diskSpacePanel.add(estimatedDurationLabel, null);
		diskSpacePanel.add(maxSize, null);
		diskSpacePanel.add(duration, null);
		diskSpacePanel.add(usedDiskSpaceLabel, null);
		diskSpacePanel.add(deleteAllButton, null);
		this.add(diskModePanel, null);
		diskModePanel.add(cyclicCheckbox, null);
		diskModePanel.add(diskModeLabel, null);
		diskModePanel.add(fixedCheckbox, null);
		this.add(alarmRecordingPanel, null);

		// GridLayout(4,4) fills row by row, so CAM 1 to CAM 4 form the top row.
		for(int i=0; i<16; i++)
			cameraGrid.add(cameraCheckbox[i], null);

		audioRecordingPanel.add(audioRecordingLabel, null);
		audioRecordingPanel.add(TeleEarCheckbox, null);
		audioRecordingPanel.add(TeleEarRecChoice, null);
		audioRecordingPanel.add(channelLabel, null);
		// cameraPanel is the only BorderLayout container: the title sits at the top, the 4x4 grid
		// in the centre and select-all at the bottom.
		cameraPanel.add(selectAllButton, BorderLayout.SOUTH);
		cameraPanel.add(cameraGrid,  BorderLayout.CENTER);
		cameraPanel.add(cameraLabel,  BorderLayout.NORTH);

		this.add(buttonPanel, null);
		buttonPanel.add( closeButton, null );
		buttonPanel.add( updateButton, null );
		buttonPanel.add( reloadSettingButton, null );

		this.add(recordingModePanel, null);
		this.add(preAlarmSettingButton, null);
		alarmRecordingPanel.add(alarmRecordingLabel, null);
		alarmRecordingPanel.add(hour, null);
		alarmRecordingPanel.add(hourLabel, null);
		alarmRecordingPanel.add(minuteLabel, null);
		alarmRecordingPanel.add(minute, null);
		alarmRecordingPanel.add(recordingDurationCheckbox, null);
		qualityResolutionPanel.add(resolutionLabel, null);
		qualityResolutionPanel.add(resolutionChoice, null);
		qualityResolutionPanel.add(qualityLabel, null);
		qualityResolutionPanel.add(lowQualityLabel, null);
		qualityResolutionPanel.add(qualityScrollbar, null);
		qualityResolutionPanel.add(highQualityLabel, null);
		qualityResolutionPanel.add(qualityResolutionLabel, null);
		this.add(audioRecordingPanel, null);
		this.add(pwdCheckbox, null);
		this.add(qualityResolutionPanel, null);
		this.add(diskSpacePanel, null);
		recModeOptionsPanel.add(timeLapseChoice, null);
		recModeOptionsPanel.add(continuousMode, null);
		recModeOptionsPanel.add(timeLapseMode, null);
		recordingModePanel.add(recordingModeLabel, null);
		this.add(cameraArea, null);
		cameraArea.add(cameraPanel, null);
		recordingModePanel.add(enableRecording, null);
		recordingModePanel.add(recModeOptionsPanel, null);
	}

	/**
	 * The window is shown first and then the request batch is sent, so the user sees a disabled
	 * form until the replies arrive.
	 */
	public void displaySettingWindow()
	{
		this.show();
		requestRecordingInformation();
	}

	public void actionPerformed( ActionEvent e )
	{
		// Each branch returns after handling its source, so at most one action runs per event.
		if( e.getSource() == deleteAllButton )
		{
			// A new dialog is built on every press, replacing any earlier one. The deletion itself
			// waits for the Enter action handled further down.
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

		if( e.getSource() == selectAllButton )
		{
			// Only cameras flagged in installedCams are ticked; uninstalled cameras keep their
			// current state.
			for(int i=0; i<information.txCamType; i++)
				if( information.installedCams[i] == true )
					cameraCheckbox[i].setState(true);
			return;
		}

		if( e.getSource() == closeButton )
		{
			// Calls this class's hide override, which also hides the pre-alarm window.
			this.hide();
			return;
		}

		if( e.getSource() == updateButton )
		{
			// Each setting goes out as its own packet in this fixed order, and the boolean results
			// are not checked. The final request batch disables the form and reloads what the
			// device now reports.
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

		// Reached only when the action command equals the localized enter string, as opposed to
		// the button sources tested above.
		if( e.getActionCommand().equals( information.sEnter ) )
		{
			passwordDialog.disablePwdDialog();
			// Compares against information.currentPassword. A match sets the delete-acknowledge
			// flag, disables the form and sends the delete packet, while a mismatch is only
			// logged.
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
			// Runs for both outcomes, so the typed password is cleared and the dialog hidden
			// whether or not the deletion was sent.
			passwordDialog.clear();

			if (passwordDialog.isShowing()) passwordDialog.hide();
			return;
		}
	}

	public void itemStateChanged( ItemEvent e )
	{
		if (e.getSource() == recordingDurationCheckbox)
		{
			// The hour and minute choices are usable only while the duration limit is ticked.
			boolean state = recordingDurationCheckbox.getState();
			minute.setEnabled( state );
			hour.setEnabled( state );
			return;
		}

		if (e.getSource() == enableRecording )
		{
			boolean state = enableRecording.getState();
			continuousMode.setEnabled( state );
			timeLapseMode.setEnabled( state );

			// When recording is enabled, the interval choice follows the time-lapse radio button.
			// When it is disabled, all three controls are turned off.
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

		// Selecting either radio button fires an event on that checkbox, and the interval choice
		// is enabled only while time lapse is selected.
		if (e.getSource() == continuousMode || e.getSource() == timeLapseMode)
		{
			timeLapseChoice.setEnabled(timeLapseMode.getState());
			return;
		}
	}

	/**
	 * Controls are disabled before any request is sent, so the user cannot edit values that the
	 * incoming replies would overwrite. The form is re-enabled only when updatePasswordProtection
	 * runs.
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
	 * Disables all 16 camera boxes, including uninstalled ones. This is the counterpart of
	 * enableItems, which restores only what the current state allows.
	 */
	public void disableAllItems()
	{
		for(int i=0; i<16; i++)
			cameraCheckbox[i].setEnabled(false);

		diskSpaceLabel.setEnabled(false);
		recordableDiskSpaceLabel.setEnabled(false);
		estimatedDurationLabel.setEnabled(false);
		usedDiskSpaceLabel.setEnabled(false);
		diskModeLabel.setEnabled(false);
		alarmRecordingModeLabel.setEnabled(false);
		hourLabel.setEnabled(false);
		minuteLabel.setEnabled(false);
		alarmRecordingLabel.setEnabled(false);
		cameraLabel.setEnabled(false);
		qualityLabel.setEnabled(false);
		lowQualityLabel.setEnabled(false);
		recordingModeLabel.setEnabled(false);
		qualityResolutionLabel.setEnabled(false);
		highQualityLabel.setEnabled(false);
		resolutionLabel.setEnabled(false);
		channelLabel.setEnabled(false);
		audioRecordingLabel.setEnabled(false);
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

	public void enableItems()
	{
		// Only installed cameras become editable; the others stay disabled after disableAllItems.
		for(int i=0; i<information.txCamType; i++)
			if( information.installedCams[i] == true )
				cameraCheckbox[i].setEnabled(true);

		diskSpaceLabel.setEnabled(true);
		recordableDiskSpaceLabel.setEnabled(true);
		estimatedDurationLabel.setEnabled(true);
		usedDiskSpaceLabel.setEnabled(true);
		diskModeLabel.setEnabled(true);
		alarmRecordingModeLabel.setEnabled(true);
		hourLabel.setEnabled(true);
		minuteLabel.setEnabled(true);
		alarmRecordingLabel.setEnabled(true);
		cameraLabel.setEnabled(true);
		qualityLabel.setEnabled(true);
		lowQualityLabel.setEnabled(true);
		recordingModeLabel.setEnabled(true);
		qualityResolutionLabel.setEnabled(true);
		highQualityLabel.setEnabled(true);
		resolutionLabel.setEnabled(true);
		channelLabel.setEnabled(true);
		audioRecordingLabel.setEnabled(true);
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

		// Re-applies the same dependencies that itemStateChanged enforces: mode buttons only while
		// recording is enabled, the interval only in time-lapse mode, hour and minute only with a
		// duration limit, and the audio channel only with audio enabled.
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

		if(TeleEarCheckbox.getState() == true)
			TeleEarRecChoice.setEnabled(true);

		qualityScrollbar.setEnabled(true);
	}

	/**
	 * Applies the device's recording state. Selecting a radio button programmatically does not
	 * fire itemStateChanged, so the interval choice's enabled state is left to enableItems.
	 */
	public void updateRecEnableStatus(boolean enable, boolean timeLapse, int interval)
	{
		enableRecording.setState(enable);

		if (timeLapse == true)
			recMode.setSelectedCheckbox(timeLapseMode);
		else
			recMode.setSelectedCheckbox(continuousMode);

		// Inverse of the table in getAndSendRecMode. For example, interval 15 selects index 6. Any
		// code not in the table leaves the previous selection unchanged.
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
		// usedSize is shown as a percentage, for example 42 becomes "42%".
		usedSize.setText("" + pfi.usedSize + "%");
	}

	public void updateRecDiskSpace(int spaceMB)
	{
		maxSize.setText("" + spaceMB + "MB");
		// The duration text is derived from the same megabyte figure through sizeToTime.
		duration.setText(sizeToTime(spaceMB));
	}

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
	 * totalMinutes is split into hour and minute indices. For example, 90 selects hour 1 and
	 * minute 30. For 1500 the hour part is 25, which is out of range, so the hour choice keeps its
	 * previous value and the minute becomes 0.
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

	public void updateRecCameras(boolean[] enable)
	{
		// Arrays shorter than 16 are ignored entirely; longer ones contribute only their first 16
		// entries.
		if ( enable.length < 16 )
			return;

		for(int i=0; i<16; i++)
			cameraCheckbox[i].setState(enable[i]);
	}

	public void updateRecQuality(int quality)
	{
		// Values outside 0 to 4 leave the scrollbar where it was.
		if (quality >= 0 && quality < 5)
			qualityScrollbar.setValue(quality);
	}

	public void updateRecResolution(int res)
	{
		// Several device codes collapse onto the two choices: 0 and 3 show Standard, while 1, 4
		// and 5 show High. Any other code leaves the selection unchanged.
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

		// Only channel indices 0 to 3 select an entry; others leave the choice unchanged. The
		// enable flag is applied in any case.
		if(channel >= 0 && channel < 4)
			TeleEarRecChoice.select( channel );
	}

	/**
	 * The password state is one of the replies to the request batch, and this method also
	 * re-enables the whole form through enableItems.
	 */
	public void updatePasswordProtection(boolean enable)
	{
		pwdCheckbox.setState(enable);
		enableItems();
	}


	/**
	 * Returns "0 Hours 0 Minutes" for zero or negative sizes. Otherwise the size is converted to
	 * bytes in double arithmetic, so large values cannot overflow int, then divided by speed,
	 * multiplied by 60 and truncated to whole minutes. For example, 250 MB gives exactly 60
	 * minutes, "1 Hours 0 Minutes", and 1000 MB gives "4 Hours 0 Minutes".
	 */
	public String sizeToTime( int sizeMBytes )
	{
		int hours = 0;
		int minutes = 0;
		int speed = 262144000;

		if (speed > 0 && sizeMBytes > 0)
		{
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

		// Maps the choice index back to the interval code, for example index 8 to 50. The interval
		// is sent even when continuous mode is selected.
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
		// Reads both values from the pre-alarm window, so changes made there are sent only when
		// this window's update button is pressed.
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

	public boolean getAndSendRecAlarmPeriod()
	{
		// Relies on hour and minute indices equalling their values. For example, 2 hours 15
		// minutes gives 135. The period is sent even when the checkbox is off, along with its
		// false state.
		int totalMinutes = hour.getSelectedIndex() * 60 + minute.getSelectedIndex();
		return packetSender.sendSetRecAlarmPeriodPacket(recordingDurationCheckbox.getState(), totalMinutes);
	}

	public boolean getAndSendRecCameras()
	{
		// All 16 states are sent, including boxes for uninstalled cameras, which keep whatever
		// state they last had.
		boolean[] cams = new boolean[16];

		for(int i=0; i<16; i++)
			cams[i] = cameraCheckbox[i].getState();

		return packetSender.sendSetRecCamerasPacket(cams);
	}

	public boolean getAndSendRecQuality()
	{
		// The scrollbar range of 0 to 4 always fits in a byte.
		return packetSender.sendSetRecQualityPacket((byte)qualityScrollbar.getValue());
	}

	public boolean getAndSendRecResolution()
	{
		// The code sent depends on the resolution choice and on information.speedMode, and for
		// High without speed mode also on quality. For example, High with speedMode false and
		// quality 2 sends 4, and with quality 3 it sends 5. updateRecResolution maps all of these
		// codes back to the same two choices.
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
		// The zero-based index is sent, so the entry labelled 1 goes out as 0.
		return packetSender.sendSetAudioRecPacket(TeleEarCheckbox.getState(), 
				(byte)TeleEarRecChoice.getSelectedIndex());
	}

	@Override
	public void hide()
	{
		super.hide();

		// preAlarmSettings is null in a window built by the no-arg constructor.
		if (preAlarmSettings != null)
			preAlarmSettings.hide();
	}

}
