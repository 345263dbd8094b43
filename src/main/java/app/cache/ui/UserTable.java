/*
 * Maps each ForumPost to seven display columns and handles edits through setValue. A new tick is
 * refused for unregistered users once SettingsStore.countEnabled reaches
 * SettingsStore.getVersion(). Each mouse press on the table tells the control panel to re-sync its
 * buttons.
 */
package app.cache.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import app.config.model.ForumPost;
import app.settings.SettingsStore;
import app.download.file.UpdateHelper;
import app.ui.BaseTable;

/**
 * Table of forum entries with one ForumPost per row. Column 1 is the editable tick box backed by
 * isChecked().
 */
public class UserTable extends BaseTable
{
    MainFrame host;

    public UserTable(MainFrame p_frame)
    {
        super(0);
        host = p_frame;
        // Column 1 holds Booleans from isChecked(), so it uses the table's default Boolean
        // renderer and is drawn as a check box.
        getColumnModel().getColumn(1).setCellRenderer(
            getDefaultRenderer(Boolean.class)
        );
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent event)
            {
                // Keeps the start and stop buttons in step with the row the press selects.
                host.controlPanel.refreshButtons();
            }
        });
    }

    @Override
    public int[] getTimeColumns()
    {
        return new int[] { 1, 3, 5 };
    }

    @Override
    public int[] getNumericColumns()
    {
        return new int[] { 4 };
    }

    @Override
    public int[] getColumnWidths()
    {
        return new int[] { 45, 40, 120, 170, 80, 80, 95 };
    }

    @Override
    public String[] getColumnNames()
    {
        return new String[] { "序号", "选择", "用户名", "论坛", "在线时间", "挂机时间", "挂机状态" };
    }

    @Override
    public Boolean isEditableColumn (int column)
    {
        if (column == 1)
        {
            return new Boolean(true);
        }
        else
        {
            return new Boolean(false);
        }
    }

    @Override
    public Object getCellValue (Object obj, int col)
    {
        ForumPost config = (ForumPost) obj;

        switch (col)
        {
            case 1:
                return config.isChecked();

            case 2:
                return config.getUserName();

            case 3:
                return config.getForumName();
            case 4:
                // Online hours may be null, which shows as an empty cell; otherwise a value of 5
                // shows as 5小时.
                if (config.getOnlineHours() == null)
                {
                    return "";
                }
                else
                {
                    return config.getOnlineHours() + "小时";
                }

            case 5:
                return config.getFormattedCounter();

            // Column 6, the status, and any column not matched above end up here.
            default:
                return config.getStatus();
        }
    }

    @Override
    public void setValue(Object val, int row, int col)
    {
        ForumPost entry = (ForumPost) this.rows.get(row);

        if (col == 1)
        {
            boolean value = ((Boolean) val).booleanValue();

            // Only new ticks are limited, and unticking always passes. For example, if
            // getVersion() returns 2 and two entries are already ticked, a third tick is refused
            // and that entry stays unticked.
            if (UpdateHelper.cookieStore.isUnregistered()
                    && SettingsStore.countEnabled(SettingsStore.states) >= SettingsStore.getVersion()
                    && value)
            {
                JOptionPane.showMessageDialog(host, "未注册用户只能同时挂2个论坛！", "提示", JOptionPane.WARNING_MESSAGE);
                entry.setChecked(false);
            }
            else
            {
                entry.setChecked(value);
            }
        }
    }

    public static void main(String[] args)
    {

    }
}
