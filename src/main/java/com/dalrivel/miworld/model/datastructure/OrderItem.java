/*
 * One line of an order: the quantity ordered, a return flag held as an int, and a product or a
 * deal, each in its own field. compareTo ranks all items equal.
 */
package com.dalrivel.miworld.model.datastructure;

import java.io.Serializable;

public class OrderItem implements Serializable, Comparable<OrderItem>{

	private static final long serialVersionUID = 1L;

	private int id; 
	private int quantityOrdered ; 
	/**
	 * A plain product and an Offer are held separately, and nothing here requires exactly one of
	 * them to be set; a reader must check both for null.
	 */
	private ProductBase productItem ;
    private Offer dealItem ;
	private int canReturn;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getQuantityOrdered() {
		return quantityOrdered;
	}
	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}
	public ProductBase getProductItem() {
		return productItem;
	}
	public void setProductItem(ProductBase productItem) {
		this.productItem = productItem;
	}
	
	public Offer getDealItem() {
		return dealItem;
	}
	public void setDealItem(Offer dealProduct) {
		this.dealItem = dealProduct;
	}
	public int getCanReturn() {
		return canReturn;
	}
	public void setCanReturn(int canReturn) {
		this.canReturn = canReturn;
	}
	@Override
	public int compareTo(OrderItem another) {
		return 0;
	}
	
}
