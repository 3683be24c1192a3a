/*
 * Represents a deal on a product. Unlike in ProductBase, the inherited id holds the deal id and
 * productId holds the product. So isDeal is true whenever id is nonzero. Quantity comes from the
 * deal's own field, and dealDescription serves as the description.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Offer extends ProductBase {
	private static final long serialVersionUID = 1L;

	public int productId;

	public String productName;

	public int allGroups;

	public int groupId;

	protected int quantity;

	public String dealDescription;

	public Offer() {

	}

	/**
	 * Copies the shared product fields and productId. It leaves productName, allGroups, groupId,
	 * quantity and dealDescription at their defaults. The list fields imageGallery and attributes
	 * are shared by reference, not copied.
	 */
	public Offer(Offer offer) {
		setId(offer.getId());
		shortDescription = offer.shortDescription;
		price = offer.price;
		image = offer.image;
		smallImage = offer.smallImage;
		weight = offer.weight;
		rootCategory = offer.rootCategory;
		merchantName = offer.merchantName;
		userId = offer.userId;
		setSku(offer.getSku());
		setCalculatedSku(offer.getCalculatedSku());
		returnable = offer.returnable;
		hasSpecialPrice = offer.hasSpecialPrice;
		originalPrice = offer.originalPrice;
		specialPriceDueDate = offer.specialPriceDueDate;
		imageGallery = offer.imageGallery;
		attributes = offer.attributes;
		productId = offer.productId;

	}

	/**
	 * A deal id of 0 reads as "not a deal" in ProductBase.isDeal, so a parsed offer with no id is
	 * treated as a plain product.
	 */
	@Override
	public int getDealId() {
		return id;
	}

	@Override
	public void setDealId(int dealId) {
		this.id = dealId;
	}

	@Override
	public int getProductId() {
		return productId;
	}

	@Override
	public void setProductId(int id) {
		this.productId = id;
	}

	@Override
	public int getQuantity() {
		return quantity;
	}

	@Override
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public String getName() {
		return productName;
	}

	@Override
	public String getDescription() {
		return dealDescription;
	}

	public static List<Offer> fromJson(String json) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<Offer>>() {
		}.getType();
		List<Offer> offers = gson.fromJson(json, listType);
		return offers;
	}

	/**
	 * Inherited fields are left out, including the deal id held in id.
	 */
	@Override
	public String toString() {
		return "Offer [productId=" + productId + ", productName=" + productName
				+ ", allGroups=" + allGroups + ", groupId=" + groupId
				+ ", quantity=" + quantity + ", dealDescription="
				+ dealDescription + "]";
	}

}
