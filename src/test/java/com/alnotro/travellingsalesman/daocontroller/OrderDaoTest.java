package com.alnotro.travellingsalesman.daocontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

public class OrderDaoTest extends AppTestCase {

    @Test
    public void placedOrderIsReadBackWithItsProductsUntilSynced() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        Products soap = product(11, "Soap"), oil = product(12, "Oil"), salt = product(13, "Salt");
        for (Products product : new Products[]{soap, oil, salt}) {
            helper.getProductDaoController().saveProductData(product);
        }
        // saved as OrderPlaceAsynctask saves an order
        Orders order = new Orders();
        order.setOrderSyncStatus(0);
        order.setResourceId(101);
        order.setOrderRecordedDate(Calendar.getInstance().getTime());
        int orderId = helper.getOrderDaoController().saveOrderData(order);
        assertTrue(orderId > 0);
        for (Products product : new Products[]{soap, oil}) {
            OrderProduct line = new OrderProduct(1, order, product);
            line.setOrderSyncStatus(0);
            line.setOrderProductQuantity(product == soap ? 4.0 : 2.0);
            line.setOrderRecordedDate(Calendar.getInstance().getTime());
            helper.getOrderProductDao().saveOrderProductData(line);
        }

        List<Products> products = helper.getOrderProductDao().lookupProductsForOrder(order);
        assertEquals(2, products.size());
        assertTrue(products.stream().noneMatch(p -> "Salt".equals(p.getProductName())));
        List<OrderProduct> lines = helper.getOrderProductDao().lookupOrderProductByOrderId(orderId);
        assertEquals(6.0, lines.stream().mapToDouble(OrderProduct::getOrderProductQuantity).sum(), 0);
        assertEquals(1, helper.getOrderDaoController().getallUnsyncOrder().size());

        order.setOrderSyncStatus(1);
        helper.getOrderDaoController().updateOrder(order);

        assertEquals(0, helper.getOrderDaoController().getallUnsyncOrder().size());
    }

    private static Products product(int id, String name) {
        Products product = new Products(name);
        product.setMenuproductId(id);
        product.setmMenuCard(new SectionMenuCards(3));
        return product;
    }
}
