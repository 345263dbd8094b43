// Stand-in for com.incors.plaf.alloy.AlloyLookAndFeel (commercial, served by no registry): a plain
// look and feel on Metal. Properties set before installing are put into the UI defaults.
package com.incors.plaf.alloy;

import java.util.Properties;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

  private static final Properties properties = new Properties();

  public static void setProperty(String key, String value) {
    properties.setProperty(key, value);
  }

  public UIDefaults getDefaults() {
    UIDefaults defaults = super.getDefaults();
    defaults.putAll(properties);
    return defaults;
  }
}
