/*
 * Shared base for products, offers, favorites and notifications. It holds the common price, image,
 * category, merchant and SKU fields plus overridable hooks. Subclasses supply the name and the
 * description. The deal, quantity and attribute hooks default to "not a deal", 0, null and no-ops,
 * and Offer overrides the deal and quantity ones. isDeal goes through getDealId, so any subclass
 * that returns a nonzero deal id counts as a deal.
 */
package com.dalrivel.miworld.model.datastructure;

import java.io.Serializable;
import java.util.List;

public abstract class ProductBase implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int id;
    public String shortDescription;
    public float price;
    public float originalPrice;
    public boolean hasSpecialPrice;
    public long specialPriceDueDate;
    public String image;
    public String smallImage;
    public float weight;
    public int rootCategory;
    public String merchantName;
    public int userId;
    private String sku;
    private String calculatedSku;
    public boolean returnable;

    public List<String> imageGallery;

    public List<Attribute> attributes;
    private static final int INVALID_DEAL_ID = 0;

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	/**
	 * Falls back to sku on the first read and stores it. After that, a later setSku no longer
	 * changes the result unless setCalculatedSku(null) is called first.
	 */
	public String getCalculatedSku() {
		if (calculatedSku == null) {
			calculatedSku = sku;
		}
		return calculatedSku;
	}

	public void setCalculatedSku(String calculatedSku) {
		this.calculatedSku = calculatedSku;
	}
	
    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 0 marks a plain product; a deal subclass overrides this together with setDealId.
	 */
	public int getDealId() {
        return INVALID_DEAL_ID;
    }

	public boolean isDeal() {
	    return getDealId() != INVALID_DEAL_ID;
    }

    public void setDealId(int dealId) {
    }

	public int getProductId() {
        return id;
    }

    public void setProductId(int id) {
        this.id = id;
	}

    public int getQuantity() {
        return 0;
    }

    public void setQuantity(int quantity) {
    }

    public Attribute getAttribute(String optionName) {
        return null;
    }

    public void setAttribute(String optionName, Attribute option) {
    }

    public abstract String getName();

    public abstract String getDescription();

    /**
     * Returns the small image when it is set, otherwise the full image, which may itself be null.
     */
    public String getSmallImage() {
        if (smallImage != null) {
            return smallImage;
        }
        return image;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ProductBase.
     */
    public class Attribute implements Serializable {
		private static final long serialVersionUID = 1L;
		public static final  String PRICE_FIXED = "fixed";
        public static final  String PRICE_PERCENT = "percent";

        public int id;
        public String title;
        public String sku;
        public String priceType;
        public float priceDelta;
        public String optionName;

        /**
         * The type comparison ignores case. "percent" gives a share of productPrice: delta 10 on
         * price 50 gives 5.0. "fixed", or any other type, returns the delta unchanged. A null
         * priceType throws NullPointerException.
         */
        public float getPriceDelta(float productPrice) {
            if (priceType.compareToIgnoreCase(PRICE_PERCENT) == 0) {
                return (priceDelta / 100) * productPrice;
            } else if (priceType.compareToIgnoreCase(PRICE_FIXED) == 0){
                return priceDelta;
            }
            return priceDelta;
        }
    }
}
