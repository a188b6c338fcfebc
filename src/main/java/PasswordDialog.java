/*
 * Shows an AWT login window that collects a password, an optional username and a connection-speed
 * choice, with its texts and images taken from a shared Information object. The constructor places
 * every control at fixed pixel positions and wires only the Enter button to the caller's listener.
 * Pressing Return in either text field re-sends an action on that button, so the caller gets a
 * single event source. A checkbox switches advanced mode, which shows the username field, changes
 * the title and clears input. textValueChanged trims typed text to a length that depends on the
 * mode.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class PasswordDialog extends Frame implements TextListener, ActionListener, ItemListener {
	Button enterButton;
	TextField usernameField,passwordField;
	Label usernameLabel,passwordLabel,messageLabel,locationLabel,streamLabel;
	Checkbox changeModeChkBox;
	Image logo_big,smacm;
	Choice streamSelector;
	Information information;
	
	public PasswordDialog(ActionListener listener, Image image, Information information) {
		// A countryType of 1 selects logo_big, and any other value selects cLogo_big.
		if(information.countryType == 1)
			logo_big = information.globalGUI.images.logo_big;
		else logo_big = information.globalGUI.images.cLogo_big;
		smacm = information.globalGUI.images.smacm;
	this.information = information;
	usernameLabel = new Label(information.sUsername,Label.LEFT);
	passwordLabel = new Label(information.sPassword,Label.LEFT);
	changeModeChkBox = new Checkbox("Use advanced Security Mode");
	messageLabel = new Label(information.sEnterPwd,Label.LEFT);
	locationLabel= new Label(information.txLocation,Label.LEFT);
	streamLabel= new Label(information.sConnectionSpeed,Label.LEFT);
	enterButton= new Button(information.sEnter);
	streamSelector = new Choice();
	streamSelector.add(information.sLAN);
	streamSelector.add(information.sBroadband);
  streamSelector.add(information.sNarrowband); 
	// connectionStream is an index into the three entries added above, so it must be 0 (LAN), 1
	// (broadband) or 2 (narrowband). geConnectionStream reports the same index back.
	streamSelector.select(information.connectionStream);
	streamSelector.setFont(new Font("Serif",Font.PLAIN,12));
	locationLabel.setFont(new Font("Serif",Font.BOLD,15));
	messageLabel.setFont(new Font("Serif",Font.BOLD,15));
	// The text fields are not wired to the caller; their Return presses reach it through
	// actionPerformed below.
	enterButton.addActionListener(listener); 
	usernameField = new TextField(16);
	passwordField = new TextField(10);
	usernameField.addTextListener(this);
	usernameField.addActionListener(this);
	passwordField.addTextListener(this);
	passwordField.setEchoChar('*');
	passwordField.addActionListener(this);
	changeModeChkBox.addItemListener(this);
	// Centring uses this 400x200 size, not the 300-pixel height set below. On a 1920x1080 screen
	// the origin works out to (760,440).
	Dimension size = new Dimension(400,200);
	 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	 setSize(400,300); 
 setLocation((screenSize.width-size.width)/2,
      (screenSize.height-size.height)/2);
   setResizable(false);
	 setFont(new Font("Serif",Font.BOLD,12));
	 setBackground(SystemColor.menu);
	 // With no layout manager, the setBounds calls below fix every position. Because the window
	 // cannot be resized, those positions stay valid.
	 setLayout(null);
	 setTitle(information.sPasswordReq);
	 locationLabel.setBounds(105,35,180,20);
	 messageLabel.setBounds(105,55,220,25);
	 usernameLabel.setBounds(40,90,110,30);
	 usernameField.setBounds(160, 90, 160, 25);
	 passwordLabel.setBounds(40,120,110,30);
	 passwordField.setBounds(160, 120, 160, 25);
	 changeModeChkBox.setBounds(160,150,200,20);
	 streamSelector.setBounds(160,190,160,20);
   streamLabel.setBounds(40,188,110,30);
   enterButton.setBounds(160, 220, 160, 25);
	 add(locationLabel);
	 add(messageLabel);
	 add(usernameLabel);
	 add(usernameField);
	 add(passwordLabel);
	 add(passwordField);
	 add(changeModeChkBox);
	 add(enterButton);
	 add(streamLabel);
	 add(streamSelector);
	 // The dialog starts in simple mode, so the username row stays hidden until the checkbox is
	 // ticked.
	 usernameLabel.setVisible(false);
	 usernameField.setVisible(false);
 	}
public void showLoginBox() {
	// Unlike show(String), this neither clears the fields nor re-enables controls.
	show();
	}

public String getPassword() {
  return passwordField.getText();
}

public String getUsername() {
  return usernameField.getText();
}
public int geConnectionStream() {
  return streamSelector.getSelectedIndex();
}
public void textValueChanged(TextEvent e) {
  // Limit input length: 6 characters in simple mode, 10/16 in advanced mode
  if(!getIsAdvMode())
  {
  // Simple mode caps only the password, at 6 characters, and the username is left as it is. Typing
  // "abcdefg" becomes "abcdef". The setText call raises another text event, which then finds the
  // length within the limit and stops.
  if(passwordField.getText().length()>6)
    passwordField.setText(passwordField.getText().substring(0,6));
  }
  else
  {
  if(passwordField.getText().length()>PacketSender.MAX_PASSWORD_LEN)
    passwordField.setText(passwordField.getText().substring(0,PacketSender.MAX_PASSWORD_LEN));
  if(usernameField.getText().length()>PacketSender.MAX_USERNAME_LEN)
    usernameField.setText(usernameField.getText().substring(0,PacketSender.MAX_USERNAME_LEN));
  }

}

public void paint(Graphics g) {
g.drawImage(logo_big,13,35,this);
g.drawImage(smacm,335,25,this);
}
public void actionPerformed(ActionEvent ae) {
    // Re-dispatching on enterButton lets Return in a text field reach the same listener as a
    // click, with sEnter as the command.
    enterButton.dispatchEvent(new ActionEvent(enterButton,ActionEvent.ACTION_PERFORMED,information.sEnter));
  }
public void clear(){
 usernameField.setText("");
 passwordField.setText("");
}
/**
 * The checkbox stays enabled here, so the mode can still be changed while input is locked.
 */
