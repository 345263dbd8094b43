/*
 * Starts the application by passing an opaque string, a setting looked up from MainFrame, a
 * version label and MainFrame's class name to AppLauncher.
 */
package app.cache.launcher;

import app.cache.ui.MainFrame;
import app.ui.AppLauncher;

public class Launcher
{
    public static void main(String[] args)
    {
        AppLauncher.launchWithDefaultFontAlt(
            "3279f893eed836681289c6a8599cf22969949d1abaac473e0d0d6ee492a4358b684a8575e97d37d6",
            MainFrame.lookupSetting(),
            "V3.2",
            MainFrame.class.getName()
        );
    }
}
