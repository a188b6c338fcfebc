/*
 * Builds a window for choosing a date, a time and a camera, prefilled with the current time, and
 * sends a playback search request. When OK is pressed, the fields are parsed and a PlaybackLogItem
 * is filled from them and from information's location and phone. The waiting flag is set, the
 * packet is sent through packetSender, and the window is closed by posting a closing event. The
 * camera list starts with the all-cameras entry, and insertCameraNameToSearch adds named cameras
 * at given positions. Today refills the fields from the clock.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import packet.PlaybackLogItem;

//Search.java for search playback

public class Search extends Frame implements ActionListener
{
  /**
   * Snapshot of the clock used only to fill the text fields; it is replaced each time the fields
   * are reset.
   */
  Calendar rightNow;
  Panel panel, dateTimePanel, datePanel, timePanel;
  Label dayLabel, monthLabel, yearLabel, hourLabel, minLabel, cameraLabel, blank;
  Panel dateLabelPanel, timeLabelPanel, cameraPanel, buttonPanel;
  TextField Day, Month, Year, Hour, Min;
  Button today, ok, cancel;
  Choice cameraChooser = new Choice();
  Information information;
  PacketSender packetSender;
  
  public Search(PacketSender packetSender, Information information)
  {
    this.packetSender = packetSender;
    this.information = information;
    
    Dimension boxSize=new Dimension(260, 220);
    Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
    
    setSize(260, 220);
    setLocation((screenSize.width-boxSize.width)/2, (screenSize.height-boxSize.height)/2);
    setTitle("Search Playback");
    
    setLayout(new BorderLayout());
    setBackground(Color.white);
    dateTimePanel = new Panel(new FlowLayout());
    dateLabelPanel = new Panel(new GridLayout(2,3));
    timeLabelPanel = new Panel(new GridLayout(2,3));
    cameraPanel = new Panel(new FlowLayout());
    buttonPanel = new Panel(new FlowLayout());
  
    rightNow = Calendar.getInstance();
		Day = new TextField("" + rightNow.get(Calendar.DATE), 2);
		// Calendar months count from zero, so one is added for display; the OK handler subtracts
		// it again. Example: March is 2, shown as "3", and set back as 2.
		Month = new TextField("" + (rightNow.get(Calendar.MONTH) + 1), 2);
		// The 2 is only a column-width hint; a four-digit year still fits in the field.
		Year = new TextField("" + rightNow.get(Calendar.YEAR), 2);
		Hour = new TextField("" + rightNow.get(Calendar.HOUR_OF_DAY), 2);
		Min = new TextField("" + rightNow.get(Calendar.MINUTE), 2);
    
		today = new Button(information.sToday);
    ok = new Button(information.sOk);
		cancel = new Button(information.sCancel);
    cameraChooser = new Choice();
    
    dayLabel = new Label(information.sDay);
		monthLabel = new Label(information.sMonth);
		yearLabel = new Label(information.sYear);
		hourLabel = new Label(information.sHour);
		minLabel = new Label(information.sMinute);
    cameraLabel = new Label(information.sCamera+":");
    blank = new Label();

    dateLabelPanel.add(dayLabel);
    dateLabelPanel.add(monthLabel);
    dateLabelPanel.add(yearLabel);  
    dateLabelPanel.add(Day);
    dateLabelPanel.add(Month);
    dateLabelPanel.add(Year);
   
    timeLabelPanel.add(hourLabel);
    timeLabelPanel.add(minLabel);
    timeLabelPanel.add(blank);
    timeLabelPanel.add(Hour);
    timeLabelPanel.add(Min);
    timeLabelPanel.add(today);
    
    cameraPanel.add(cameraLabel);
    cameraPanel.add(cameraChooser);
    
    buttonPanel.add(ok);
    buttonPanel.add(cancel);
    
    dateTimePanel.add(dateLabelPanel);
    dateTimePanel.add(timeLabelPanel);
    dateTimePanel.add(cameraPanel);
		
    add("Center", dateTimePanel);
		add("South", buttonPanel);	
		
    cancel.addActionListener(this);
    ok.addActionListener(this);
    today.addActionListener(this);
    // The all-cameras entry is added at index 0 here; inserting a camera at index 0 later pushes
    // it down.
    cameraChooser.add(information.sAllCameras);
  }

  public void resetTextFields()
  {
    rightNow = Calendar.getInstance();
    Day.setText(""+rightNow.get(Calendar.DATE));
		Month.setText(""+(rightNow.get(Calendar.MONTH) + 1));
		Year.setText(""+rightNow.get(Calendar.YEAR));
		Hour.setText(""+rightNow.get(Calendar.HOUR_OF_DAY));
		Min.setText(""+rightNow.get(Calendar.MINUTE));
  }
  
  /**
   * Choice.insert places the name at camNum, or at the end if camNum is past the last item.
   */
  public void insertCameraNameToSearch(String name, int camNum)
  {
    cameraChooser.insert(name, camNum);
  }
    
  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == ok)
    {
      int year, month, day, hour, min;
      
      try
      {
        // Any field that is not an integer stops the search with a console message and leaves the
        // window open. Numbers are not range-checked here.
        year  = Integer.parseInt(Year.getText());
        month = Integer.parseInt(Month.getText());
        day   = Integer.parseInt(Day.getText());
        hour  = Integer.parseInt(Hour.getText());
        min   = Integer.parseInt(Min.getText()); 
      }
      catch (NumberFormatException nm)
      {
        System.out.println(information.sInvalidDate);
        return;
      }
      PlaybackLogItem play=new PlaybackLogItem();
      // The choice is matched by its text, and a null camName stands for all cameras.
      if(cameraChooser.getSelectedItem().equals(information.sAllCameras) == true)
      {
        play.camName=null; /*--Setting null for all cameras--*/
      }
      else
      {
        play.camName = cameraChooser.getSelectedItem();
      }
      play.location = information.txLocation;
      play.phone = information.txPhone;
      play.startDate.set(year,month-1,day,hour,min);
      play.endDate=null;
      /*mark that a playback search result is awaited*/
      information.waitForPlaySearchResult=true;
      packetSender.sendPlaybackSearchFieldPacket(play);
      // The frame is not hidden here; posting WINDOW_CLOSING leaves it to the attached window
      // listeners to close it.
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)); 
    }
    else if(evt.getSource() == cancel)
    {
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)); 
    }
    else if(evt.getSource() == today)
    {
      resetTextFields();     
    }
  }
  
}
