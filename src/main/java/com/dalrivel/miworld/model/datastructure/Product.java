/*
 * Full product record parsed from a JSON array. It adds name, long description, dimensions,
 * points, type and origin to ProductBase, with getName and getDescription returning name and
 * fullDescription. The copy constructor builds one from any ProductBase.
 */
package com.dalrivel.miworld.model.datastructure;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Product extends ProductBase {
	private static final long serialVersionUID = 1L;
    public String name;
    public String fullDescription;
    public int category;
    public int returned;
    public String points;
    public String length;
    public String width;
    public String height;
    public String productType;
	public String manufacturerCountry;

	/**
	 * Copies only ProductBase fields, so the Product-specific fields stay null or 0. The id comes
	 * from getId, so copying an Offer gives the deal id rather than its productId. imageGallery
	 * and attributes are shared by reference, not copied.
	 */
	public Product(ProductBase product) {
		setId(product.getId());
		shortDescription = product.shortDescription;
		price = product.price;
		image = product.image;
		smallImage = product.smallImage;
		weight = product.weight;
		rootCategory = product.rootCategory;
		merchantName = product.merchantName;
		userId = product.userId;
		setSku(product.getSku());
		setCalculatedSku(product.getCalculatedSku());
		returnable = product.returnable;
		hasSpecialPrice = product.hasSpecialPrice;
		originalPrice = product.originalPrice;
		specialPriceDueDate = product.specialPriceDueDate;
		imageGallery = product.imageGallery;
		attributes = product.attributes;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return fullDescription;
	}

    public static List<Product> fromJson(String json) {
    	Gson gson = new Gson();
		Type listType = new TypeToken<List<Product>>(){}.getType();
		List<Product> products = gson.fromJson(json, listType);
		return products;
    }
}
