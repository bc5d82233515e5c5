/*
 * Pairs a count with a list of OrderData; the list starts empty, and there are no setters.
 */
package com.alnotro.travellingsalesman.model.order;

import java.util.ArrayList;
import java.util.List;

public class OrderApiResponseData {
    private int count;
    private List<OrderData> orders = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<OrderData> getOrders() {
        return orders;
    }
}
