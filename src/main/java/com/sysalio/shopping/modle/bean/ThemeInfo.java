/*
 * Plain data holder for a theme's name, id, info text, icon and sort value, with a getter and
 * setter for each and no other logic.
 */
package com.sysalio.shopping.modle.bean;

public class ThemeInfo {
		private String themeName;
		
         public String getAppSort() {
			return appSort;
		}
		public void setAppSort(String appSort) {
			this.appSort = appSort;
		}
	
	/**
	 * appSort is declared after its accessors; Java lets methods use fields declared later in the
	 * class.
	 */
	private String appIcon;
		private String appSort;	
	    public String getAppIcon() {
			return appIcon;
		}
		public void setAppIcon(String appIcon) {
			this.appIcon = appIcon;
		}


		private String tid;	
		private String info;
		
		public String getThemeName() {
			return themeName;
		}
		public void setThemeName(String themeName) {
			this.themeName = themeName;
		}
		
		public String getTid() {
			return tid;
		}
		public void setTid(String tid) {
			this.tid = tid;
		}
		public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}

		
		
		
}
