/*
 * Pairs an order count with a list of Orders. The count is separate from the list size, so both
 * must be set.
 */
package com.alnotro.travellingsalesman.model.order;

import java.util.ArrayList;
import java.util.List;

public class DbOrderResponse {
    private int count;
    private List<Orders> orders = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Orders> getOrders() {
        return orders;
    }

    public void setOrders(List<Orders> orders) {
        this.orders = orders;
    }
}
