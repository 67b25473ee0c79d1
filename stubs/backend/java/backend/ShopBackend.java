// Stand-in for the shop's backend: a small replacement REST server on localhost, not the real one.
// It serves the API the app declares in CSServiceInterface, with state loaded from a seed file
// (see ShopData) and changed in memory by the requests.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import backend.ShopData.Address;
import backend.ShopData.Card;
import backend.ShopData.Coupon;
import backend.ShopData.Line;
import backend.ShopData.Location;
import backend.ShopData.Order;
import backend.ShopData.Product;
import backend.ShopData.User;
import backend.ShopData.Variant;
import backend.ShopData.WaitlistEntry;

public class ShopBackend {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    /** The Stripe stand-in's token id: tok_<brand>_<last4>_<expMonth>_<expYear>. */
    private static final Pattern CARD_TOKEN = Pattern.compile("tok_([A-Za-z][A-Za-z ]*)_(\\d{4})_(\\d{1,2})_(\\d{2}|\\d{4})");
    private static final Pattern IMAGE = Pattern.compile("images/(\\d+)\\.png");
    private static final int IMAGE_SIZE = 400;

    private final HttpServer server;
    private final ShopData data;
    /** JWTs this server issued, with their users. */
    private final Map<String, User> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastCartId;
    private int lastWaitlistId;
    private int lastCardId;
    private int lastOrderId;

