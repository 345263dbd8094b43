/*
 * Counts the run time of one forum entry. work() starts a java.util.Timer whose Tick fires at once
 * and then every second, adding one to the entry's counter and repainting its row in the table.
 * Ticks do nothing while the entry is not running. cancel() stops the timer for good.
 */
package app.cache.refresh;

import app.cache.ui.UserTable;
import app.config.model.ForumPost;
import app.task.PausableTask;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshTimer extends PausableTask
{
    Timer timer = null;
    ForumPost entry;
    UserTable table;
    int intervalSeconds;
    
    class Tick extends TimerTask
    {
        public Tick()
        {
        }

        public void run()
        {
            // A stopped entry's timer can still fire until cancel() is called, so the counter
            // freezes as soon as the running flag is cleared.
            if(!entry.isRunning())
            {
                return;
            }

            entry.incrementCounter();
            table.updateRow(entry.getRow());
        }
    }

    public RefreshTimer(ForumPost p_config, UserTable p_table, int p_interval)
    {
        entry = p_config;
        table = p_table;
        intervalSeconds = p_interval;
    }

    @Override
    public void work()
        throws InterruptedException
    {
        timer = new Timer();
        timer.schedule(new Tick(), 0, 1000);        
    }
    
    /**
     * Does nothing if work() has not yet created the timer.
     */
    public void cancel()
    {
        if(timer != null)
        {
            timer.cancel();
        }
    }

    @Override
    public void cleanup()
    {

    }
}
