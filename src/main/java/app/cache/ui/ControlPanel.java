/*
 * Builds the one-row toolbar behind every start, stop, reorder and select-all action on the forum
 * list. Starting an entry marks its ForumPost running, resets its worker to not ready, attaches a
 * new RefreshTimer and queues a PageWaitTask on that forum's scheduler. Stopping clears the
 * running flag and cancels the timer, and the task sees the flag between requests.
 * SettingsStore.index is the shared running count, capped for unregistered users by
 * SettingsStore.getVersion(). Button states are recomputed from the running flags after each
 * action and on each table click through refreshButtons().
 */
package app.cache.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.cache.refresh.PageWaitTask;
import app.cache.refresh.RefreshTimer;
import app.forum.download.SettingsDialog;
import app.config.model.ForumPost;
import app.settings.SettingsStore;
import app.worker.SiteWorker;
import app.license.ui.RegisterDialog;
import app.download.file.UpdateHelper;
import app.ui.LogoComponent;
import app.ui.layout.TableLayout;

public class ControlPanel extends JPanel
{
    JButton settingsButton = new JButton("参数设置");
    JButton startSelectedButton = new JButton("开始选中");
    JButton stopSelectedButton = new JButton("停止选中");
    JButton startAllButton = new JButton("开始所有");
    JButton stopAllButton = new JButton("停止所有");
    JButton moveUpButton = new JButton("上移论坛");
    JButton moveDownButton = new JButton("下移论坛");
    /**
     * Refresh interval in seconds. PageWaitTask re-parses this text after every request, so an
     * edit made while entries run takes effect at their next wait.
     */
    public JTextField refreshIntervalField = new JTextField("60", 3);
    JButton registerButton = new JButton("软件注册");
    JCheckBox selectAllBox = new JCheckBox("全选/取消选择");
    JButton exitButton = new JButton("退出软件");
    public JCheckBox autoStartBox = new JCheckBox("自动开始挂机",false);
    UserTable table;
    MainFrame host;
    LogoComponent logo = new LogoComponent(100, 0);

