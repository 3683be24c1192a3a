/*
 * Models one cart line: who ordered which product or deal, how many, and under which SKU, plus
 * product or offer details and stock flags. There are two JSON paths. The toJson methods build
 * request bodies by hand with org.json from a chosen subset of fields, while fromJson reads whole
 * objects with Gson by field name. updateQuantityOrdered is a second quantity that fromJson seeds
 * from quantityOrdered. getProductOrDeal uses dealId to choose between product and deal.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingItemModel implements Serializable{


	private static final long serialVersionUID = 1L;
	private int id;
	private int productId;
	private int customerId;
	private int quantityOrdered;
	/**
	 * Both constructors leave this at 0; only fromJson or the setter gives it a value.
	 */
	private int updateQuantityOrdered;
	private String sku;
	private int addedAt;
	private int updatedAt;
	private Product product;
	private Offer deal;
	private int dealId;
	public List<ProductBase.Attribute> selectedAttributes;
	public float price;
	private boolean selected;
	private boolean quantityAvailable;
	private int availableItemsCount;
	

	/**
	 * Leaves dealId at 0, so getProductOrDeal returns product, which this constructor also leaves
	 * null.
	 */
	public ShoppingItemModel(int customerId, int productId,
			int quantityOrdered, String sku) {
		this.customerId = customerId;
		this.productId = productId;
		this.quantityOrdered = quantityOrdered;
		this.sku = sku;
	}

	/**
	 * Does not set deal, so while dealId is non-zero getProductOrDeal returns null until setDeal
	 * is called.
	 */
	public ShoppingItemModel(int customerId, int productId, int dealId,
			int quantityOrdered, String sku, int addedAt, int updatedAt,
			Product product, boolean selected){
		this.dealId = dealId;
		this.productId = productId;
		this.customerId = customerId;
		this.quantityOrdered = quantityOrdered;
		this.sku = sku;
		this.addedAt = addedAt;
		this.updatedAt = updatedAt;
		this.product = product;
		this.selected = selected;
	}
	
	public int getAvailableItemsCount() {
		return availableItemsCount;
	}

	public void setAvailableItemsCount(int availableItemsCount) {
		this.availableItemsCount = availableItemsCount;
	}

	public boolean isQuantityAvailable() {
		return quantityAvailable;
	}

	public void setQuantityAvailable(boolean quantityAvailable) {
		this.quantityAvailable = quantityAvailable;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public int getAddedAt() {
		return addedAt;
	}

	public void setAddedAt(int addedAt) {
		this.addedAt = addedAt;
	}

	public int getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(int updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Offer getDeal() {
		return deal;
	}

	public void setDeal(Offer deal) {
		this.deal = deal;
	}

	/**
	 * A dealId of 0 means no deal. For example, dealId 0 returns product and dealId 7 returns
	 * deal. The chosen object is null if it was never set.
	 */
	public ProductBase getProductOrDeal() {
		return dealId != 0 ? deal : product;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getUpdateQuantityOrdered() {
		return updateQuantityOrdered;
	}

	public void setUpdateQuantityOrdered(int updateQuantityOrdered) {
		this.updateQuantityOrdered = updateQuantityOrdered;
	}

	public int getDealId() {
		return dealId;
	}

	public void setDealId(int dealId) {
		this.dealId = dealId;
	}

	/**
	 * Wraps this item as the only element of an array, for example
	 * [{"customerId":3,"productId":12,"dealId":0,"quantityOrdered":2,"sku":"A1"}], with keys in
	 * any order. A null sku drops the sku key. On JSONException the trace is printed and an empty
	 * string is returned.
	 */
	public String toJson() {
		String body = "";
		JSONArray shoppingData = new JSONArray();
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("customerId", this.customerId);
			jsonData.put("productId", this.productId);
			jsonData.put("dealId", this.dealId);
			jsonData.put("quantityOrdered", this.quantityOrdered);
			jsonData.put("sku", this.sku);
			shoppingData.put(jsonData);

			body = shoppingData.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return body;

	}

	/**
	 * Unlike the single-item form, each object carries id and has no dealId. An empty list gives
	 * "[]". sList must be non-null. Each object is appended only after all five puts succeed, so
	 * an item whose puts fail is left out.
	 */
	public static String toJson(List<ShoppingItemModel> sList) {
		JSONArray shoppingData = new JSONArray();
		for (int i = 0; i < sList.size(); i++) {
			JSONObject jsonData = new JSONObject();
			ShoppingItemModel sItem = sList.get(i);
			try {
				jsonData.put("id", sItem.id);
				jsonData.put("customerId", sItem.customerId);
				jsonData.put("productId", sItem.productId);
				jsonData.put("quantityOrdered", sItem.quantityOrdered);
				jsonData.put("sku", sItem.sku);
				shoppingData.put(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return shoppingData.toString();
	}

	/**
	 * Input must be a non-null JSON array, because the loop walks Gson's result directly. The
	 * class has no no-arg constructor, so Gson creates the objects without running either
	 * constructor.
	 */
	public static List<ShoppingItemModel> fromJson(String json) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ShoppingItemModel>>() {
		}.getType();
		List<ShoppingItemModel> shoppingItems = gson.fromJson(json, listType);
		// Seeds each item's updateQuantityOrdered from its quantityOrdered, so quantityOrdered 3
		// gives updateQuantityOrdered 3 right after loading.
		for (ShoppingItemModel shoppingItemModel : shoppingItems) {
			shoppingItemModel.setUpdateQuantityOrdered(shoppingItemModel
					.getQuantityOrdered());
		}
		return shoppingItems;

	}

	/**
	 * Leaves out deal, dealId and price.
	 */
	@Override
	public String toString() {
		return "ShoppingItemModel [id=" + id + ", productId=" + productId
				+ ", customerId=" + customerId + ", quantityOrdered="
				+ quantityOrdered + ", updateQuantityOrdered="
				+ updateQuantityOrdered + ", sku=" + sku + ", addedAt="
				+ addedAt + ", updatedAt=" + updatedAt + ", product=" + product
				+ ", selectedAttributes=" + selectedAttributes + ", selected="
				+ selected + ", quantityAvailable=" + quantityAvailable
				+ ", availableItemsCount=" + availableItemsCount + "]";
	}

}
