/*
 * Collects the details of one checkout order: the buyer, the delivery and payment choices, an
 * optional gift destination and charity, a shipping key, the money totals and the list of
 * OrderItem lines. All state is plain fields reached through getters and setters, with no checks
 * and no derived values. Nothing here computes the totals from the items, so each total is
 * whatever a caller last set.
 */
package com.dalrivel.miworld.model.datastructure;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable, Comparable<Order> {

	private static final long serialVersionUID = 1L;
	 private User user;
	 private int orderId;
	 private String deliveryOption;
	 private String paymentMethod;
	
	 /**
	  * Public and with no accessor. It exists next to the separate gift strings below.
	  */
	 public  GiftAddress giftaddress;
	 private String charityId;
     /**
      * The gift destination is kept both in the GiftAddress object and in separate country,
      * region, city, street and postcode strings. Nothing here keeps the two in step, so a caller
      * that sets one must set the other if both are read.
      */
     private String giftCountryId;
	 public String getGiftStreet() {
		return giftStreet;
	}

	public void setGiftStreet(String giftStreet) {
		this.giftStreet = giftStreet;
	}

	public String getGiftPostCode() {
		return giftPostCode;
	}

	public void setGiftPostCode(String giftPostCode) {
		this.giftPostCode = giftPostCode;
	}

	private String giftRegionId;
	 private String giftCity;
	 private String giftStreet;
	 private String giftPostCode;
	 /**
	  * A primitive int, so it reads 0 until set.
	  */
	 private int shippingkey;
	public int getShippingkey() {
		return shippingkey;
	}

	public void setShippingkey(int shippingkey) {
		this.shippingkey = shippingkey;
	}

	/**
	 * id, orderId and incrementedId are independent fields; each getter returns its own field as
	 * stored, with no link between them.
	 */
	private int id;
	 private int incrementedId;
	 /**
	  * Kept as the raw string it was given; nothing here parses or validates the date.
	  */
	 private String createdAt;
	 private String  orderCurrencyCode;
	 /**
	  * The amounts use boxed Float and Integer, so each stays null until set, unlike the primitive
	  * int fields, which default to 0. Unboxing an unset value to float or int throws
	  * NullPointerException.
	  */
	 private Float weight;
	 private Integer totalItemCount;
	 private Float shippingamount;
	 private Float taxamount;
	 private Float subtotal;
	 private Float totalpaid;
	 private Float transactionNumber;
	 private Float shippingTaxes;
	 /**
	  * Starts as an empty list, so getProducts returns null only after setProducts(null).
	  */
	 private ArrayList<OrderItem> products = new ArrayList<OrderItem>();
	 
	/**
	 * Free-form status text, stored exactly as set.
	 */
	private String status;


	

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getDeliveryOption() {
		return deliveryOption;
	}

	public void setDeliveryOption(String deliveryOption) {
		this.deliveryOption = deliveryOption;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getGiftCountryId() {
		return giftCountryId;
	}

	public void setGiftCountryId(String giftCountryId) {
		this.giftCountryId = giftCountryId;
	}

	public String getGiftRegionId() {
		return giftRegionId;
	}

	public void setGiftRegionId(String giftRegionId) {
		this.giftRegionId = giftRegionId;
	}

	public String getGiftCity() {
		return giftCity;
	}

	public void setGiftCity(String giftCity) {
		this.giftCity = giftCity;
	}

	public String getCharityId() {
		return charityId;
	}

	public void setCharityId(String charityId) {
		this.charityId = charityId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIncrementedId() {
		return incrementedId;
	}

	public void setIncrementedId(int incrementedId) {
		this.incrementedId = incrementedId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getOrderCurrencyCode() {
		return orderCurrencyCode;
	}

	public void setOrderCurrencyCode(String orderCurrencyCode) {
		this.orderCurrencyCode = orderCurrencyCode;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public Integer getTotalItemCount() {
		return totalItemCount;
	}

	public void setTotalItemCount(Integer totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	public Float getShippingamount() {
		return shippingamount;
	}

	public void setShippingamount(Float shippingamount) {
		this.shippingamount = shippingamount;
	}

	public Float getTaxamount() {
		return taxamount;
	}

	public void setTaxamount(Float taxamount) {
		this.taxamount = taxamount;
	}

	public Float getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(Float subtotal) {
		this.subtotal = subtotal;
	}

	public Float getTotalpaid() {
		return totalpaid;
	}

	public void setTotalpaid(Float totalpaid) {
		this.totalpaid = totalpaid;
	}

	public Float getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(Float transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public Float getShippingTaxes() {
		return shippingTaxes;
	}

	public void setShippingTaxes(Float shippingTaxes) {
		this.shippingTaxes = shippingTaxes;
	}

	/**
	 * Returns the live list, so a caller that adds or removes items changes this order.
	 */
	public ArrayList<OrderItem> getProducts() {
		return products;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show here.
	 */
	public void setProducts(ArrayList<OrderItem> products) {
		this.products = products;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Every pair compares equal, so sorting orders keeps their existing sequence.
	 */
	@Override
	public int compareTo(Order another) {
		return 0;
	}
}
