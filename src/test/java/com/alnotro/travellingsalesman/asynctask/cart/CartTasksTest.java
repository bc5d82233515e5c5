package com.alnotro.travellingsalesman.asynctask.cart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.Outcome;
import com.alnotro.travellingsalesman.asynctask.product.GetCartProductsAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.GetRequisitionCartProductAsynctask;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.cart.RequisitionCartProduct;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class CartTasksTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void productAddedToTheOrderCartKeepsQuantityStockAndSubtotalAndAddingAgainUpdatesIt() throws Exception {
        Resource retailer = new Resource();
        retailer.setResourceId(301);
        retailer.setResourceName("Sharma General Store");
        retailer.setCustomerAddress("14 Market Road");
        Products tea = new Products("Assam Tea 250g");
        tea.setMenuproductId(501);
        tea.setSellPriceWithoutTax(100.0);
        tea.setmMenuCard(new SectionMenuCards(5));
        DatabaseHelper.getInstance(context).getProductDaoController().saveProductData(tea);
        tea.setRequiredQty("3");
        tea.setStoreQty("7");
        tea.setRemarks("fresh stock");

        Outcome<String> added = new Outcome<>();
        new AddToCartAsynctask(context, retailer, tea, added).executeOnExecutor();
        assertEquals("ok", added.await().value);
        tea.setRequiredQty("5");
        Outcome<String> again = new Outcome<>();
        new AddToCartAsynctask(context, retailer, tea, again).executeOnExecutor();
        assertEquals("ok", again.await().value);

        Outcome<ArrayList<CartProduct>> cart = new Outcome<>();
        new GetCartProductsAsynctask(context, retailer, cart).executeOnExecutor();
        assertEquals(1, cart.await().value.size());
        CartProduct line = cart.value.get(0);
        assertEquals(5.0, line.getCartProductQuantity(), 0);
        assertEquals(500.0, line.getProductSubtotal(), 0);
        assertEquals(7.0, line.getStoreProductQuantity(), 0);
        assertEquals("fresh stock", line.getRemarks());
        assertEquals("Sharma General Store", DatabaseHelper.getInstance(context).getCartDaoController().getCartDetail(301).getCartResourceName());
    }

    @Test
    public void storeProductAddedToTheRequisitionCartOfTheStore() throws Exception {
        Stores store = new Stores();
        store.setStoreId(202);
        store.setStoreName("City Distributors");
        DistributorProducts sugar = new DistributorProducts();
        sugar.setDistributorProductId(77);
        sugar.setProductId(9001);
        sugar.setProductName("Sugar 1kg");
        DatabaseHelper.getInstance(context).getDistributorProductDao().saveProductData(sugar);
        sugar.setRequiredQty("4");
        sugar.setRemarks("urgent");

        Outcome<String> added = new Outcome<>();
        new AddToRequisitionCartAsynctask(context, store, sugar, added).executeOnExecutor();
        assertEquals("ok", added.await().value);

        Outcome<ArrayList<RequisitionCartProduct>> cart = new Outcome<>();
        new GetRequisitionCartProductAsynctask(context, store, cart).executeOnExecutor();
        assertEquals(1, cart.await().value.size());
        RequisitionCartProduct line = cart.value.get(0);
        assertEquals(4.0, line.getCartProductQuantity(), 0);
        assertEquals("urgent", line.getRemarks());
        assertEquals(Integer.valueOf(202), line.getStoreId());
    }
}
