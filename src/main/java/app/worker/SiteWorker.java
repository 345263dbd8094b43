package app.worker;

import app.codec.HttpUtil;
import app.codec.RecordParser;
import app.config.model.ForumConfig;
import app.config.model.ForumPost;
import app.download.ui.CaptchaCallback;
import app.download.ui.CaptchaDialog;
import lib.http.RequestHandler;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * The session of one user on one forum. logIn() sends the login form of the forum's kind
 * (PHPWind or Discuz), asking for the captcha through CaptchaDialog where the forum wants one;
 * sendRequest() keeps the session online and reads the user's online hours. The connection keeps
 * the session's cookies, so the downloader fetches attachments through it.
 */
public class SiteWorker implements CaptchaCallback
{
    ForumConfig config;
    String userName;
    // The account of the keep-online tool; without one the forum's own user logs in.
    ForumPost entry;
    Frame frame;
    RequestHandler connection = new RequestHandler();
    boolean ready = false;
    String code;

    public SiteWorker(ForumConfig p_config, String p_userName)
    {
        config = p_config;
        userName = p_userName;
    }

    public void setEntry(ForumPost p_entry)
    {
        entry = p_entry;
    }

    public void setFrame(Frame p_frame)
    {
        frame = p_frame;
    }

    public Frame getWindow()
    {
        return frame;
    }

    public void onCodeEntered(String p_code)
    {
        code = p_code;
    }

    public boolean isReady()
    {
        return ready;
    }

    public void setReady(boolean p_ready)
    {
        ready = p_ready;
    }

    /**
     * The connection that carries the session's cookies, e.g. for UpdateHelper.fetchFile.
     */
    public RequestHandler getConnection()
    {
        return connection;
    }

    /**
     * Sends the login form; isReady() is true afterwards only when the forum accepted it.
     */
    public void logIn()
        throws Exception
    {
        // Cleared first, so a login that throws or is refused leaves the worker not ready.
        ready = false;
        // When an entry is set, its account wins over the forum's own for every field.
        String password = entry != null ? entry.getPassword() : config.getPassword();
        boolean asked = entry != null ? entry.isQuestionSet() : config.isQuestionSet();
        String question = !asked ? "" : entry != null ? entry.getQuestion() : config.getQuestion();
        String answer = !asked ? "" : entry != null ? entry.getAnswer() : config.getAnswer();
        // Reset so a forum without a captcha never sends the code of an earlier login.
        code = "";

        if(config.isCaptchaRequired())
        {
            // Fetched through the same connection, so the image belongs to this session's cookies.
            askCode(config.getUrl() + (config.isPhpWind() ? "/ck.php" : "/seccode.php"));
        }

        String result;
        if(config.isPhpWind())
        {
            // cktime 31536000 seconds is 365 days.
            result = HttpUtil.fetchPostFormWithFields(connection, config.getUrl() + "/login.php", new String[][] {
                { "jumpurl", config.getUrl() + "/index.php" }, { "step", "2" }, { "lgt", "0" },
                { "pwuser", userName }, { "pwpwd", password }, { "question", asked ? "-1" : "0" },
                { "customquest", question }, { "answer", answer }, { "gdcode", code.trim() }, { "cktime", "31536000" } });
            // Success is read from the reply page's text; any other page leaves ready false.
            ready = result.indexOf("顺利登录") > -1;
        }
        else
        {
            // cookietime 2592000 seconds is 30 days.
            result = HttpUtil.fetchPostFormWithFields(connection, config.getUrl() + "/logging.php?action=login&loginsubmit=yes", new String[][] {
                { "loginfield", "username" }, { "username", userName }, { "password", password },
                { "question", question }, { "answer", answer }, { "seccodeverify", code.trim() }, { "cookietime", "2592000" } });
            ready = result.indexOf("欢迎您回来") > -1;
        }
    }

    /**
     * Fetches the captcha image within this session and waits until CaptchaDialog hands the typed
     * code back through onCodeEntered.
     */
    void askCode(String p_url)
        throws Exception
    {
        // Must run off the event thread, since invokeAndWait throws an Error there; the same holds
        // for logIn.
        File file = File.createTempFile("captcha", ".png");
        try
        {
            HttpUtil.downloadUrl(connection, p_url, file.getAbsolutePath());
            final Image image = ImageIO.read(file);
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    CaptchaDialog dialog = new CaptchaDialog(image, SiteWorker.this);
                    dialog.setRequiredLength(4);
                    dialog.pack();
                    dialog.setLocationRelativeTo(frame);
                    dialog.setVisible(true);
                }
            });
        }
        finally
        {
            // The temporary file is deleted even when the download or the read fails.
            file.delete();
        }
    }

    /**
     * Requests the user's page, which keeps the session online, and puts the online hours it shows
     * into the entry, e.g. "12".
     */
    public void sendRequest()
        throws Exception
    {
        String page = HttpUtil.fetchUrl(connection, config.getUrl() + (config.isPhpWind() ? "/u.php" : "/my.php"));
        // Takes the first digits after 在线时间, e.g. "在线时间: 12 小时" gives "12".
        String hours = RecordParser.findFirst("在线时间[^0-9]*([0-9]+)", page);
        // A page with no hours leaves the entry as it was. When hours are found, entry must be
        // set.
        if(!hours.equals(""))
        {
            entry.setOnlineHours(hours);
        }
    }
}
