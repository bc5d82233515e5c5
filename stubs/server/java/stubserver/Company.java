// Stand-in for the company's server that the app reaches at its `url` preference: what the server holds (seed data
// plus everything posted, in memory) and the endpoints the app calls (api/v2/..., the PJP CSV, images, static map).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Company {

    record Call(String method, String path, Map<String, String> query, Map<String, String> form, JsonObject json, String token) {

        String param(String key) {
            if (query.containsKey(key))
                return query.get(key);
            if (form.containsKey(key))
                return form.get(key);
            return json != null && json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : null;
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        int pathId() {
            return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        }
    }

    record Reply(int http, String type, byte[] body) {
    }

    private interface Handler {
        Reply handle(Call call, JsonObject user);
    }

    private record Endpoint(boolean auth, Handler handler) {
    }

    private static final DateTimeFormatter RECORDED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LEAVE_DATE_IN = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter LEAVE_DATE_OUT = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String[] CSV_COLUMNS = {"id", "bit_id", "bit_name", "name", "unit_id", "section_id", "customer_id",
            "unique_identity_no", "resource_type", "address_id", "mobile_no", "recorded_at", "customer_name", "latitude",
            "longitude", "delivery_address", "customer_state_id", "customer_state", "allocation_date", "child_user_id"};

    private final JsonObject seed;
    private final Map<String, List<JsonObject>> held = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> pjpFiles = new HashMap<>();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    Company(JsonObject seed) {
        this.seed = seed;
        for (String name : new String[]{"resources", "customers", "stores", "orders", "resource_order_histories",
                "resource_product_stocks", "visiting_histories", "user_work_statuses", "inspections", "surveys",
                "requisitions", "live_map_points", "leave_managements"})
            held.put(name, new ArrayList<>());
        for (JsonElement e : arr(seed, "resources"))
            held.get("resources").add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : arr(seed, "stores"))
            held.get("stores").add(e.getAsJsonObject().deepCopy());

        on("POST api/v2/users/login", false, this::login);
        on("POST api/v2/users/logout", true, this::logout);
        on("GET api/v2/configurations", true, (c, u) -> ok(200, "configurations", arr(seed, "configurations").deepCopy()));
        on("GET api/v2/units/{id}", false, this::unit);
        on("GET api/v2/menu_cards/{id}", false, this::menuCard);
        on("GET api/v2/resources/pjp_csv", true, this::pjpCsv);
        on("GET api/v2/questions", false, this::questions);
        on("GET api/v2/stores", true, this::stores);
        on("POST api/v2/stores", true, this::createStore);
        on("GET api/v2/stores/store_products", false, this::storeProducts);
        on("POST api/v2/customers", true, this::createCustomer);
        on("PUT api/v2/customers/update_address", true, this::updateAddress);
        on("PUT api/v2/resources/{id}", true, this::updateResourceState);
        on("POST api/v2/orders", true, (c, u) -> placeOrder(c, u, "orders", "order", "deliverable_id", "order_details_attributes"));
        on("POST api/v2/resource_order_histories", true, (c, u) -> placeOrder(c, u, "resource_order_histories",
                "resource_order_history", "resource_id", "resource_order_history_details_attributes"));
        on("GET api/v2/orders", true, this::orders);
        on("POST api/v2/resource_product_stocks", true, this::stock);
        on("POST api/v2/visiting_histories", true, this::visit);
        on("POST api/v2/user_work_statuses", true, this::workStatus);
        on("POST api/v2/inspections", false, (c, u) -> answers(c, u, "inspections", "inspections", "inspected_entity",
                "inspection_questions_attributes", "inspection_questions"));
        on("POST api/v2/surveys", true, (c, u) -> answers(c, u, "surveys", "surveys", "surveyed_entity",
                "survey_questions_attributes", "survey_questions"));
        on("POST api/v2/requisitions", true, this::requisition);
        on("GET api/v2/users/get_user_incentive", false, this::incentive);
        on("GET api/v2/users/user_group_data", false, this::monthlyTargets);
        on("GET api/v2/beneficiaries", true, this::beneficiaries);
        on("POST api/v2/users/create_live_map_points", false, this::liveMapPoint);
        on("GET api/v2/leave_managements", true, this::leaves);
        on("POST api/v2/leave_managements", true, this::applyLeave);
        on("PUT api/v2/leave_managements/{id}", true, this::cancelLeave);
        on("GET api/v2/static_map", false, this::staticMap);
    }

    private void on(String route, boolean auth, Handler handler) {
        routes.put(route, new Endpoint(auth, handler));
    }

    // ---------------------------------------------------------------- dispatch, access checks

    synchronized Reply handle(Call c) {
        if (c.method().equals("GET") && c.path().startsWith("pjp/")) {
            byte[] csv = pjpFiles.get(c.path().substring(4));
            return csv == null ? fail(404, "no such file") : new Reply(200, "text/csv; charset=utf-8", csv);
        }
        if (c.method().equals("GET") && c.path().startsWith("uploads/"))
            return image(c.path());
        Endpoint endpoint = routes.get(c.method() + " " + c.path().replaceAll("/\\d+(?=/|$)", "/{id}"));
        if (endpoint == null)
            return fail(404, "no such endpoint: " + c.method() + " /" + c.path());
        if (!deviceRegistered(c.param("device_id")))
            return fail(403, "device not registered");
        if (c.path().equals("api/v2/users/login"))
            return endpoint.handler().handle(c, null);
        JsonObject user = userByEmail(c.param("email"));
        if (user == null)
            return fail(403, "unknown user");
        if (endpoint.auth()) {
            Integer owner = c.token() == null ? null : tokens.get(c.token());
            if (owner == null || owner != id(user))
                return fail(401, "invalid or expired token");
        }
        String userId = c.query().get("user_id");
        if (userId != null && !userId.equals(String.valueOf(id(user))))
            return fail(403, "user_id " + userId + " is not " + c.param("email"));
        return endpoint.handler().handle(c, user);
    }

    static Reply failure(int http) {
        if (http == 200)
            return json(200, envelope("error", 500, "internal server error", null));
        return fail(http, "internal server error");
    }

    synchronized void expireTokens() {
        tokens.clear();
    }

    synchronized String issueToken(String email) {
        JsonObject user = userByEmail(email);
        if (user == null)
            throw new IllegalArgumentException("no seed user " + email);
        tokens.values().removeIf(owner -> owner == id(user));
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes)
            token.append(String.format("%02x", b));
        tokens.put(token.toString(), id(user));
        return token.toString();
    }

    synchronized List<JsonObject> records(String collection) {
        List<JsonObject> copies = new ArrayList<>();
        List<JsonObject> items = held.get(collection);
        if (items == null)
            throw new IllegalArgumentException("no collection " + collection + "; there are " + held.keySet());
        for (JsonObject item : items)
            copies.add(item.deepCopy());
        return copies;
    }

    private boolean deviceRegistered(String deviceId) {
        for (JsonElement e : arr(seed, "devices"))
            if (str(e.getAsJsonObject(), "id").equals(deviceId))
                return true;
        return false;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement e : arr(seed, "users"))
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email == null ? "" : email.trim()))
                return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- session

    private Reply login(Call c, JsonObject ignored) {
        JsonObject user = userByEmail(c.param("email_id"));
        if (user == null || !str(user, "password").equals(c.param("password")))
            return json(200, envelope("error", 401, "invalid email or password", null));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "email", "unit_id", "user_role", "push_server_ip", "firstname", "lastname"})
            data.add(key, user.get(key));
        data.addProperty("unit_name", str(seed.getAsJsonObject("unit"), "name"));
        data.addProperty("auth_token", issueToken(str(user, "email")));
        if ("capabilities".equals(c.param("resources")))
            data.add("capabilities", user.get("capabilities").deepCopy());
        return ok(200, "logged in", data);
    }

    private Reply logout(Call c, JsonObject user) {
        tokens.remove(c.token());
        return ok(200, "logged out", null);
    }

    // ---------------------------------------------------------------- configuration downloads

    private Reply unit(Call c, JsonObject user) {
        JsonObject unit = seed.getAsJsonObject("unit");
        if (c.pathId() != id(unit) || id(unit) != integer(user, "unit_id"))
            return fail(404, "unit " + c.pathId() + " not found");
        return ok(200, "unit", unit.deepCopy());
    }

    private Reply menuCard(Call c, JsonObject user) {
        for (JsonElement e : arr(seed, "menu_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (id(card) != c.pathId() || integer(card, "unit_id") != integer(user, "unit_id"))
                continue;
            List<JsonObject> products = objects(arr(card, "products"));
            products.sort(Comparator.comparingLong(p -> p.get("sort_id").getAsLong()));
            JsonObject data = card.deepCopy();
            data.add("products", page(products, c, "count"));
            data.addProperty("menu_product_count", products.size());
            return ok(200, "menu card", data);
        }
        return fail(404, "menu card " + c.pathId() + " not found");
    }

    private Reply pjpCsv(Call c, JsonObject user) {
        int unitId = c.intParam("unit_id", integer(user, "unit_id"));
        StringBuilder csv = new StringBuilder(String.join(",", CSV_COLUMNS)).append("\n");
        for (JsonObject resource : held.get("resources")) {
            if (integer(resource, "user_id") != id(user) || integer(resource, "unit_id") != unitId)
                continue;
            List<String> cells = new ArrayList<>();
            for (String column : CSV_COLUMNS) {
                // seed retailers are allocated for today, new customers for their visit date
                String cell = column.equals("allocation_date") && !resource.has(column) ? LocalDate.now().toString() : str(resource, column);
                cells.add(cell.matches("(?s).*[,\"\r\n].*") ? "\"" + cell.replace("\"", "\"\"") + "\"" : cell);
            }
            csv.append(String.join(",", cells)).append("\n");
        }
        String name = "pjp_" + id(user) + "_" + LocalDate.now().toString().replace("-", "") + ".csv";
        pjpFiles.put(name, csv.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("resource_pjp_url", "/pjp/");
        JsonArray files = new JsonArray();
        files.add(name);
        data.add("file_csv", files);
        return ok(200, "pjp", data);
    }

    private Reply questions(Call c, JsonObject user) {
        JsonObject data = new JsonObject();
        if ("Inspection".equals(c.param("question_type"))) {
            JsonArray questions = arr(seed, "inspection_questions");
            data.addProperty("count", questions.size());
            data.add("questions", questions.deepCopy());
        } else if ("Survey".equals(c.param("question_type"))) {
            List<JsonObject> questions = objects(arr(seed, "survey_questions"));
            data.addProperty("count", questions.size());
            data.add("question_groups", arr(seed, "survey_question_groups").deepCopy());
            data.add("questions", page(questions, c, "count"));
        } else {
            return fail(422, "question_type must be Inspection or Survey");
        }
        return ok(200, "questions", data);
    }

    private Reply stores(Call c, JsonObject user) {
        int unitId = c.intParam("unit_id", integer(user, "unit_id"));
        String type = c.param("store_type");
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject store : held.get("stores"))
            if (integer(store, "unit_id") == unitId && (type == null || type.equals(str(store, "store_type")))
                    && !"true".equals(str(store, "is_trashed")))
                stores.add(store);
        JsonObject data = new JsonObject();
        data.addProperty("count", stores.size());
        data.add("stores", page(stores, c, "count"));
        return ok(200, "stores", data);
    }

    private Reply storeProducts(Call c, JsonObject user) {
        int unitId = c.intParam("unit_id", integer(user, "unit_id"));
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : objects(arr(seed, "store_products"))) {
            JsonObject store = find("stores", integer(product, "store_id"));
            if (store != null && integer(store, "unit_id") == unitId)
                products.add(product);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", products.size());
        data.add("categories", arr(seed, "store_product_categories").deepCopy());
        data.add("store_products", page(products, c, "count"));
        return ok(200, "store products", data);
    }

    // ---------------------------------------------------------------- customers, stores

    private Reply createStore(Call c, JsonObject user) {
        JsonObject body = c.json() == null ? null : obj(c.json(), "store");
        if (body == null || str(body, "name").isEmpty() || str(body, "contact_number").isEmpty())
            return fail(422, "store.name and store.contact_number are required");
        for (JsonObject store : held.get("stores"))
            if (str(store, "contact_number").equals(str(body, "contact_number")))
                return ok(406, "store already exists", store.deepCopy());
        JsonObject store = body.deepCopy();
        store.addProperty("id", ++lastId);
        store.addProperty("unit_id", body.has("unit_id") ? integer(body, "unit_id") : integer(user, "unit_id"));
        store.addProperty("user_id", id(user));
        store.addProperty("is_trashed", false);
        for (String key : new String[]{"store_image", "tan_no", "tin_no"})
            if (!store.has(key))
                store.addProperty(key, "");
        held.get("stores").add(store);
        return ok(200, "store created", store.deepCopy());
    }

    private Reply createCustomer(Call c, JsonObject user) {
        JsonObject body = c.json() == null ? null : obj(c.json(), "customer");
        JsonObject attributes = body == null ? null : obj(body, "resource_attributes");
        if (body == null || attributes == null || str(body, "mobile_no").isEmpty())
            return fail(422, "customer.mobile_no and customer.resource_attributes are required");
        for (JsonObject resource : held.get("resources"))
            if (str(resource, "mobile_no").equals(str(body, "mobile_no")))
                return ok(406, "customer already exists", wrap("resource", publicResource(resource)));
        JsonObject section = null;
        for (JsonElement e : arr(seed.getAsJsonObject("unit"), "sections"))
            if (id(e.getAsJsonObject()) == integer(attributes, "section_id"))
                section = e.getAsJsonObject();
        JsonObject state = null;
        for (JsonElement e : arr(seed.getAsJsonObject("unit"), "customer_states"))
            if (id(e.getAsJsonObject()) == integer(body, "customer_state_id"))
                state = e.getAsJsonObject();
        if (section == null)
            return fail(422, "unknown section_id " + str(attributes, "section_id"));
        JsonArray addresses = arr(body, "addresses_attributes");
        JsonObject address = addresses.size() > 0 ? addresses.get(0).getAsJsonObject() : new JsonObject();
        JsonObject profile = obj(body, "customer_profile_attributes");
        JsonArray bits = arr(attributes, "bit_resources_attributes");
        JsonArray visits = arr(attributes, "user_resources_attributes");

        JsonObject customer = body.deepCopy();
        customer.remove("password");
        customer.addProperty("id", ++lastId);
        address.addProperty("id", ++lastId);
        customer.add("addresses", addresses.size() > 0 ? addresses.deepCopy() : new JsonArray());
        held.get("customers").add(customer);

        JsonObject resource = new JsonObject();
        resource.addProperty("id", ++lastId);
        String name = str(attributes, "name");
        String owner = profile == null ? "" : (str(profile, "firstname") + " " + str(profile, "lastname")).trim();
        resource.addProperty("name", name.isEmpty() ? owner : name);
        resource.addProperty("unique_identity_no", attributes.has("unique_identity_no") ? str(attributes, "unique_identity_no") : "RT-" + lastId);
        Integer bitId = bits.size() > 0 ? integerOrNull(bits.get(0).getAsJsonObject(), "bit_id") : null;
        if (bitId != null) {
            resource.addProperty("bit_id", bitId);
            for (JsonElement e : arr(seed, "beats"))
                if (id(e.getAsJsonObject()) == bitId)
                    resource.addProperty("bit_name", str(e.getAsJsonObject(), "name"));
        }
        resource.addProperty("user_id", id(user));
        resource.addProperty("child_user_id", id(user));
        resource.addProperty("customer_id", id(customer));
        resource.addProperty("customer_name", owner);
        resource.addProperty("recorded_at", attributes.has("recorded_at") ? str(attributes, "recorded_at") : LocalDateTime.now().format(RECORDED));
        resource.addProperty("mobile_no", str(body, "mobile_no"));
        resource.addProperty("address_id", id(address));
        resource.addProperty("delivery_address", str(address, "delivery_address"));
        resource.addProperty("latitude", str(address, "latitude"));
        resource.addProperty("longitude", str(address, "longitude"));
        if (state != null) {
            resource.addProperty("customer_state_id", id(state));
            resource.addProperty("customer_state", str(state, "name"));
        }
        resource.addProperty("resource_state_id", 1);
        resource.addProperty("resource_state_name", "empty");
        resource.addProperty("resource_type", str(section.getAsJsonObject("resource_type"), "name"));
        resource.addProperty("resource_type_id", id(section.getAsJsonObject("resource_type")));
        resource.addProperty("section_id", id(section));
        resource.addProperty("unit_id", integer(user, "unit_id"));
        String visitDate = visits.size() > 0 ? str(visits.get(0).getAsJsonObject(), "visit_date") : "";
        resource.addProperty("allocation_date", visitDate.isEmpty() ? LocalDate.now().toString() : visitDate);
        resource.addProperty("monthly_target", 0);
        held.get("resources").add(resource);
        return ok(200, "customer created", wrap("resource", publicResource(resource)));
    }

    private Reply updateAddress(Call c, JsonObject user) {
        JsonObject address = c.json() == null ? null : obj(c.json(), "address");
        if (address == null)
            return fail(422, "address is required");
        int addressId = c.intParam("address_id", -1);
        for (JsonObject resource : held.get("resources")) {
            if (integer(resource, "address_id") != addressId)
                continue;
            resource.addProperty("delivery_address", str(address, "delivery_address"));
            resource.addProperty("latitude", str(address, "latitude"));
            resource.addProperty("longitude", str(address, "longitude"));
            for (String key : new String[]{"pincode", "city", "state", "district"})
                resource.addProperty(key, str(address, key));
            return ok(200, "address updated", null);
        }
        return json(200, envelope("error", 404, "address " + addressId + " not found", null));
    }

    private Reply updateResourceState(Call c, JsonObject user) {
        JsonObject resource = find("resources", c.pathId());
        int state = c.intParam("resource_state_id", -1);
        if (resource == null)
            return json(200, envelope("error", 404, "resource " + c.pathId() + " not found", null));
        if (state != 1 && state != 2)
            return fail(422, "resource_state_id must be 1 or 2");
        resource.addProperty("resource_state_id", state);
        resource.addProperty("resource_state_name", state == 2 ? "ordered" : "empty");
        return ok(200, "resource updated", null);
    }

    // ---------------------------------------------------------------- orders

    private Reply placeOrder(Call c, JsonObject user, String collection, String root, String resourceKey, String detailsKey) {
        JsonObject body = c.json() == null ? null : obj(c.json(), root);
        if (body == null || find("resources", integer(body, resourceKey)) == null)
            return fail(422, root + "." + resourceKey + " must name a known resource");
        JsonArray details = arr(body, detailsKey);
        if (details.size() == 0)
            return fail(422, root + "." + detailsKey + " is empty");
        JsonObject order = body.deepCopy();
        JsonArray items = new JsonArray();
        double subtotal = 0, withoutTax = 0;
        for (JsonElement e : details) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject product = menuProduct("id", integer(detail, "menu_product_id"));
            double quantity = number(detail, "quantity");
            if (product == null || !(quantity > 0))
                return fail(422, "unknown menu_product_id or bad quantity in " + detail);
            JsonObject item = product.deepCopy();
            item.addProperty("quantity", quantity);
            items.add(item);
            subtotal += quantity * number(product, "sell_price");
            withoutTax += quantity * number(product, "sell_price_without_tax");
        }
        order.addProperty("id", ++lastId);
        order.addProperty("order_sr_no", "ORD-" + lastId);
        order.addProperty("user_id", id(user));
        order.addProperty("order_subtotal", round(subtotal));
        order.addProperty("order_total_without_tax", round(withoutTax));
        order.addProperty("total_tax", round(subtotal - withoutTax));
        order.addProperty("recorded_at", recordedAt(body).format(RECORDED));
        order.add("items", items);
        held.get(collection).add(order);
        JsonObject data = new JsonObject();
        data.addProperty("id", lastId);
        return ok(200, "order received", data);
    }

    private Reply orders(Call c, JsonObject user) {
        JsonObject resource = find("resources", c.intParam("resource_id", -1));
        if (resource == null)
            return fail(404, "resource " + c.param("resource_id") + " not found");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : held.get("orders"))
            if (integer(order, "deliverable_id") == id(resource))
                list.add(order);
        list.sort(Comparator.comparingInt(Company::id).reversed());
        JsonArray orders = new JsonArray();
        for (JsonElement e : page(list, c, "count")) {
            JsonObject order = e.getAsJsonObject();
            LocalDateTime at = recordedAt(order);
            boolean future = integer(order, "order_status_id") == 8;
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "order_sr_no", "unit_id", "deliverable_id", "deliverable_type", "delivary_date",
                    "consumer_id", "consumer_type", "source", "resource_type", "order_subtotal", "order_total_without_tax",
                    "total_tax", "order_status_id"})
                o.add(key, order.get(key));
            o.addProperty("latitude", finite(number(order, "latitude")));
            o.addProperty("longitude", finite(number(order, "longitude")));
            o.addProperty("order_status", future ? "Future Order" : "New");
            o.addProperty("recorded_date", at.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            o.addProperty("recorded_time", at.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)));
            o.add("order_items", order.get("items").deepCopy());
            orders.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.add("orders", orders);
        return ok(200, "orders", data);
    }

    // ---------------------------------------------------------------- field records

    private Reply stock(Call c, JsonObject user) {
        JsonObject body = c.json() == null ? null : obj(c.json(), "resource_product_stock");
        if (body == null || find("resources", integer(body, "resource_id")) == null
                || menuProduct("product_id", integer(body, "product_id")) == null || !(number(body, "stock") >= 0))
            return fail(422, "resource_product_stock needs a known resource_id, product_id and a stock");
        return keep("resource_product_stocks", body, user, "stock saved");
    }

    private Reply visit(Call c, JsonObject user) {
        JsonObject body = c.json() == null ? null : obj(c.json(), "visiting_history");
        if (body == null || entity(str(body, "visited_entity_type"), integer(body, "visited_entity_id")) == null
                || str(body, "in_time").isEmpty())
            return fail(422, "visiting_history needs in_time and a known visited_entity_type/visited_entity_id");
        return keep("visiting_histories", body, user, "visit saved");
    }

    private Reply workStatus(Call c, JsonObject user) {
        JsonObject body = c.json() == null ? null : obj(c.json(), "user_work_statuses");
        if (body == null || str(body, "work_status").isEmpty())
            return fail(422, "user_work_statuses.work_status is required");
        return keep("user_work_statuses", body, user, "work status saved");
    }

    private Reply liveMapPoint(Call c, JsonObject user) {
        JsonObject body = c.json() == null ? null : obj(c.json(), "live_map_data");
        if (body == null || !body.has("latitude") || !body.has("longitude"))
            return fail(422, "live_map_data needs latitude and longitude");
        return keep("live_map_points", body, user, "location saved");
    }

    private Reply answers(Call c, JsonObject user, String collection, String root, String entityPrefix,
                          String questionsKey, String seedQuestions) {
        JsonObject body = c.json() == null ? null : obj(c.json(), root);
        if (body == null || entity(str(body, entityPrefix + "_type"), integer(body, entityPrefix + "_id")) == null)
            return fail(422, root + " needs a known " + entityPrefix + "_type/" + entityPrefix + "_id");
        JsonArray answered = arr(body, questionsKey);
        if (answered.size() == 0)
            return fail(422, root + "." + questionsKey + " is empty");
        for (JsonElement e : answered) {
            int questionId = integer(e.getAsJsonObject(), "question_id");
            boolean known = false;
            for (JsonElement q : arr(seed, seedQuestions))
                known |= id(q.getAsJsonObject()) == questionId;
            if (!known)
                return fail(422, "unknown question_id " + questionId);
        }
        return keep(collection, body, user, root + " saved");
    }

    private Reply requisition(Call c, JsonObject user) {
        JsonObject body = c.json() == null ? null : obj(c.json(), "data");
        JsonArray products = c.json() == null ? new JsonArray() : arr(c.json(), "products");
        JsonObject from = body == null ? null : find("stores", integer(body, "store_id"));
        JsonObject to = body == null ? null : find("stores", integer(body, body.has("to_store") ? "to_store" : "to_store_id"));
        if (from == null || to == null || !"primary_store".equals(str(to, "store_priority")))
            return fail(422, "requisition needs a known store_id and a primary to_store");
        if (products.size() == 0)
            return fail(422, "requisition has no products");
        for (JsonElement e : products) {
            boolean known = false;
            for (JsonElement p : arr(seed, "store_products"))
                known |= integer(p.getAsJsonObject(), "product_id") == integer(e.getAsJsonObject(), "product_id");
            if (!known || !(number(e.getAsJsonObject(), "product_ammount") > 0))
                return fail(422, "unknown product_id or bad product_ammount in " + e);
        }
        JsonObject kept = body.deepCopy();
        kept.add("products", products.deepCopy());
        keep("requisitions", kept, user, "requisition saved");
        JsonObject data = new JsonObject();
        data.addProperty("id", lastId);
        for (String key : new String[]{"name", "unit_id", "user_id", "valid_from", "valid_till", "store_id"})
            data.add(key, kept.get(key));
        data.addProperty("to_store_id", id(to));
        return ok(200, "requisition saved", data);
    }

    private Reply keep(String collection, JsonObject body, JsonObject user, String message) {
        JsonObject record = body.deepCopy();
        record.addProperty("id", ++lastId);
        record.addProperty("user_id", id(user));
        held.get(collection).add(record);
        JsonObject data = new JsonObject();
        data.addProperty("id", lastId);
        return ok(200, message, data);
    }

    // ---------------------------------------------------------------- targets, incentive, beneficiaries

    private Reply incentive(Call c, JsonObject user) {
        YearMonth month = YearMonth.now();
        double target = arr(user, "monthly_targets").get(month.getMonthValue() - 1).getAsDouble();
        double achieved = sales(o -> integer(o, "user_id") == id(user), month);
        JsonObject data = new JsonObject();
        data.addProperty("achieved_percentage", target > 0 ? round(achieved * 100 / target) : 0);
        data.addProperty("incentive_amount", round(achieved * number(user, "incentive_percentage") / 100));
        return ok(200, "incentive", data);
    }

    private Reply monthlyTargets(Call c, JsonObject user) {
        JsonObject months = new JsonObject();
        for (YearMonth month : quarter())
            months.add(monthName(month), target(arr(user, "monthly_targets").get(month.getMonthValue() - 1).getAsDouble(),
                    sales(o -> integer(o, "user_id") == id(user), month)));
        return ok(200, "targets", months);
    }

    private Reply beneficiaries(Call c, JsonObject user) {
        JsonObject resource = find("resources", c.intParam("resource_id", -1));
        if (resource == null)
            return fail(404, "resource " + c.param("resource_id") + " not found");
        Predicate<JsonObject> ofResource = o -> integer(o, "deliverable_id") == id(resource);
        YearMonth now = YearMonth.now();
        JsonObject data = new JsonObject();
        JsonObject quarter = new JsonObject();
        for (YearMonth month : quarter())
            quarter.add(monthName(month), target(number(resource, "monthly_target"), sales(ofResource, month)));
        JsonArray beneficiaries = new JsonArray();
        for (JsonObject b : objects(arr(seed, "beneficiaries"))) {
            if (integer(b, "resource_id") != id(resource))
                continue;
            double share = number(b, "beneficiary_percentage") / 100;
            JsonObject beneficiary = b.deepCopy();
            beneficiary.addProperty("previous_month_commission", round(sales(ofResource, now.minusMonths(1)) * share));
            beneficiary.addProperty("current_month_commission", round(sales(ofResource, now) * share));
            JsonObject commissions = new JsonObject();
            for (YearMonth month : quarter()) {
                JsonObject commission = new JsonObject();
                commission.addProperty("total_sale", round(sales(ofResource, month)));
                commission.addProperty("total_commission", round(sales(ofResource, month) * share));
                commissions.add(monthName(month), commission);
            }
            beneficiary.add("quarter_data", commissions);
            beneficiaries.add(beneficiary);
        }
        JsonObject previous = new JsonObject();
        previous.addProperty("month_of_sale", monthName(now));
        previous.addProperty("year_of_sale", String.valueOf(now.getYear() - 1));
        previous.addProperty("sale_amount", arr(resource, "previous_year_sales").size() == 12
                ? arr(resource, "previous_year_sales").get(now.getMonthValue() - 1).getAsDouble() : 0);
        data.addProperty("count", beneficiaries.size());
        data.add("previous_year_sale", previous);
        data.add("beneficiaries", beneficiaries);
        data.add("quarter_data", quarter);
        return ok(200, "beneficiaries", data);
    }

    private double sales(Predicate<JsonObject> which, YearMonth month) {
        double total = 0;
        for (JsonObject order : held.get("orders"))
            if (which.test(order) && YearMonth.from(recordedAt(order)).equals(month))
                total += number(order, "order_subtotal");
        return total;
    }

    private static JsonObject target(double total, double achieved) {
        JsonObject target = new JsonObject();
        target.addProperty("total_target_amount", round(total));
        target.addProperty("achieved_target_amount", round(achieved));
        target.addProperty("pending_target_amount", round(Math.max(0, total - achieved)));
        return target;
    }

    private static List<YearMonth> quarter() {
        YearMonth now = YearMonth.now();
        YearMonth first = now.withMonth((now.getMonthValue() - 1) / 3 * 3 + 1);
        return List.of(first, first.plusMonths(1), first.plusMonths(2));
    }

    private static String monthName(YearMonth month) {
        return month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    // ---------------------------------------------------------------- leaves

    private Reply leaves(Call c, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject leave : held.get("leave_managements"))
            if (integer(leave, "user_id") == id(user))
                mine.add(leave);
        mine.sort(Comparator.comparingInt(Company::id).reversed());
        JsonObject answer = envelope("ok", 200, "leaves", page(mine, c, "per_page"));
        answer.addProperty("count", mine.size());
        return json(200, answer);
    }

    private Reply applyLeave(Call c, JsonObject user) {
        JsonObject body = c.json() == null ? null : obj(c.json(), "leave");
        if (body == null)
            return fail(422, "leave is required");
        boolean knownType = false;
        for (JsonElement type : arr(seed, "leave_types"))
            knownType |= type.getAsString().equals(str(body, "leave_type"));
        LocalDate from, to;
        try {
            from = LocalDate.parse(str(body, "from_date"), LEAVE_DATE_IN);
            to = LocalDate.parse(str(body, "to_date"), LEAVE_DATE_IN);
        } catch (RuntimeException e) {
            return fail(422, "from_date and to_date must be dd-MM-yyyy");
        }
        if (!knownType || to.isBefore(from))
            return fail(422, !knownType ? "unknown leave_type " + str(body, "leave_type") : "to_date is before from_date");
        JsonObject leave = new JsonObject();
        leave.addProperty("id", ++lastId);
        leave.addProperty("user_id", id(user));
        leave.addProperty("leave_type", str(body, "leave_type"));
        leave.addProperty("reason", str(body, "reason"));
        leave.addProperty("from_date", from.format(LEAVE_DATE_OUT));
        leave.addProperty("to_date", to.format(LEAVE_DATE_OUT));
        leave.addProperty("comment", str(body, "comment"));
        leave.addProperty("no_of_shops_visited", str(body, "no_of_shops_visited"));
        leave.addProperty("status", "pending");
        held.get("leave_managements").add(leave);
        return ok(200, "leave applied", leave.deepCopy());
    }

    private Reply cancelLeave(Call c, JsonObject user) {
        JsonObject leave = find("leave_managements", c.pathId());
        if (leave == null || integer(leave, "user_id") != id(user))
            return fail(404, "leave " + c.pathId() + " not found");
        JsonObject body = c.json() == null ? null : obj(c.json(), "leave");
        if (body == null || !"cancelled".equals(str(body, "status")))
            return fail(422, "only leave.status = cancelled can be set");
        leave.addProperty("status", "cancelled");
        return ok(200, "leave cancelled", leave.deepCopy());
    }

    // ---------------------------------------------------------------- pictures

    private Reply staticMap(Call c, JsonObject user) {
        try {
            double latitude = Double.parseDouble(c.param("latitude"));
            double longitude = Double.parseDouble(c.param("longitude"));
            return new Reply(200, "image/png", Pictures.map(latitude, longitude));
        } catch (RuntimeException e) {
            return fail(422, "latitude and longitude must be numbers");
        }
    }

    private Reply image(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        List<JsonObject> pictured = objects(arr(seed, "beneficiaries"));
        pictured.addAll(objects(arr(seed, "store_products")));
        for (JsonElement card : arr(seed, "menu_cards"))
            pictured.addAll(objects(arr(card.getAsJsonObject(), "products")));
        for (JsonObject item : pictured) {
            String url = item.has("imageUrl") ? str(item, "imageUrl") : str(item, "product_image_url");
            if (!url.isEmpty() && url.endsWith("/" + file) && path.startsWith("uploads/"))
                return new Reply(200, "image/png", Pictures.tile(file));
        }
        return fail(404, "no such image");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject find(String collection, Integer id) {
        for (JsonObject item : held.get(collection))
            if (id != null && id(item) == id)
                return item;
        return null;
    }

    private JsonObject entity(String type, int id) {
        return "Resource".equals(type) ? find("resources", id) : "Store".equals(type) ? find("stores", id) : null;
    }

    /** The menu product whose key ("id", its own, or "product_id", the catalogue's) has that value */
    private JsonObject menuProduct(String key, Integer id) {
        for (JsonElement card : arr(seed, "menu_cards"))
            for (JsonObject product : objects(arr(card.getAsJsonObject(), "products")))
                if (id != null && integer(product, key) == id)
                    return product;
        return null;
    }

    private static JsonObject publicResource(JsonObject resource) {
        JsonObject copy = resource.deepCopy();
        for (String key : new String[]{"allocation_date", "monthly_target", "previous_year_sales", "customer_name",
                "pincode", "city", "state", "district"})
            copy.remove(key);
        return copy;
    }

    private static LocalDateTime recordedAt(JsonObject o) {
        try {
            return LocalDateTime.parse(str(o, "recorded_at"), RECORDED);
        } catch (RuntimeException e) {
            return LocalDateTime.now();
        }
    }

    private static JsonArray page(List<JsonObject> all, Call c, String countKey) {
        int count = Math.max(1, c.intParam(countKey, Integer.MAX_VALUE));
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray slice = new JsonArray();
        for (long i = (long) (page - 1) * count; i < all.size() && i < (long) page * count; i++)
            slice.add(all.get((int) i).deepCopy());
        return slice;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array)
            list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static Integer integerOrNull(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int integer(JsonObject o, String key) {
        Integer value = integerOrNull(o, key);
        return value == null ? -1 : value;
    }

    private static int id(JsonObject o) {
        return integer(o, "id");
    }

    private static double number(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double finite(double value) {
        return Double.isFinite(value) ? value : 0;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject envelope(String status, int code, String message, JsonElement data) {
        JsonObject messages = new JsonObject();
        messages.addProperty("simple_message", message);
        messages.addProperty("status_code", code);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.add("messages", messages);
        if (data != null)
            answer.add("data", data);
        return answer;
    }

    private static Reply ok(int code, String message, JsonElement data) {
        return json(200, envelope("ok", code, message, data));
    }

    private static Reply fail(int http, String message) {
        return json(http, envelope("error", http, message, null));
    }

    private static Reply json(int http, JsonObject body) {
        return new Reply(http, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
