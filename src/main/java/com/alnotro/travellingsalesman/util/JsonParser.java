/*
 * Builds the JSON request bodies the app sends for customers, stores, orders, probable orders,
 * stock counts, visits, work status, live location and requisitions. It also turns JSON text back
 * into model objects with Gson. Each generate method copies getter values from one model object
 * into nested JSONObjects and wraps the result under one or two top-level keys; many payloads also
 * carry the device id and the user's email at the top level. Most timestamps pass through the two
 * private date formatters, and order payloads carry MD5 checksums from a private hash helper. The
 * only state shared between calls is the log tag, so the methods can be called in any order.
 * Failures are logged to Crashlytics and Logcat rather than thrown, so callers get back an object
 * that may be empty or only partly filled.
 */
package com.alnotro.travellingsalesman.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.locationdata.UserLocation;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.product.StoreProductInfo;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameter is used only by processResponse; the JSON builders ignore it, so an instance
 * created for any T can build every payload.
 */
public class JsonParser<T> {

    /**
     * Taken from the runtime class of each instance, so a subclass would log under its own simple
     * name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Deserializes jsonResponse into an instance of type using a fresh Gson. Any exception,
     * including malformed JSON, is logged and swallowed and null is returned, so callers must
     * null-check the result before using it.
     */
    public T processResponse(final String jsonResponse, final Class<T> type) {
        try {
            final Gson gson = new Gson();
            return gson.fromJson(jsonResponse, type);
        } catch (Exception e) {
            // Only the exception's string form reaches Crashlytics; the stack trace goes to
            // standard error on the next line.
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param resource    for which we need to regster to server
     * @param deviceID    custoemr device id no
     * @param username    username as a email
     * @param unit_id     which unit employee is working on.
     * @param user_id     which user performing to register customer
     * @return Json Object of Resource
     * <p>
     * We have use Static type of data like .
     * Password : a random one of its own for each customer
     * status : "enabled"
     * resource_state_id : "1"
     * business type : "";
     * locality : ""
     * landmark : "
     * age : ""
     * dob : ""
     * anniversary : ""
     */
    public JSONObject genarateResourceJson(Resource resource, String deviceID, String username, int unit_id, int user_id) {
        // The containers are filled from the inside out: profile and address go into customer, the
        // user-resource and bit-resource arrays go into resource, resource goes into customer, and
        // customer finally goes into outerJson.
        JSONObject customerJson = new JSONObject();
        JSONObject customerProfileAttriJson = new JSONObject();
        JSONArray addressArray = new JSONArray();
        JSONObject addressJson = new JSONObject();
        JSONObject resourceJson = new JSONObject();
        JSONArray userResourcesJsonArray = new JSONArray();
        JSONObject userResourceJson = new JSONObject();
        JSONArray bitResourcesJsonArray = new JSONArray();
        JSONObject bitResourcesJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        Log.i(TAG, "genarateResourceJson section id: " + resource.getSectionId());

        // Every dereference of resource, getmCustomer() and getmSections() sits inside this try,
        // so a null there raises a NullPointerException that the second handler catches. Because
        // outerJson is written only at the end, any failure before then returns an empty object
        // {}.
        try {
            customerJson.put("mobile_no", resource.getmCustomer().getShopContactNo());
            // A new random UUID string is generated on each call, so building this payload twice
            // for the same customer gives two different passwords; this class keeps no copy of the
            // value.
            customerJson.put("password", UUID.randomUUID().toString());
            customerJson.put("customer_state_id", resource.getCustomerStateId());
            customerJson.put("business_type", "");
            customerJson.put("gstin", resource.getmCustomer().getCustomerGstn());


            customerProfileAttriJson.put("firstname", resource.getmCustomer().getCustomerFisrtName());
            customerProfileAttriJson.put("lastname", resource.getmCustomer().getCustomerLastName());
            customerProfileAttriJson.put("contact_no", resource.getmCustomer().getShopContactNo());
            customerProfileAttriJson.put("address", resource.getmCustomer().getCustomerAddress());
            customerProfileAttriJson.put("gender", resource.getmCustomer().getCustomerGender());
            customerProfileAttriJson.put("age", "");
            customerProfileAttriJson.put("dob", "");
            customerProfileAttriJson.put("anniversary", "");

            customerJson.put("customer_profile_attributes", customerProfileAttriJson);

            // The receiver name and contact reuse the customer's own names and shop number, so the
            // delivery address is always made out to the customer.
            addressJson.put("receiver_first_name", resource.getmCustomer().getCustomerFisrtName());
            addressJson.put("receiver_last_name", resource.getmCustomer().getCustomerLastName());
            addressJson.put("contact_no", resource.getmCustomer().getShopContactNo());
            addressJson.put("delivery_address", resource.getmCustomer().getCustomerAddress());
            addressJson.put("locality", "");
            addressJson.put("landmark", "");
            addressJson.put("city", resource.getmCustomer().getCity());
            addressJson.put("district", resource.getmCustomer().getDistrict());
            addressJson.put("state", resource.getmCustomer().getState());
            addressJson.put("pincode", resource.getmCustomer().getCustomerPincode());
            addressJson.put("latitude", resource.getmCustomer().getCustomerLatitude());
            addressJson.put("longitude", resource.getmCustomer().getCustomerLongitude());

            // Only one address is ever built, so addresses_attributes is always a one-element
            // array.
            addressArray.put(addressJson);
            customerJson.put("addresses_attributes", addressArray);

            resourceJson.put("name", resource.getResourceName());
            resourceJson.put("resource_type_id", resource.getResourceTypeId());
            resourceJson.put("unit_id", unit_id);
            // unique_identity_no is added only when present. With Android's org.json, putting a
            // null value removes the key, so the check makes that omission explicit.
            if (resource.getmCustomer().getUniqueIdentityNo() != null) {
                resourceJson.put("unique_identity_no", resource.getmCustomer().getUniqueIdentityNo());
            }
            resourceJson.put("section_id", resource.getmSections().getId());
            // New resources are always sent with resource_state_id as the string "1" and status
            // "enabled", whatever the Resource object holds.
            resourceJson.put("resource_state_id", "1");
            resourceJson.put("status", "enabled");
            resourceJson.put("user_id", user_id);
            // One Date feeds two fields: the full timestamp here and the date-only visit_date
            // below. visit_date is always the first ten characters of recorded_at, and a null date
            // gives "" for both.
            resourceJson.put("recorded_at", getRecordedDate(resource.getmCustomer().getRecordedDate()));

            // Links the creating user to the resource; the array always holds this single entry.
            userResourceJson.put("visit_date", getRecordedDateWithoutTime(resource.getmCustomer().getRecordedDate()));
            userResourceJson.put("user_id", user_id);
            userResourcesJsonArray.put(userResourceJson);
            resourceJson.put("user_resources_attributes", userResourcesJsonArray);

            // The beat id is sent under the key bit_id inside a one-element
            // bit_resources_attributes array.
            bitResourcesJson.put("bit_id", resource.getBeatId());
            bitResourcesJsonArray.put(bitResourcesJson);
            resourceJson.put("bit_resources_attributes", bitResourcesJsonArray);

            customerJson.put("resource_attributes", resourceJson);

            // outerJson is filled only here, after every nested part has succeeded, so callers get
            // either the full customer payload or an empty object.
            outerJson.put("customer", customerJson);
            outerJson.put("device_id", deviceID);
            outerJson.put("email", username);

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateResourceJson: JSONException ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateResourceJson: Exception", e);
        }
        // Returned even after a caught failure, so the result is never null.
        return outerJson;
    }

    /**
     * Wraps the customer's address, pincode, coordinates, city, state and district under a single
     * address key, with no device id or email. If customer is null, the exception is logged and {}
     * is returned, because addressJson is written last.
     */
    public JSONObject generateCustomerAddressJson(Customers customer) {
        JSONObject addressJson = new JSONObject();
        JSONObject customerAddressJson = new JSONObject();
        try {
            customerAddressJson.put("delivery_address", customer.getCustomerAddress());
            customerAddressJson.put("pincode", customer.getCustomerPincode());
            customerAddressJson.put("latitude", customer.getCustomerLatitude());
            customerAddressJson.put("longitude", customer.getCustomerLongitude());
            customerAddressJson.put("city", customer.getCity());
            customerAddressJson.put("state", customer.getState());
            customerAddressJson.put("district", customer.getDistrict());

            addressJson.put("address", customerAddressJson);
        } catch (JSONException e) {
            Log.e(TAG, "genarateInstantSyncResourceJson: JSONException", e);
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateInstantSyncResourceJson: exception", e);
        }
        return addressJson;
    }

    /**
     * Builds the same customer-creation payload as genarateResourceJson, but the customer, section
     * and customer state arrive as separate arguments instead of inside a Resource. The
     * differences are these: customer_state_id is left out when mCustomerStates is null, the
     * resource name falls back through two sources, and resource_type_id comes from the section.
     */
    public JSONObject genarateInstantSyncResourceJson(Customers customer, Sections mSections, CustomerStates mCustomerStates, String deviceID, String username, int unit_id, int user_id) {
        JSONObject customerJson = new JSONObject();
        JSONObject customerProfileAttriJson = new JSONObject();
        JSONArray addressArray = new JSONArray();
        JSONObject addressJson = new JSONObject();
        JSONObject resourceJson = new JSONObject();
        JSONArray userResourcesJsonArray = new JSONArray();
        JSONObject userResourceJson = new JSONObject();
        JSONArray bitResourcesJsonArray = new JSONArray();
        JSONObject bitResourcesJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        try {
            customerJson.put("mobile_no", customer.getShopContactNo());
            // As in genarateResourceJson, a fresh random password is generated on every call.
            customerJson.put("password", UUID.randomUUID().toString());
            // A null state is tolerated here, unlike mSections, which is dereferenced without a
            // check further down.
            if (mCustomerStates != null) {
                customerJson.put("customer_state_id", mCustomerStates.getId());
            }
            customerJson.put("business_type", "");
            customerJson.put("gstin", customer.getCustomerGstn());


            customerProfileAttriJson.put("firstname", customer.getCustomerFisrtName());
            customerProfileAttriJson.put("lastname", customer.getCustomerLastName());
            customerProfileAttriJson.put("contact_no", customer.getShopContactNo());
            customerProfileAttriJson.put("address", customer.getCustomerAddress());
            customerProfileAttriJson.put("gender", customer.getCustomerGender());
            customerProfileAttriJson.put("age", "");
            customerProfileAttriJson.put("dob", "");
            customerProfileAttriJson.put("anniversary", "");

            customerJson.put("customer_profile_attributes", customerProfileAttriJson);

            addressJson.put("receiver_first_name", customer.getCustomerFisrtName());
            addressJson.put("receiver_last_name", customer.getCustomerLastName());
            addressJson.put("contact_no", customer.getShopContactNo());
            addressJson.put("delivery_address", customer.getCustomerAddress());
            addressJson.put("locality", "");
            addressJson.put("landmark", "");
            addressJson.put("city", customer.getCity());
            addressJson.put("district", customer.getDistrict());
            addressJson.put("state", customer.getState());
            addressJson.put("pincode", customer.getCustomerPincode());
            addressJson.put("latitude", customer.getCustomerLatitude());
            addressJson.put("longitude", customer.getCustomerLongitude());

            addressArray.put(addressJson);
            customerJson.put("addresses_attributes", addressArray);
            // Name precedence is a non-empty resource name, then a non-empty full name, then "".
            // For example, a resource name of "" and a full name of "Shop A" give "Shop A", and
            // both null give "".
            if (customer.getResourceName() != null && !customer.getResourceName().isEmpty()) {
                resourceJson.put("name", customer.getResourceName());
            } else if (customer.getCustomerFullName() != null && !customer.getCustomerFullName().isEmpty()) {
                resourceJson.put("name", customer.getCustomerFullName());
            } else {
                resourceJson.put("name", "");
            }

            // A null mSections throws here; the generic handler catches it, and the method returns
            // an empty object because outerJson is filled last.
            resourceJson.put("resource_type_id", mSections.getResourceTypeId());
            resourceJson.put("unit_id", unit_id);
            resourceJson.put("section_id", mSections.getId());
            resourceJson.put("resource_state_id", "1");
            resourceJson.put("status", "enabled");
            resourceJson.put("user_id", user_id);
            if (customer.getUniqueIdentityNo() != null) {
                resourceJson.put("unique_identity_no", customer.getUniqueIdentityNo());
            }
            // recorded_at and visit_date come from the same Date, so a null date sends "" for
            // both.
            resourceJson.put("recorded_at", getRecordedDate(customer.getRecordedDate()));

            userResourceJson.put("visit_date", getRecordedDateWithoutTime(customer.getRecordedDate()));
            userResourceJson.put("user_id", user_id);
            userResourcesJsonArray.put(userResourceJson);
            resourceJson.put("user_resources_attributes", userResourcesJsonArray);

            bitResourcesJson.put("bit_id", customer.getBeatId());
            bitResourcesJsonArray.put(bitResourcesJson);
            resourceJson.put("bit_resources_attributes", bitResourcesJsonArray);

            customerJson.put("resource_attributes", resourceJson);

            outerJson.put("customer", customerJson);
            outerJson.put("device_id", deviceID);
            outerJson.put("email", username);

        } catch (JSONException e) {
            Log.e(TAG, "genarateInstantSyncResourceJson: JSONException", e);
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateInstantSyncResourceJson: exception", e);
        }
        return outerJson;
    }

    /**
     * Puts the store fields under "store", taking unitID and userID from the arguments; there is
     * no device id or email at the top level. On failure {} is returned, because outerStore is
     * written last.
     */
    public JSONObject generateStoreJson(Stores stores, int unitID, int userID) {
        JSONObject outerStore = new JSONObject();
        JSONObject innerStore = new JSONObject();
        try {
            innerStore.put("name", stores.getStoreName());
            innerStore.put("contact_number", stores.getStoreContactNumber());
            innerStore.put("address", stores.getStoreAddress());
            innerStore.put("pincode", stores.getStorePincode());
            innerStore.put("store_type", stores.getStoreType());
            innerStore.put("unit_id", unitID);
            innerStore.put("store_priority", stores.getStorePriority());
            innerStore.put("latitude", stores.getStoreLatitude());
            innerStore.put("longitude", stores.getStoreLongitude());
            innerStore.put("gstn_no", stores.getStoreGSTNno());
            innerStore.put("pan_no", stores.getStorePanNo());
            innerStore.put("contact_person", stores.getStoreContactPersonName());
            innerStore.put("user_id", userID);
            outerStore.put("store", innerStore);
        } catch (JSONException e) {
            Log.e(TAG, "genarateInstantSyncResourceJson: JSONException", e);
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateInstantSyncResourceJson: exception", e);
        }
        return outerStore;
    }

    /**
     * Builds the order payload with a checksum over the whole order and per-line checksums from
     * genarateOrderDetails. device_id appears both inside the order object and at the top level
     * next to email.
     */
    public JSONObject genarateOrderJson(Orders order, String deviceId, String username) {
        JSONObject orderJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        try {
            orderJson.put("order_status_id", order.getOrderStatusId());
            orderJson.put("unit_id", order.getUnitId());
            orderJson.put("resource_type", order.getOrderResourceType());
            orderJson.put("recorded_at", getRecordedDate(order.getOrderRecordedDate()));
            orderJson.put("consumer_type", order.getConsumerType());
            orderJson.put("source", order.getOrderSource());
            orderJson.put("consumer_id", order.getConsumerId());
            orderJson.put("deliverable_type", order.getDeliverableType());
            orderJson.put("delivary_date", order.getOrderDelivaryDate());
            orderJson.put("device_id", deviceId);
            orderJson.put("deliverable_id", order.getDeliverableId());
            orderJson.put("latitude", order.getOrderPlaceLatitude());
            orderJson.put("longitude", order.getOrderPlaceLongitude());
            orderJson.put("customer_id", order.getCustomerId());

            orderJson.put("resource_type", order.getOrderResourceType());
            // The checksum hashes whatever Orders.toString() returns, so any change to that
            // method's output changes the checksum sent for the same data.
            orderJson.put("checksum", genMD5Hash(order.toString()));
            // A null getOrderProducts() throws a NullPointerException that genarateOrderDetails
            // does not catch, since it handles only JSONException; the generic handler here
            // catches it instead.
            orderJson.put("order_details_attributes", genarateOrderDetails(order));

            /**
             *  Start of the outer Json Object (Higher level)
             */
            outerJson.put("device_id", deviceId);
            // The outer fields are written only after the whole order object is built, so any
            // earlier failure returns {}.
            outerJson.put("email", username);
            outerJson.put("order", orderJson);

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateOrderJson json exception: ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateOrderJson exception: ", e);
        }
        return outerJson;
    }

    /*
     * Generate order details json
     * order - order object
     */
    private JSONArray genarateOrderDetails(Orders order) {
        // Adds one JSON object per product, in list order; an empty product list gives an empty
        // array.
        JSONArray orderProductJsonArray = new JSONArray();

        try {
            for (Products products : order.getOrderProducts()) {
                JSONObject productJson = new JSONObject();
                productJson.put("menu_product_id", products.getMenuproductId());
                productJson.put("quantity", products.getRequiredQty());
                // Every line item carries the order-level status, not a status of its own.
                productJson.put("status", order.getOrderStatus());
                productJson.put("item_remarks", products.getRemarks());
                // The per-item checksum covers Products.toString() and is computed separately from
                // the order checksum.
                productJson.put("checksum", genMD5Hash(products.toString()));
                // store_id is sent only for products that have one.
                if (products.getStoreId() != null) {
                    productJson.put("store_id", products.getStoreId());
                }
                // Computes the hash a second time, for logging only; it equals the checksum put
                // above.
                Log.i(TAG, "genarateOrderDetails: " + genMD5Hash(products.toString()));
                orderProductJsonArray.put(productJson);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, and the array built so far is returned, so a
            // failure mid-loop sends just the earlier items. Other exceptions propagate to
            // genarateOrderJson.
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            e.printStackTrace();
        }
        return orderProductJsonArray;
    }

    /**
     * Returns the MD5 digest of the text as lowercase hex, or "" when MD5 is unavailable, in which
     * case callers send an empty checksum.
     */
    private String genMD5Hash(String messageText) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            digest.update(messageText.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            // Each byte is masked with 0xFF so negative bytes map to 0..255 before hex conversion:
            // byte -1 becomes 255 and then "ff", and byte 26 becomes "1a".
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the probable-order payload under resource_order_history. Unlike genarateOrderJson, it
     * sends no checksums, and its line items go under resource_order_history_details_attributes.
     */
    public JSONObject genarateProbableOrderJson(Orders probableOrderObj, String deviceId, String username) {

        JSONObject probableOrderJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        try {
            // The order's deliverable id is sent as resource_id.
            probableOrderJson.put("resource_id", probableOrderObj.getDeliverableId());
            probableOrderJson.put("unit_id", probableOrderObj.getUnitId());
            // The order's consumer id is sent as user_id.
            probableOrderJson.put("user_id", probableOrderObj.getConsumerId());
            probableOrderJson.put("recorded_at", getRecordedDate(probableOrderObj.getOrderRecordedDate()));
            probableOrderJson.put("latitude", probableOrderObj.getOrderPlaceLatitude());
            probableOrderJson.put("longitude", probableOrderObj.getOrderPlaceLongitude());
            probableOrderJson.put("device_id", deviceId);
            // As with normal orders, a null product list throws here, the generic handler catches
            // it, and {} is returned because outerJson is filled afterwards.
            probableOrderJson.put("resource_order_history_details_attributes", genarateProbableOrderDetails(probableOrderObj));

            /**
             *  Start of the outer Json Object (Higher level)
             */
            outerJson.put("device_id", deviceId);
            outerJson.put("email", username);
            outerJson.put("resource_order_history", probableOrderJson);

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateProbableOrderJson json exception: ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateProbableOrderJson exception: ", e);
        }
        return outerJson;
    }

    private JSONArray genarateProbableOrderDetails(Orders probableOrderProducts) {
        JSONArray probableOrderProductJsonArray = new JSONArray();

        try {
            // Line items use the key "remarks" rather than "item_remarks" and carry no status or
            // checksum; store_id is again added only when present.
            for (Products products : probableOrderProducts.getOrderProducts()) {
                JSONObject productJson = new JSONObject();
                productJson.put("menu_product_id", products.getMenuproductId());
                productJson.put("quantity", products.getRequiredQty());
                productJson.put("remarks", products.getRemarks());
                if (products.getStoreId() != null) {
                    productJson.put("store_id", products.getStoreId());
                }
                probableOrderProductJsonArray.put(productJson);
            }
        } catch (JSONException e) {
            // Only JSONException is handled, returning the items added before the failure.
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            e.printStackTrace();
        }
        return probableOrderProductJsonArray;
    }

    /**
     * Builds a stock-count record wrapped under resource_product_stock, with no device id or
     * email.
     */
    public JSONObject genarateStoreProductQtyJson(StoreProductInfo storeProduct) {
        JSONObject productJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        try {
            productJson.put("resource_id", storeProduct.getResourceId());
            productJson.put("stock", storeProduct.getStoreProductQuantity());
            productJson.put("product_id", storeProduct.getMenuProductId());
            // recorded_at is passed as the getter returns it, not through getRecordedDate, so it
            // is not reformatted here.
            productJson.put("recorded_at", storeProduct.getRecordedDate());
            productJson.put("user_id", storeProduct.getUserId());

            /**
             *  Start of the outer Json Object (Higher level)
             */

            outerJson.put("resource_product_stock", productJson);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateStoreProductQtyJson json exception: ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateStoreProductQtyJson exception: ", e);
        }
        return outerJson;
    }

    /**
     * @param visitData   which is consist of all the details regarding attendance have been marked
     * @param deviceId    device information so record who have send the data
     * @param unit_id     which unit employee is working on.
     * @return Json Object of visit history
     */
    public JSONObject genarateVisitHistoryJson(VisitHistoryData visitData, String deviceId, int unit_id) {
        // Builds a customer visit record. The top level holds only visiting_history, and device_id
        // sits inside the record rather than beside it.
        JSONObject visitHistoryJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        try {
            visitHistoryJson.put("day", visitData.getRecordedDay());
            visitHistoryJson.put("in_time", visitData.getInTime());
            visitHistoryJson.put("out_time", visitData.getOutTime());
            visitHistoryJson.put("latitude", visitData.getLatitude());
            visitHistoryJson.put("longitude", visitData.getLongitude());
            // The entity type is fixed to "Resource"; genarateStoreVisitHistoryJson sends "Store"
            // under the same outer key.
            visitHistoryJson.put("visited_entity_type", "Resource");
            visitHistoryJson.put("visited_entity_id", visitData.getVisitedEntityId());
            visitHistoryJson.put("visiting_type", visitData.getVisitType());
            // The key visting_reason is also used in the store variant, so both payloads must
            // change together if it ever changes.
            visitHistoryJson.put("visting_reason", visitData.getVisitReason());
            visitHistoryJson.put("visiting_remarks", visitData.getVisitRemarks());
            visitHistoryJson.put("unit_id", unit_id);

            // The customer and customer-state fields appear only in this variant, not in the store
            // visit payload.
            visitHistoryJson.put("customer_id", visitData.getCustomerId());
            visitHistoryJson.put("customer_state_id", visitData.getCustomerStateId());
            visitHistoryJson.put("user_id", visitData.getUserId());
            visitHistoryJson.put("device_id", deviceId);
            visitHistoryJson.put("recorded_at", getRecordedDate(visitData.getRecordedDate()));

            /**
             *  Start of the outer Json Object (Higher level)
             */

            outerJson.put("visiting_history", visitHistoryJson);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateVisitHistoryJson json exception: ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateVisitHistoryJson exception: ", e);
        }
        return outerJson;
    }

    /**
     * Builds the work status record under user_work_statuses; device_id is sent both inside the
     * record and at the top level with email.
     */
    public JSONObject genarateWorkStatusJson(WorkStatus workStatus, String deviceId, String username) {

        JSONObject workStatusJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        try {
            workStatusJson.put("latitude", workStatus.getLatitude());
            workStatusJson.put("longitude", workStatus.getLongitude());
            workStatusJson.put("work_status", workStatus.getStatus());
            workStatusJson.put("remarks", workStatus.getRemarks());
            workStatusJson.put("user_id", workStatus.getUserId());
            workStatusJson.put("recorded_at", getRecordedDate(workStatus.getRecordedDate()));
            workStatusJson.put("device_id", deviceId);

            /**
             *  Start of the outer Json Object (Higher level)
             */
            outerJson.put("device_id", deviceId);
            outerJson.put("email", username);
            outerJson.put("user_work_statuses", workStatusJson);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateWorkStatusJson json exception: ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateWorkStatusJson exception: ", e);
        }

        // Logged after the try block, so the log shows whatever was built, even after a failure.
        Log.i(TAG, "genarateWorkStatusJson: " + outerJson);
        return outerJson;
    }

    /**
     * Builds a live location record under live_map_data. The subDomain argument travels inside the
     * location object, while device_id and email stay at the top level.
     */
    public JSONObject genarateLocationJson(UserLocation userLocation, String subDomain, String deviceId, String username) {
        JSONObject locationJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        try {
            locationJson.put("user_id", userLocation.getUserId());
            locationJson.put("latitude", userLocation.getmLatitude());
            locationJson.put("longitude", userLocation.getmLongitude());
            locationJson.put("subdomain", subDomain);


            locationJson.put("recorded_at", getRecordedDate(userLocation.getRecordedDate()));

            /**
             *  Start of the outer Json Object (Higher level)
             */
            outerJson.put("device_id", deviceId);
            outerJson.put("email", username);
            outerJson.put("live_map_data", locationJson);


        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateLocationJson json exception: ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateLocationJson exception: ", e);
        }
        Log.i(TAG, "genarateLocationJson: " + outerJson);
        return outerJson;
    }

    /**
     * Store variant of the visit payload. It uses the same visiting_history outer key but leaves
     * out visiting_type, customer_id and customer_state_id.
     */
    public JSONObject genarateStoreVisitHistoryJson(VisitHistoryData visitData, String deviceId, int unit_id) {
        JSONObject visitHistoryJson = new JSONObject();
        JSONObject outerJson = new JSONObject();

        try {
            visitHistoryJson.put("day", visitData.getRecordedDay());
            visitHistoryJson.put("in_time", visitData.getInTime());
            visitHistoryJson.put("out_time", visitData.getOutTime());
            visitHistoryJson.put("latitude", visitData.getLatitude());
            visitHistoryJson.put("longitude", visitData.getLongitude());
            visitHistoryJson.put("visited_entity_type", "Store");
            visitHistoryJson.put("visited_entity_id", visitData.getVisitedEntityId());
            visitHistoryJson.put("visting_reason", visitData.getVisitReason());
            visitHistoryJson.put("visiting_remarks", visitData.getVisitRemarks());
            visitHistoryJson.put("unit_id", unit_id);

            visitHistoryJson.put("user_id", visitData.getUserId());
            visitHistoryJson.put("device_id", deviceId);
            visitHistoryJson.put("recorded_at", getRecordedDate(visitData.getRecordedDate()));

            /**
             *  Start of the outer Json Object (Higher level)
             */

            outerJson.put("visiting_history", visitHistoryJson);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateVisitHistoryJson json exception: ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateVisitHistoryJson exception: ", e);
        }
        return outerJson;
    }

    /**
     * Puts the requisition header under data and the product lines in a sibling products array,
     * with no device id or email.
     */
    public JSONObject genarateRequisitionJson(Requisitions requisitions, int user_id, int unit_id) {
        JSONObject dataJson = new JSONObject();
        JSONObject outerJson = new JSONObject();
        JSONArray productArray = new JSONArray();

        try {
            dataJson.put("name", requisitions.getRequisitionTitle());
            dataJson.put("store_id", requisitions.getStoreId());
            dataJson.put("to_store", requisitions.getToStoreId());
            dataJson.put("unit_id", unit_id);
            dataJson.put("user_id", user_id);
            dataJson.put("valid_from", requisitions.getValidFrom());
            dataJson.put("valid_till", requisitions.getValidTill());
            dataJson.put("latitude", requisitions.getLatitude());
            dataJson.put("longitude", requisitions.getLongitude());

            // Adds one entry per DistributorProducts in list order, and an empty list gives an
            // empty array. A null list throws here; the exception is caught below and {} is
            // returned, because outerJson is filled after the loop.
            for (DistributorProducts products : requisitions.getStoreProducts()) {
                JSONObject productJson = new JSONObject();
                // The required quantity is sent under the key product_ammount.
                productJson.put("product_ammount", products.getRequiredQty());
                productJson.put("product_id", products.getProductId());
                productArray.put(productJson);
            }

            /**
             *  Start of the outer Json Object (Higher level)
             */

            outerJson.put("data", dataJson);
            outerJson.put("products", productArray);

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateVisitHistoryJson json exception: ", e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e));
            Log.e(TAG, "genarateVisitHistoryJson exception: ", e);
        }
        return outerJson;
    }

    //Convert Date Object to String
    private String getRecordedDate(Date tsDate) {
        // A null Date becomes "" rather than null, so the key stays in the payload. Otherwise the
        // Date is formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone; HH is
        // 24-hour, so 2:05:09 PM prints as 14:05:09 after the date.
        String nTs = "";
        if (tsDate != null) {
            // A new SimpleDateFormat is built on each call; that class is not thread-safe, so a
            // shared instance would need synchronization.
            nTs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tsDate);
        }
        return nTs;
    }

    private String getRecordedDateWithoutTime(Date tsDate) {
        // Date-only counterpart: for the same Date it yields the first ten characters of
        // getRecordedDate, and "" for null.
        String nTs = "";
        if (tsDate != null) {
            nTs = new SimpleDateFormat("yyyy-MM-dd").format(tsDate);
        }
        return nTs;
    }

}
