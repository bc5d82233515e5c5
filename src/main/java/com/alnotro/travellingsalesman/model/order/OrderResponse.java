/*
 * Holds a status string and the data part of an order response.
 */
package com.alnotro.travellingsalesman.model.order;

public class OrderResponse {
    private String status;
    private OrderResponseData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OrderResponseData getData() {
        return data;
    }

    public void setData(OrderResponseData data) {
        this.data = data;
    }

    /**
     * Returns a new OrderResponseData built from the id and order but leaves this object's data
     * unchanged; pass the result to setData to attach it.
     */
    public OrderResponseData setOrderResponseData(int orderId, Orders order) {
        OrderResponseData responseData = new OrderResponseData();
        responseData.setOrderID(orderId);
        responseData.setOrder(order);
        return responseData;
    }

    @Override
    public String toString() {
        return "OrderResponse{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
