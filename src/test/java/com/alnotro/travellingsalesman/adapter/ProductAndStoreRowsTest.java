package com.alnotro.travellingsalesman.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.model.benificery.BeneficiaryData;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProductAndStoreRowsTest extends AdapterRowTestCase {

    @Test
    public void beatAndBeneficiaryRowsShowTheirNames() {
        View beat = row(new BeatsAdapter(Arrays.asList(new Beats(41, "North beat"), new Beats(42, "South beat"))), 1);
        assertEquals(Collections.singletonList("South beat"), texts(beat));

        BeneficiaryData beneficiary = new Gson().fromJson(
                "{\"id\":7,\"name\":\"Asha\",\"beneficiary_type\":\"Owner\",\"beneficiary_percentage\":40.0}", BeneficiaryData.class);
        View row = row(new BeneficiaryAdapter(context, Collections.singletonList(beneficiary)), 0);
        assertEquals(Arrays.asList("Asha", "Owner", "Share : 40.0%"), texts(row));
    }

    @Test
    public void distributorRowShowsTheStoreAndFlagsUnsyncedDuplicates() {
        Stores store = new Stores();
        store.setStoreName("Primary Store");
        store.setStoreAddress("12 Market Road");
        store.setStoreContactNumber("9800000001");
        store.setSyncStatus(0);
        store.setDupicate(true);
        Stores synced = new Stores();
        synced.setStoreName("Secondary Store");
        synced.setSyncStatus(1);
        DistributorAdapter adapter = new DistributorAdapter(Arrays.asList(store, synced));

        View row = row(adapter, 0);
        assertEquals(Arrays.asList("Primary Store", "12 Market Road", "9800000001"), texts(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.distributorSyncImageView).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.distributorDuplicateImageView).getVisibility());

        View syncedRow = row(adapter, 1);
        assertEquals(Arrays.asList("Secondary Store", "", ""), texts(syncedRow));
        assertEquals(View.GONE, syncedRow.findViewById(R.id.distributorSyncImageView).getVisibility());
    }

    @Test
    public void productRowsShowNamePriceAndQuantities() {
        Products tea = new Products("Masala Tea");
        tea.setSellPriceWithoutTax(12.5);
        tea.setProductBasicUnit("cup");
        tea.setStoreQty("30");
        assertEquals(Arrays.asList("Masala Tea", "12.5", "cup"), texts(row(new MenuProductAdapter(context, Collections.singletonList(tea)), 0)));
        assertTrue(texts(row(new StoreQtyAdapter(Collections.singletonList(tea)), 0)).containsAll(Arrays.asList("Masala Tea", "30", "cup")));

        DistributorProducts sugar = new DistributorProducts();
        sugar.setProductName("Sugar 1kg");
        assertEquals(Collections.singletonList("Sugar 1kg"), texts(row(new StoreProductAdapter(context, Collections.singletonList(sugar)), 0)));
    }

    @Test
    public void targetStoreRowShowsTheRetailerNotScheduledToday() {
        Resource retailer = new Resource();
        retailer.setResourceName("Ravi Traders");
        retailer.setSyncStatus(1);
        List<String> texts = texts(row(new SalesmanTargetStoreAdapter(context, Collections.singletonList(retailer)), 0));
        assertEquals("Ravi Traders", texts.get(0));
        assertTrue(texts.contains("Not scheduled for today"));
    }
}
