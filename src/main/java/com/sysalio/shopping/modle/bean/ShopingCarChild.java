/*
 * Holds one delivery group of cart entries and keeps derived selection state in step with them.
 * selectAll, selectCancel, subSelect, subCancel and subDelete each end with toCountMoney. That
 * call recomputes selectNum, totalMoney, allTotalMoney and allSelectStatue from the entries canBuy
 * accepts. getPids and getSids build fresh lists from the same rule, and the inner Shopcar class
 * is one cart entry.
 */
package com.sysalio.shopping.modle.bean;

import com.sysalio.shopping.common.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopingCarChild 
{
   private String deliveryTitle;
   /**
    * Subtracted from totalMoney to give allTotalMoney, with null counted as 0.
    */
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
	 * These four are derived: toCountMoney overwrites them, so setting allSelectStatue by hand
	 * lasts only until the next recount.
	 */
	private boolean allSelectStatue;
	private int selectNum;
	private double totalMoney;
	private double allTotalMoney;

	public boolean getAllSelectStatue() {
		return allSelectStatue;
	}
	public void setAllSelectStatue(boolean allSelectStatue) {
		this.allSelectStatue = allSelectStatue;
	}
	public int getSelectNum() {
		return selectNum;
	}
	/**
	 * Sum of price x quantity of the selected entries.
	 */
	public double getTotalMoney() {
		return totalMoney;
	}
	/**
	 * The total less hdyh.
	 */
	public double getAllTotalMoney() {
		return allTotalMoney;
	}

	/**
	 * An entry can be bought (and selected) when it is on the shelf and not sold out.
	 */
	private boolean canBuy(Shopcar shopcar) {
		Product pro = shopcar.getProduct();
		return pro != null && pro.getShelve() == 0 && pro.getStock() != 0;
	}

	/**
	 * Selects only the entries canBuy accepts and clears the rest. allSelectStatue is set true
	 * here, but toCountMoney recomputes it, so a group with nothing buyable ends false.
	 */
	public void selectAll() {
		for (Shopcar shopcar : shopcars) {
			shopcar.setSelectStatue(canBuy(shopcar));
		}
		allSelectStatue = true;
		toCountMoney();
	}

	public void selectCancel() {
		for (Shopcar shopcar : shopcars) {
			shopcar.setSelectStatue(false);
		}
		allSelectStatue = false;
		toCountMoney();
	}

	/**
	 * There is no canBuy check here, but the recount still skips a selected entry that cannot be
	 * bought. An index out of range throws from List.get.
	 */
	public void subSelect(int index) {
		shopcars.get(index).setSelectStatue(true);
		toCountMoney();
	}

	public void subCancel(int index) {
		shopcars.get(index).setSelectStatue(false);
		toCountMoney();
	}

	public void toEditorNumber() {
		for (Shopcar shopcar : shopcars) {
			shopcar.setIsEditCount(true);
		}
	}

	public void toEditorComplete() {
		for (Shopcar shopcar : shopcars) {
			shopcar.setIsEditCount(false);
		}
	}

	/**
	 * Removes one entry; true when the group is empty afterwards.
	 */
	public boolean subDelete(int index) {
		// List.remove(int) shifts later entries down by one, so after this any stored index past
		// index points one entry further on.
		shopcars.remove(index);
		toCountMoney();
		return shopcars.isEmpty();
	}

	/**
	 * Recounts the selected entries, the totals and whether every buyable entry is selected.
	 */
	public void toCountMoney() {
		int num = 0;
		int buyable = 0;
		double money = 0;
		for (Shopcar shopcar : shopcars) {
			if (!canBuy(shopcar)) {
				continue;
			}
			buyable++;
			if (shopcar.isSelectStatue()) {
				num++;
				// Only the regular price is used here, not a flash-sale price. Example: price 2.5
				// and quantity 4 add 10.
				money = NumberUtil.add(money, NumberUtil.mul(shopcar.getProduct().getPrice(), shopcar.getQuantity()));
			}
		}
		selectNum = num;
		totalMoney = money;
		// Example: a selected total of 30 and hdyh 5 give allTotalMoney 25.
		allTotalMoney = NumberUtil.sub(money, hdyh == null ? 0 : hdyh);
		// A group with no buyable entry, or with none selected, is never all-selected.
		allSelectStatue = num != 0 && num == buyable;
	}

	/**
	 * "pid:quantity" of each selected entry.
	 */
	public ArrayList<String> getPids() {
		ArrayList<String> pids = new ArrayList<String>();
		for (Shopcar shopcar : shopcars) {
			if (canBuy(shopcar) && shopcar.isSelectStatue()) {
				pids.add(shopcar.getProduct().getPid() + ":" + shopcar.getQuantity());
			}
		}
		return pids;
	}

	public ArrayList<String> getSids() {
		ArrayList<String> sids = new ArrayList<String>();
		for (Shopcar shopcar : shopcars) {
			if (canBuy(shopcar) && shopcar.isSelectStatue()) {
				sids.add(shopcar.getSid());
			}
		}
		return sids;
	}
	
   /**
    * A non-static inner class, so each Shopcar needs an enclosing ShopingCarChild instance to be
    * created.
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
	private   int quantity;
	private   String createTime;
	private   String device;
	private   String pfid;
	private   Product product;
	private   String deliveryTitle;
	/**
	 * New entries start selected.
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
	/**
	 * Adds change with no bounds check, so the quantity can go below zero or past stock.
	 */
	public void changQuantity(int change) {
		this.quantity += change;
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
