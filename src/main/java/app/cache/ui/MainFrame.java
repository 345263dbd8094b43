/*
 * Main window of the tool. The constructor loads settings and accounts, fills the forum table from
 * SettingsStore.states, and adds the download panel, control panel and status panel. It then
 * registers a shutdown hook that saves everything and sets up a tray icon whose menu shows, hides
 * or closes the window. getScheduler hands out one TaskScheduler per name, kept in registry.
 */
package app.cache.ui;

import app.codec.AppUtil;

import app.download.file.UpdateHelper;

import app.settings.SettingsStore;

import app.task.TaskRegistry;

import app.task.TaskScheduler;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class MainFrame extends JFrame {
  public TaskRegistry registry=new TaskRegistry();
  public UserTable forumList;
  public   ControlPanel controlPanel;

  MainFrame mainWindow;

//创建一个系统托盘
  TrayIcon trayIcon;
  SystemTray systemTray;

  public final static String version="V3.2";

  /**
   * True until the first setVisible call; with autoStart on, that first call becomes a hide, so
   * the window starts in the tray.
   */
  boolean pendingStartHide=true;
  public StatusPanel statusPanel;
  public MainFrame() {
    super("论坛专用挂机工具正式版 "+version+(UpdateHelper.cookieStore.isUnregistered()?"(未注册)":"(已注册)")+"     Java精品软件---让您变得更轻松");
    // An IOException while reading the icon is ignored and the default icon stays.
    try {
      setIconImage(ImageIO.read(MainFrame.class.
                                getResourceAsStream("/images/littlep.gif")));
    }
    catch (IOException ex) {
    }
    //载入配置
    UpdateHelper.loadSettings();
    // Settings and accounts must be loaded before rebuildStates and the widgets below read them.
    SettingsStore.loadItems();
    SettingsStore.loadConfig(true);

    setSize(770,640);
    statusPanel=new StatusPanel();
      forumList = new UserTable(this);
      SettingsStore.rebuildStates();
      forumList.setData(SettingsStore.states);
      controlPanel = new ControlPanel(forumList,this);
      JScrollPane userListPanel = new JScrollPane(forumList);
      userListPanel.setPreferredSize(new Dimension(600, 120));

      getContentPane().setLayout(new BorderLayout());
      // The downloader's request URL is set only when a code is stored in the settings.
      if(!UpdateHelper.settings.getCode().equals(""))
      UpdateHelper.downloader.requestUrl=UpdateHelper.buildRequestUrl(lookupSetting());
      UpdateHelper.downloader.setPreferredSize(new Dimension(770,120));

      getContentPane().add(UpdateHelper.downloader, BorderLayout.NORTH);
      getContentPane().add(userListPanel, BorderLayout.CENTER);
      getContentPane().add(controlPanel, BorderLayout.EAST);
      getContentPane().add(statusPanel, BorderLayout.SOUTH);
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      setResizable(false);
      setLocationRelativeTo(null);
//程序关闭前保存配置
      Runtime.getRuntime().addShutdownHook(new Thread() {
        public void run() {
          SettingsStore.refreshInterval = controlPanel.refreshIntervalField.getText()
              .trim();
          try {
            if (Integer.parseInt(SettingsStore.refreshInterval) < 60) {
              SettingsStore.refreshInterval = "60";
            }

          }
          catch (Exception ex) {
          }
          SettingsStore.autoStart = controlPanel.autoStartBox.isSelected();
          UpdateHelper.saveSettings();

          SettingsStore.saveItems();
          SettingsStore.saveStates();

        }
      });

     this.mainWindow=this;
     // The update notice is fetched on its own thread, so the fetch does not hold up building the
     // window.
     new Thread() {
       public void run() {
         UpdateHelper.showUpdateNotice(mainWindow,statusPanel.infoPane, UpdateHelper.fetchServerList());
       }
     }.start();
      // Puts the saved interval and autostart choice into the controls that the shutdown hook
      // reads back.
      controlPanel.refreshIntervalField.setText(SettingsStore.refreshInterval);
      controlPanel.autoStartBox.setSelected(SettingsStore.autoStart);

      setupTray(this);

      // The close listener hides the frame and switches the default close operation to do nothing,
      // so closing no longer ends the program.
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          setVisible(false);
          setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }
      });

      // With autoStart set, all tasks start as if the user had clicked the start button.
      if(SettingsStore.autoStart)
      controlPanel.startAllButton.doClick();

  }

  // 自动开始时，第一次显示请求保持隐藏
  public void setVisible(boolean visible){
    // Only the first call is affected; later calls, including those from the tray, pass through.
    if(SettingsStore.autoStart&&pendingStartHide){
      super.setVisible(false);
      pendingStartHide=false;
    }else{
      super.setVisible(visible);
    }
  }

  public void setupTray(final JFrame frame){
    try {
      // Tray setup is skipped when the platform has no system tray, and any exception is printed
      // without stopping the constructor.
      if(SystemTray. isSupported ()){
           systemTray = SystemTray. getSystemTray ();
           // 创建一个托盘图标

           Image image = Toolkit.getDefaultToolkit().getImage(getClass()
               .getResource("/images/littlep.png"));

           trayIcon = new TrayIcon(image);
           trayIcon .setToolTip(frame.getTitle());
           trayIcon.addMouseListener(new java.awt.event.MouseAdapter() {
             // 鼠标某键按下的事件处理方法
             public void mousePressed(MouseEvent e) {
               // Only the left button toggles the window; other buttons are left to the popup
               // menu.
               if (e.getButton() != MouseEvent.BUTTON1)return;
               if (!MainFrame.this.isVisible())
                 MainFrame.this.setVisible(true);
               else
                 MainFrame.this.setVisible(false);
             }
           });


           //创建菜单项
           PopupMenu popupMenu = new PopupMenu();
           MenuItem item = new MenuItem("显示/隐藏");
           item.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               if (!MainFrame.this.isVisible())
                 MainFrame.this.setVisible(true);
               else
                 MainFrame.this.setVisible(false);
             }
           });
           popupMenu.add(item);
           //添加关闭菜单
           item = new MenuItem("关闭");
           item.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               AppUtil.closeWindow(frame);
             }
           });
           popupMenu.add(item);

           //为托盘添加工具提示文字
           trayIcon .setToolTip("论坛专用挂机工具正式版 "+version);
           //为托盘关联弹出菜单
           trayIcon .setPopupMenu(popupMenu);
           //为系统托盘加托盘图标
           systemTray. add (trayIcon );

         }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Returns the decoded setting used to build the downloader's request URL.
   */
  public static String lookupSetting(){
    return UpdateHelper.decodeString("a955984e84a3791485718908b50268e2684a8575e97d37d6");
  }

  /**
   * The first request for a name builds a scheduler with the value 1, starts it and registers it.
   * Later requests for that name return the same object.
   */
  public TaskScheduler getScheduler(String name) {
    TaskScheduler worker = registry.get(name);
    if (worker == null) {
      worker = new TaskScheduler(name, 1);
      worker.start();
      registry.register(name, worker);
    }
    return worker;
  }

  /**
   * Runs AppUtil.initEnvironment, then installs the look and feel with the glass theme; if
   * installing fails, the default look stays.
   */
  public static void initLookAndFeel(String args[]) throws Exception {
    AppUtil.initEnvironment();
    try {
            AlloyLookAndFeel.setProperty("alloy.theme", "glass");
            UIManager.setLookAndFeel(new AlloyLookAndFeel()); //install the look and feel
    }
    catch (Exception ex) {
    }

  }

}
