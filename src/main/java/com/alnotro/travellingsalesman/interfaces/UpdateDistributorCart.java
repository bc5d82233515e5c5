package com.alnotro.travellingsalesman.interfaces;

import com.alnotro.travellingsalesman.model.product.DistributorProducts;

public interface UpdateDistributorCart {

    /**
     * @param  distributorProducts is the product data used update cart subtotal and total
     */
    void updateCart(DistributorProducts distributorProducts);
}
