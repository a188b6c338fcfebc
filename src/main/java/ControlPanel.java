/*
 * Builds a 114×440 AWT side panel with a 4×4 grid of camera toggle buttons, three stacked alarm
 * icons per camera, relay switch buttons, a quality choice and playback transport buttons, and
 * re-lays it out between live and playback modes. Mouse, action, item and adjustment events become
 * PacketSender requests or CameraSelector.switchCam calls, and each camera change is followed by
 * updateAccessRightCtrl so access rights can disable or hide controls again. State is shared
 * mostly through the Information object (liveMode, fullScreenMode, selectedCams,
 * currentSwitchesState). initGraphics must run once the panel is displayable; paint only copies
 * the offscreen image it prepares. Alarm events passed to setAlarmStatus may start a background
 * thread running run(), which flashes and beeps until alarmTriggering is cleared.
 */
import java.awt.Button;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.MemoryImageSource;
import java.net.URL;

public class ControlPanel extends Panel implements MouseListener, ActionListener, ItemListener, AdjustmentListener,
                                                    WindowListener, Runnable
{
	/**
	 * Event status values are separate bits (1, 2, 4, 8) that setAlarmStatus tests with a bitwise
	 * AND, so one status can carry several of them; NORMAL means no bit is set.
	 */
	private static final int EVENT_STATUS_NORMAL = 0;
	private static final int EVENT_STATUS_TRIGGERING = 1;
	private static final int EVENT_STATUS_TAMPERED = 2;
	private static final int EVENT_STATUS_TRIGGERED = 4;
	private static final int EVENT_STATUS_TAMPERING = 8;

	AccessRightCtrl accessRightCtrl;
	DecoderButton playbackButton;
	DecoderButton liveButton;
	DecoderButton forwardButton;
	DecoderButton backwardButton;
	DecoderButton pauseButton;
	DecoderButton playButton;
	DecoderButton stopButton;
	private Graphics g;
	private Graphics offscreen;
	private Graphics offscreen2;
	private Image offscreenimage;
	private Image offscreenimage2;

	Image panelImage;
	Scrollbar speedSB;
	Label speedLabel;
	Choice qualitySelector;
	CheckboxGroup mode;
	Button livePlaybackButton;
	Label livePlaybackLabel;
	Label slowLabel;
	Label fastLabel;
	CameraSelector cameraSelector;
	/**
	 * Indexed by camera 0..15; the three alarm arrays share the same bounds per index, so
	 * visibility decides which icon is seen for that camera.
	 */
	DecoderButton cameras[];
	DecoderButton alarms[];
	DecoderButton dimmedAlarms[];
	DecoderButton armDisarmAlarms[];
	/**
	 * Only four relay switches; the constructor loop creates them for indexes 0..3 only.
	 */
	DecoderButton switches[];
	DecoderButton bigAlarm;
	DecoderButton logo;
	PicButton relayButton;
	PicButton VRTRec;
	PicButton searchButton;
	Button selectAll;
  Label location;

	boolean pauseClicked;
	boolean backforwardClicked;
	/**
	 * Marks which cameras may currently be selected; filled by changeSelectCamIconState and
	 * updateAccessRightCtrl, and used by getCamerasStatus as the selection when no camera button
	 * is pressed.
	 */
	private boolean[] selectAllCams;
	private Playback playback;
	private RxPlayback rxPlayback;
	private PacketSender packetSender;
	private Information	information;
	private VRTRecorderSettings vrtRecorderSettings;
	private PasswordDialog passwordDialog;
	private WholePanel wholePanel;

	private Color backgroundColor;
	private Color foregroundColor;
	/**
	 * Loop condition of the flashing thread in run(); set by startAlarmFlashing and cleared by
	 * resetAlarmStatus or by a normal event in setAlarmStatus.
	 */
	private boolean alarmTriggering;
	private Thread alarmFlashing;
	private RelaySwitch relaySwitch;

	public ControlPanel(RxPlayback rxPlayback, Playback playback, Information information, WholePanel wholePanel,
	                     PacketSender packetSender, VRTRecorderSettings vrtRecorderSettings, AccessRightCtrl accessRightCtrl)
	{
		super();
		setLayout(null);
		// The panel always starts in live mode; toplaybackMode and the livePlaybackButton handler
		// are the places that set it false.
		information.liveMode = true;
		alarmTriggering = false;

		panelImage = information.globalGUI.images.panelImage;
		this.information = information;
		pauseClicked = false;
		backforwardClicked = false;
		this.packetSender = packetSender;
		this.vrtRecorderSettings = vrtRecorderSettings;
		this.playback = playback;
		this.rxPlayback = rxPlayback;
		this.wholePanel = wholePanel;
		this.accessRightCtrl = accessRightCtrl;

		cameraSelector = new CameraSelector(wholePanel, packetSender, information);
		relayButton = new PicButton(information.globalGUI.images.lamp, 16, 16);
		VRTRec = new PicButton(information.globalGUI.images.setup, 16, 16);
		searchButton = new PicButton(information.globalGUI.images.search, 16, 16);


		backgroundColor = new Color(181, 183, 188);
		foregroundColor = new Color(42, 72, 89);

		qualitySelector = new Choice();
		// Initial value 2, visible amount 1, range 0..5, so the user can reach the values 0 to 4,
		// which adjustmentValueChanged sends as the playback speed.
		speedSB = new Scrollbar(Scrollbar.HORIZONTAL, 2, 1, 0, 5);
		speedLabel = new Label();

		playButton = new DecoderButton(information.globalGUI.images.playUp, information.globalGUI.images.playDown, 27, 28);
		forwardButton = new DecoderButton(information.globalGUI.images.forwardUp, information.globalGUI.images.forwardDown, 27, 28);
		backwardButton = new DecoderButton(information.globalGUI.images.backwardUp, information.globalGUI.images.backwardDown, 27, 28);
		pauseButton = new DecoderButton(information.globalGUI.images.pauseUp, information.globalGUI.images.pauseDown, 27, 28);
		stopButton = new DecoderButton(information.globalGUI.images.stopUp, information.globalGUI.images.stopDown, 27, 28);

		bigAlarm = new DecoderButton(information.globalGUI.images.bigAlarmOff, information.globalGUI.images.bigAlarmOn, 60, 20);

		// countryType 1 selects one logo image and any other value the other; both share the same
		// bounds.
		if(information.countryType == 1)
		{
			logo = new DecoderButton(information.globalGUI.images.logo, information.globalGUI.images.logo, 70, 41);
			logo.setBounds(8,11,70,41);
		}
		else
		{
			logo = new DecoderButton(information.globalGUI.images.cLogo, information.globalGUI.images.cLogo, 70, 41);
			logo.setBounds(8,11,70,41);
		}
    
		mode = new CheckboxGroup();
		livePlaybackButton = new Button(information.sToPlayback);
		livePlaybackLabel = new Label(information.sLive);
		slowLabel = new Label("S", Label.RIGHT);
		fastLabel = new Label("F", Label.LEFT);
		selectAll = new Button(information.sShowAll);

		cameras = new DecoderButton[16];
		alarms = new DecoderButton[16];
		dimmedAlarms = new DecoderButton[16];
		armDisarmAlarms = new DecoderButton[16];
		switches = new DecoderButton[4];

		selectAllCams = new boolean[16];
    location = new Label(information.txLocation);

		int row = 0;
		// Runs once per camera slot 0..15 and registers this panel on the camera, PTZ and
		// full-screen buttons, so mousePressed can tell them apart by event source.
		for(int c = 0; c < 16; c++)
		{
			if(c % 4 == 0)
				row++;

			cameras[c] = new DecoderButton(information.globalGUI.images.cameraUp, information.globalGUI.images.cameraDown, c + 1, 20, 20);
			cameras[c].addMouseListener(this);

			alarms[c] = new DecoderButton(information.globalGUI.images.alarmOff, information.globalGUI.images.alarmTriggered, 15, 15);
			dimmedAlarms[c] = new DecoderButton(information.globalGUI.images.alarmDim, information.globalGUI.images.alarmTriggering, 15, 15);
			armDisarmAlarms[c] = new DecoderButton(information.globalGUI.images.disarm, information.globalGUI.images.disarm, 15, 15);

			add(cameras[c]);
			add(alarms[c]);
			add(dimmedAlarms[c]);
			add(armDisarmAlarms[c]);

      
                        information.globalGUI.ptzButtons[c].addMouseListener(this);
                        information.globalGUI.fullScreenButtons[c].addMouseListener(this);
			// Only the first switches.length (4) indexes get a switch button.
			if(c < switches.length)
			{
				switches[c] = new DecoderButton(information.globalGUI.images.cameraUp, information.globalGUI.images.cameraDown, c + 1, 40, 20);
				switches[c].addMouseListener(this);
			}
		}

		logo.addMouseListener(this);
		// RelaySwitch receives the same switches array, so toggling a button here changes what the
		// relay window shows.
		relaySwitch = new RelaySwitch(switches, information.installedSwitchNo);

		relaySwitch.setIconImage(information.globalGUI.images.lamp);
		this.vrtRecorderSettings.setIconImage(information.globalGUI.images.setup);

		qualitySelector.add(information.sSelectQty);
		qualitySelector.add("===============");
		qualitySelector.add(information.sExcellent);
		qualitySelector.add(information.sGood);
		qualitySelector.add(information.sMedium);
		qualitySelector.add(information.sFair);
		qualitySelector.add(information.sLow);
		// Choice index 0 is the prompt and 1 the separator, so the levels sit at indexes 2..6;
		// index = 6 - resolution, e.g. resolution 4 selects index 2 and resolution 0 selects index
		// 6.
		qualitySelector.select(6 - information.currentResolution);

		playButton.addMouseListener(this);
		forwardButton.addMouseListener(this);
		backwardButton.addMouseListener(this);
		pauseButton.addMouseListener(this);
		stopButton.addMouseListener(this);
		bigAlarm.addMouseListener(this);

		selectAll.addActionListener(this);
		relayButton.addActionListener(this);
		VRTRec.addActionListener(this);
		livePlaybackButton.addActionListener(this);
		searchButton.addActionListener(this);
		qualitySelector.addItemListener(this);
		speedSB.addAdjustmentListener(this);

		relaySwitch.addWindowListener(this);
		playback.addWindowListener(this);
		rxPlayback.addWindowListener(this);
		vrtRecorderSettings.addWindowListener(this);

		livePlaybackLabel.setForeground(Color.black);
		location.setFont(new Font("Serif", Font.PLAIN, 11));
		livePlaybackLabel.setFont(new Font("Serif", Font.PLAIN, 13));
		livePlaybackButton.setFont(new Font("Serif", Font.PLAIN, 11));
		selectAll.setFont(new Font("Serif", Font.PLAIN, 11));
		slowLabel.setFont(new Font("Serif", Font.BOLD, 12));
		fastLabel.setFont(new Font("Serif", Font.BOLD, 12));
		qualitySelector.setFont(new Font("Serif", Font.PLAIN, 12));
		speedLabel.setFont(new Font("Serif", Font.BOLD, 14));

		// These bounds match the 114×440 offscreen image created in initGraphics.
		setBounds(0, 0, 114, 440);
		location.setBounds(6, 55, 66, 15);
		livePlaybackLabel.setBounds(6, 113, 78, 20);

		speedSB.setBounds(18, 163, 60, 14);
		speedLabel.setBounds(33, 162, 60, 14);
		slowLabel.setBounds(3, 163, 14, 15);
		fastLabel.setBounds(79, 163, 14, 15);
		// The quality choice shares y=163 with the speed controls; rearrangeControlPanel shows
		// either the choice (live) or the speed controls (playback).
		qualitySelector.setBounds(8, 163, 80, 15);
		backwardButton.setBounds(7, 184, 27, 27);
		pauseButton.setBounds(35, 184, 27, 27);
		forwardButton.setBounds(63, 184, 27, 27);
		stopButton.setBounds(21, 210, 27, 27);
		playButton.setBounds(49, 210, 27, 27);


		// Playback controls start hidden; rearrangeControlPanel makes them visible only in
		// playback mode.
		speedSB.setVisible(false);
		speedLabel.setVisible(false);
		slowLabel.setVisible(false);
		fastLabel.setVisible(false);
		backwardButton.setVisible(false);
		pauseButton.setVisible(false);
		forwardButton.setVisible(false);
		stopButton.setVisible(false);
		playButton.setVisible(false);
		searchButton.setVisible(false);

		VRTRec.setBounds(37, 408, 21, 21);
		searchButton.setBounds(56, 134, 21, 21);

		bigAlarm.setBounds(11, 311, 60, 20);

		add(relayButton);

		// The VRT setup button exists only for txType 4, while the live/playback and search
		// buttons are added for any txType of 4 or more.
		if (information.txType == 4)
			add(VRTRec);

		add(logo);
		add(location);
		add(qualitySelector);

		if(information.txType >= 4)
		{
                    add(livePlaybackLabel);
                    add(livePlaybackButton);
		}

		add(speedSB);
		add(speedLabel);
		add(slowLabel);
		add(fastLabel);
		add(backwardButton);
		add(pauseButton);
		add(forwardButton);
		add(stopButton);
		add(playButton);
		add(selectAll);

		if(information.txType >= 4)
                    add(searchButton);

		add(bigAlarm);
		add(information.globalGUI.lamp);

		// Colours apply to every component added up to this point, including the shared lamp
		// component.
		for(int c = 0; c < getComponentCount(); c++)
		{
			getComponent(c).setForeground(foregroundColor);
			getComponent(c).setBackground(backgroundColor);
		}

		// The record-enable status request is sent only for txType 4 or higher.
		if(information.txType >= 4)
                    packetSender.sendRequestRecEnableStatusPacket();
	}

	/**
	 * Must be called after the panel is displayable, since getGraphics and createImage return null
	 * before that.
	 */
	public void initGraphics()
	{
		g = this.getGraphics();
		offscreenimage = createImage(114, 440);
		offscreen = offscreenimage.getGraphics();
		int attempt = 0;
		// drawImage returns false while panelImage is not fully loaded; the loop retries every 50
		// ms and gives up after 11 sleeps (about 550 ms), carrying on with whatever was drawn.
		while(!offscreen.drawImage(panelImage, 0, 0, this))
		{
			try
			{
				Thread.sleep(50);
			}
			catch(Exception e)
			{
			}

			attempt++;
			if(attempt > 10)
				break;
		}

		// Copies the offscreen background onto the screen through update, which here paints
		// without clearing first.
		this.update(g);

		for(int c = 0; c < 16; c++)
		{
			alarms[c].changeStatus(true);
			dimmedAlarms[c].changeStatus(true);
			armDisarmAlarms[c].changeStatus(true);
		}
		// The big alarm starts disabled, though rearrangeControlPanel below ends with
		// updateAccessRightCtrl(GP_ALL), which sets it enabled or disabled from the event-control
		// right.
		bigAlarm.setEnabled(false);
		logo.changeStatus(true);
		rearrangeControlPanel(true);
		// Must follow rearrangeControlPanel, which fills selectAllCams and camera enable states
		// that syncSelectedCams and getCamerasStatus read.
		syncSelectedCams();

		cameraSelector.initGraphics();
		relayButton.repaint();
	
		if (information.txType == 4)
			VRTRec.repaint();
	}

	public void mouseClicked(MouseEvent event)
	{
		// Clicking the big alarm clears all alarm display state and sends a clear-event packet.
		if(event.getSource() == bigAlarm)
		{
			resetAlarmStatus();
		}
	}

	/**
	 * The hand cursor is set on both the hovered component and the panel so it shows over the gaps
	 * between buttons; mouseExited restores both.
	 */
	public void mouseEntered(MouseEvent event)
	{
		((Component) event.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent event)
	{
		((Component) event.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * A DecoderButton status of true is the released state; each transport method below leaves at
	 * most one button with status false to mark the active action.
	 */
	public void resetPlaybackButtons()
	{
		backwardButton.changeStatus(true);
		pauseButton.changeStatus(true);
		forwardButton.changeStatus(true);
		stopButton.changeStatus(true);
		playButton.changeStatus(true);
	}

	public void playbackStopped()
	{
		backwardButton.changeStatus(true);
		pauseButton.changeStatus(true);
		forwardButton.changeStatus(true);
		stopButton.changeStatus(false);
		playButton.changeStatus(true);
	}

	public void playbackStarted()
	{
		backwardButton.changeStatus(true);
		pauseButton.changeStatus(true);
		forwardButton.changeStatus(true);
		stopButton.changeStatus(true);
		playButton.changeStatus(false);
	}

	/**
	 * In full-screen mode exactly one camera should stay selected: clicking the selected camera
	 * returns with no change, while clicking another one clears the selected button (status true)
	 * and presses the clicked one (status false). Example: camera 2 selected, click camera 5, so
	 * c=2 is released and c=5 pressed.
	 */
	public void fullScreenModeSwitchingCam(MouseEvent event)
	{
		for(int c = 0; c < 16; c++)
		{
			if(!cameras[c].getStatus())
			{
				if(event.getSource() == cameras[c])
					return;

				cameras[c].changeStatus(true);
			}
			else
			{
				if(event.getSource() == cameras[c])
					cameras[c].changeStatus(false);
			}
		}

		// Sends the resulting selection, then reapplies camera-control rights, the pairing every
		// selection change in this class follows.
		cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);

	}

	/**
	 * Handles, in order, the exit button, the logo, the per-camera camera/PTZ/full-screen buttons,
	 * the relay switches and then the transport buttons; each match returns or ends the chain, so
	 * at most one action runs per press.
	 */
	public void mousePressed(MouseEvent event)
	{
		
    if (event.getSource() == information.globalGUI.exitButton) {
      try {
        // Replaces the current page with index.htm relative to the applet's document base; any
        // exception, such as a malformed URL, is swallowed.
        information.appletObject.getAppletContext().showDocument(new URL(information.appletObject.getDocumentBase(), "index.htm"), "_self");
      }
      catch (Exception ex) {
      }
    }
    else if (event.getSource() == logo) {
      try {
        information.appletObject.getAppletContext().showDocument(new URL(information.appletObject.getDocumentBase(), "redirect.htm"), "_self");
      }
      catch (Exception ex) {
      }
    }
    else
      for (int c = 0; c < 16; c++) {
      		if(event.getSource() == cameras[c])
      		{
      			// In full-screen mode a camera press switches the single shown camera instead of
      			// toggling it into a multi-camera selection.
      			if(information.fullScreenMode)	
      				fullScreenModeSwitchingCam(event);
      			else
      			{
      				cameras[c].changeStatus(!cameras[c].getStatus());
      				cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);
      			}
      			return;
      		}
      		else if(event.getSource() == information.globalGUI.ptzButtons[c]) {
      			// Without a received PTZ driver only a status-bar message is shown and nothing
      			// changes.
      			if(!information.ptzDriverReceived) {
      				information.appletObject.showStatus("No PTZ driver!");
      				return;
      			}

      			// wholePanel.getCamNo maps the button slot c to the camera number shown in that
      			// slot, which is then used for selection and the PTZ panel.
      			int currentCam = wholePanel.getCamNo(c);
      			if(information.globalGUI.ptzPanel != null) {
                            information.globalGUI.ptzButtons[c].changeStatus(!information.globalGUI.ptzButtons[c].getStatus());
                            selectOneCam(currentCam);

                            information.globalGUI.ptzButtons[0].changeStatus(false);// reset default cam button
      				information.globalGUI.ptzPanel.setCamNo(currentCam);
      				information.globalGUI.ptzPanel.show();

              			// Disables the rest of this panel while the PTZ panel is open; camera
              			// buttons stay enabled through the setEnabled override, and closePtzPanel
              			// re-enables everything.
              			setEnabled(false);
      			}
      			return;
      		}
      		else if(event.getSource() == information.globalGUI.fullScreenButtons[c]) {

      			int currentCam = wholePanel.getCamNo(c);
      			System.out.println("current cam " + currentCam);

      			// A full-screen button status of false leaves full-screen mode and resends the
      			// multi-camera selection; true enters full-screen on that one camera.
      			if(!(information.globalGUI.fullScreenButtons[c].getStatus())) {
      				information.fullScreenMode = false;

      				System.out.println("Mark b05\r\n");
      				cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);
      			} else {
      				information.fullScreenMode = true;
      				selectOneCam(currentCam);
      			}
      			return;
      		}     
        }
      for (int c = 0; c < switches.length; c++)
       if(event.getSource() == switches[c]) {
        // The new switch state is stored in Information first, so the mask read from relaySwitch
        // includes this toggle before it is sent.
        information.currentSwitchesState[c] = !switches[c].getStatus();
        switches[c].changeStatus(information.currentSwitchesState[c]);
        
        // The second argument is true for txType 4 or higher, false otherwise.
        if (information.txType >= 4) 
      	packetSender.sendSwitchControlPacket(  relaySwitch.getCurrentSwitchesState(), true);
        else
          packetSender.sendSwitchControlPacket(  relaySwitch.getCurrentSwitchesState(), false);

        return;
       }

    if(event.getSource() == backwardButton) {
      // Transport codes passed to playbackButtonClick: 0 backward, 1 pause, 2 play, 3 forward, 4
      // stop.
      playbackButtonClick(0);
    } else if(event.getSource() == pauseButton) {
      playbackButtonClick(1);
    } else if(event.getSource() == playButton) {
      playbackButtonClick(2);
    } else if(event.getSource() == forwardButton) {
      playbackButtonClick(3);
    } else if(event.getSource() == stopButton) {
      playbackButtonClick(4);
      // After stopping, hands searchButton a synthetic ACTION_PERFORMED event, the kind
      // actionPerformed handles for the search button (stop packet, socket timeout, playback
      // window).
      searchButton.dispatchEvent(new ActionEvent(searchButton, ActionEvent.ACTION_PERFORMED, ""));
    }

	}

	/**
	 * Applies the state to every child except the camera buttons, the mode label and the location
	 * label, so cameras stay selectable while the PTZ panel or a playback window has the rest
	 * disabled.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

		for(int i = 0; i < getComponentCount(); i++)
		{
			boolean alwaysEnabled = false;
			if(getComponent(i) != null)
			{
				for(int j = 0; j < 16; j++)
				{
					if( getComponent(i) == cameras[j] ||
					    getComponent(i) == livePlaybackLabel ||
					    getComponent(i) == location)
					{
						alwaysEnabled = true;
						break;
					}
				}
				if(alwaysEnabled == false)
					getComponent(i).setEnabled(enabled);	
			}
		}
	}

	/**
	 * While pause is in effect, any release on a listened button puts backward and forward back to
	 * status true, so step actions do not stay shown as pressed.
	 */
	public void mouseReleased(MouseEvent event)
	{
		if(pauseClicked)
		{
			backwardButton.changeStatus(true);
			forwardButton.changeStatus(true);
		}
	}

	/**
	 * Opens the receiver playback window with the 100 fps flag taken from Information, switches to
	 * the playback layout and disables the panel until windowClosing re-enables it.
	 */
	public void display100FPSRecordingPlaybackLog()
	{
		if(information.is100FPSRecording)
			rxPlayback.displayPlayback(true);
		else
			rxPlayback.displayPlayback(false);

		rearrangeControlPanel(false);
		this.setEnabled(false);
	}

	public void actionPerformed(ActionEvent event)
	{
		// An action whose command equals information.sEnter is treated as password submission;
		// passwordDialog must have been created by displayPwdDialog beforehand, or the next line
		// fails with a null reference.
		if(event.getActionCommand().equals(information.sEnter))
		{
			passwordDialog.disablePwdDialog();
			if(passwordDialog.getPassword().equals(information.currentPassword))
			{
				if(vrtRecorderSettings != null)
					vrtRecorderSettings.displaySettingWindow();
				else
				{
					// When no settings object exists yet, one is created and registered for window
					// events rather than displayed by displaySettingWindow.
					vrtRecorderSettings = new VRTRecorderSettings(packetSender, information);
					vrtRecorderSettings.addWindowListener(this);
				}
			}
			else
				information.appletObject.showStatus("Incorrect password!");
			// The dialog is cleared and hidden whether the password matched or not.
			passwordDialog.clear();
			passwordDialog.hide();
		}
		else if(event.getSource() == selectAll)
		{
			if(information.fullScreenMode) 
				information.fullScreenMode = false;

			// Camera button states are left as they are; when none is pressed, getCamerasStatus
			// falls back to selectAllCams, which this call refreshes.
			changeSelectCamIconState(information.liveMode);   
			cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                        updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);
		}
		else if(event.getSource() == relayButton)
		{
			// Shown before syncing because synCurrentSwitchesState updates the switch buttons only
			// while the relay window is showing.
			relaySwitch.show();
			synCurrentSwitchesState();
		}
		else if(event.getSource() == VRTRec)
		{
				// Flags that a reply about password use for the VRT settings is awaited before the
				// request goes out.
				information.waitForVRTSettingUsePwd = true;
				packetSender.sendRequestRecUsePasswordPacket();
		}
		else if(event.getSource() == searchButton)
		{
                        System.out.println("STOP---- in searchButton");
			// Stops any running playback and resets the socket timeout to 0 before a new playback
			// window opens; toplaybackMode and toliveMode later set it back to 50000.
			packetSender.sendStopPlaybackPacket();
			packetSender.setSocketTimeout(0);
			wholePanel.setRepainState(true);

			// txType 4 opens the playback window directly; txType 5 restarts the real-time stream,
			// then either asks whether the recording is 100 fps when the FRAME_X100 feature is 1,
			// or opens the receiver playback window as non-100 fps at once.
			if(information.txType == 4)
				playback.displayPlayback();
			else if(information.txType==5)
			{
				packetSender.sendStartRealTimePacket();
				//Check if it is 100fps recording
				if(information.m_feature_list.FL_get_feature(FEATURE_LIST.FRAME_X100) == 1)
				{	
					packetSender.sendIs100FPSRecording();
				}
				else
				{
					information.is100FPSRecording = false;
					display100FPSRecordingPlaybackLog();
				}
			}
		}
		else if(event.getSource() == livePlaybackButton)
		{
			resetPlaybackButtons();
			if(information.fullScreenMode) 
				information.fullScreenMode = false;
			// The button toggles between the two modes: in playback it goes straight back to live,
			// in live it runs the rest of this block to leave live.
			if(!information.liveMode)
			{
				toliveMode();
			}		
			else
			{
				// Alarm state is reset on leaving live only for txType 4 or lower.
				if(information.txType <= 4)
					resetAlarmStatus();

				if(relaySwitch.isShowing())
					relaySwitch.hide();
		
				livePlaybackButton.setLabel(information.sToLive);
				livePlaybackLabel.setText(information.sPlayback);
				// liveMode is cleared before the playback window opens; the panel keeps the live
				// layout until display100FPSRecordingPlaybackLog or toplaybackMode rearranges it.
				information.liveMode = false;
                                
                                System.out.println("STOP---- in livePlaybackButton");
				packetSender.sendStopPlaybackPacket();
				packetSender.setSocketTimeout(0);
				wholePanel.setRepainState(true);

				if(information.txType == 4)
				{
					playback.displayPlayback();
				}
				else if(information.txType == 5)
				{
					//Check if it is 100fps recording
					if(information.m_feature_list.FL_get_feature(FEATURE_LIST.FRAME_X100) == 1)
					{	
						packetSender.sendIs100FPSRecording();
					}
					else
					{
						information.is100FPSRecording = false;
						display100FPSRecordingPlaybackLog();
					}
				}
			}
		}
	}

	public void itemStateChanged(ItemEvent event)
	{
		if(event.getSource() == qualitySelector)
		{
			// Picking the prompt (0) or the separator (1) puts the selection back to the current
			// level and sends nothing.
			if(qualitySelector.getSelectedIndex() < 2)
			{
				qualitySelector.select(6 - information.currentResolution);
				return;
			}
			// Inverse of the mapping in the constructor, e.g. index 3 gives resolution 3 and index
			// 6 gives resolution 0.
			information.currentResolution = 6 - qualitySelector.getSelectedIndex();
			packetSender.sendChangeQualityPacket( information.currentResolution );
		}
	}

	public void adjustmentValueChanged(AdjustmentEvent event)
	{
		// Every scrollbar movement sends its current value 0..4 as the speed.
		packetSender.sendPlaybackSpeedPacket(speedSB.getValue());
	}

	public void windowActivated (WindowEvent event)
	{
	}

	public void windowClosed (WindowEvent event)
	{
	}

	/**
	 * Closing either playback window hides it, re-enables the panel and hands livePlaybackButton
	 * an action event; since liveMode is still false at that point, the handler returns to live
	 * mode via toliveMode.
	 */
	public void windowClosing (WindowEvent event)
	{
		if(event.getSource() == playback)
		{
			playback.hidePlayback();
			this.setEnabled(true);

			livePlaybackButton.dispatchEvent(new ActionEvent(livePlaybackButton, ActionEvent.ACTION_PERFORMED, information.sToPlayback));
		}
		else if(event.getSource() == rxPlayback)
		{
			rxPlayback.hidePlayback();
			this.setEnabled(true);
			livePlaybackButton.dispatchEvent(new ActionEvent(livePlaybackButton, ActionEvent.ACTION_PERFORMED, information.sToPlayback));
		}
		else if(event.getSource() == vrtRecorderSettings)
		{
			if(vrtRecorderSettings.isShowing())
				vrtRecorderSettings.hide();
		}
		else if(event.getSource() == passwordDialog)
		{
			passwordDialog.clear();
			if(passwordDialog.isShowing())
				passwordDialog.hide();
		}
		else if(event.getSource()==relaySwitch)
		{
			if(relaySwitch.isShowing())
				relaySwitch.hide();
		}
		else if(information.globalGUI.ptzPanel != null)
		{
			// Any other listened window that closes while a PTZ panel exists hides that panel and
			// re-enables this one.
			closePtzPanel();
		}
	}

	public void windowDeactivated (WindowEvent event)
	{
		// Keeps focus on the playback window (not away from its Search while that is open) or the PTZ panel while either is showing.
		if (event.getSource() == playback)
		{
			if (playback.isShowing() && !playback.search.isShowing())
			{
				playback.requestFocus();
			}
		}
		else if(event.getSource() == information.globalGUI.ptzPanel)
		{
			if (information.globalGUI.ptzPanel.isShowing())
				information.globalGUI.ptzPanel.requestFocus();
		}
	}

	public void windowDeiconified (WindowEvent event)
	{
	}

	public void windowIconified (WindowEvent event)
	{
	}

	public void windowOpened (WindowEvent event)
	{
	}

	/**
	 * Calls paint directly, skipping the background clear that the AWT container update does
	 * first.
	 */
	public void update(Graphics graphics)
	{
		paint(graphics);
	}

	/**
	 * Only copies the offscreen image made by initGraphics; the buttons and labels paint
	 * themselves.
	 */
	public void paint(Graphics graphics)
	{
		graphics.drawImage(offscreenimage, 0, 0, this);
	}

	/**
	 * Writes into the caller's array when a 100 fps recording is in playback: only the lowest
	 * camera bit of the result mask is kept, e.g. mask 0x0C (bits 2 and 3) leaves only camera
	 * index 2 true. With a mask of 0 all entries become false and getCamerasStatus falls back to
	 * selectAllCams.
	 */
	public boolean setCamerasStatus(boolean[] camsStatus)
	{
		if(information.is100FPSRecording && !information.liveMode) 
		{
			int playback100FPSResultCam = rxPlayback.getPlayback100FPSResultCam();
			int reformatCamNo = 0;
			boolean[] resultCam = new boolean[16];

			for(int i=0; i<16; i++) resultCam[i] = false;
			for(int i=0; i<16; i++)
			{
				if((playback100FPSResultCam & (1<<i)) > 0)
				{
					resultCam[i] = true;
					reformatCamNo = i;
					break;
				}
			}

			for(int i=0; i<16; i++) 
			{
				camsStatus[i] = resultCam[i];
			}
		}	

		// camsStatus must not be longer than 16; true entries press the button (status false),
		// false entries release it.
		for(int i = 0; i < camsStatus.length; i++) 
		{
			cameras[i].changeStatus(!camsStatus[i]);
		}
		cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);

		// In 100 fps playback the lowest set bit is shown alone in full-screen; the method returns
		// true on every path.
		if(information.is100FPSRecording && !information.liveMode)
		{
			int playback100FPSResultCam = rxPlayback.getPlayback100FPSResultCam();
			for(int i=0; i<16; i++)
			{
				if((playback100FPSResultCam & (1<<i)) > 0)
				{
					information.fullScreenMode = true;
					selectOneCam(i);
					return true;
				}
			}
		}
		return true;	
	}   
        
	/**
	 * Rebuilds information.selectedCams from the buttons (pressed, meaning status false, counts as
	 * selected) and returns that same shared array rather than a copy.
	 */
	public boolean[] getCamerasStatus()
	{
		int camCount = 0;
		for(int c = 0; c < 16; c++)
		{
			information.selectedCams[c] = !cameras[c].getStatus();
			if(!cameras[c].getStatus())
				camCount++;
		}

		// If no camera is selected, fall back to all selectable cameras
		if(camCount == 0)
		{
			for(int c = 0; c < 16; c++)
				information.selectedCams[c] = selectAllCams[c];
		}

		return information.selectedCams;
	}

	public void syncSelectedCams()
	{
		int camCount = 0;
		int lastcam = 0;
		// Scans downward so lastcam ends at the lowest selected index; e.g. cameras 3 and 7
		// selected give camCount 2 and lastcam 3.
		for(int c = 15; c >= 0; c--)
		{
			if(information.selectedCams[c])
			{
				camCount++;
				lastcam = c;
			}
		}

		// Full-screen start is taken only when the initial connection asked for it and exactly one
		// camera is selected.
		if(information.initialConnectInFullScreen && camCount == 1)
		{
			information.fullScreenMode = true;
			selectOneCam(lastcam);
		}
		else
		{
			for(int c = 0; c < 16; c++)
			{
				if(cameras[c].isEnabled())
				{
					// Selecting none or at least txCamType cameras releases every enabled button,
					// which getCamerasStatus turns into the selectAllCams fallback; e.g. with
					// txCamType 4 and 4 selected, all are released. Disabled buttons keep their
					// state.
					if(camCount >= information.txCamType ||camCount == 0)
						cameras[c].changeStatus(true);
					else
						cameras[c].changeStatus(!information.selectedCams[c]);
				}
			}

			cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                        updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);
		}
	}

	public void displayPwdDialog()
	{
		// Builds a new dialog on every call and registers for its window events, so windowClosing
		// can clear and hide it.
		passwordDialog = new PasswordDialog(this,information.globalGUI.images.logo_big, information);
		passwordDialog.addWindowListener(this);
		passwordDialog.show();
	}

	public void toplaybackMode()
	{
		// liveMode goes false first so the switchCam call below sends the selection for playback
		// mode.
		information.liveMode = false;
		
		cameraSelector.setMode(false);
		playback.hidePlayback();
		rxPlayback.hidePlayback();
		// Re-enables the panel that display100FPSRecordingPlaybackLog disabled while the playback
		// window was open.
		this.setEnabled(true);

System.out.println("toplaybackMode");
		cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);

		wholePanel.setRepainState(false);
		rearrangeControlPanel(false);
		playbackStarted();

		// Sets the socket timeout back to 50000 after the 0 set when the playback window was
		// opened, then blanks every installed camera's image.
		packetSender.setSocketTimeout(50000);
		clearScreen();
	}

	public void toliveMode()
	{
		// Alarms are reset first, which also sends a clear-event packet and resends the camera
		// selection.
		resetAlarmStatus();

		if(vrtRecorderSettings.isShowing())
			vrtRecorderSettings.hide();
		if(information.fullScreenMode)
		{
			information.fullScreenMode = false;
			// liveMode is still false at this point; rearrangeControlPanel(true) below calls
			// changeSelectCamIconState again with live rules.
			changeSelectCamIconState(information.liveMode);
		}
		livePlaybackButton.setLabel(information.sToPlayback);
		livePlaybackLabel.setText(information.sLive);
                
                // Waits for intra frames on all cameras, then stops playback and restarts the
                // real-time stream; liveMode turns true only after these packets.
                information.waitAllCamsIntraframe();

                System.out.println("STOP---- in toliveMode()");
                packetSender.sendStopPlaybackPacket();
                packetSender.sendStartRealTimePacket();
                
                information.liveMode = true;
		cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);
		
                cameraSelector.setMode(true);
		playback.hidePlayback();
		rxPlayback.hidePlayback();
		this.setEnabled(true);
		wholePanel.setRepainState(false);
		rearrangeControlPanel(true);
		resetPlaybackButtons();
                
		packetSender.setSocketTimeout(50000);
                clearScreen();
	}

	/**
	 * Keeps the first pressed installed camera below txCamType and releases later installed ones;
	 * e.g. with cameras 1 and 3 pressed, 1 stays and 3 is released. Pressed cameras before the
	 * first match are not touched, and when none is pressed camera 0 is pressed.
	 */
	public void selectOneCam()
	{
		information.fullScreenMode = true;
		boolean nextCam = false;

		for(int c = 0; c < information.txCamType; c++)
		{
			if(information.installedCams[c])
			{
				if(!nextCam)
				{
					if(!cameras[c].getStatus())
						nextCam = true;
				}
				else
					cameras[c].changeStatus(true);
			}
		}
		if(!nextCam)
			cameras[0].changeStatus(false);

System.out.println("selectOneCam");
		cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);
	}

	/**
	 * Presses only cam and releases every other installed camera below txCamType; cameras outside
	 * that range or not installed keep their status.
	 */
	public void selectOneCam(int cam)
	{
		for(int c = 0; c < information.txCamType; c++)
		{
			if(information.installedCams[c])
			{
				if(c == cam)
					cameras[c].changeStatus(false);
				else
					cameras[c].changeStatus(true);
			}			
		}
		cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);
	}

	/**
	 * row starts at 0 and grows at every fourth camera, so it runs 1..4. Live example for c=5: row
	 * 2, camera at x=5%4*20+7=27, y=2*20+175=215, alarm icons at x=26, y=351.
	 */
	public void rearrangeControlPanel(boolean liveMode)
	{
		int row = 0;
		if(liveMode)
		{
			if(information.allowSetQuality)
				qualitySelector.setVisible(true);
			else
				qualitySelector.setVisible(false);

			speedSB.setVisible(false);
			slowLabel.setVisible(false);
			fastLabel.setVisible(false);
			backwardButton.setVisible(false);
			pauseButton.setVisible(false);
			forwardButton.setVisible(false);
			stopButton.setVisible(false);
			playButton.setVisible(false);

			for(int c = 0; c < 16; c++)
			{
				if(c % 4 == 0)
					row++;

				cameras[c].setBounds(c % 4 * 20 + 7, row * 20 + 175, 20, 20);
				alarms[c].setBounds(c % 4 * 15 + 11, row * 15 + 321, 15, 15);
				dimmedAlarms[c].setBounds(c % 4 * 15 + 11 , row * 15 + 321, 15, 15);
				armDisarmAlarms[c].setBounds(c % 4 * 15 + 11 , row * 15 + 321, 15, 15);

				// Installed alarms show the normal icon when armed or when the zone type is 1,
				// otherwise the disarm icon; uninstalled ones show the dimmed icon reset to status
				// true.
				if(information.installedAlarms[c])
				{
					if(information.armed || information.AlarmZoneType[c]==1)
					{
						alarms[c].setVisible(true);
						dimmedAlarms[c].setVisible(false);
						armDisarmAlarms[c].setVisible(false);
					}
					else
					{
						alarms[c].setVisible(false);
						dimmedAlarms[c].setVisible(false);
						armDisarmAlarms[c].setVisible(true);
					}
				}
				else
				{
					alarms[c].setVisible(false);
					dimmedAlarms[c].changeStatus(true);
					dimmedAlarms[c].setVisible(true);
				}
			}

			if(information.txType >= 4)
			{
				if(information.allowPlayback)
				{
					// The live button is 69 wide in live mode; playback shrinks it to 48 so it
					// ends at x=54, left of the search button at x=56.
					livePlaybackButton.setBounds(6, 134, 69, 18);
					livePlaybackButton.setVisible(true);
				}
				else
					livePlaybackButton.setVisible(false);

				if(information.displayVrtSetup)
					VRTRec.setVisible(true);
				else
					VRTRec.setVisible(false);

				relayButton.setBounds(15, 408, 21, 21);
			}
			else
			{
				VRTRec.setVisible(false);
				livePlaybackButton.setVisible(false);
				relayButton.setBounds(26, 408, 21, 21);

			}

			selectAll.setBounds(10, 279, 73, 16);

			if(information.displayRelay)
				relayButton.setVisible(true);
			else
				relayButton.setVisible(false);

			searchButton.setVisible(false);
			bigAlarm.setVisible(true);
		}
		else
		{
			qualitySelector.setVisible(false);

			// txType above 4 shows the x10/x100 speed label that forward presses cycle through
			// instead of the scrollbar.
			if(information.txType > 4)
			{
				speedSB.setVisible(false);
				speedLabel.setVisible(true);
				slowLabel.setVisible(false);
				fastLabel.setVisible(false);
			}
			else
			{
				speedSB.setVisible(true);
				speedLabel.setVisible(false);
				slowLabel.setVisible(true);
				fastLabel.setVisible(true);
			}

			backwardButton.setVisible(true);
			pauseButton.setVisible(true);
			forwardButton.setVisible(true);
			stopButton.setVisible(true);
			playButton.setVisible(true);
			livePlaybackButton.setBounds(6, 134, 48, 18);
			for(int c = 0; c < 16; c++)
			{
				if(c % 4 == 0)
					row++;

				// Playback shifts the grid lower: camera c=5 sits at y=2*20+225=265 and its alarm
				// icon at x=25, y=370; disarm icons are always hidden here.
				cameras[c].setBounds(c % 4 * 20 + 7, row * 20 + 225, 20, 20);

				alarms[c].setBounds(c % 4 * 15 + 10, row * 15 + 340, 15, 15);
				dimmedAlarms[c].setBounds(c % 4 * 15 + 10, row * 15 + 340, 15, 15);
				armDisarmAlarms[c].setVisible(false);

				if(information.installedAlarms[c])
				{
					alarms[c].setVisible(true);
					dimmedAlarms[c].setVisible(false);
				}
				else
				{
					alarms[c].setVisible(false);
					dimmedAlarms[c].setVisible(true);
				}
			}

			selectAll.setBounds(10, 328, 73, 16);
			VRTRec.setVisible(false);
			relayButton.setVisible(false);
			searchButton.setVisible(true);
			bigAlarm.setVisible(false);
		}
		// Access rights are applied last so they can override the visibility and enable states set
		// above.
		changeSelectCamIconState(liveMode);
		validate();
                updateAccessRightCtrl(AccessRightCtrl.GP_ALL);
	}

	public void setRecEnabled(boolean enable)
	{
		// A red background marks recording as enabled; otherwise the panel colour is restored.
		if(enable)
			VRTRec.setBackground(Color.red);
		else
			VRTRec.setBackground(backgroundColor);
	}

	public void run()
	{
		// Toggles the big alarm icon and beeps every 700 ms while armed; when disarmed the icon
		// stays at status true. The loop ends within one sleep after alarmTriggering or
		// information.loop goes false.
		while(information.loop && alarmTriggering)
		{
			if(information.armed)
			{
				bigAlarm.changeStatus(!bigAlarm.getStatus());
				Toolkit.getDefaultToolkit().beep();
			}
			else
			{
				bigAlarm.changeStatus(true);
			}

			try
			{
				Thread.sleep(700);
			}
			catch(Exception e)
			{
			}
		}
		// After the loop ends, alarm state is reset (sending another clear-event packet) and a
		// show-all action is handed to selectAll.
		resetAlarmStatus();
		selectAll.dispatchEvent(new ActionEvent(selectAll, ActionEvent.ACTION_PERFORMED, information.sShowAll));
	}

	public void resetAlarmStatus()
	{
		// Clearing alarmTriggering stops the flashing thread at its next loop check; the latched
		// icons are reset to status true and the camera selection is sent again.
		packetSender.sendClearEventPacket();
		if(alarmTriggering)
			alarmTriggering = false;

		bigAlarm.setEnabled(false);
		bigAlarm.changeStatus(true);

		for(int c = 0; c < 16; c++)
			alarms[c].changeStatus(true);
		resendSelectedCams();
	}

	private void closePtzPanel()
	{
		if (information.globalGUI.ptzPanel != null && information.globalGUI.ptzPanel.isShowing())
			information.globalGUI.ptzPanel.hide();

		// Always re-enables the panel, undoing the disable done when the PTZ panel was opened from
		// mousePressed.
		setEnabled(true);
	}

	public void setAlarmStatus(int eventCam, int orEventStatus)
	{	
		// The count rises before any branch, so the normal branch resets alarms only from the 17th
		// event onward.
		information.receivedEventCount++;
		// Triggering or tampering (bit 1 or 8) is tested first, so a combined status such as 3
		// (triggering plus tampered) takes this branch; eventCam must be 0..15.
		if( ! ((orEventStatus & EVENT_STATUS_TRIGGERING) == 0 &&
		       (orEventStatus & EVENT_STATUS_TAMPERING) == 0 ))
		{
			if(!dimmedAlarms[eventCam].isVisible())
			{
				// Only in live mode does a new triggering event start flashing and leave
				// full-screen so all selected cameras come back.
				if(information.liveMode)
				{
					startAlarmFlashing();
					if( information.fullScreenMode )
					{
						information.fullScreenMode = false;
						changeSelectCamIconState(information.liveMode);
						cameraSelector.switchCam(getCamerasStatus(), information.liveMode);
                                                updateAccessRightCtrl(AccessRightCtrl.GP_CAM_CONTROL);
					}
				}
				dimmedAlarms[eventCam].changeStatus(false);
				dimmedAlarms[eventCam].setVisible(true);
				alarms[eventCam].setVisible(false);
			}
		}
		else if( !((orEventStatus & EVENT_STATUS_TRIGGERED) == 0 &&
		            (orEventStatus & EVENT_STATUS_TAMPERED) == 0))
		{
			bigAlarm.setEnabled(true);

			alarms[eventCam].changeStatus(false);
			alarms[eventCam].setVisible(true);
			dimmedAlarms[eventCam].setVisible(false);
		}
		else if(orEventStatus == EVENT_STATUS_NORMAL)
		{
			if(information.receivedEventCount > 16)
			{
				if(alarmTriggering)
					alarmTriggering = false;

				bigAlarm.setEnabled(false);
				bigAlarm.changeStatus(true);

				for(int c = 0; c < 16; c++)
					alarms[c].changeStatus(true);
			}
		}
		else
		{
			if(!alarms[eventCam].isVisible() && !dimmedAlarms[eventCam].getStatus()) {
				bigAlarm.setEnabled(true);
				alarms[eventCam].changeStatus(false);
				alarms[eventCam].setVisible(true);
				dimmedAlarms[eventCam].setVisible(false);
			}
		}
	}

	/**
	 * Only the first triggering event starts a flash thread; later events find alarmTriggering
	 * already set. A flash thread still in its sleep after a reset sees the flag set again and goes
	 * on flashing, so a second one is not started.
	 */
	private void startAlarmFlashing()
	{
		if(!alarmTriggering)
		{
			alarmTriggering = true;
			if(alarmFlashing == null || !alarmFlashing.isAlive())
			{
				alarmFlashing = new Thread(this);
				alarmFlashing.setName("Alarm");
				alarmFlashing.start();
			}
		}
	}

	/**
	 * Needs at least 16 entries: true shows the triggering icon, false latches cameras whose
	 * dimmed icon is still in the triggering state.
	 */
	public void setAlarmStatus(boolean[] status)
	{
		for(int c = 0; c < 16; c++)
		{
			if(status[c])
			{
				if(!dimmedAlarms[c].isVisible())
				{
					if(information.liveMode)
					{
						startAlarmFlashing();
					}
					dimmedAlarms[c].changeStatus(false);
					dimmedAlarms[c].setVisible(true);
					alarms[c].setVisible(false);
				}
			}
			else
			{
				if(!alarms[c].isVisible() && !dimmedAlarms[c].getStatus())
				{
					bigAlarm.setEnabled(true);

					alarms[c].changeStatus(false);
					alarms[c].setVisible(true);
					dimmedAlarms[c].setVisible(false);
				}
			}
		}
	}

	public void synCurrentSwitchesState()
	{
		int currentSwitchesState = 0x00;

		// Only slots below installedSwitchNo reflect a state; the rest are disabled. Button
		// updates happen only while the relay window is showing.
		for(int i = 0; i < switches.length; i++) {
			if( (i) < information.installedSwitchNo ) {
				if(information.currentSwitchesState[i])
					currentSwitchesState |= (1<<i);
		
				if(relaySwitch.isShowing())
					switches[i].changeStatus(information.currentSwitchesState[i]);
			}
			else{
				if(relaySwitch.isShowing())
					switches[i].setEnabled(false);
			}
		}
               
                // Access rights for switches run before the event association rule, so switches
                // tied to an event stay disabled.
                updateAccessRightCtrl(AccessRightCtrl.GP_SWITCH);
		synSwitchesStateForEvent();
	}

	public void changeSelectCamIconState(boolean livemode)
	{
		for( int c = 0; c < 16; c++)
		{
			if(livemode)
			{
				// Live mode requires a camera to be below txCamType, installed and allowed;
				// playback drops the installed test.
				if( ( c < information.txCamType) &&
			  	    (information.installedCams[c]) &&
			  	    (information.allowedCams[c]) )
			  	{
			  		cameras[c].setEnabled(true);
			  		selectAllCams[c] = true;
			  	}
			 	else
			  	{
			  		cameras[c].setEnabled(false);
			  		selectAllCams[c] = false;
			  	}
                                // This call runs once per index and each time re-applies the
                                // camera mask to all 16 buttons, so the final state is the
                                // rights-masked one.
                                updateAccessRightCtrl(AccessRightCtrl.GP_VIDEO_MONITORING_LIVE);

			}
			else
			{
			 	if( (c < information.txCamType) &&
			 	    information.allowedCams[c] )
			  	{
			  		cameras[c].setEnabled(true);
			  		selectAllCams[c] = true;
			  	}
			 	else
			  	{
			  		cameras[c].setEnabled(false);
			  		selectAllCams[c] = false;
			  	}
                                updateAccessRightCtrl(AccessRightCtrl.GP_VIDEO_MONITORING_PLAYBACK);
			}
		}
	}

	public void syncPTZButtons()
	{
		wholePanel.syncPTZButtons();
	}

	public void resendSelectedCams()
	{
		cameraSelector.resendSelectedCams();		
	}

	/**
	 * Hides and disposes every owned window, then removes children from the last index down, since
	 * removal shifts the indexes of later components.
	 */
	public void stopAll()
	{
		if(vrtRecorderSettings != null)
		{
			if(vrtRecorderSettings.isShowing())
				vrtRecorderSettings.hide();
			vrtRecorderSettings.dispose();
		}

		if(passwordDialog != null)
		{
			if(passwordDialog.isShowing())
				passwordDialog.hide();
			passwordDialog.dispose();
		}

		if(relaySwitch != null)
		{
			if(relaySwitch.isShowing())
				relaySwitch.hide();
			relaySwitch.dispose();
		}

		if(information.globalGUI.ptzPanel != null)
		{
			if(information.globalGUI.ptzPanel.isShowing())
				closePtzPanel();
			information.globalGUI.ptzPanel.dispose();
		}

		for(int c = getComponentCount() - 1; c >= 0; c--)
			if(getComponent(c) != null)
				remove(getComponent(c));
	}

	public void switchRelay(int switches_status)
	{
		// Only sent when an external web server is in use; the cast keeps the low 8 bits of the
		// mask.
		if(information.externalWebServer)
		{ 
			if (information.txType >= 4) 
				packetSender.sendSwitchControlPacket((byte) switches_status, true);
			else
				packetSender.sendSwitchControlPacket((byte) switches_status, false);	
		}
	}

	public void setSBPlaybackSpeed(int speed)
	{
		// AWT setValue fires no AdjustmentEvent, so the speed packet is sent here explicitly.
		speedSB.setValue(speed);
		packetSender.sendPlaybackSpeedPacket(speed);
	}

	public void playbackButtonClick(int action)
	{
		// Every action first releases all transport buttons, so only the one pressed below stays
		// marked.
		resetPlaybackButtons();

		switch(action)
		{
			case 0:	// backward
				backforwardClicked = true;
				// After pause, backward steps one frame and keeps pause marked; otherwise it plays
				// backward at the scrollbar speed.
				if(pauseClicked)
				{
					packetSender.sendStepBackwardPlaybackPacket();
					pauseButton.changeStatus(false);
				}
				else
				{
					packetSender.sendBackwardPlaybackPacket();
					packetSender.sendPlaybackSpeedPacket(speedSB.getValue());
				}
				backwardButton.changeStatus(false);
				speedLabel.setText("");
				break;

			case 1: // pause playback
				// pauseClicked stays true through later step actions and is cleared only by play.
				pauseClicked = true;
				backforwardClicked = false;
				packetSender.sendPausePlaybackPacket();
				pauseButton.changeStatus(false);
				speedLabel.setText("");
				break;

			case 2: // playback
				pauseClicked = false;
				backforwardClicked = false;
				packetSender.sendStartPlaybackPacket();
				packetSender.sendPlaybackSpeedPacket(speedSB.getValue());
				playButton.changeStatus(false);
				speedLabel.setText("");
				break;

			case 3: // forward
				// Forward right after backward switches to normal play instead of stepping
				// forward.
				if(backforwardClicked)
				{
					backforwardClicked = false;
					playbackButtonClick(2);
				}
				else if(pauseClicked)
				{
					packetSender.sendStepForwardPlaybackPacket();
					pauseButton.changeStatus(false);
				}
				else
				{
					packetSender.sendForwardPlaybackPacket();
					// For txType above 4, repeated forward presses cycle the label "" to "x10" to
					// "x100" and back to "", the third press marking play instead of forward.
					if(information.txType > 4)
					{
						if(speedLabel.getText() == "")
						{
							speedLabel.setText("x10");
							forwardButton.changeStatus(false);
						}
						else if(speedLabel.getText() == "x10")
						{
							speedLabel.setText("x100");
							forwardButton.changeStatus(false);
						}
						else if(speedLabel.getText() == "x100")
						{
							speedLabel.setText("");
							playButton.changeStatus(false);
						}
					}
					else
					{
						packetSender.sendPlaybackSpeedPacket(speedSB.getValue());
						forwardButton.changeStatus(false);
					}
				}
				break;

			case 4: // stop
				// Stop clears the backward flag but leaves pauseClicked as it is.
				backforwardClicked = false;
				packetSender.sendStopPlaybackPacket();
				stopButton.changeStatus(false);
				break;
		}
	}

	/**
	 * Returns 1 for an idle alarm, 2 for a triggering alarm, 3 for a latched triggered alarm, and 0
	 * when neither icon is visible or the alarm is not installed.
	 */
	public int getAlarmStatus(int camNo)
	{
		if(alarms[camNo].isVisible())
		{
			if(alarms[camNo].getStatus())
				return 1;
			else
				return 3;
		}
		else if(dimmedAlarms[camNo].isVisible())
		{
			if(dimmedAlarms[camNo].getStatus())
				return 0;
			else
				return 2;
		}
		return 0;
	}

	public void clearScreen()
	{
		Image image;
		// Zero-filled pixel array; wholePanel.imgWidth × imgHeight must fit within 720×576 =
		// 414720 entries.
		int imagepixels[] = new int[720 * 576];

		for(int c = 0; c < 16; c++)
		{
			if(information.installedCams[c])
			{
				image = createImage(new MemoryImageSource(wholePanel.imgWidth, wholePanel.imgHeight, imagepixels, 0, wholePanel.imgWidth));
				// Camera numbers passed to wholePanel are 1-based, hence c+1.
				wholePanel.updateInformation(c+1,information.currentPacketTime,"",image);
			}
		}
	}

    // Applies the access rights of the given group; group 0 updates every group
    public void updateAccessRightCtrl(int GroupID) 
    {
      int sync=0;
      
      // In basic mode no access rights are applied at all.
      if(information.isBasicMode==true)return;
      
      if((GroupID == AccessRightCtrl.GP_CAM_CONTROL)||(GroupID == AccessRightCtrl.GP_ALL)){
      
        if(accessRightCtrl.CheckGroup(AccessRightCtrl.GP_CAM_CONTROL)){
      	  if(information.displayPTZ)
      	  {
      	 
      	    information.displayPTZ=true;
      	 
      	  }
      	  System.out.println("AccessRightCtrl.GP_CAM_CONTROL = true");
      	  
      	  // With camera control allowed, the quality choice is enabled and PTZ buttons are shown
      	  // only in live mode; without it they are hidden and displayPTZ is cleared.
      	  qualitySelector.setEnabled(true);
      	  for ( int i = 0;i<16 ; i++){
      	
      	    if(information.liveMode == true){
              information.globalGUI.ptzButtons[i].setVisible(true);
      	    
	    }  
		
      	  
      	  }
      	  
      	  
      	  
        }else{
      	  if(information.displayPTZ)
      	  {
      	 
      	    information.displayPTZ=false;
      	 
      	  }
      	  System.out.println("AccessRightCtrl.GP_CAM_CONTROL = false");
          qualitySelector.setEnabled(false);
      	  for ( int i = 0;i<16 ; i++){
      	
      	    information.globalGUI.ptzButtons[i].setVisible(false);
      	  
      	  
      	  }
        }
      }
      
      if((GroupID == AccessRightCtrl.GP_PLAYBACK)||(GroupID == AccessRightCtrl.GP_ALL)){
      
        if(accessRightCtrl.CheckGroup(AccessRightCtrl.GP_PLAYBACK)){
      	  livePlaybackButton.setEnabled(true);
        }else{
      	  livePlaybackButton.setEnabled(false);
        }
      }
      
      if((GroupID == AccessRightCtrl.GP_EVENT_CTRL)||(GroupID == AccessRightCtrl.GP_ALL)){
      
        if(accessRightCtrl.CheckGroup(AccessRightCtrl.GP_EVENT_CTRL)){
      	  // Overrides any earlier enable of the big alarm, such as the one in setAlarmStatus,
      	  // whenever this group is applied.
      	  bigAlarm.setEnabled(true);
        }else{
      	  bigAlarm.setEnabled(false);
        }
      }
      
      if((GroupID==AccessRightCtrl.GP_SWITCH)||(GroupID == AccessRightCtrl.GP_ALL)){
      
	int switchesSum=0;	  
      
        for(int i = 0; i < switches.length; i++) 
        {
          if( (i) < information.installedSwitchNo ) 
	  {
            sync = 0;
	    // Bit i of getSwitch grants switch i; enable state changes only while the relay window is
	    // showing and only when it differs, and such a change re-applies the stored switch state.
	    if((accessRightCtrl.getSwitch()&(1<<i))>0)
	    {
		    if(relaySwitch.isShowing()&&(!switches[i].isEnabled()))
		    {
			switches[i].setEnabled(true);
			sync = 1;	
		    }
	    }
	    else
	    {
		    if(relaySwitch.isShowing()&&(switches[i].isEnabled()))
		    {
			switches[i].setEnabled(false);
			sync = 1;	
		    }
	    }
	    if ( sync == 1 ){
	
		if(information.currentSwitchesState[i] )
		    switchesSum |= (1<<i);
			
	        if(relaySwitch.isShowing())
	            switches[i].changeStatus(information.currentSwitchesState[i]);
	    }
	      
          }
        } 
      }
	    
      if((GroupID==AccessRightCtrl.GP_VIDEO_MONITORING_LIVE)||(GroupID == AccessRightCtrl.GP_ALL && information.liveMode)){
      
	
         for( int c = 0; c < 16; c++)
	 {  
           if( ( c < information.txCamType)&&
               (information.installedCams[c])&&
               (information.allowedCams[c])&&
	       (accessRightCtrl.getCamMask()&(1<<c))>0 )
           {
             cameras[c].setEnabled(true);
             selectAllCams[c] = true;
           }
           else
           {
             cameras[c].setEnabled(false);
             selectAllCams[c] = false;
           }
	 }	
      
      }
      
      // Group 0 runs only the camera block of the current mode: the live one above or this
      // playback one.
      if((GroupID==AccessRightCtrl.GP_VIDEO_MONITORING_PLAYBACK)||(GroupID == AccessRightCtrl.GP_ALL && !information.liveMode)){
      
	
         for( int c = 0; c < 16; c++)
	 {  
           if( (c < information.txCamType)&&
               (information.allowedCams[c])&&
	       (accessRightCtrl.getCamMask()&(1<<c))>0 )
           {
             cameras[c].setEnabled(true);
             selectAllCams[c] = true;
           }
           else
           {
             cameras[c].setEnabled(false);
             selectAllCams[c] = false;
           }
	 }	
      
      }
    
    }

	public void synSwitchesStateForEvent()
	{
		// While the relay window is showing, SWAssociatedCam[0] disables switch 1 and
		// ADAssociatedCam[0] disables switch 0.
		if(relaySwitch.isShowing())
		{
			if(information.SWAssociatedCam[0])
			{
				switches[1].setEnabled(false);
			}

			if(information.ADAssociatedCam[0])
			{
				switches[0].setEnabled(false);
			}
		}
	}
}
