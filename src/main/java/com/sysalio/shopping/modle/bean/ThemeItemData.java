/*
 * Data holder for one theme list item, built either around a product or around an icon and info
 * text, both with a share URL.
 */
package com.sysalio.shopping.modle.bean;

public class ThemeItemData {
		
		private Product product;
		private String appIcon;
		public String getAppIcon() {
			return appIcon;
		}
		public void setAppIcon(String appIcon) {
			this.appIcon = appIcon;
		}
		private String themeShareUrl;
		private String themeInfo;
		
		/**
		 * Leaves appIcon and themeInfo null; the setters can fill them later.
		 */
		public ThemeItemData(Product product, String themeShareUrl) {
			this.product = product;
			this.themeShareUrl = themeShareUrl;
		}
		
		/**
		 * Leaves product null, so code reading getProduct on such an item gets null.
		 */
		public ThemeItemData(String appIcon,String themeShareUrl,String themeInfo)
	    { this.appIcon = appIcon;
	      this.themeShareUrl = themeShareUrl;
	      this.themeInfo = themeInfo;
	    }

		public Product getProduct() {
			return product;
		}

		public void setProduct(Product product) {
			this.product = product;
		}

		public String getThemeInfo() {
			return themeInfo;
		}

		public void setThemeInfo(String themeInfo) {
			this.themeInfo = themeInfo;
		}

		public String getThemeShareUrl() {
			return themeShareUrl;
		}

		public void setThemeShareUrl(String themeShareUrl) {
			this.themeShareUrl = themeShareUrl;
		}
		
		

}
