/*
 * Adds a product to a retailer's order cart twice, then reads the cart back through the
 * cart-products task. The product is saved to the product table before its quantity, stock and
 * remarks are set. Each task reports through an Outcome, and the test awaits it before the next
 * step, so the second add starts only after the first has finished.
 */
package com.alnotro.travellingsalesman.asynctask.cart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.Outcome;
import com.alnotro.travellingsalesman.asynctask.product.GetCartProductsAsynctask;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A product added to the order cart again updates its line (no other test adds the same product twice); the requisition
 * cart is shown by RequisitionTest
 */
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
        // The quantity goes from 3 to 5 and the product is added again. This must replace the
        // existing line rather than add a second one, which the size check of 1 below confirms.
        tea.setRequiredQty("5");
        Outcome<String> again = new Outcome<>();
        new AddToCartAsynctask(context, retailer, tea, again).executeOnExecutor();
        assertEquals("ok", again.await().value);

        Outcome<ArrayList<CartProduct>> cart = new Outcome<>();
        new GetCartProductsAsynctask(context, retailer, cart).executeOnExecutor();
        assertEquals(1, cart.await().value.size());
        CartProduct line = cart.value.get(0);
        assertEquals(5.0, line.getCartProductQuantity(), 0);
        // The subtotal is the new quantity times the price without tax: 5 × 100.0 = 500.0. A line
        // still holding the old quantity of 3 would give 300.0.
        assertEquals(500.0, line.getProductSubtotal(), 0);
        assertEquals(7.0, line.getStoreProductQuantity(), 0);
        assertEquals("fresh stock", line.getRemarks());
        // The cart header is looked up by the retailer's id, 301. It must carry the name from the
        // Resource that was passed to the add task.
        assertEquals("Sharma General Store", DatabaseHelper.getInstance(context).getCartDaoController().getCartDetail(301).getCartResourceName());
    }
}
