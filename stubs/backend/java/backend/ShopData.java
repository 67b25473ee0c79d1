// Stand-in for the shop's backend: the data of a small replacement server, not the real backend.
// Gson loads these classes from the seed file (snake_case keys) and the server keeps them in memory.
package backend;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ShopData {
    int pageSize = 10;
    double flatShipping;
    double taxRate;
    List<Coupon> coupons = new ArrayList<>();
    List<Location> locations = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<User> users = new ArrayList<>();

    static class Coupon {
        String code;
        double percentOff;
    }

    static class Location {
        String id;
        String address;
        String location;
        String state;
        String zipCode;
        boolean defaultAddress;
    }

    static class Product {
        int productId;
        int postId;
        int category;
        String productName;
        String description;
        String style;
        String createdAt;
        List<Variant> inventory = new ArrayList<>();
    }

    static class Variant {
        int inventoryId;
        double price;
        int quantity;
        String color = "";
        String size = "";
    }

    static class Address {
        String street = "";
        String apartment = "";
        String city = "";
        String state = "";
        String zip = "";
        String countryCode = "";
        String phoneNumber = "";
    }

    static class Card {
        String id;
        String cardId;
        int userId;
        String brand;
        String lastFour;
        String expMonth;
        String expYear;
        String createdAt;
        String updatedAt;
        @SerializedName("default")
        boolean isDefault;
    }

    /** A cart line, also kept as an item of a past order: product fields are copied when it is made. */
    static class Line {
        int cartId;
        long createdAt;
        int productId;
        int inventoryId;
        String productName;
        String price;
        String style;
        String color;
        String size;
    }

    static class WaitlistEntry {
        int waitlistId;
        long createdAt;
        int productId;
        int inventoryId;
    }

    static class Order {
        int orderId;
        long date;
        String status;
        String email;
        String street;
        String apartment;
        String city;
        String state;
        String zip;
        String countryCode;
        String phoneNumber;
        boolean localPickup;
        Location location;
        double subtotal;
        double shipCharged;
        double taxTotal;
        String coupon;
        double couponDiscount;
        double applyBalance;
        List<Line> products = new ArrayList<>();
    }

    static class User {
        int userId;
        String facebookToken;
        String facebookId;
        String email;
        double balance;
        boolean balanceApplied;
        String coupon;
        boolean isLocal;
        String locationId;
        String deviceToken;
        Address address = new Address();
        List<Card> cards = new ArrayList<>();
        List<Line> cart = new ArrayList<>();
        List<WaitlistEntry> waitlist = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        /** PayPal client tokens handed out and not yet paid with. */
        transient Set<String> paypalTokens = new HashSet<>();
    }
}
