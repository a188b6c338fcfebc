/*
 * Shows one video picture above a caption row, with a name label on the left and, on the right, a
 * full-screen button, a PTZ button and a time label. The constructor picks fonts and caption sizes
 * from three width tiers and builds the grid. initGraphic must run before images arrive so the
 * picture screen has its buffer. The buttons stay hidden until the first image pushed after a
 * reset, and then appear only if the shared Information flags allow it. While the repaint state is
 * on, name and time updates are ignored; turning it off hides the buttons and fills the picture
 * with the background color.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.text.DecimalFormat;

public class VideoPanel extends Panel {

	private VideoScreen pictureScreen;
	private Panel panel, rightAlignPanel;
	private Label name, currentTime;
	private int width, height;
	private GridBagLayout gridbag;
	private GridBagConstraints c;
	private DecimalFormat format;
	private int second, minute;
	private boolean autoPaint, fullScreenMode, everpaintImage, ptzEnabled;
	private DecoderButton ptzDButton, fullScreenDButton;
	private String blankText;
	private Information information;
	
	public VideoPanel(int width, int height, DecoderButton ptzDButton, DecoderButton fullScreenDButton, Information information) {
		super();
		this.information = information;
        format=new DecimalFormat("00");
		panel = new Panel(null);
		rightAlignPanel = new Panel(new BorderLayout());
		this.ptzDButton = ptzDButton;
		this.fullScreenDButton = fullScreenDButton;
        this.width = width;
		this.height = height;
		currentTime = new Label("", Label.RIGHT);
		pictureScreen = new VideoScreen();
		pictureScreen.setBounds(0,0, width, height);
        this.ptzDButton.setBounds(0,2,18,18);
        this.fullScreenDButton.setBounds(19,2,18,18);
		fullScreenMode = ptzEnabled = everpaintImage = false;
		// Widths below 140 get 8-point bold and widths below 200 get 10-point plain, else 12-point
		// bold; e.g. width 176 gets a 45-wide time box in an 83-wide group.
		if(width < 140) {
			blankText = new String("               ");
			name = new Label(blankText, Label.LEFT);
			name.setFont(new Font("Serif", Font.BOLD, 8));
			currentTime.setFont(new Font("Serif", Font.BOLD, 8));
			currentTime.setBounds(38, 0, 30, 22);
			panel.setBounds(0, 0, 68, 22);
		}
		else if(width < 200) {
			blankText = new String("                       ");
			name = new Label(blankText, Label.LEFT);
			name.setFont(new Font("Serif", Font.PLAIN, 10));
			currentTime.setFont(new Font("Serif", Font.PLAIN, 10));
			currentTime.setBounds(38, 0, 45, 22);
			panel.setBounds(0, 0, 83, 22);
		}
		else {
			blankText = new String("                                ");
			name = new Label(blankText, Label.LEFT);
			name.setFont(new Font("Serif", Font.BOLD, 12));
			currentTime.setFont(new Font("Serif", Font.BOLD, 12));
			currentTime.setBounds(38, 0, 55, 25);
			panel.setBounds(0, 0, 93, 25);
			// These two widths count as already full screen, so the full-screen button later gets
			// status false.
			if(width == 640 || width == 512)
				fullScreenMode = true;
		}
		// set to start as invisible
		this.ptzDButton.setVisible(false);
		this.fullScreenDButton.setVisible(false);
		panel.add(this.fullScreenDButton);
		panel.add(this.ptzDButton);
		panel.add(currentTime);
		rightAlignPanel.add("East", panel);
		c = new GridBagConstraints();
		gridbag = new GridBagLayout();
		setLayout(gridbag);
		// The extra 20 pixels leave room for the caption row under the picture.
		setBounds(0,0, width, height+20);
		c.fill = GridBagConstraints.BOTH;
		// The picture fills the whole first row; the name then takes the next-to-last cell and
		// rightAlignPanel the rest, which pushes the group to the right edge.
		c.gridheight = 2; 
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(pictureScreen, c);
		add(pictureScreen);
		c.gridwidth = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(name, c);
		add(name);
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(rightAlignPanel, c);
		add(rightAlignPanel);
		autoPaint = false;
	}

	public void initGraphic() {
		resetButtons();
		pictureScreen.initGraphic(width, height);
	}
	
	public void resetButtons() {
		ptzDButton.setVisible(false);
		fullScreenDButton.setVisible(false);
		currentTime.setText(blankText);
		name.setText(blankText);
		everpaintImage = false;
	}
	public void enablePTZ(boolean ptzEnabled) {
		this.ptzEnabled = ptzEnabled;
		resetButtons();
	}
	
	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		name.setForeground(color);
		currentTime.setForeground(color);
	}
		
	/**
	 * Ignored while the repaint state is on or when descriptions are turned off.
	 */
	@Override
	public void setName(String Str) {
		if(autoPaint == false) {
			if(information.displayDesc)
				name.setText(Str);
		}
	}
	
	/**
	 * Returns the caption text, not the AWT component name.
	 */
	@Override
	public String getName() {
		return name.getText(); 
	}
	
	public void setCurrentTime(int hour, int min, int sec) {
		if(autoPaint == false) {
			if(information.displayDesc) {
				// Each part is padded to two digits, so 9, 5, 3 shows 09:05:03; second and minute
				// are stored only when the time is shown.
				currentTime.setText(""+format.format(hour)+":"+format.format(min)+":"+format.format(sec));
				second = sec;
				minute = min;
			}
		}
	}
	
	public int getCurrentSecond() {
		return second;
	}
	
	public int getCurrentMinute() {
		return minute;
	}	
	
	public void setForegroundColor(Color c) {
		name.setForeground(c);
		currentTime.setForeground(c);
		setForeground(c);
	}
	
	public void setBackgroundColor(Color c) {
		name.setBackground(c);
		currentTime.setBackground(c);
		setBackground(c);
	}
	
	public void pushImage(Image image) {
	    // Only the first image after resetButtons shows the buttons, so later images skip this
	    // work.
	    if(everpaintImage == false) {
			if(ptzEnabled && information.displayPTZ) {
		    	ptzDButton.setVisible(true);
		    	ptzDButton.changeStatus(true);
			}
			if(information.displayFullScreen) {
		    	fullScreenDButton.setVisible(true);
		    	fullScreenDButton.changeStatus(!fullScreenMode);
			}
	    	everpaintImage = true;
	    }
		pictureScreen.pushImage(image);
	}
		
	public void setRepainState(boolean state) {
		// Only a change from on to off hides the buttons and blanks the captions.
		if((!state) && autoPaint)
			resetButtons();
		autoPaint = state;
		pictureScreen.setRepainState(state, information.backColor);
	}
}
