/*
 * Opens a TCP socket on a background thread so the caller waits no longer than a timeout.
 * openSocket starts run, checks threadRunning every 50 ms, and then returns whatever socket
 * exists. The result is null if the connection failed or has not finished yet.
 */
import java.net.Socket;

public class SocketOpener implements Runnable
{
  private String      host;
  private int         port;
  private volatile Socket socket;
  private Thread      t;
  private volatile boolean threadRunning;

  public Socket openSocket(int timeoutMilliSec)
  {
    t = new Thread(this);
    threadRunning = true;
    t.start();
    int i = 0;
    try
    {
      // The wait is split into 50 ms steps: 3000 ms allows up to 60 checks. Below 50 ms no wait
      // happens and the call returns at once.
      while(threadRunning == true && i < (timeoutMilliSec/50))
      {
        i++;
        Thread.sleep(50);
      }
    }
    catch (InterruptedException exc)
      {
        Thread.currentThread().interrupt();
      }
  	  
    return socket;			      	
  }
  
  public SocketOpener(String host, int port)
  {
      if(socket != null)
      {
        try
        {
          socket.close();
        } 
        catch (Exception ex)
        {
          System.out.println("Error 60 : " + ex);
          ex.printStackTrace();
        }
      }
      socket = null;
      this.host = host;
      this.port = port;
  }

  public void run()
  {
    try
    {
      System.gc();
      socket = new Socket(host, port);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Cleared on both success and failure, so either outcome ends the caller's wait early.
    threadRunning = false;
  }
 
  /**
   * The socket can appear here after openSocket has already returned null, if the connect finishes
   * after the timeout.
   */
  public Socket getSocket()
  {
    return socket;
  }
}
