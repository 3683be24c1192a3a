/*
 * Orders Order objects by descending id, so id 9 sorts before id 3.
 */
package com.dalrivel.utils.helper;

import com.dalrivel.miworld.model.datastructure.Order;

import java.util.Comparator;

public class Sorting implements Comparator<Order> {

	@Override
	public int compare(Order order1, Order order2) {

			return (order1.getId()>order2.getId()) ? -1 : ((order1.getId()<order2.getId()) ? 1 : 0);

	}

}