public void disablePwdDialog() {
    usernameField.setEnabled(false);
    passwordField.setEnabled(false);
    enterButton.setEnabled(false);
    usernameLabel.setEnabled(false);
    passwordLabel.setEnabled(false);
    streamLabel.setEnabled(false);
    streamSelector.setEnabled(false);
  }
public void show(String message) {
    // Each call wipes earlier credentials and re-enables everything that disablePwdDialog turned
    // off.
    super.show();
    clear();
    messageLabel.setText(message);
    usernameField.setEnabled(true);
    passwordField.setEnabled(true);
    enterButton.setEnabled(true);
    usernameLabel.setEnabled(true);
    passwordLabel.setEnabled(true);
    streamLabel.setEnabled(true);
    streamSelector.setEnabled(true);
}
  public void itemStateChanged(ItemEvent ie) {
    if (ie.getItemSelectable() == changeModeChkBox) {
    if(changeModeChkBox.getState())
    {
    usernameLabel.setVisible(true);
    usernameField.setVisible(true);
    usernameField.requestFocus();
    setTitle(information.sUsernamePasswordReq);
    }
    else
    {
    usernameLabel.setVisible(false);
    usernameField.setVisible(false);
    passwordField.requestFocus();
    setTitle(information.sPasswordReq);
    }
    // Clearing on a toggle discards text that was typed under the other mode's length limit.
    clear();
    }
  }
  public boolean getIsAdvMode() {
   return changeModeChkBox.getState();
  }

  public void setUseAdvancedMode(boolean advanced) {
   // Checkbox.setState does not fire an ItemEvent, so the visibility, focus and title steps from
   // itemStateChanged are repeated here.
   changeModeChkBox.setState(advanced);
   if(changeModeChkBox.getState())
   {
   usernameLabel.setVisible(true);
   usernameField.setVisible(true);
   usernameField.requestFocus();
   setTitle(information.sUsernamePasswordReq);
   }
   else
   {
   usernameLabel.setVisible(false);
   usernameField.setVisible(false);
   passwordField.requestFocus();
   setTitle(information.sPasswordReq);
   }
   clear();

  }
}