    private void addListeners()
    {
        startSelectedButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // getSelectedRow() returns -1 when no row is selected, and then there is nothing
                // to start.
                if(table.getSelectedRow() == -1)
                {
                    return;
                }

                if(validateInterval() == -1)
                {
                    return;
                }

                // Cap for unregistered users, counted by index. For example, if getVersion()
                // returns 2 and two entries already run, this third start is refused.
                if(UpdateHelper.cookieStore.isUnregistered() && SettingsStore.index >= SettingsStore.getVersion())
                {
                    JOptionPane.showMessageDialog(host, "你的论坛挂机个数不能超过2个", "提示", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // The table's row index is used directly as an index into SettingsStore.states, so
                // both must keep the same order.
                ForumPost forumPost = SettingsStore.states.get(table.getSelectedRow());
                // isChecked() is the tick box in the 选择 column, and only ticked rows may start.
                if(!forumPost.isChecked())
                {
                    JOptionPane.showMessageDialog(host, "请在要挂机的论坛左边的复选框打上勾！", "提示", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // An entry keeps 正在停止 until its PageWaitTask leaves its loop and sets 已经停止.
                // Starting before then would queue a second task for the same entry while the
                // first is still running.
                if(forumPost.getStatus().equals("正在停止"))
                {
                    JOptionPane.showMessageDialog(host, "该论坛正在停止挂机，现在无法开始挂机，请停止挂机后再试！", "提示", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // The running flag must be set before the task is queued, or the PageWaitTask loop
                // would return on its first check.
                forumPost.setRunning(true);
                stopSelectedButton.setEnabled(true);
                stopAllButton.setEnabled(true);
                startSelectedButton.setEnabled(false);

                // allRunning() is true only when every entry is selected, so Start all is disabled
                // once nothing is left to start.
                if(allRunning())
                {
                    startAllButton.setEnabled(false);
                }

                forumPost.setCounter(0);
                SiteWorker worker = SettingsStore.getSiteWorker(forumPost.getForumName(), forumPost.getUserName());
                // Marking the worker not ready makes PageWaitTask call logIn() before it sends any
                // requests.
                worker.setReady(false);
                // The timer must be attached before the task is queued, because PageWaitTask calls
                // getRefreshTimer().start() after login. validateInterval() has already accepted
                // this text, so parseInt does not throw here.
                RefreshTimer refreshTaskObj = new RefreshTimer(forumPost, host.forumList, Integer.parseInt(refreshIntervalField.getText().trim()));
                forumPost.setRefreshTimer(refreshTaskObj);
                host.getScheduler(forumPost.getForumName()).addTask(new PageWaitTask(forumPost, host));
                // One count per entry started. The stop handlers, and a PageWaitTask that gives
                // up, lower it again.
                SettingsStore.index++;
            }
        });

        startAllButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // The interval is checked once for the whole batch, before any button state
                // changes.
                if(validateInterval() == -1)
                {
                    return;
                }

                if(table.getSelectedRow() > -1)
                {
                    stopSelectedButton.setEnabled(true);
                }

                stopAllButton.setEnabled(true);
                startSelectedButton.setEnabled(false);
                startAllButton.setEnabled(false);
                ArrayList<ForumPost> entries = SettingsStore.states;

                for(int i = 0; i < entries.size(); i++)
                {
                    ForumPost forumPost = entries.get(i);

                    // Unticked and already running entries are skipped before the cap check, so
                    // they use no slot.
                    if(!forumPost.isChecked() || forumPost.isRunning())
                    {
                        continue;
                    }

                    // break, not continue: index only grows inside this loop, so once the cap is
                    // reached no later entry could start either.
                    if(UpdateHelper.cookieStore.isUnregistered() && SettingsStore.index >= SettingsStore.getVersion())
                    {
                        break;
                    }
                    if(forumPost.getStatus().equals("正在停止"))
                    {
                        continue;
                    }

                    SiteWorker worker = SettingsStore.getSiteWorker(forumPost.getForumName(), forumPost.getUserName());
                    // With SettingsStore.autoStart on, a forum whose item reports busy gets no new
                    // task.
                    if(SettingsStore.autoStart)
                    {
                        if (SettingsStore.getOrCreateItem(forumPost.getForumName()).isBusy())
                        {
                            continue;
                        }
                    }

                    // Same start sequence as Start selected: running flag, worker not ready,
                    // counter reset, timer attached, then the task is queued and index raised.
                    forumPost.setRunning(true);
                    worker.setReady(false);
                    forumPost.setCounter(0);

                    RefreshTimer refreshTaskObj = new RefreshTimer(forumPost, host.forumList, Integer.parseInt(refreshIntervalField.getText().trim()));
                    forumPost.setRefreshTimer(refreshTaskObj);
                    host.getScheduler(forumPost.getForumName()).addTask(new PageWaitTask(forumPost, host));
                    SettingsStore.index++;
                }

            }
        });

        stopSelectedButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                if(table.getSelectedRow() == -1)
                {
                    return;
                }

                // The selected row maps to SettingsStore.states by position, as in Start selected.
                ForumPost forumPost = SettingsStore.states.get(table.getSelectedRow());

                forumPost.setRunning(false);
                startSelectedButton.setEnabled(true);
                startAllButton.setEnabled(true);
                stopSelectedButton.setEnabled(false);
                // Stop all stays enabled while any other entry is still running.
                if(noneRunning())
                {
                    stopAllButton.setEnabled(false);
                }

                // 正在停止 blocks a restart until the PageWaitTask reports 已经停止. Cancelling the timer
                // ends the one-second ticks now, not when the task exits.
                forumPost.setStatus("正在停止");
                forumPost.getRefreshTimer().cancel();
                host.forumList.refreshAll();
                SettingsStore.index--;
            }
        });

        stopAllButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                startSelectedButton.setEnabled(true);
                startAllButton.setEnabled(true);
                stopSelectedButton.setEnabled(false);
                stopAllButton.setEnabled(false);
                ArrayList<ForumPost> entries = SettingsStore.states;

                for(int i = 0; i < entries.size(); i++)
                {
                    ForumPost forumPost = entries.get(i);

                    // Only running entries are changed, so index drops by exactly the number of
                    // entries running at the moment of the click.
                    if(forumPost.isRunning())
                    {
                        SettingsStore.index--;
                        forumPost.setRunning(false);
                        forumPost.getRefreshTimer().cancel();
                        forumPost.setStatus("正在停止");
                    }
                }

                host.forumList.refreshAll();

            }
        });

        registerButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                new RegisterDialog(host).setVisible(true);
            }
        });

        selectAllBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Select-all is refused for unregistered users, and the box is reset so its tick
                // does not stay shown.
                if(UpdateHelper.cookieStore.isUnregistered())
                {
                    selectAllBox.setSelected(false);
                    JOptionPane.showMessageDialog(host, "未注册用户不能使用该功能！", "提示", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                ArrayList<ForumPost> entries = SettingsStore.states;

                for(int i = 0; i < entries.size(); i++)
                {
                    ForumPost forumPost = entries.get(i);
                    // Every entry is set to match the box: ticked ticks them all, unticked clears
                    // them all. The inner checks skip entries that already match.
                    if(selectAllBox.isSelected())
                    {
                        if(!forumPost.isChecked())
                        {
                            forumPost.setChecked(true);
                        }
                    }
                    else
                    {
                        if(forumPost.isChecked())
                        {
                            forumPost.setChecked(false);
                        }
                    }
                }

                host.forumList.refreshAll();
            }
        });

        exitButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Ends the JVM directly. Running tasks and timers are not stopped first.
                System.exit(0);
            }
        });

        moveUpButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                int selectedRow = host.forumList.getSelectedRow();
                // Row 0 cannot move up, and -1 means no selection.
                if(selectedRow <= 0)
                {
                    return;
                }

                // Table rows and SettingsStore.items are moved by the same remove-then-insert, so
                // they stay aligned. For example, a selected row 3 is removed and reinserted at 2,
                // and the selection follows it to row 2.
                host.forumList.getRows().add(selectedRow - 1, host.forumList.removeSelected());
                SettingsStore.items.add(selectedRow - 1, SettingsStore.items.remove(selectedRow));
                host.forumList.refreshAll();
                host.forumList.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
            }
        });
        moveDownButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                int selectedRow = host.forumList.getSelectedRow();
                // Nothing selected, or the last row, cannot move down. With 5 rows, row 4 fails
                // the size - 1 test.
                if(selectedRow < 0 || selectedRow >= table.getRows().size() - 1)
                {
                    return;
                }
                // After the remove the list is one shorter, so inserting at selectedRow + 1 places
                // the item just after its old neighbour. For example, in a,b,c,d,e with row 1
                // selected, the order becomes a,c,b,d,e.
                host.forumList.getRows().add(selectedRow + 1, host.forumList.removeSelected());
                SettingsStore.items.add(selectedRow + 1, SettingsStore.items.remove(selectedRow));
                host.forumList.refreshAll();
                host.forumList.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
            }
        });
        settingsButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                new SettingsDialog(host, true).setVisible(true);
            }
        });
    }

    public ControlPanel(UserTable p_table, MainFrame p_frame)
    {
        table = p_table;
        host = p_frame;
        // One row of fourteen cells, matching the fourteen components added below in this order.
        TableLayout layout = new TableLayout(1, 14, 5, 5);
        setLayout(layout);
        add(settingsButton);
        add(new JLabel("刷新间隔(秒)："));
        add(refreshIntervalField);
        add(startSelectedButton);
        add(stopSelectedButton);
        add(startAllButton);
        add(stopAllButton);
        add(autoStartBox);
        add(selectAllBox);
        add(moveUpButton);
        add(moveDownButton);
        add(registerButton);
        add(exitButton);
        add(logo);
        layout.setRowHeight(0, 40.0);
        // Nothing runs when the panel is built, so both stop buttons start disabled.
        stopSelectedButton.setEnabled(false);
        stopAllButton.setEnabled(false);
        addListeners();
    }

    /**
     * Returns 0 when the trimmed text is an integer of at least 60. Otherwise it warns, refocuses
     * the field and returns -1. For example, " 90 " passes, "45" fails the minimum, and "1.5" or
     * an empty field throws NumberFormatException and fails.
     */
    private int validateInterval ()
    {
        String interval = refreshIntervalField.getText().trim();
        try
        {
            if(Integer.parseInt(interval) < 60)
            {
                JOptionPane.showMessageDialog(host, "刷新间隔不能小于60秒！", "提示",
                                              JOptionPane.WARNING_MESSAGE);
                refreshIntervalField.requestFocus();
                return -1;
            }
            else
            {
                return 0;
            }
        }
        catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(host, "刷新间隔必须是整数！", "提示",
                                          JOptionPane.WARNING_MESSAGE);
            refreshIntervalField.requestFocus();
            return -1;
        }

    }

    /**
     * True when every entry in SettingsStore.states is running, and also for an empty list.
     */
    private boolean allRunning()
    {
        ArrayList<ForumPost> entries = SettingsStore.states;

        for(int i = 0; i < entries.size(); i++)
        {
            if(!entries.get(i).isRunning())
                return false;
        }

        return true;
    }

    /**
     * True when no entry is running, including when the list is empty.
     */
    private boolean noneRunning()
    {
        ArrayList<ForumPost> entries = SettingsStore.states;

        for(int i = 0; i < entries.size(); i++)
        {
            if(entries.get(i).isRunning())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Called on each mouse press in UserTable to sync the buttons with the selected entry's
     * running flag. It does nothing when no row is selected. Start all is enabled whenever the
     * selected entry is idle, and disabled only when every entry runs.
     */
    public void refreshButtons()
    {
        if(table.getSelectedRow() == -1)
        {
            return;
        }

        if(((ForumPost) table.getSelectedItem()).isRunning())
        {
            startSelectedButton.setEnabled(false);
            if(allRunning())
            {
                startAllButton.setEnabled(false);
            }
            stopSelectedButton.setEnabled(true);
            stopAllButton.setEnabled(true);
        }
        else
        {
            startSelectedButton.setEnabled(true);
            startAllButton.setEnabled(true);
            stopSelectedButton.setEnabled(false);
            if(noneRunning())
            {
                stopAllButton.setEnabled(false);
            }
        }
    }
}
