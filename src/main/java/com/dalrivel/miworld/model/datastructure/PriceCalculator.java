/*
 * Works out the extra charge a product option adds to a price given as text.
 */
package com.dalrivel.miworld.model.datastructure;

public class PriceCalculator {
	/**
	 * A price type equal to "fixed" returns the delta itself. Any other type treats the delta as a
	 * percentage: price "80" with delta "25" gives 20.0.
	 */
	public static double calculateExtraFees(String price, ProductOptions productOptions) {
		double productPrice = Double.valueOf(price);
		double totalExtraFees;
		if (productOptions.getPriceType().equals("fixed")) {
			totalExtraFees = Double.valueOf(productOptions.getPriceDelta());
		} else {
			double delta = Double.valueOf(productOptions.getPriceDelta());
			totalExtraFees = calculatePercentage(productPrice, delta);
		}
		return totalExtraFees;
	}

	private static double calculatePercentage(double basePrice, double percentage) {
		return (percentage / 100) * basePrice;
	}
}
