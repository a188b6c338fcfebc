/*
 * Draws a small 15 by 6 status lamp that switches between bright and dark green each time flash
 * takes effect. run() only re-arms a volatile flag every 80 ms, and flash acts only while that
 * flag is set, so several flash calls in one interval cause a single change. stop() clears the
 * loop flag so run returns after its current sleep.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

public class Lamp extends Panel implements Runnable
{
    private boolean initGraphics;
    private Graphics g;
    private Thread thread;
    private Color brightColor, darkColor, outputColor;
    private volatile boolean loop = true;
    private volatile boolean flag = true;

    private int phase = 0;

    public Lamp()
    {
        super();
             setBackground( Color.white );
        setBounds(32,76,15,6);

    
        brightColor = Color.green.brighter().brighter();
        darkColor = Color.green.darker().darker();
 
    }

    public void run()
    {
        try
        {
            while( loop )
            {
                Thread.sleep(80);
                flag = true; //save the cpu resources  
            }
            

        }
        catch( Exception e )
        {
            
            System.out.println( "Error " + e ); 
        }


    }

    public void stop()
    {
        loop = false;
    }

    public void flash()
    {
        // Because run sets the flag at most once per 80 ms, the lamp toggles at most once per
        // interval, however often flash is called.
        if( flag ) //in order to save cpu resources
        {
            flag = false; //reset the flag
            if( g == null )
                g = getGraphics(); //avoid the initialization isssue

            // phase starts at 0, so the first effective flash shows dark green, and the next shows
            // bright green.
            if( phase == 1 )
            {
                phase = 0;
                outputColor = brightColor;
            } 
            else
            {
                phase = 1;
                outputColor = darkColor;
            }

            g.setColor( outputColor );
            // update calls paint, which sets the colour again from outputColor and redraws the
            // whole 15 by 6 rectangle.
            update( g );
        }
    }

    @Override
    public void update(Graphics g)
    {
        paint( g );
    }


    @Override
    public void paint( Graphics g )
    {
        g.setColor( outputColor );
        g.fill3DRect( 0,0,15,6,true );

    }
}
