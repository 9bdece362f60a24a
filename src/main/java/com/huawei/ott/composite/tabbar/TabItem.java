/*
 * Describes one tab: its icon URLs, title, action URL, navigation index and two placeholder
 * resource ids, plus an optional Fragment attached after construction. Objects come either from
 * Jackson, which fills fields directly from JSON through the no-arg constructor, or from the two
 * field-setting constructors. TabBarAdapter reads the title, both URLs and both placeholders to
 * draw each tab row.
 */
package com.huawei.ott.composite.tabbar;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson reads and writes fields directly at any visibility and ignores getters and setters, so
 * unannotated fields such as tabId and the placeholders are also matched by their field names;
 * unknown JSON keys are skipped instead of failing.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TabItem {
	  private TabId tabId;
	  
      @JsonProperty("iconUrl")
      private String iconUrl;
      
      @JsonProperty("focusIconUrl")
      private String focusIconUrl;
      
      @JsonProperty("navigateIndex")
      private String navigateIndex;
      
      @JsonProperty("title")
      private String title;
      
      @JsonProperty("actionURL")
      private String  actionUrl;
      
      /**
       * No constructor sets this field, so it stays null until setFragment is called.
       */
      private Fragment  fragment;
      
      public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
      
      public Fragment getFragment() {
		return fragment;
	}
      
      public String getFocusIconUrl() {
		return focusIconUrl;
	}
      
      /**
       * These are passed to Glide's placeholder and error calls in TabBarAdapter; the ints stay 0
       * unless a constructor or JSON sets them.
       */
      private int normalPlaceholder;
    private int selectedPlaceholder;
	
	public int getSelectedPlaceholder() {
		return selectedPlaceholder;
	}

	public int getNormalPlaceholder() {
		return normalPlaceholder;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	public String getNavigateIndex() {
		return navigateIndex;
	}

	public TabId getTabId() {
		return tabId;
	}
	public String getTitle() {
		return title;
	}

	
	/**
	 * Jackson needs this no-arg constructor to create the object before filling its fields.
	 */
	public TabItem()
	{
	}

    /**
     * The icon URLs stay null here, so TabBarAdapter hands Glide a null URL and the row relies on
     * the two placeholder images.
     */
    public TabItem(TabId tabId, int normalPlaceholder, int selectedPlaceholder,String resTitle) {
      super();
      this.tabId = tabId;
      this.normalPlaceholder = normalPlaceholder;
      this.selectedPlaceholder = selectedPlaceholder;
      this.title = resTitle;
    }
    	 
	

	
	public String getActionUrl() {
		return actionUrl;
	}
	

    public void setNavigateIndex(String navigateIndex) {
		this.navigateIndex = navigateIndex;
	}
    
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	 
	/**
	 * navigateIndex, actionUrl and fragment are not set here and remain null until their setters
	 * are called.
	 */
	public TabItem( TabId tabId, String iconUrl,String focusIconUrl , String title,int normalPlaceholder, int selectedPlaceholder) {
        this.tabId = tabId;
        this.iconUrl = iconUrl;
        this.focusIconUrl=focusIconUrl;
        this.title = title;
        this.normalPlaceholder = normalPlaceholder;
        this.selectedPlaceholder = selectedPlaceholder;
	}
	
}
