package com.alnotro.travellingsalesman.interfaces;

import com.alnotro.travellingsalesman.model.product.Products;

public interface UpdateCart {

    /**
     * @param  products is the product data used update cart subtotal and total
     */
    void updateCart(Products products);
}
