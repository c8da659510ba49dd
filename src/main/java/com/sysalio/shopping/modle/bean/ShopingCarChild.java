package com.sysalio.shopping.modle.bean;

import java.util.List;

/**
 * One delivery group of cart entries, with its delivery title and hdyh.
 */
public class ShopingCarChild 
{
   private String deliveryTitle;
   private Double hdyh;
   private List<Shopcar> shopcars;
   
	public List<Shopcar> getShopcars() {
	return shopcars;
}
public void setShopcars(List<Shopcar> shopcars) {
	this.shopcars = shopcars;
}
   
   
	
	public String getDeliveryTitle()
	{
		return deliveryTitle;
	}
	public void setDeliveryTitle(String deliveryTitle)
	{
		this.deliveryTitle = deliveryTitle;
	}
	public Double getHdyh()
	{
		return hdyh;
	}
	public void setHdyh(Double hdyh)
	{
		this.hdyh = hdyh;
	}
	
   /**
    * An inner, non-static class, so every Shopcar needs an enclosing ShopingCarChild instance to
    * be created.
    */
   public class Shopcar
   {
	   
	public boolean isEditCount() {
		return isEditCount;
	}

	public void setIsEditCount(boolean isEditCount) {
		this.isEditCount = isEditCount;
	}

	private   String mid;
	private   String pid;
	private   String member;
	private   String sid;
	/**
	 * Edited through ShopcarTopData.editTatolPrice, which keeps it within 0..stock.
	 */
	private   int quantity;
	private   String createTime;
	private   String device;
	private   String pfid;
	private   Product product;
	private   String deliveryTitle;
	/**
	 * Entries start selected, which matches updateNum counting every available entry as selected.
	 */
	private   boolean selectStatue = true;
	private   boolean isEditCount ;
	
	
	   
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getMember() {
		return member;
	}
	public void setMember(String member) {
		this.member = member;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getPfid() {
		return pfid;
	}
	public void setPfid(String pfid) {
		this.pfid = pfid;
	}
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	public String getDeliveryTitle() {
		return deliveryTitle;
	}
	public void setDeliveryTitle(String deliveryTitle) {
		this.deliveryTitle = deliveryTitle;
	}
	
	public boolean isSelectStatue() {
		return selectStatue;
	}
	public void setSelectStatue(boolean selectStatue) {
		this.selectStatue = selectStatue;
	}
	   
	   
   }
   
   
}
