/*
 * A mutable carrier with a getter and a setter per field and no validation, so ranges such as the
 * month hold only if whoever fills it keeps them. Fields may be set in any order; unset ints read
 * 0 and unset strings null, so an unset card type cannot be told apart from type 0.
 */
package com.dalrivel.miworld.model.datastructure;

/**
 * What a card payment sends. The expiry year has two digits and the month runs 1 to 12; card
 * type 0 is Visa and 1 is MasterCard.
 */
public class PSIGetwaySetting {

	private int orderId;
	private int customerId;
	private String cardNo;
	private int expireYear;
	private int expireMonth;
	private String cardIdNo;
	private int cardType;

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getExpireYear() {
		return expireYear;
	}

	public void setExpireYear(int expireYear) {
		this.expireYear = expireYear;
	}

	public int getExpireMonth() {
		return expireMonth;
	}

	public void setExpireMonth(int expireMonth) {
		this.expireMonth = expireMonth;
	}

	public String getCardIdNo() {
		return cardIdNo;
	}

	public void setCardIdNo(String cardIdNo) {
		this.cardIdNo = cardIdNo;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
}
