/*
 * The downloader's main window. The constructor loads the download settings, the forum list and
 * the saved tasks into the registry, renumbers the three lists, then builds the toolbar, the
 * category tree and the TaskPanel. A shutdown hook writes the settings and the task list back.
 * getScheduler keeps one started TaskScheduler per forum name and applies the current maximum
 * thread count each time it hands one out.
 */
package app.forum.download;

import app.cache.ui.MainFrame;
import app.download.TaskRegistry;
import app.download.file.TransferConstants;
import app.download.file.UpdateHelper;
import app.download.ui.ForumWindow;
import app.download.ui.TaskPanel;
import app.settings.SettingsStore;
import app.task.TaskScheduler;
import app.ui.AppLauncher;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * 论坛附件下载工具的主窗口
 */
public class ForumApp extends ForumWindow {

    /** 每个论坛一个TaskScheduler */
    app.task.TaskRegistry schedulers = new app.task.TaskRegistry();

    public ForumApp() {
        // The registered or unregistered mark is read once, when the window is built.
        super("论坛附件下载工具 " + MainFrame.version + (UpdateHelper.cookieStore.isUnregistered() ? "(未注册)" : "(已注册)"));
        try {
            // If the icon cannot be read, the IOException is ignored and the default icon stays.
            setIconImage(ImageIO.read(ForumApp.class.getResourceAsStream("/images/littlep.gif")));
        } catch (IOException ex) {
        }
        // 载入下载设置、论坛配置和任务列表
        UpdateHelper.loadSettings();
        // false loads only the forums and not the keep-online state.
        SettingsStore.loadConfig(false);
        UpdateHelper.loadTaskList(this.registry, TransferConstants.taskListFile);
        // Renumbers and redraws each list after the registry has been filled from the file.
        this.downloading.refresh();
        this.downloaded.refresh();
        this.recycled.refresh();

        this.setSize(900, 600);
        // The toolbar and the tree are assigned before TaskPanel is made from this window.
        this.toolbar = new DownloadSettingsPanel(this);
        this.tree = this.accountView = new DownloadToolPanel(this);
        this.getContentPane().add(new TaskPanel(this));
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setLocationRelativeTo(null);

        // 程序关闭前保存下载设置和任务列表
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                UpdateHelper.saveSettings();
                UpdateHelper.saveTaskList(ForumApp.this.registry, TransferConstants.taskListFile);
            }
        });
    }

    /**
     * 每个论坛一个TaskScheduler：第一次用到时建好并启动，之后一直用它，同时下载任务数按当前设置
     */
    @Override
    public TaskScheduler getScheduler(String forumName) {
        TaskScheduler scheduler = this.schedulers.get(forumName);
        if (scheduler == null) {
            scheduler = new TaskScheduler(forumName, TaskRegistry.getConfig().getMaxThreads());
            scheduler.start();
            this.schedulers.register(forumName, scheduler);
        }
        // Applied on every call, so a changed setting reaches a scheduler that already exists the
        // next time it is asked for. For example, raising the limit from 3 to 5 takes effect at
        // the next task start.
        scheduler.setThreads(TaskRegistry.getConfig().getMaxThreads());
        return scheduler;
    }

    public TaskRegistry getTaskRegistry() {
        return this.registry;
    }

    public String getSecretKey() {
        return MainFrame.lookupSetting();
    }

    public static void initLookAndFeel(String args[]) throws Exception {
        MainFrame.initLookAndFeel(args);
    }

    public static void main(String[] args) {
        // 与挂机工具同一套启动：程序代码、字体和版本同MainFrame
        AppLauncher.launchWithDefaultFontAlt(
            "3279f893eed836681289c6a8599cf22969949d1abaac473e0d0d6ee492a4358b684a8575e97d37d6",
            MainFrame.lookupSetting(),
            MainFrame.version,
            ForumApp.class.getName()
        );
    }
}
