package app.ui;

import app.codec.AppUtil;
import app.download.file.UpdateHelper;

import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts one of the programs: font, look and feel and update information first, then its window.
 */
public class AppLauncher
{
    /**
     * appCode is the program's hidden code, fontName the font to draw with ("" keeps the look and
     * feel's own), frameClassName the JFrame to open. A frame class with a static
     * initLookAndFeel(String[]) installs its look and feel through it. The update information is
     * asked for with the decoded code and the version, and the frame is then built and shown on
     * the event thread.
     */
    public static void launchWithDefaultFontAlt(String appCode, String fontName, String version, final String frameClassName)
    {
        try
        {
            // An empty or null name keeps the look and feel's own font.
            if (fontName != null && !fontName.equals(""))
            {
                AppUtil.setDefaultFont(fontName);
            }
            final Class frameClass = Class.forName(frameClassName);
            try
            {
                // getMethod finds only a public method. Without one, the look and feel is left as
                // it is.
                Method initLookAndFeel = frameClass.getMethod("initLookAndFeel", String[].class);
                // Cast to Object so the empty array is the one String[] argument rather than
                // spread as varargs. The target is null because the method is static.
                initLookAndFeel.invoke(null, (Object) new String[0]);
            }
            catch (NoSuchMethodException e)
            {
            }
            UpdateHelper.fetchUpdateInfo(UpdateHelper.decodeString(appCode), version);
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        JFrame frame = (JFrame) frameClass.getDeclaredConstructor().newInstance();
                        frame.setVisible(true);
                    }
                    catch (Exception e)
                    {
                        // invokeAndWait rethrows this wrapped in an InvocationTargetException,
                        // which the outer catch prints.
                        throw new IllegalStateException("无法打开窗口 " + frameClassName, e);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Every failure is only printed and the method returns normally, so the window may not
            // open.
            e.printStackTrace();
        }
    }
}
