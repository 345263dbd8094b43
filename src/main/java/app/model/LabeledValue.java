/*
 * Pairs a key with a display label. toString returns only the label, so components that render
 * items with toString show the label while code reads the key through getKey.
 */
package app.model;

//用于包含有一个值和一个说明文字的组合对象
  public class LabeledValue
    {
      private String key;
      private String label;
	  public LabeledValue( String key, String label )
      {
        this.key   = key;
        this.label = label;
      }

      public String getLabel()
      {
        return label;
      }
      public void setKey( String key )
      {
    	  this.key=key;
      }
      public void setLabel( String label )
      {
    	  this.label=label;
      }
      public String getKey()
      {
        return key;
      }

      public String toString()
      {
        return label;
      }
    }
