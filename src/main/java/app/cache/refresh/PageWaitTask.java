package app.cache.refresh;

import app.cache.ui.MainFrame;
import app.config.model.ForumPost;
import app.settings.SettingsStore;
import app.worker.SiteWorker;
import app.download.file.UpdateHelper;
import app.task.PausableTask;

/**
 * Runs one forum entry's session. It logs the worker in if needed, then keeps sending requests
 * until the entry is deselected. work() handles retries.
 */
public class PageWaitTask extends PausableTask
{
    ForumPost entry;
    MainFrame frame;

    public PageWaitTask(ForumPost p_config, MainFrame p_frame)
    {
        entry = p_config;
        frame = p_frame;
    }

    /**
     * Returns true only when the loop ends because the entry was deselected. Returns false after a
     * failed login (following a 10 s pause) or on any other exception; an interruption is thrown on.
     */
    boolean loginAttempt()
        throws InterruptedException
    {
        SiteWorker worker = SettingsStore.getSiteWorker(entry.getForumName(), entry.getUserName());
        worker.setEntry(entry);
        boolean success = true;
        // The counter is reset before login so the time column starts from zero for this attempt.
        entry.setCounter(0);

        try
        {
            worker.setFrame(frame);

            if(!worker.isReady())
            {
                entry.setStatus(UpdateHelper.decodeString("62d8afd602377be9b44639a92bcdfc6e684a8575e97d37d6"));
                frame.forumList.updateRow(entry.getRow());
                worker.logIn();
            }

            if(!worker.isReady())
            {
                entry.setStatus(UpdateHelper.decodeString("a500d4b01a3527f02b498f72d9571594684a8575e97d37d6"));
                frame.forumList.updateRow(entry.getRow());
                // Pauses before reporting failure, so a retry queued by work() does not start at
                // once.
                sleep(10000);
                return false;
            }
            else
            {
                entry.setCounter(0);
                entry.setStatus("正在挂机");
                // The per-second timer starts only after login succeeds, so failed attempts accrue
                // no time.
                entry.getRefreshTimer().start();

                while (true)
                {
                    // The stop buttons only clear the running flag, and that is seen here,
                    // between requests. Stopping can therefore take up to one full interval.
                    if(!entry.isRunning())
                    {
                        return true;
                    }

                    worker.sendRequest();
                    frame.forumList.updateRow(entry.getRow());
                    // The field is reread on every pass, so edits apply to the next wait. A
                    // non-number ends the loop through the catch. Example: 60 gives sleep(60000).
                    int waitSeconds = Integer.parseInt(frame.controlPanel.refreshIntervalField.getText().trim());
                    sleep(waitSeconds * 1000);
                }
            }
        }

        catch (InterruptedException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    @Override
    public void work()
        throws InterruptedException
    {
        // Try to establish/resume connection
        boolean loginSuccess = loginAttempt();

        // A deselected entry is reported as a normal stop even if its login failed.
        if (loginSuccess || !entry.isRunning())
        {
            entry.setStatus("已经停止");
            frame.forumList.updateRow(entry.getRow());
        }
        else
        {
            // Retries are capped by getRetries(). Past 9, or once the entry is marked failed, it
            // gives up and releases its running slot.
            if(entry.getRetries() >= 9 || entry.isFailed())
            {
                entry.setStatus("挂机失败");
                synchronized (SettingsStore.class)
                {
                    SettingsStore.index--;
                }
                entry.setRunning(false);
                entry.setFailed(true);
                frame.forumList.updateRow(entry.getRow());
            }
            else
            {
                // Queue a fresh copy of this task at the front to retry
                entry.setRetries(entry.getRetries() + 1);
                // copy() shares the same entry and frame, so the retry count carries over.
                frame.getScheduler(entry.getForumName()).insert(0, copy());
                entry.setStatus("正在重试");
                frame.forumList.updateRow(entry.getRow());
            }

            try
            {
                // An interruption during this pause is swallowed, so work() still returns
                // normally.
                sleep(Integer.parseInt(UpdateHelper.decodeString("5dd2f7f980c0270d953a8ec7aa3d61a4")));
            }
            catch (InterruptedException e)
            {

            }
        }
    }

    public PageWaitTask copy()
    {
        return new PageWaitTask(entry, frame);
    }

    @Override
    public void cleanup()
    {

    }

    public static void main(String[] args)
    {

    }
}