    public static void main(String[] args) throws IOException {
        int port = 8089;
        String dataPath = "stubs/backend/shop-data.json";
        for (int i = 0; i < args.length; i += 2) {
            if (i + 1 == args.length) {
                throw new IllegalArgumentException("Missing value for " + args[i]);
            } else if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--data")) {
                dataPath = args[i + 1];
            } else {
                throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        start(port, dataPath);
        System.out.println("Stand-in shop backend on http://localhost:" + port + "/ with " + dataPath);
    }

    /** Loads fresh state from the data file and serves it on localhost at the port. */
    public static ShopBackend start(int port, String dataPath) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader reader = Files.newBufferedReader(Paths.get(dataPath), StandardCharsets.UTF_8)) {
            return new ShopBackend(GSON.fromJson(reader, ShopData.class), port);
        }
    }

    /** Closes the port at once. */
    public void stop() {
        server.stop(0);
    }

    private ShopBackend(ShopData data, int port) throws IOException {
        this.data = data;
        for (User user : data.users) {
            for (Card card : user.cards) {
                lastCardId = Math.max(lastCardId, Integer.parseInt(card.id));
            }
            for (WaitlistEntry entry : user.waitlist) {
                lastWaitlistId = Math.max(lastWaitlistId, entry.waitlistId);
            }
            List<Line> lines = new ArrayList<>(user.cart);
            for (Order order : user.orders) {
                lastOrderId = Math.max(lastOrderId, order.orderId);
                lines.addAll(order.products);
            }
            for (Line line : lines) {
                lastCartId = Math.max(lastCartId, line.cartId);
                if (line.productName == null) {
                    fill(line);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Matcher image = IMAGE.matcher(path);
            if (image.matches() && exchange.getRequestMethod().equals("GET")) {
                body = image(Integer.parseInt(image.group(1)));
                type = "image/png";
            } else {
                body = GSON.toJson(route(exchange, path, query(exchange))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            body = GSON.toJson(e.json()).getBytes(StandardCharsets.UTF_8);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            status = 400;
            body = GSON.toJson(bad("Bad request: " + e.getMessage()).json()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String method = exchange.getRequestMethod();
        String key = method + " " + path;
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (path.matches("(products|user/cart/products|user/waitlist|user/cards)/[^/]+")
                && !path.matches("products/(feed|search)")) {
            key = method + " " + path.substring(0, path.lastIndexOf('/')) + "/{id}";
        }
        switch (key) {
            case "POST signin":
                return signIn(query.get("accessToken"));
            case "GET products/feed":
                return feed(query);
            case "GET products/search":
                return search(query);
            case "GET products/{id}":
                JsonArray details = new JsonArray();
                details.add(productJson(product(id)));
                return details;
        }
        if (!path.startsWith("user/") && !path.startsWith("checkout/") && !path.equals("paypal")) {
            throw new ApiError(404, "API_ERROR", "No such endpoint: " + method + " /" + path);
        }
        User user = authenticate(exchange);
        JsonObject body = key.startsWith("POST") || key.startsWith("PUT") ? body(exchange) : null;
        switch (key) {
            case "POST user/device-token":
                user.deviceToken = required(query.get("device_token"), "device_token");
                return ok("Device token saved");
            case "GET user/cart":
                return cart(user);
            case "POST user/cart/products":
                return addToCart(user, body);
            case "DELETE user/cart/products/{id}":
                return removeFromCart(user, id);
            case "GET user/waitlist":
                return waitlist(user);
            case "DELETE user/waitlist/{id}":
                WaitlistEntry entry = find(user.waitlist, e -> String.valueOf(e.waitlistId).equals(id), "Waitlist item " + id);
                user.waitlist.remove(entry);
                return ok("Removed from Waitlist");
            case "POST user/cart/coupon":
                return addCoupon(user, string(body, "couponId"));
            case "DELETE user/cart/coupon":
                user.coupon = null;
                return ok("Coupon removed");
            case "GET user/balance":
                JsonObject balance = ok(null);
                balance.addProperty("balance", user.balance);
                return balance;
            case "POST user/balance":
                if (user.balance <= 0) {
                    throw bad("There is no store credit to apply");
                }
                user.balanceApplied = true;
                return ok("Store credit applied");
            case "POST user/balance/clear":
                user.balanceApplied = false;
                return ok("Store credit removed");
            case "GET user/email":
                JsonObject email = ok(null);
                email.addProperty("email", user.email);
                return email;
            case "PUT user/email":
                user.email = required(query.get("email"), "email").trim();
                return ok("Email saved");
            case "GET user/orders":
                JsonArray orders = new JsonArray();
                for (Order order : user.orders) {
                    orders.add(orderJson(order));
                }
                return orders;
            case "GET user/address":
                return user.address;
            case "POST user/address":
                return setAddress(user, body);
            case "POST user/delivery-method":
                return setDeliveryMethod(user, string(body, "method"), string(body, "location_id"));
            case "GET user/cards":
                return user.cards;
            case "POST user/cards":
                return addCard(user, string(body, "card_id"));
            case "DELETE user/cards/{id}":
                return deleteCard(user, id);
            case "PUT user/cards/{id}":
                return setDefaultCard(user, id, body);
            case "GET paypal":
                String clientToken = newToken();
                user.paypalTokens.add(clientToken);
                JsonObject paypal = ok(null);
                paypal.addProperty("client_token", clientToken);
                return paypal;
            case "POST checkout/stripe":
                return checkoutStripe(user, string(body, "card_id"));
            case "POST checkout/paypal":
                return checkoutPayPal(user, string(body, "payment_method_nonce"));
            default:
                throw new ApiError(404, "API_ERROR", "No such endpoint: " + method + " /" + path);
        }
    }

    // Sign-in and products

    private JsonObject signIn(String accessToken) {
        required(accessToken, "accessToken");
        User user = null;
        for (User each : data.users) {
            if (each.facebookToken.equals(accessToken)) {
                user = each;
            }
        }
        if (user == null) {
            throw new ApiError(401, "AUTHENTICATION_ERROR", "Unknown access token");
        }
        String jwt = newToken();
        sessions.put(jwt, user);
        JsonObject signIn = new JsonObject();
        signIn.addProperty("jwt", jwt);
        signIn.addProperty("email", user.email);
        signIn.addProperty("vip", false);
        return signIn;
    }

    private User authenticate(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        User user = null;
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            user = sessions.get(header.substring(7).trim());
        }
        if (user == null) {
            throw new ApiError(401, "AUTHENTICATION_ERROR", null);
        }
        return user;
    }

    private JsonArray feed(Map<String, String> query) {
        int category = Integer.parseInt(required(query.get("category"), "category"));
        List<Product> products = new ArrayList<>();
        for (Product product : data.products) {
            if (product.category == category) {
                products.add(product);
            }
        }
        return page(products, query);
    }

    /** size lists lower-case sizes, comma-separated, where "blank" stands for variants without one. */
    private JsonArray search(Map<String, String> query) {
        Set<String> sizes = new HashSet<>();
        for (String size : required(query.get("size"), "size").toLowerCase(Locale.US).split(",")) {
            if (!size.trim().isEmpty()) {
                sizes.add(size.trim().equals("blank") ? "" : size.trim());
            }
        }
        if (sizes.isEmpty()) {
            throw bad("size names no size");
        }
        boolean inStock = Boolean.parseBoolean(query.get("in_stock"));
        List<Product> products = new ArrayList<>();
        for (Product product : data.products) {
            for (Variant variant : product.inventory) {
                if (sizes.contains(variant.size.toLowerCase(Locale.US)) && (!inStock || variant.quantity > 0)) {
                    products.add(product);
                    break;
                }
            }
        }
        return page(products, query);
    }

    private JsonArray page(List<Product> products, Map<String, String> query) {
        int skip = query.containsKey("skip") ? Integer.parseInt(query.get("skip")) : 0;
        if (skip < 0) {
            throw bad("skip must not be negative");
        }
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(products.size(), skip + data.pageSize); i++) {
            page.add(productJson(products.get(i)));
        }
        return page;
    }

    private JsonObject productJson(Product product) {
        JsonObject json = GSON.toJsonTree(product).getAsJsonObject();
        int quantity = 0;
        for (Variant variant : product.inventory) {
            quantity += variant.quantity;
        }
        json.addProperty("quantity", quantity);
        return withImage(json, product.productId);
    }

    private Product product(String id) {
        return find(data.products, p -> String.valueOf(p.productId).equals(id), "Product " + id);
    }

    private Variant variant(Product product, String inventoryId) {
        return find(product.inventory, v -> String.valueOf(v.inventoryId).equals(inventoryId),
                "Variant " + inventoryId + " of product " + product.productId);
    }

    // Cart and waitlist

    /** An in-stock variant goes into the cart, taking one from stock; else onto the waitlist. */
    private JsonObject addToCart(User user, JsonObject body) {
        Product product = product(string(body, "product_id"));
        Variant variant = variant(product, string(body, "inventory_id"));
        if (variant.quantity > 0) {
            variant.quantity--;
            Line line = new Line();
            line.cartId = ++lastCartId;
            line.createdAt = now();
            line.productId = product.productId;
            line.inventoryId = variant.inventoryId;
            fill(line);
            user.cart.add(line);
            return ok("Added to Cart");
        }
        for (WaitlistEntry entry : user.waitlist) {
            if (entry.inventoryId == variant.inventoryId) {
                return ok("Added to Waitlist");
            }
        }
        WaitlistEntry entry = new WaitlistEntry();
        entry.waitlistId = ++lastWaitlistId;
        entry.createdAt = now();
        entry.productId = product.productId;
        entry.inventoryId = variant.inventoryId;
        user.waitlist.add(entry);
        return ok("Added to Waitlist");
    }

    /** Removing a cart line puts its unit back in stock. */
    private JsonObject removeFromCart(User user, String cartId) {
        Line line = find(user.cart, l -> String.valueOf(l.cartId).equals(cartId), "Cart item " + cartId);
        user.cart.remove(line);
        variant(product(String.valueOf(line.productId)), String.valueOf(line.inventoryId)).quantity++;
        return ok("Removed from Cart");
    }

    /** Copies the product's name, style and the variant's price, colour and size into the line. */
    private void fill(Line line) {
        Product product = product(String.valueOf(line.productId));
        Variant variant = variant(product, String.valueOf(line.inventoryId));
        line.productName = product.productName;
        line.style = product.style;
        line.price = String.format(Locale.US, "%.2f", variant.price);
        line.color = variant.color;
        line.size = variant.size;
    }

    private JsonObject cart(User user) {
        JsonObject cart = GSON.toJsonTree(new Totals(user)).getAsJsonObject();
        cart.addProperty("coupon", user.coupon);
        cart.addProperty("street", user.address.street);
        cart.addProperty("apt", user.address.apartment);
        cart.addProperty("city", user.address.city);
        cart.addProperty("state", user.address.state);
        cart.addProperty("zip", user.address.zip);
        cart.addProperty("phone_number", user.address.phoneNumber);
        cart.addProperty("email", user.email);
        cart.addProperty("prompt_for_email", user.email == null || user.email.trim().isEmpty());
        cart.addProperty("facebook_id", user.facebookId);
        cart.addProperty("is_local", user.isLocal);
        cart.addProperty("location_id", user.locationId);
        JsonArray products = new JsonArray();
        for (Line line : user.cart) {
            products.add(withImage(GSON.toJsonTree(line).getAsJsonObject(), line.productId));
        }
        cart.add("products", products);
        cart.add("locations", GSON.toJsonTree(data.locations));
        return cart;
    }

    /** The cart's amounts: flat shipping unless picked up, tax on the subtotal, coupon, credit. */
    private class Totals {
        double subtotal;
        double shipCharged;
        double taxTotal;
        double couponDiscount;
        double deducedBalance;

        Totals(User user) {
            for (Line line : user.cart) {
                subtotal += Double.parseDouble(line.price);
            }
            subtotal = round(subtotal);
            if (!user.cart.isEmpty()) {
                shipCharged = user.isLocal ? 0 : data.flatShipping;
                taxTotal = round(subtotal * data.taxRate);
            }
            Coupon coupon = coupon(user.coupon);
            if (coupon != null) {
                couponDiscount = round(subtotal * coupon.percentOff / 100);
            }
            if (user.balanceApplied) {
                deducedBalance = Math.max(0, Math.min(user.balance, round(subtotal + shipCharged + taxTotal - couponDiscount)));
            }
        }

        double finalAmount() {
            return round(subtotal + shipCharged + taxTotal - couponDiscount - deducedBalance);
        }
    }

    private JsonArray waitlist(User user) {
        JsonArray waitlist = new JsonArray();
        for (WaitlistEntry entry : user.waitlist) {
            Product product = product(String.valueOf(entry.productId));
            Variant variant = variant(product, String.valueOf(entry.inventoryId));
            JsonObject json = GSON.toJsonTree(entry).getAsJsonObject();
            json.addProperty("product_name", product.productName);
            json.addProperty("price", variant.price);
            json.addProperty("color", variant.color);
            json.addProperty("size", variant.size);
            waitlist.add(withImage(json, product.productId));
        }
        return waitlist;
    }

    private Coupon coupon(String code) {
        for (Coupon coupon : data.coupons) {
            if (code != null && coupon.code.equalsIgnoreCase(code.trim())) {
                return coupon;
            }
        }
        return null;
    }

    private JsonObject addCoupon(User user, String code) {
        Coupon coupon = coupon(code);
        if (coupon == null) {
            throw bad("Invalid coupon code: " + code);
        }
        user.coupon = coupon.code;
        return ok("Coupon applied");
    }

    // Address and delivery

    private JsonObject setAddress(User user, JsonObject body) {
        Address address = GSON.fromJson(body, Address.class);
        for (String field : new String[]{address.street, address.city, address.state, address.zip}) {
            if (field == null || field.trim().isEmpty()) {
                throw bad("The address needs a street, city, state and zip");
            }
        }
        address.apartment = address.apartment == null ? "" : address.apartment;
        address.countryCode = address.countryCode == null ? "" : address.countryCode;
        address.phoneNumber = address.phoneNumber == null ? "" : address.phoneNumber;
        user.address = address;
        return ok("Address saved");
    }

    /** "Delivery", or "Local" with one of the shop's pickup locations (none when it has none). */
    private JsonObject setDeliveryMethod(User user, String method, String locationId) {
        if ("Delivery".equals(method)) {
            user.isLocal = false;
        } else if ("Local".equals(method)) {
            if (!data.locations.isEmpty()) {
                required(locationId, "location_id");
                find(data.locations, l -> l.id.equals(locationId), "Pickup location " + locationId);
            }
            user.isLocal = true;
            user.locationId = locationId;
        } else {
            throw bad("Unknown delivery method: " + method);
        }
        return ok("Delivery method saved");
    }

    // Cards

    private JsonObject addCard(User user, String token) {
        Matcher matcher = CARD_TOKEN.matcher(token == null ? "" : token);
        if (!matcher.matches() || Integer.parseInt(matcher.group(3)) < 1 || Integer.parseInt(matcher.group(3)) > 12) {
            throw bad("Not a card token: " + token);
        }
        Card card = new Card();
        card.id = String.valueOf(++lastCardId);
        card.cardId = "card_" + card.id;
        card.userId = user.userId;
        card.brand = matcher.group(1);
        card.lastFour = matcher.group(2);
        card.expMonth = matcher.group(3);
        card.expYear = matcher.group(4);
        card.createdAt = timestamp();
        card.updatedAt = card.createdAt;
        card.isDefault = user.cards.isEmpty();
        user.cards.add(card);
        JsonObject status = ok(null);
        status.addProperty("id", lastCardId);
        return status;
    }

    private JsonObject deleteCard(User user, String id) {
        Card card = find(user.cards, c -> c.id.equals(id), "Card " + id);
        user.cards.remove(card);
        if (card.isDefault && !user.cards.isEmpty()) {
            user.cards.get(0).isDefault = true;
        }
        return ok("Card deleted");
    }

    private JsonObject setDefaultCard(User user, String id, JsonObject body) {
        Card card = find(user.cards, c -> c.id.equals(id), "Card " + id);
        if (!"true".equals(string(body, "default"))) {
            throw bad("default must be true");
        }
        for (Card each : user.cards) {
            each.isDefault = false;
        }
        card.isDefault = true;
        card.updatedAt = timestamp();
        return ok("Default card saved");
    }

    // Checkout

    private JsonObject checkoutStripe(User user, String cardId) {
        checkOrderable(user);
        find(user.cards, c -> c.cardId.equals(cardId), "Card " + cardId);
        return placeOrder(user);
    }

    /**
     * The Braintree stand-in's nonce is "nonce-" and a client token this server issued; the app
     * sends "nonce-amount-0" when nothing is left to pay.
     */
    private JsonObject checkoutPayPal(User user, String nonce) {
        checkOrderable(user);
        boolean nothingToPay = "nonce-amount-0".equals(nonce) && new Totals(user).finalAmount() == 0;
        if (!nothingToPay && (nonce == null || !nonce.startsWith("nonce-") || !user.paypalTokens.remove(nonce.substring(6)))) {
            throw bad("Unknown payment nonce: " + nonce);
        }
        return placeOrder(user);
    }

    private void checkOrderable(User user) {
        if (user.cart.isEmpty()) {
            throw bad("The cart is empty");
        }
        Address address = user.address;
        if (!user.isLocal && (address.street.isEmpty() || address.city.isEmpty() || address.state.isEmpty() || address.zip.isEmpty())) {
            throw bad("Add a shipping address first");
        }
    }

    /** The cart becomes a paid order; its coupon and the credit applied are used up. */
    private JsonObject placeOrder(User user) {
        Totals totals = new Totals(user);
        Order order = new Order();
        order.orderId = ++lastOrderId;
        order.date = now();
        order.status = "paid";
        order.email = user.email;
        if (user.isLocal) {
            order.localPickup = true;
            order.location = data.locations.stream().filter(l -> l.id.equals(user.locationId)).findFirst().orElse(null);
        } else {
            order.street = user.address.street;
            order.apartment = user.address.apartment;
            order.city = user.address.city;
            order.state = user.address.state;
            order.zip = user.address.zip;
            order.countryCode = user.address.countryCode;
            order.phoneNumber = user.address.phoneNumber;
        }
        order.subtotal = totals.subtotal;
        order.shipCharged = totals.shipCharged;
        order.taxTotal = totals.taxTotal;
        order.coupon = user.coupon;
        order.couponDiscount = totals.couponDiscount;
        order.applyBalance = totals.deducedBalance;
        order.products = new ArrayList<>(user.cart);
        user.orders.add(order);
        user.cart.clear();
        user.coupon = null;
        user.balance = round(user.balance - totals.deducedBalance);
        user.balanceApplied = false;
        JsonObject status = ok("Order placed");
        status.addProperty("order_id", order.orderId);
        return status;
    }

    private JsonObject orderJson(Order order) {
        JsonObject json = GSON.toJsonTree(order).getAsJsonObject();
        JsonArray products = new JsonArray();
        for (Line line : order.products) {
            products.add(withImage(GSON.toJsonTree(line).getAsJsonObject(), line.productId));
        }
        json.add("products", products);
        return json;
    }

    // Images

    /** Product n's placeholder: a square of one colour, its hue picked from n. */
    private static byte[] image(int n) throws IOException {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((n * 0.618034f) % 1f, 0.45f, 0.85f);
        for (int y = 0; y < IMAGE_SIZE; y++) {
            for (int x = 0; x < IMAGE_SIZE; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private JsonObject withImage(JsonObject json, int productId) {
        String url = "http://localhost:" + server.getAddress().getPort() + "/images/" + productId + ".png";
        json.addProperty("thumbnail", url);
        json.addProperty("filename", url);
        json.addProperty("image_width", IMAGE_SIZE);
        json.addProperty("image_height", IMAGE_SIZE);
        return json;
    }

    // Helpers

    private static class ApiError extends RuntimeException {
        final int status;
        final String type;
        final String detail;

        ApiError(int status, String type, String detail) {
            super(detail);
            this.status = status;
            this.type = type;
            this.detail = detail;
        }

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("error_type", type);
            if (detail != null) {
                json.addProperty("detail", detail);
            }
            return json;
        }
    }

    private static ApiError bad(String detail) {
        return new ApiError(400, "API_ERROR", detail);
    }

    private static <T> T find(List<T> items, Predicate<T> test, String what) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        throw new ApiError(404, "API_ERROR", what + " not found");
    }

    private static String required(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw bad(name + " is required");
        }
        return value;
    }

    private static JsonObject ok(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        if (message != null) {
            json.addProperty("message", message);
        }
        return json;
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = GSON.fromJson(reader, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
