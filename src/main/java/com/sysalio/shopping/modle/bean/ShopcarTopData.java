/*
 * Keeps the header state for one group of a cart list whose rows live in a ShopcarAdapter, and
 * recomputes that group's counts and money totals from those rows. Each group is laid out as this
 * header at topPosition, then product rows (view type 1), then one summary row (view type 2). The
 * scanning methods walk positions topPosition+1 through topPosition+productNum+1 via
 * mAdapter.getItem. They write price and tax totals into the summary row, store selectNum,
 * unavailableNum and productNum here, and call notifyItemChanged so the list redraws. mAdapter has
 * to be set and productNum seeded (updateNum does this from a plain list) before any scan, because
 * the scan range comes from the previous productNum.
 */
package com.sysalio.shopping.modle.bean;

import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.ui.adapter.ShopcarAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopcarTopData extends ShopcarData {
	/**
	 * Boxed Boolean, so it is null if a caller passes null to the constructor or setter.
	 * updateTopAndBottom only ever writes true or false, into the header row it reads back from
	 * the adapter.
	 */
	private Boolean isChecked;
	/**
	 * Every scan and editTatolPrice reads rows and sends redraws through this adapter, so it must
	 * be set with setmAdapter before they run.
	 */
	private ShopcarAdapter mAdapter;
	private String wareHouse;
	public ArrayList<String> getSids() {
		return sids;
	}

	public void setSids(ArrayList<String> sids) {
		this.sids = sids;
	}

	/**
	 * Filled by initOrderList with one "pid:quantity" string per selected product row, while sids
	 * gets that row's sid as text in the same order. The getters hand out these live lists.
	 */
	private ArrayList<String> pids = new ArrayList<String>();
	private ArrayList<String> sids = new ArrayList<String>();
	
	/**
	 * These counts are overwritten at the end of every scan. productNum also fixes where the next
	 * scan ends: with topPosition 3 and productNum 2, positions 4 and 5 are products and 6 is the
	 * summary row.
	 */
	private int selectNum = 0;
	private int unavailableNum = 0;
	private int productQuantity = 0;
	private int productNum = 0;
	public ShopcarAdapter getmAdapter() {
		return mAdapter;
	}
	public void setmAdapter(ShopcarAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
	/**
	 * The superclass takes the view type first and the position second, the reverse of this
	 * constructor's order.
	 */
	public ShopcarTopData(int topPosition,Boolean isChecked,int viweType) {
		super(viweType, topPosition);
		this.isChecked = isChecked;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public int getUnavailableNum() {
		return unavailableNum;
	}

	public void setUnavailableNum(int unavailableNum) {
		this.unavailableNum = unavailableNum;
	}

	public int getProductQuantity() {
		return productQuantity;
	}

	public void setProductQuantity(int productQuantity) {
		this.productQuantity = productQuantity;
	}

	public int getProductNum() {
		return productNum;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public ArrayList<String> getPids() {
		return pids;
	}

	public void setPids(ArrayList<String> pids) {
		this.pids = pids;
	}
	/**
	 * Clears both lists and the quantity first, so repeated calls rebuild them rather than append.
	 * Only the selection flag is tested, not shelve or stock. Example: selected rows with
	 * quantities 2 and 3 give two pids entries and productQuantity 5.
	 */
	public void initOrderList()
	{ pids.clear();
	  sids.clear();
	  productQuantity = 0;
	   for(int i = getTopPosition()+1 ;i<=getProductNum()+getTopPosition()+1;i++)
	   {
		   // view type 1: product row
		   if(mAdapter.getItem(i).getViweType() == 1)
		   {
			  ShopcarItemData temData = (ShopcarItemData) mAdapter.getItem(i);
			  if(temData.getShopcar().isSelectStatue())
			  {
				  pids.add(temData.getShopcar().getProduct().getPid()+":"+temData.getShopcar().getQuantity());
				  productQuantity += temData.getShopcar().getQuantity();
				  sids.add(temData.getShopcar().getSid()+"");
			  }
			
		   }
	   }
		   
	}
	public String getWareHouse() {
		return wareHouse;
	}
	public void setWareHouse(String wareHouse) {
		this.wareHouse = wareHouse;
	}
	/**
	 * Recomputes the counts and totals from the rows' current selection flags without changing any
	 * flag, then sets the header's checked state.
	 */
	public void updateTopAndBottom() {
		
		// Each row's amount comes from NumberUtil.mul and is then added with plain Double
		// addition.
		Double totalMoney = 0.00;
		Double totalTax = 0.00;
		int num = 0;   //更新num
		int tempUnavailableNum = 0;
		int tempSelectNum = 0;   //更新selectNum
		for(int i = getTopPosition()+1 ;i<=getProductNum()+getTopPosition()+1;i++)
		{
			ShopingCarChild.Shopcar item = null;
			 if(mAdapter.getItem(i).getViweType() == 1)
	         {
				    // A row with shelve not 0, or with stock 0, counts toward unavailableNum and never
				    // adds to the totals or to selectNum.
				    num ++ ;
                    item = ((ShopcarItemData)mAdapter.getItem(i)).getShopcar();
                    
             	    //计算总价
              	    //计算总税费
              	     
              	   
              	    
                 	if(item.getProduct().getShelve()!=0)
                 	{
                 	  tempUnavailableNum++;
    				  continue;
                 	}
                 	else if(item.getProduct().getStock() == 0)
                 	{
                 	  tempUnavailableNum++;
               	      continue;
                 	}
                 	else if(item.getProduct().getShelve() == 0 && item.getProduct().getStock()!=0 )
                 	{
                 		if(item.isSelectStatue())
                 		{
                 			tempSelectNum++;
	                    	// The flash-sale price replaces the regular price only when it is
	                    	// above zero. Example: flash-sale price 8 and quantity 3 add 24 to
	                    	// totalMoney, and mul3 of 8, the rate value and 3 to totalTax.
	                    	if(item.getProduct().getFlashSalePrice()>0)
	                 	    {
	                 		 totalMoney = totalMoney+NumberUtil.mul(item.getProduct().getFlashSalePrice(),item.getQuantity());
	                 		//计算总税费
	                 		    totalTax = totalTax + NumberUtil.mul3(item.getProduct().getFlashSalePrice(), item.getProduct().getRateValue(), item.getQuantity());
	                 		 
	                 	    }
	                 	    else
	                 	    {
	                 		 totalMoney = totalMoney+NumberUtil.mul(item.getProduct().getPrice(),item.getQuantity());
	                 		 //计算总税费
	                 		     totalTax = totalTax + NumberUtil.mul3(item.getProduct().getPrice(), item.getProduct().getRateValue(), item.getQuantity());
	                 		
	                 	    }
	                    	
                 		}
                    	
                    }
                    
	         }
			 // view type 2: bottom summary row
			 else if(mAdapter.getItem(i).getViweType() == 2)
			 {
				 // The summary row is the last position in the range, so by the time it is reached
				 // every product row has been added to the totals.
				 ShopcarBottomData temBottomData = (ShopcarBottomData)mAdapter.getItem(i);
				 temBottomData.setProductTotal(totalMoney);
				 temBottomData.setTaxTotal(totalTax);
				 mAdapter.notifyItemChanged(i);
			 }
		}
		
		// Stored only after the loop, because the loop's end bound reads productNum; the new value
		// sets the range for the next scan.
		setUnavailableNum(tempUnavailableNum);
		setSelectNum(tempSelectNum);
		setProductNum(num);
		// The header is read back from the adapter at topPosition and updated there, rather than
		// updating this object directly.
		ShopcarTopData temTopData = (ShopcarTopData)mAdapter.getItem(getTopPosition());
		  // The header is checked only when every row not in unavailableNum is selected. Example: 3
		  // products, 1 off shelf, 2 selected gives checked. An empty or all-unselected group
		  // stays unchecked.
		  if(selectNum == productNum-unavailableNum&&selectNum!=0)
		  {
			  temTopData.setIsChecked(true);
	  	  }
		  else
		  {
			  temTopData.setIsChecked(false);
		  }
		  mAdapter.notifyItemChanged(getTopPosition());
	}
	
	/**
	 * Seeds the counts from a plain list, without the adapter, so a later scan knows how far to
	 * read. Every entry that is on the shelf and in stock is counted as selected whatever its
	 * selectStatue, and no totals are computed. Example: 4 entries, one with stock 0, give
	 * productNum 4, unavailableNum 1 and selectNum 3.
	 */
	public void updateNum(List<ShopingCarChild.Shopcar> shopcarList)
	{
		int num = 0;
		int tempUnavailableNum = 0;
		int tempSelectNum = 0;
		for(int index = 0 ;index < shopcarList.size(); index++)
		{
			ShopingCarChild.Shopcar temShopcar =shopcarList.get(index);
			num ++ ;
			
			if(temShopcar.getProduct().getShelve()!=0)
         	{
         	  tempUnavailableNum++;
				  continue;
         	}
         	else if(temShopcar.getProduct().getStock() == 0)
         	{
         	  tempUnavailableNum++;
       	      continue;
         	}
         	else if(temShopcar.getProduct().getShelve() == 0 && temShopcar.getProduct().getStock()!=0 )
         	{
    			tempSelectNum++;
    			continue;
            }
		}
		
		setUnavailableNum(tempUnavailableNum);
		setSelectNum(tempSelectNum);
		setProductNum(num);
	}

	 /**
	  * Sets the selection of every buyable row to status and rebuilds the totals in the same pass,
	  * while rows counted in unavailableNum keep their old flag. With status false, selectNum and
	  * both totals end up 0. Unlike updateTopAndBottom, it leaves the header's checked state
	  * alone.
	  */
	 public void updateChildStatue(boolean status)
	  {
		 Double totalMoney = 0.00;
		 Double totalTax = 0.00;
		 int num = 0;
		 int tempSelectNum = 0;
		 int tempUnavailableNum = 0;
		//进行全选操作
			 for(int i = getTopPosition()+1 ;i<=getProductNum()+getTopPosition()+1;i++)
			 {
				 ShopingCarChild.Shopcar item= null;
				 if(mAdapter.getItem(i).getViweType() == 1)
		         {
					    num ++ ;
	                    item = ((ShopcarItemData)mAdapter.getItem(i)).getShopcar();
	                   
	                 	if(item.getProduct().getShelve()!=0)
	                 	{
	                 	  tempUnavailableNum++;
						  // The continue skips the notifyItemChanged below, so rows counted in
						  // unavailableNum are not redrawn in this pass.
						  continue;
	                 	}
	                 	else if(item.getProduct().getStock() == 0)
	                 	{
	                 	  tempUnavailableNum++;
	               	      continue;
	                 	}
	                 	else if(item.getProduct().getShelve() == 0 && item.getProduct().getStock()!=0 )
	                 	{
		                     if(status)
		                     {
		                    	 tempSelectNum++;
		                          if(item.getProduct().getFlashSalePrice()>0)
		                     	    {
		                     		 totalMoney = totalMoney+NumberUtil.mul(item.getProduct().getFlashSalePrice(),item.getQuantity());
		                     		//计算总税费
		                     		    totalTax = totalTax + NumberUtil.mul3(item.getProduct().getFlashSalePrice(), item.getProduct().getRateValue(), item.getQuantity());
		                     		 
		                     	    }
		                     	    else
		                     	    {
		                     		 totalMoney = totalMoney+NumberUtil.mul(item.getProduct().getPrice(),item.getQuantity());
		                     	    //计算总税费
		                     		   totalTax = totalTax + NumberUtil.mul3(item.getProduct().getPrice(), item.getProduct().getRateValue(), item.getQuantity());
		                     		
		                     	    }
		                     	  
		                         item.setSelectStatue(true);
		                       
		                      
		                     }
		                     else
		                     {
		                    	
		                         item.setSelectStatue( false);
		                     }
	                    	
	                    }
	                    
	                    // Each buyable row is redrawn because its flag may have just changed.
	                    mAdapter.notifyItemChanged(i);
		         }
				 else if(mAdapter.getItem(i).getViweType() == 2)
				 {
					 ShopcarBottomData temBottomData = (ShopcarBottomData)mAdapter.getItem(i);
					 temBottomData.setProductTotal(totalMoney);
					 temBottomData.setTaxTotal(totalTax);
					 mAdapter.notifyItemChanged(i);
				 }
			 }
			 setUnavailableNum(tempUnavailableNum);
			 setSelectNum(tempSelectNum);
			 setProductNum(num);
	  }
	 
	 /**
	  * Changes one product's quantity by delta, redraws that row, then adjusts the bottom
	  * totals in place.
	  */
	 public  void editTatolPrice(int position,int delta)
	 {
		 // The old quantity is read before the change, so that the totals can later be moved by
		 // the real difference.
		 ShopcarItemData temChild = (ShopcarItemData) mAdapter.getItem(position);
		  //更新当前选中item的数量
		 ShopingCarChild.Shopcar shopcar = temChild.getShopcar();
		 int oldQuantity = shopcar.getQuantity();
		  if(temChild!=null)
		  {
			    
                
			     
				 if( temChild.getViweType() == 1)
				 {
					  // A stock of -1 is treated as no limit and replaced by 99999999. Example:
					  // stock 5, quantity 4 and delta 3 give 7, which is clamped to 5.
					  int stock = 99999999;
					  if(shopcar.getProduct().getStock() != -1)
					  {
						   stock = temChild.getShopcar().getProduct().getStock();
					  }
					   
						  shopcar.setQuantity(shopcar.getQuantity()+delta);
						  if(shopcar.getQuantity()>stock)
						  {
							  shopcar.setQuantity(stock);
						  }
						  
						  // The quantity never goes below 0, so a large negative delta stops at 0.
						  if(shopcar.getQuantity()<=0)
						  {
							  shopcar.setQuantity(0);
						  }
						  mAdapter.notifyItemChanged(position);
					  
				     
					 
				 }
				 
				  //重新计算更新总价格
		    	   ShopcarBottomData temBottomData = (ShopcarBottomData) mAdapter.getItem(getTopPosition()+getProductNum()+1);
		    	   // The summary row was looked up at topPosition+productNum+1, so productNum must
		    	   // already match the group's rows.
		    	   if(temBottomData!=null)
		    	   { 
		    		   Double money = 0.00;
		    		   // The unit amount for the adjustment is the flash-sale price when it is not
		    		   // zero, otherwise the regular price.
		    		   if(shopcar.getProduct().getFlashSalePrice()!=0)
			              {
				    		  money=shopcar.getProduct().getFlashSalePrice();
			              }
			           else
			              {
			            	    money=shopcar.getProduct().getPrice();
			              }
			    
					 
					
		    		   // Totals move by the units the quantity really changed, so a clamped edit leaves
		    		   // them unchanged. They cover selected rows only, so an unselected row moves nothing.
		    		   int changed = shopcar.isSelectStatue() ? shopcar.getQuantity() - oldQuantity : 0;
		    		   // Example: a selected row at unit price 10 going from 4 to 5 adds 10 to the
		    		   // product total, and mul3 of 10, the rate value and 1 to the tax total.
		    		   // Going from 5 to 3 it would subtract 20.
		    		   if(changed>0)
		    		   {
		    			   Double total = NumberUtil.add(temBottomData.getProductTotal(), NumberUtil.mul(money, changed));
		    			   Double taxTotal = NumberUtil.add(temBottomData.getTaxTotal(), NumberUtil.mul3(money, shopcar.getProduct().getRateValue(), changed));
		    			   temBottomData.setProductTotal(total);
		    			   temBottomData.setTaxTotal(taxTotal);
		    		   }
		    		   if(changed<0)
		    		   {
		    			   // -changed is positive here, so NumberUtil.sub takes off the amount for
		    			   // the units removed.
		    			   Double total = NumberUtil.sub(temBottomData.getProductTotal(), NumberUtil.mul(money, -changed));
		    			   Double taxTotal = NumberUtil.sub(temBottomData.getTaxTotal(), NumberUtil.mul3(money, shopcar.getProduct().getRateValue(), -changed));
		    			   temBottomData.setProductTotal(total);
		    			   temBottomData.setTaxTotal(taxTotal);
		    		   }
		    	      
		    	    	mAdapter.notifyItemChanged(getTopPosition()+getProductNum()+1);
		    	   }
    	   
	    	   
		    
		  }
		
	 }
	 /**
	  * Runs the same steps as updateChildStatue: it selects or clears every buyable row, rebuilds
	  * the summary totals and stores the counts, without touching the header's checked state.
	  */
	 public  void updateIndex(boolean status)
    {
		Double totalMoney = 0.00;
		Double totalTax = 0.00;
		int num = 0;
		int tempSelectNum = 0;
		int tempUnavailableNum = 0;
		 for(int i = getTopPosition()+1 ;i<=getProductNum()+getTopPosition()+1;i++)
		 {
			 ShopingCarChild.Shopcar item= null;
			 if(mAdapter.getItem(i).getViweType() == 1)
	         {
				    num ++ ;
                    item = ((ShopcarItemData)mAdapter.getItem(i)).getShopcar();
                 	if(item.getProduct().getShelve()!=0)
                 	{
                 	  tempUnavailableNum++;
					  // As above, rows counted in unavailableNum skip the row refresh.
					  continue;
                 	}
                 	else if(item.getProduct().getStock() == 0)
                 	{
                 	  tempUnavailableNum++;
               	      continue;
                 	}
                 	else if(item.getProduct().getShelve() == 0 && item.getProduct().getStock()!=0 )
                 	{
	                     if(status)
	                     {
	                    	 tempSelectNum++;
	                    	 if(item.getProduct().getFlashSalePrice()>0)
	                 	    {
	                 		 totalMoney = totalMoney+NumberUtil.mul(item.getProduct().getFlashSalePrice(),item.getQuantity());
	                 		   //计算总税费
	                 		   totalTax = totalTax + NumberUtil.mul3(item.getProduct().getFlashSalePrice(), item.getProduct().getRateValue(), item.getQuantity());
	                 		
	                 	    }
	                 	    else
	                 	    {
	                 		 totalMoney = totalMoney+NumberUtil.mul(item.getProduct().getPrice(),item.getQuantity());
	                 	     	//计算总税费
	                 		   totalTax = totalTax + NumberUtil.mul3(item.getProduct().getPrice(), item.getProduct().getRateValue(), item.getQuantity());
	                 		
	                 	    }
		                     item.setSelectStatue(true);
	                    	 
		                      
		                     }
		                     else
		                     {
		                    	
		                         item.setSelectStatue( false);
		                     }
	                    	
	                    }
	                    
	                    mAdapter.notifyItemChanged(i);
		         }
			
		
		  
			 else if(mAdapter.getItem(i).getViweType() == 2)
			 {
				 ShopcarBottomData temBottomData = (ShopcarBottomData)mAdapter.getItem(i);
				 temBottomData.setProductTotal(totalMoney);
				 temBottomData.setTaxTotal(totalTax);
				 mAdapter.notifyItemChanged(i);
			 }
		 }
		
		 setUnavailableNum(tempUnavailableNum);
		 setSelectNum(tempSelectNum);
		 setProductNum(num);
    }

}
