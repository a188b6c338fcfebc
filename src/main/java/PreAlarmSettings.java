import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PreAlarmSettings extends Frame implements ItemListener, ActionListener
{
  private boolean preAlarmEnabled;
  private boolean cameraState[];

  private Checkbox recEnableCheckbox = new Checkbox();
  private Checkbox camera[] = new Checkbox[16];
  private Button clearButton = new Button();
  private Panel panel8 = new Panel();
  private Panel panel7 = new Panel();
  private Panel panel6 = new Panel();
  private GridLayout gridLayout1 = new GridLayout(4,4);
  private Label label10 = new Label();
  private BorderLayout borderLayout1 = new BorderLayout();
  private Label label1 = new Label();
  private Button okButton = new Button();
  private Button cancelButton = new Button();
  private Dimension boxSize = new Dimension(357,316);
  private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  private Information information;


  public PreAlarmSettings(Information information)
  {
    this.information = information;
    preAlarmEnabled = false;
    cameraState = new boolean[16];

    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setSize(357,340);
    setLocation((screenSize.width-boxSize.width)/2, (screenSize.height-boxSize.height)/2);
    setResizable(false);
    setTitle(information.sPreAlarmSet);

    recEnableCheckbox.setBackground(new Color(51, 102, 153));
    recEnableCheckbox.setFont(new Font("Dialog", 1, 12));
    recEnableCheckbox.setForeground(Color.white);
    recEnableCheckbox.setLabel(information.sEnable);
    recEnableCheckbox.setBounds(new Rectangle(15, 26, 75, 26));
    recEnableCheckbox.addItemListener(this);

    setLayout(null);
    setBackground(new Color(51, 102, 153));

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });

    for(int i=0; i<16; i++)
    {
      camera[i] = new Checkbox(information.sCAM + " " + (i+1), false);

      camera[i].setEnabled(false);
      camera[i].setForeground(new Color(51, 102, 153));
      camera[i].setBackground(Color.white);
    }

    clearButton.setEnabled(false);
    clearButton.setLabel(information.sClearAll);
    clearButton.addActionListener(this);
    clearButton.setBackground(new Color(147, 190, 226));
    clearButton.setFont(new Font("Dialog", 1, 12));
    clearButton.setForeground(new Color(51, 102, 153));
    panel8.setBackground(Color.white);
    panel8.setBounds(new Rectangle(12, 59, 335, 209));
    panel8.setLayout(null);
    panel7.setLayout(gridLayout1);
    panel6.setLayout(borderLayout1);
    panel6.setBounds(new Rectangle(6, 5, 321, 179));
    panel6.setBackground(SystemColor.activeCaptionText);
    label10.setText(information.sCamera);
    label10.setAlignment(Label.CENTER);
    label10.setBackground(Color.white);
    label10.setFont(new Font("SansSerif", 1, 16));
    label10.setForeground(new Color(51, 102, 153));
    label1.setBackground(Color.white);
    label1.setFont(new Font("Dialog", 1, 12));
    label1.setForeground(new Color(51, 102, 153));
    label1.setText(information.sDuration1Min);
    label1.setBounds(new Rectangle(19, 245, 160, 23));
    okButton.setBackground(new Color(147, 190, 226));
    okButton.setFont(new Font("Dialog", 1, 12));
    okButton.setForeground(new Color(51, 102, 153));
    okButton.setLabel(information.sOk);
    okButton.setBounds(new Rectangle(73, 280, 90, 22));
    okButton.addActionListener(this);
    cancelButton.setBounds(new Rectangle(198, 280, 90, 22));
    cancelButton.addActionListener(this);
    cancelButton.setBackground(new Color(147, 190, 226));
    cancelButton.setFont(new Font("Dialog", 1, 12));
    cancelButton.setForeground(new Color(51, 102, 153));
    cancelButton.setLabel(information.sCancel);
    panel7.setBackground(Color.white);
    panel7.setForeground(new Color(51, 102, 153));
    panel6.add(label10, BorderLayout.NORTH);
    panel6.add(panel7, BorderLayout.CENTER);

    for(int i=0; i<16; i++)
    {
      panel7.add(camera[i]);
    }

    panel6.add(clearButton, BorderLayout.SOUTH);
    add(label1, null);
    add(panel8, null);
    panel8.add(panel6, null);
    add(recEnableCheckbox, null);
    add(okButton, null);
    add(cancelButton, null);
  }

  void this_windowClosing(WindowEvent e)
  {
    this.hide();
  }

  public void displayPreAlarmSetting()
  {
    setItemsState();
    this.show();
  }

  private void setItemsState()
  {
    if(cameraState != null)
    {
      setItemsState(preAlarmEnabled, cameraState);
    }
  }

  public void setItemsState(boolean preAlarmEnabled, boolean cameraState[])
  {
    this.preAlarmEnabled = preAlarmEnabled;
    // Copied into the window's own 16 entries, which the OK button fills whatever the length given.
    System.arraycopy(cameraState, 0, this.cameraState, 0, Math.min(cameraState.length, 16));

    recEnableCheckbox.setState(preAlarmEnabled);

    if(cameraState.length < information.txCamType)
      return;

    for(int i=0; i<information.txCamType; i++)
    {
      camera[i].setState(cameraState[i]);
    }

    checkStatus();
  }

  public void checkStatus()
  {
    if(recEnableCheckbox.getState())
    {
      clearButton.setEnabled(true);

      for(int i=0; i<16; i++)
      {
        if(i < information.txCamType && (information.installedCams[i] == true))
        {
          camera[i].setEnabled(true);
        }
        else
        {
          camera[i].setEnabled(false);
        }
      }
    }
    else
    {
      clearButton.setEnabled(false);

      for(int i=0; i<information.txCamType; i++)
      {
        camera[i].setEnabled(false);
        camera[i].setState(false);
      }
    }
  }

  public boolean isPreAlarmEnabled()
  {
    return preAlarmEnabled;
  }

  public boolean[] getCameraState()
  {
    return cameraState;
  }

  public void actionPerformed(ActionEvent evt)
  {
    if(evt.getSource() == clearButton)
    {
      for(int i=0; i<information.txCamType; i++)
      {
        camera[i].setState(false);
      }
    }
    else if(evt.getSource() == okButton)
    {
      for(int i=0; i<16; i++)
      {
        cameraState[i] = camera[i].getState();
      }

      preAlarmEnabled = recEnableCheckbox.getState();

      this.hide();
    }
    else if(evt.getSource() == cancelButton)
    {
      this.hide();
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    checkStatus();
  }
}
