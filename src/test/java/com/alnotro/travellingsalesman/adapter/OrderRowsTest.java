package com.alnotro.travellingsalesman.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.databinding.FragmentResourceOrderBinding;
import com.alnotro.travellingsalesman.databinding.RowResourceOrderBinding;
import com.alnotro.travellingsalesman.model.ApiMessage;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.order.OrderData;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.resources.Resource;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class OrderRowsTest extends AdapterRowTestCase {

    private static Products product(String name, String qty, double price, String unit) {
        Products product = new Products(name);
        product.setRequiredQty(qty);
        product.setSellPriceWithoutTax(price);
        product.setProductBasicUnit(unit);
        return product;
    }

    @Test
    public void notificationAndOrderHistoryRowsShowTheOrder() {
        Notification notification = new Notification();
        notification.setEntityId(55);
        notification.setSource("Order");
        notification.setItemCount(3);
        notification.setSyncStatus(1);
        View row = row(new NotificationAdapter(context, Collections.singletonList(notification)), 0);
        assertEquals(Arrays.asList("Id : 55", "Source : Order", "Total Item : 3"), texts(row));
        assertEquals(R.drawable.ic_sync, drawableRes(row, R.id.notificationStatusImageView));

        Orders order = new Orders();
        order.setOrderResourceName("Ravi Traders");
        order.setResourceAddress("12 Market Road");
        Calendar placed = Calendar.getInstance();
        placed.set(2024, Calendar.MARCH, 5, 11, 20, 0);
        order.setOrderRecordedDate(placed.getTime());
        order.setOrderSubtotal(250.456);
        order.setOrderSyncStatus(0);
        View orderRow = row(new OrderHistoryAdapter(context, Collections.singletonList(order)), 0);
        assertEquals(Arrays.asList("Ravi Traders", "12 Market Road", "05.03.2024 11:20:00", "250.46"), texts(orderRow));
        assertEquals(R.drawable.ic_unsync, drawableRes(orderRow, R.id.orderSyncImageView));
    }

    @Test
    public void cartAndOrderedProductRowsShowQuantityAndSubtotal() {
        Products tea = product("Masala Tea", "2", 12.5, "cup");
        assertEquals(Arrays.asList("Masala Tea", "25.00", "2", "cup"), texts(row(new CartAdapter(Collections.singletonList(tea)), 0)));
        assertEquals(Arrays.asList("Masala Tea", "25.00", "2", "cup"),
                texts(row(new OrderHistoryDetailAdapter(new ArrayList<>(Collections.singletonList(tea))), 0)));

        DistributorProducts sugar = new DistributorProducts();
        sugar.setProductName("Sugar 1kg");
        sugar.setRequiredQty("4");
        sugar.setProductBasicUnit("bag");
        ArrayList<DistributorProducts> sugarList = new ArrayList<>(Collections.singletonList(sugar));
        assertEquals(Arrays.asList("Sugar 1kg", "4", "bag"), texts(row(new RequisitionHistoryDetailAdapter(sugarList), 0)));
        assertTrue(texts(row(new CreateRequisitionProductAdapter(sugarList), 0)).containsAll(Arrays.asList("Sugar 1kg", "4", "bag")));
    }

    @Test
    public void retailerOrderRowShowsItsItemsWhenExpanded() {
        Products item = new Products("Masala Tea");
        item.setQuantity(2.0);
        item.setBasicUnit("cup");
        OrderData order = new OrderData();
        order.setOrderId(9001);
        order.setOrderSerialNo("S-17");
        order.setOrderRecordedDate("05-03-2024");
        order.setOrderRecordedTime("11:20 AM");
        order.setOrderItems(new ArrayList<>(Collections.singletonList(item)));
        order.setShowOrderItem(true);

        View row = row(new ResourceOrderAdapter(context, new ApiMessage(), Collections.singletonList(order)), 0);
        assertEquals(Arrays.asList("# 9001", "S-17", "05.03.2024 11:20 AM", "1 Item"), texts(row).subList(0, 4));
        assertEquals(View.VISIBLE, ((RowResourceOrderBinding) DataBindingUtil.getBinding(row)).orderDetailHoderLayout.getVisibility());
        assertTrue(texts(row(new OrderItemAdapter(order.getOrderItems()), 0)).containsAll(Arrays.asList("Masala Tea", "2.0", "cup")));

        Resource retailer = new Resource();
        retailer.setResourceName("Ravi Traders");
        retailer.setCustomerAddress("12 Market Road");
        FragmentResourceOrderBinding screen = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_resource_order, null, false);
        screen.setData(retailer);
        screen.executePendingBindings();
        assertEquals(Arrays.asList("Ravi Traders", "12 Market Road"), texts(screen.getRoot()));
    }
}
