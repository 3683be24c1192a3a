package com.dalrivel.utils.helper;

import com.dalrivel.miworld.model.datastructure.Order;

import java.util.Comparator;

/**
 * Orders by id descending: higher ids first, equal ids compare as 0.
 */
public class Sorting implements Comparator<Order> {

	@Override
	public int compare(Order sp1, Order sp2) {

			return (sp1.getId()>sp2.getId()) ? -1 : ((sp1.getId()<sp2.getId()) ? 1 : 0);

	}

}
