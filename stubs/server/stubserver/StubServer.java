// Stand-in for every backend of the rider app (stubs/server): the app's own API (paths api/, node/,
// micro/, driver/ + method name), the OTP service (twilio/), Google's distance matrix, geocoding and
// place search (maps/api/...), the place-picker search (places/), the route service (.../route_adv/
// driving/), Stripe (stripe/v1/), Razorpay (razorpay/v1/), the image store (images/) and the web
// pages (pages/). It listens on 127.0.0.1 only, starts from stubs/server/data.json (relative to the
// project root) at each start, and keeps all state in memory. The OTP messages it "sends" are
// written to its log and kept in outbox().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final String DATA_FILE = "stubs/server/data.json";
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final int port;
    private HttpServer http;
    private ExecutorService executor;
    private final Random random = new Random();

    private JsonObject data;
    private JsonObject company;
    private JsonObject settings;
    private int seq;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> drivers = new LinkedHashMap<>();
    private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    private final List<JsonObject> transactions = new ArrayList<>();
    private final List<JsonObject> favourites = new ArrayList<>();
    private final List<JsonObject> contacts = new ArrayList<>();
    private final List<JsonObject> chats = new ArrayList<>();
    private final List<JsonObject> driverRatings = new ArrayList<>();
    private final List<JsonObject> userRatings = new ArrayList<>();
    private final List<JsonObject> couponUses = new ArrayList<>();
    private final Map<String, String> otps = new LinkedHashMap<>();
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, JsonObject> customers = new HashMap<>();
    private final Map<String, JsonObject> cardTokens = new HashMap<>();
    private final Map<String, JsonObject> paidCharges = new HashMap<>();
    private final Map<String, JsonObject> razorpayPayments = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private byte[] placeholderPng;

    public StubServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        server.start();
        log("type '<bookingId> <status>' to move a booking along as its driver would (3 accept, 7 arrived, 8 trip, 9 done)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words.length == 2) {
                    log(GSON.toJson(server.advanceBooking(words[0], words[1])));
                }
            } catch (RuntimeException e) {
                log(e.getMessage());
            }
        }
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        log("listening on http://127.0.0.1:" + port + "/");
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    // ---------------------------------------------------------------- hooks and plain methods for tests

    /**
     * Billing: a card charge is declined unless a test overrides this.
     */
    protected boolean chargeApproved(String customerId, String cardId, int amount, String currency) {
        // Every card charge is declined unless a test overrides this, whereas Stripe approves or
        // declines by the card issuer's answer. So POST charges answers 402 "Your card was
        // declined.", and a card ride completed in complete keeps paymentStatus "0".
        return false;
    }

    /**
     * Billing: a Razorpay checkout's payment is refused unless a test overrides this.
     */
    protected boolean paymentApproved(int amount, String currency) {
        // Every Razorpay payment is refused unless a test overrides this, so POST payments answers
        // 400 "Payment failed" and no pay_ id is ever made. Razorpay itself authorizes a payment
        // once the customer's bank approves it.
        return false;
    }

    /**
     * The company's settings as loaded at start; a test may change them before the app asks.
     */
    public synchronized JsonObject company() {
        return company;
    }

    /**
     * The last OTP sent to this mobile number (compared by digits; a number with or without its
     * country code matches), or null.
     */
    public synchronized String lastOtp(String mobile) {
        String digits = digits(mobile);
        String found = null;
        for (Map.Entry<String, String> e : otps.entrySet()) {
            if (!digits.isEmpty() && (e.getKey().endsWith(digits) || digits.endsWith(e.getKey()))) {
                found = e.getValue();
            }
        }
        return found;
    }

    /**
     * Every message the server "sent" (OTP SMS and calls, SOS alerts), oldest first.
     */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized String lastBookingId() {
        String id = null;
        for (String key : bookings.keySet()) {
            id = key;
        }
        return id;
    }

    /**
     * What the driver app does to a booking: "3" accept (assigns the nearest free driver of its car
     * type), "7" arrived, "8" trip started, "9" completed (fare from the car type's rates and the
     * distance), "2"/"5"/"6" cancelled by dispatcher or driver, or no driver. Returns the booking as
     * the app reads it.
     */
    public synchronized JsonObject advanceBooking(String bookingId, String status) {
        JsonObject b = bookings.get(bookingId);
        if (b == null) {
            throw new IllegalArgumentException("no booking " + bookingId);
        }
        if (!isOneOf(str(b, "status"), "1", "3", "7", "8") || !isOneOf(status, "2", "3", "5", "6", "7", "8", "9")) {
            throw new IllegalStateException("booking " + bookingId + " is " + str(b, "status") + ", cannot go to " + status);
        }
        JsonObject driver = drivers.get(str(b, "driverId"));
        if (status.equals("3") && driver == null) {
            driver = nearestFreeDriver(b);
            if (driver == null) {
                throw new IllegalStateException("no free driver for booking " + bookingId);
            }
            b.addProperty("driverId", str(driver, "driverId"));
        }
        if (driver == null && isOneOf(status, "7", "8", "9")) {
            throw new IllegalStateException("booking " + bookingId + " has no driver");
        }
        JsonArray locations = locations(b);
        if (status.equals("7")) {
            moveDriver(driver, locations.get(0).getAsJsonObject());
        } else if (status.equals("9")) {
            for (JsonElement l : locations) {
                if (!str(l.getAsJsonObject(), "locationLat").isEmpty()) {
                    moveDriver(driver, l.getAsJsonObject());
                }
            }
            complete(b);
        }
        b.addProperty("status", status);
        b.addProperty("statusTime", companyNow());
        log("booking " + bookingId + " -> status " + status);
        return row(b);
    }

    /**
     * A cash ride of the rider with this mobile from (fromLat, fromLng) to (toLat, toLng) in the car
     * type, booked, driven and completed as the driver app does, of which the rider paid the driver
     * only cashPaid in cash: the rest of the fare is owed, a wallet debit tied to the trip (so the
     * balance may go below zero). Returns the booking id.
     */
    public synchronized String cashTripPaidPartly(String mobile, String carTypeId, double fromLat, double fromLng, double toLat, double toLng, double cashPaid) {
        JsonArray locations = new JsonArray();
        for (double[] at : new double[][]{{fromLat, fromLng}, {toLat, toLng}}) {
            JsonObject l = new JsonObject();
            l.addProperty("locationLat", String.valueOf(at[0]));
            l.addProperty("locationLng", String.valueOf(at[1]));
            locations.add(l);
        }
        JsonObject user = userByMobile(mobile);
        String bookingId = book(user, carTypeId, "0", null, locations);
        for (String status : new String[]{"3", "7", "8", "9"}) {
            advanceBooking(bookingId, status);
        }
        JsonObject b = bookings.get(bookingId);
        double owed = num(b, "afterDiscountTotalAmount") - num(b, "deductionFromWallet") - cashPaid;
        if (owed > 0) {
            addTransaction(user, -owed, "2", "deduction from wallet", "wallet", "", bookingId);
        }
        return bookingId;
    }

    /**
     * A chat message from the booking's driver to the rider.
     */
    public synchronized void driverMessage(String bookingId, String message) {
        JsonObject b = bookings.get(bookingId);
        addChat(b, str(b, "driverId"), message, 1);
    }

    /**
     * The booking's rider rated the driver on an earlier ride (what the driver's reviews list).
     */
    public synchronized void rateDriver(String bookingId, String rating, String comment) {
        JsonObject p = new JsonObject();
        p.addProperty("bookingId", bookingId);
        p.addProperty("driverId", str(bookings.get(bookingId), "driverId"));
        p.addProperty("rating", rating);
        p.addProperty("comment", comment);
        addUserRating(users.get(str(bookings.get(bookingId), "userId")), p);
    }

    /**
     * The booking's driver rates the rider (what "my reviews" lists).
     */
    public synchronized void rateUser(String bookingId, String rating, String comment) {
        JsonObject b = bookings.get(bookingId);
        JsonObject r = new JsonObject();
        r.addProperty("userRateId", nextId());
        r.addProperty("userRateUserId", str(b, "userId"));
        r.addProperty("userRateDriverId", str(b, "driverId"));
        r.addProperty("userRateDriverComment", comment);
        r.addProperty("userRateRating", rating);
        r.addProperty("time", companyNow());
        userRatings.add(r);
    }

    /**
     * A ride that the user (by mobile number) books as the app's daily ride does: the first car
     * type, from the first seeded place to the second, paid "0" cash or "1" by card; now, or for
     * later at pickupTime when one is given. Returns its id.
     */
    public synchronized String book(String mobile, String paymentType, String pickupTime) {
        JsonArray locations = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject place = data.getAsJsonArray("places").get(i).getAsJsonObject();
            JsonObject l = new JsonObject();
            l.addProperty("locationLat", str(place, "lat"));
            l.addProperty("locationLng", str(place, "lng"));
            l.addProperty("address", str(place, "address"));
            locations.add(l);
        }
        return book(userByMobile(mobile), str(data.getAsJsonArray("carDetails").get(0).getAsJsonObject(), "carTypeId"), paymentType, pickupTime, locations);
    }

    /**
     * The user's booking request as the app sends it, for now or, when pickupTime is given, for later;
     * returns the booking's id.
     */
    private String book(JsonObject user, String carTypeId, String paymentType, String pickupTime, JsonArray locations) {
        JsonObject p = new JsonObject();
        p.addProperty("carTypeId", carTypeId);
        p.addProperty("bookingType", pickupTime == null ? "0" : "1");
        p.addProperty("bookingFlag", "0");
        p.addProperty("paymentType", paymentType);
        p.addProperty("pickupTime", pickupTime == null ? companyNow() : pickupTime);
        JsonObject locationJson = new JsonObject();
        locationJson.add("locations", locations);
        p.add("locationJson", locationJson);
        return str(createBooking(user, p).getAsJsonObject("bookingInfo"), "bookingId");
    }

    /**
     * The booking as the app reads it.
     */
    public synchronized JsonObject booking(String bookingId) {
        return row(bookings.get(bookingId));
    }

    /**
     * A coupon the company issues from today: a flat amount off, once per user, for this user alone
     * or, with userId "0", for everyone.
     */
    public synchronized void addCoupon(String userId, String code, int amount) {
        JsonObject c = new JsonObject();
        c.addProperty("couponId", Integer.parseInt(nextId()));
        c.addProperty("companyId", Integer.parseInt(str(company, "companyId")));
        c.addProperty("couponTitle", code);
        c.addProperty("couponUserId", Integer.parseInt(userId));
        c.addProperty("couponStartDate", companyNow().substring(0, 10));
        c.addProperty("couponEndDate", "2099-12-31");
        c.addProperty("couponNoOfTimes", 100);
        c.addProperty("couponPerUserLimit", 1);
        c.addProperty("couponType", "1");
        c.addProperty("couponCode", code);
        c.addProperty("couponNoOfToken", 0);
        c.addProperty("couponMinimumAmount", 0);
        c.addProperty("couponDiscountType", "0");
        c.addProperty("couponAmount", amount);
        c.addProperty("couponMaxDiscount", amount);
        c.addProperty("couponImage", "");
        c.addProperty("couponDisplayPromotion", 0);
        c.addProperty("couponIsVisibleInApp", 1);
        data.getAsJsonArray("coupons").add(c);
    }

    // ---------------------------------------------------------------- state

    private void load() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        company = data.getAsJsonObject("company");
        settings = company.getAsJsonObject("settings");
        seq = 1000;
        users.clear();
        tokens.clear();
        drivers.clear();
        bookings.clear();
        transactions.clear();
        favourites.clear();
        contacts.clear();
        chats.clear();
        driverRatings.clear();
        userRatings.clear();
        couponUses.clear();
        otps.clear();
        outbox.clear();
        customers.clear();
        cardTokens.clear();
        paidCharges.clear();
        razorpayPayments.clear();
        images.clear();
        if (placeholderPng == null) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new java.awt.Color(0x9E9E9E));
            g.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            placeholderPng = out.toByteArray();
        }
        // the pictures that the data names: car icons, driver photos and coupon images, all plain placeholders
        for (JsonElement e : data.getAsJsonArray("carDetails")) {
            for (String key : new String[]{"carIcon", "carSideIcon", "carActiveSideIcon"}) {
                images.put("soltabex/CarIcon/" + str(e.getAsJsonObject(), key), placeholderPng);
            }
        }
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            String url = str(e.getAsJsonObject(), "couponImage");
            if (url.contains("/images/")) {
                images.put(url.substring(url.indexOf("/images/") + "/images/".length()), placeholderPng);
            }
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            addUser(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("prevLat", d.get("lat").getAsDouble());
            d.addProperty("prevLng", d.get("lng").getAsDouble());
            drivers.put(str(d, "driverId"), d);
            images.put("soltabex/Driver/" + str(d, "driverImage"), placeholderPng);
        }
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private void addUser(JsonObject u) {
        if (str(u, "userReferralCode").isEmpty()) {
            String name = str(u, "userName").replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
            u.addProperty("userReferralCode", (name.length() > 4 ? name.substring(0, 4) : name) + str(u, "userId"));
        }
        u.addProperty("userAccountId", "0");
        u.addProperty("userCustId", "cus_" + str(u, "userId"));
        u.addProperty("balance", 0.0);
        u.addProperty("userCreateDate", companyNow());
        users.put(str(u, "userId"), u);
        JsonObject customer = new JsonObject();
        customer.addProperty("id", str(u, "userCustId"));
        customer.addProperty("object", "customer");
        customer.add("default_source", null);
        customer.add("cards", new JsonArray());
        customers.put(str(u, "userCustId"), customer);
    }

    private JsonObject userByMobile(String mobile) {
        String d = digits(mobile);
        for (JsonObject u : users.values()) {
            if (!d.isEmpty() && digits(str(u, "userMobile")).equals(d)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (str(u, "userEmail").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                reply = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(Req r) throws IOException {
        String path = r.path;
        for (String prefix : new String[]{"/api/", "/node/", "/micro/", "/driver/"}) {
            if (path.startsWith(prefix)) {
                return app(r, path.substring(prefix.length()));
            }
        }
        if (path.startsWith("/twilio/protected/json/phones/verification/")) {
            return json(otpService(r, path.substring(path.lastIndexOf('/') + 1)));
        }
        if (path.equals("/maps/api/distancematrix/json")) {
            return json(distanceMatrix(r));
        }
        if (path.equals("/maps/api/geocode/json")) {
            return json(geocode(r));
        }
        if (path.startsWith("/maps/api/place/")) {
            return json(googlePlaces(r, path.substring("/maps/api/place/".length()).replace("/json", "")));
        }
        if (path.equals("/places/search/json")) {
            return json(placeSearch(r));
        }
        if (path.contains("/route_adv/driving/")) {
            return json(routeDriving(path.substring(path.indexOf("/route_adv/driving/") + "/route_adv/driving/".length())));
        }
        if (path.startsWith("/stripe/v1/")) {
            return stripe(r, path.substring("/stripe/v1/".length()));
        }
        if (path.startsWith("/razorpay/v1/")) {
            return razorpay(r, path.substring("/razorpay/v1/".length()));
        }
        if (path.startsWith("/images/")) {
            return image(r, path.substring("/images/".length()));
        }
        if (path.startsWith("/pages/")) {
            return page(path.substring("/pages/".length()));
        }
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- the app's own API

    private Reply app(Req r, String method) {
        JsonObject p = r.params;
        String token = r.header("Authorization");
        JsonObject me = null;
        if (!token.isEmpty()) {
            me = users.get(tokens.get(token));
            if (me == null || (!str(p, "userId").isEmpty() && !str(p, "userId").equals(str(me, "userId")))) {
                Reply denied = json(fail("false", "100", "Authentication failed"));
                denied.code = 403;
                return denied;
            }
        } else if (!str(p, "userId").isEmpty()) {
            me = users.get(str(p, "userId"));
        }
        switch (method) {
            case "CheckUserVersion": return json(checkUserVersion(p));
            case "checkInviteCode": return json(checkInviteCode(p));
            case "sendOtp": return json(sendOtp(p));
            case "userLoginWithOtp": return json(login(p));
            case "userRegistration": return json(register(p));
            case "userUnsubscribe": return json(unsubscribe(me, token));
            case "checkMobileNoExist": return json(checkMobileNoExist(p));
            case "updateMobile": return json(updateMobile(me, p));
            case "userEditProfile": return json(editProfile(me, p));
            case "postNearestCars": return json(nearestCars(p, "daily", true));
            case "getRentalOutstationCars": return json(nearestCars(p, str(p, "flag").equals("1") ? "rental" : "outstation", false));
            case "nearRentalCars": return json(nearestCars(p, "rental", true));
            case "checkRestrictedZone": return json(restrictedZone(p));
            case "getFixPrice": return json(fixPrice(p));
            case "getFixPriceList": return json(fixPriceList(p));
            case "createBooking": return json(createBooking(me, p));
            case "checkBookingStatus": return json(checkBookingStatus(me, p));
            case "getBookingDetails": return json(bookingDetails(me, p));
            case "changeBokingStatus": return json(cancelBooking(me, p));
            case "checkPreBooking": return json(checkPreBooking(me));
            case "getHistoryBookings": return json(history(me, p));
            case "getUpcompingBookings": return json(upcoming(me, p));
            case "GetApplyCoupon": return json(applyCouponList(me));
            case "validCoupon": return json(validCoupon(me, p));
            case "getBalance": return json(balance(me));
            case "addToWallet": return json(addToWallet(me, p));
            case "getUserTranscations": return json(userTransactions(me, p));
            case "addTip": return json(addTip(me, p));
            case "updateUsertokan": return json(updateCardToken(me, p));
            case "addUserRating": return json(addUserRating(me, p));
            case "getMyReview": return json(myReview(me, p));
            case "getDriverReview": return json(driverReview(p));
            case "getContacts": return json(contactList(me, null));
            case "addContacts": return json(addContact(me, p));
            case "deleteContacts": return json(deleteContact(me, p));
            case "makeActiveInactive": return json(toggleContact(me, p));
            case "sosAlert": return json(sosAlert(me, p));
            case "sendDriverChat": return json(sendChat(me, p));
            case "getUserChatUser": return json(chatList(me, p));
            case "getFavouritePlace": return json(favouriteList(me));
            case "addFavouritePlace": return json(addFavourite(me, p));
            case "deleteFavouritePlace": return json(deleteFavourite(me, p));
            case "getEarnedList": return json(earnedList(me, p));
            default: return new Reply(404, "text/plain", ("no method " + method).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject checkUserVersion(JsonObject p) {
        int min = company.get("androidVersion").getAsInt();
        if (num(p, "userVersion") < min) {
            JsonObject o = fail("false", "5000", "Please update the app");
            o.addProperty("currentUserAndroidVersion", String.valueOf(min));
            return o;
        }
        return ok("");
    }

    private JsonObject checkInviteCode(JsonObject p) {
        if (!str(p, "inviteCode").equalsIgnoreCase(str(company, "inviteCode"))) {
            return fail("false", "22", "Wrong invite code");
        }
        JsonObject o = ok("");
        o.addProperty("companyId", str(company, "companyId"));
        return o;
    }

    private JsonObject sendOtp(JsonObject p) {
        String mobile = digits(str(p, "mobile"));
        String otp = str(p, "otp");
        // a mobile is its country code, a space and the number
        if (mobile.length() < 6 || !otp.matches("\\d{4,6}") || !str(p, "mobile").trim().matches("\\+?\\d+ .+")) {
            return fail("false", "23", "Enter a valid mobile number");
        }
        deliverOtp(mobile, otp, str(p, "flag").equals("2") ? "call" : "sms");
        return ok("OTP sent");
    }

    private void deliverOtp(String mobile, String otp, String via) {
        otps.remove(mobile);
        otps.put(mobile, otp);
        send(("call".equals(via) ? "CALL to " : "SMS to ") + mobile + ": Your Soltabex Cabs OTP is " + otp);
    }

    private void send(String message) {
        outbox.add(message);
        log(message);
    }

    private JsonObject login(JsonObject p) {
        JsonObject u = userByMobile(str(p, "username"));
        if (u == null) {
            return fail("false", "57", "User not registered, please sign up");
        }
        u.addProperty("fcm", str(p, "fcm"));
        return loginPayload(u, "Login successful");
    }

    private JsonObject register(JsonObject p) {
        String name = str(p, "userName").trim();
        String email = str(p, "userEmail").trim();
        String mobile = str(p, "userMobile");
        String referred = str(p, "referredCode").trim();
        if (name.isEmpty()) {
            return fail("false", "14", "Enter your name");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("false", "12", "Enter a correct email");
        }
        if (digits(mobile).length() < 6) {
            return fail("false", "23", "Enter a valid mobile number");
        }
        boolean emailUsed = userByEmail(email) != null;
        boolean mobileUsed = userByMobile(mobile) != null;
        if (emailUsed || mobileUsed) {
            return fail("false", emailUsed && mobileUsed ? "4" : emailUsed ? "5" : "6", "Already registered");
        }
        JsonObject referrer = null;
        if (!referred.isEmpty()) {
            for (JsonObject u : users.values()) {
                // a code, or the invite link to the refer page that names the user
                if (str(u, "userReferralCode").equalsIgnoreCase(referred) || referred.endsWith("/pages/refer?id=" + str(u, "userId"))) {
                    referrer = u;
                }
            }
            if (referrer == null) {
                return fail("false", "22", "Wrong referral code");
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("userId", nextId());
        u.addProperty("userName", name);
        u.addProperty("userEmail", email);
        u.addProperty("userMobile", mobile);
        u.addProperty("userImage", "");
        u.addProperty("fcm", str(p, "fcm"));
        u.addProperty("referredBy", referrer == null ? "" : str(referrer, "userId"));
        u.addProperty("isReferralCredited", "0");
        addUser(u);
        return loginPayload(u, "Registration successful");
    }

    private JsonObject loginPayload(JsonObject u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "userId"));
        JsonObject o = ok(message);
        o.addProperty("token", token);
        o.addProperty("today", companyNow());
        o.addProperty("currentBalance", money(u.get("balance").getAsDouble()));
        addCouponTotals(o, u);
        int activeRoutes = 0;
        for (JsonElement e : data.getAsJsonArray("fixedRoutes")) {
            activeRoutes += str(e.getAsJsonObject(), "fmIsActive").equals("1") ? 1 : 0;
        }
        o.addProperty("fixPriceAvailable", activeRoutes > 0 ? 1 : 0);
        o.add("companySettings", settings.deepCopy());
        o.add("availablePaymentOptions", company.get("availablePaymentOptions").deepCopy());
        o.add("companyActiveTax", company.get("companyActiveTax").deepCopy());
        o.add("userDetails", userDetails(u));
        for (String key : new String[]{"carDetails", "packages", "rentalCars", "outStationCars"}) {
            o.add(key, data.get(key).deepCopy());
        }
        return o;
    }

    private JsonObject userDetails(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"userId", "userAccountId", "userName", "userEmail", "userMobile", "userImage", "userCustId", "userReferralCode"}) {
            d.addProperty(key, str(u, key));
        }
        double earned = 0;
        int friends = 0;
        for (JsonObject friend : users.values()) {
            if (str(friend, "referredBy").equals(str(u, "userId"))) {
                earned += num(friend, "referralCredit");
                friends++;
            }
        }
        d.addProperty("userReferralAmountForRefer", money(earned));
        d.addProperty("totalReferral", friends);
        return d;
    }

    private JsonObject unsubscribe(JsonObject me, String token) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        tokens.remove(token);
        me.addProperty("fcm", "");
        return ok("Logged out");
    }

    private JsonObject checkMobileNoExist(JsonObject p) {
        if (digits(str(p, "mobile")).length() < 6) {
            return fail("failed", "23", "Enter a valid mobile number");
        }
        return userByMobile(str(p, "mobile")) != null ? fail("false", "6", "Mobile number already exists") : ok("");
    }

    private JsonObject updateMobile(JsonObject me, JsonObject p) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        JsonObject other = userByMobile(str(p, "mobile"));
        if (other != null && other != me) {
            return fail("false", "6", "Mobile number already exists");
        }
        me.addProperty("userMobile", str(p, "mobile"));
        return ok("Mobile number updated successfully");
    }

    private JsonObject editProfile(JsonObject me, JsonObject p) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        if (str(p, "userName").trim().isEmpty()) {
            return fail("failed", "14", "Update profile failed");
        }
        me.addProperty("userName", str(p, "userName").trim());
        if (p.has("userImage")) {
            me.addProperty("userImage", str(p, "userImage"));
        }
        JsonObject o = ok("Profile updated");
        o.add("userDetails", userDetails(me));
        return o;
    }

    // ---------------------------------------------------------------- cars, zones, fares

    private boolean busy(JsonObject driver) {
        for (JsonObject b : bookings.values()) {
            if (str(b, "driverId").equals(str(driver, "driverId")) && isOneOf(str(b, "status"), "3", "7", "8")) {
                return true;
            }
        }
        return false;
    }

    private boolean serves(JsonObject driver, String kind) {
        return kind.equals("daily") || driver.get(kind).getAsBoolean();
    }

    /**
     * Free drivers of the requested car types within the radius: one list per type (perType) or one
     * flat list.
     */
    private JsonObject nearestCars(JsonObject p, String kind, boolean perType) {
        double lat = num(p, "lat");
        double lng = num(p, "long");
        double radiusKm = toKm(num(p, "miles"));
        JsonArray result = new JsonArray();
        JsonArray types = p.has("cartype") && p.get("cartype").isJsonArray() ? p.getAsJsonArray("cartype") : new JsonArray();
        for (JsonElement type : types) {
            JsonArray found = perType ? new JsonArray() : result;
            for (JsonObject d : drivers.values()) {
                if (str(d, "carTypeId").equals(type.getAsString()) && serves(d, kind) && !busy(d)
                        && km(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble()) <= radiusKm) {
                    JsonObject car = new JsonObject();
                    car.addProperty("driverId", str(d, "driverId"));
                    car.addProperty("carType", str(d, "carTypeId"));
                    car.add("coords", coords(d.get("lat").getAsDouble(), d.get("lng").getAsDouble()));
                    car.add("previousCoords", coords(d.get("prevLat").getAsDouble(), d.get("prevLng").getAsDouble()));
                    found.add(car);
                }
            }
            if (perType) {
                result.add(found);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("serverTime", now("UTC"));
        o.addProperty("companyTime", companyNow());
        o.add("data", result);
        return o;
    }

    private JsonObject restrictedZone(JsonObject p) {
        double lat = num(p, "lat");
        double lng = num(p, "lng");
        JsonObject zone = null;
        for (JsonElement e : data.getAsJsonArray("zones")) {
            JsonObject z = e.getAsJsonObject();
            double radius = z.get("radiusKm").getAsDouble();
            if (km(lat, lng, z.get("lat").getAsDouble(), z.get("lng").getAsDouble()) <= radius
                    && (zone == null || radius < zone.get("radiusKm").getAsDouble())) {
                zone = z;
            }
        }
        if (zone == null || zone.get("restricted").getAsBoolean()) {
            return fail("false", "21", "This area is restricted");
        }
        JsonObject o = ok("");
        o.addProperty("zone", str(zone, "zoneId"));
        o.addProperty("multiplier", str(zone, "multiplier"));
        o.addProperty("zoneSurgePopup", str(zone, "zoneSurgePopup"));
        return o;
    }

    private boolean routeMatches(JsonObject f, double plat, double plng, double dlat, double dlng) {
        return km(plat, plng, num(f, "fsPickupLat"), num(f, "fsPickupLng")) <= toKm(num(f, "fsPickupMiles"))
                && km(dlat, dlng, num(f, "fsDropLat"), num(f, "fsDropLng")) <= toKm(num(f, "fsDropMiles"));
    }

    private JsonObject fixPrice(JsonObject p) {
        double plat = num(p, "plat"), plng = num(p, "plng"), dlat = num(p, "dlat"), dlng = num(p, "dlng");
        boolean noStops = !p.has("stops") || !p.get("stops").isJsonArray() || p.getAsJsonArray("stops").size() == 0;
        for (JsonElement e : data.getAsJsonArray("fixedRoutes")) {
            JsonObject f = e.getAsJsonObject();
            List<String> vehicles = new ArrayList<>();
            for (String v : str(f, "fmVechicles").split(",")) {
                if (!v.trim().isEmpty()) {
                    vehicles.add(v.trim());
                }
            }
            if (noStops && str(f, "fmIsActive").equals("1") && (vehicles.isEmpty() || vehicles.contains(str(p, "vechicle")))
                    && (routeMatches(f, plat, plng, dlat, dlng) || (str(f, "fmBidirectional").equals("1") && routeMatches(f, dlat, dlng, plat, plng)))) {
                JsonObject fix = new JsonObject();
                fix.addProperty("fmStandard", num(f, "fmStandard"));
                fix.addProperty("fmOutOfHours", num(f, "fmOutOfHours"));
                fix.addProperty("fsDistance", routeMetres(f));
                fix.addProperty("fsMinutes", minutes(routeMetres(f) / 1000.0));
                JsonObject o = ok("");
                o.add("fixPriceData", fix);
                return o;
            }
        }
        JsonObject o = fail("false", "16", "No fixed price");
        o.addProperty("isOutstation", km(plat, plng, dlat, dlng) > toKm(num(settings, "cityRideLimits")) ? "1" : "0");
        return o;
    }

    private long routeMetres(JsonObject f) {
        return Math.round(km(num(f, "fsPickupLat"), num(f, "fsPickupLng"), num(f, "fsDropLat"), num(f, "fsDropLng")) * 1000);
    }

    private JsonObject fixPriceList(JsonObject p) {
        String key = str(p, "searchKey").trim().toLowerCase(Locale.US);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("fixedRoutes")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "fmIsActive").equals("1") && (str(f, "fsPickup").toLowerCase(Locale.US).contains(key) || str(f, "fsDrop").toLowerCase(Locale.US).contains(key))) {
                JsonObject row = new JsonObject();
                for (Map.Entry<String, JsonElement> kv : f.entrySet()) {
                    row.addProperty(kv.getKey(), kv.getValue().getAsString());
                }
                row.addProperty("id", str(f, "fmId"));
                row.addProperty("fmCompanyId", str(company, "companyId"));
                row.addProperty("fmPickup", str(f, "fsPickup"));
                row.addProperty("fmDrop", str(f, "fsDrop"));
                row.addProperty("fsDistance", String.valueOf(routeMetres(f)));
                row.addProperty("fsMinutes", String.valueOf(minutes(routeMetres(f) / 1000.0)));
                row.addProperty("fmCreateDate", "2024-01-01 00:00:00");
                row.addProperty("fmUpdateDate", "2024-01-01 00:00:00");
                rows.add(row);
            }
        }
        return pageOf(rows, (int) num(p, "page"), "fixPriceData", false);
    }

    // ---------------------------------------------------------------- bookings

    private JsonObject createBooking(JsonObject me, JsonObject p) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        JsonObject car = carType(str(p, "carTypeId"));
        JsonArray locations = p.has("locationJson") ? p.getAsJsonObject("locationJson").getAsJsonArray("locations") : null;
        if (car == null || locations == null || locations.size() == 0) {
            return fail("false", "23", "Something went wrong");
        }
        String flag = str(p, "bookingFlag").equals("0") ? "" : str(p, "bookingFlag");
        if (str(p, "bookingType").equals("0") && flag.isEmpty()) {
            for (JsonObject b : bookings.values()) {
                if (str(b, "userId").equals(str(me, "userId")) && str(b, "bookingType").equals("0") && str(b, "bookingFlag").isEmpty()
                        && isOneOf(str(b, "status"), "1", "3", "7", "8")) {
                    return fail("false", "44", "Duplicate booking");
                }
            }
        }
        JsonObject coupon = null;
        if (!str(p, "couponCode").isEmpty()) {
            coupon = coupon(str(p, "couponCode"));
            String error = couponError(coupon, me);
            if (error == null && num(p, "estimatedAmount") < num(coupon, "couponMinimumAmount")) {
                error = "26";
            }
            if (error != null) {
                String code = error.equals("24") ? "33" : error.equals("25") ? "39" : error.equals("26") ? "34" : error.equals("27") ? "35" : "23";
                return fail("false", code, "Coupon cannot be applied");
            }
        }
        JsonObject b = new JsonObject();
        for (Map.Entry<String, JsonElement> kv : p.entrySet()) {
            b.add(kv.getKey(), kv.getValue().isJsonPrimitive() ? new com.google.gson.JsonPrimitive(kv.getValue().getAsString()) : kv.getValue().deepCopy());
        }
        String bookingId = nextId();
        b.addProperty("bookingId", bookingId);
        b.addProperty("userId", str(me, "userId"));
        b.addProperty("bookingFlag", flag);
        b.addProperty("status", "1");
        b.addProperty("driverId", "");
        b.addProperty("otp", String.valueOf(1000 + random.nextInt(9000)));
        b.addProperty("carType", str(car, "carType"));
        JsonObject tax = p.has("taxJson") && p.get("taxJson").isJsonObject() ? p.getAsJsonObject("taxJson") : new JsonObject();
        b.add("taxJson", tax.has("taxDescription") ? tax.get("taxDescription").deepCopy() : new JsonArray());
        b.addProperty("tax", str(p, "totalTaxAmount"));
        b.addProperty("accountId", (int) num(p, "accountId"));
        b.addProperty("beforeDiscountTotalAmount", str(p, "estimatedAmount"));
        b.addProperty("afterDiscountTotalAmount", str(p, "estimatedAmountAfterDiscount").isEmpty() ? str(p, "estimatedAmount") : str(p, "estimatedAmountAfterDiscount"));
        b.addProperty("discountAmount", money(Math.max(0, num(p, "estimatedAmount") - num(b, "afterDiscountTotalAmount"))));
        for (String key : new String[]{"stopPrice", "miscCharge", "waitTime", "tripWaitTimePrice", "deductionFromWallet", "nightAllowance", "driverAllowance"}) {
            b.addProperty(key, str(p, key).isEmpty() ? "0" : str(p, key));
        }
        for (String key : new String[]{"baseFare", "actualKm", "tripDistancePrice", "totalActualTime", "tripTimePrice", "ridesMin"}) {
            b.addProperty(key, "");
        }
        b.addProperty("isUserReviewGave", "0");
        b.addProperty("isTipGiven", 0.0);
        b.addProperty("paymentStatus", "0");
        b.addProperty("isDispatcher", "0");
        b.addProperty("server_time", companyNow());
        b.addProperty("displayTime", str(p, "pickupTime"));
        b.addProperty("createdAt", companyNow());
        bookings.put(bookingId, b);
        if (coupon != null) {
            JsonObject use = new JsonObject();
            use.addProperty("couponId", str(coupon, "couponId"));
            use.addProperty("userId", str(me, "userId"));
            couponUses.add(use);
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"bookingId", "bookingType", "pickupTime", "bookingFlag", "status"}) {
            info.addProperty(key, str(b, key));
        }
        JsonObject o = ok("Booking created");
        o.add("bookingInfo", info);
        addCouponTotals(o, me);
        return o;
    }

    private JsonObject carType(String id) {
        for (JsonElement e : data.getAsJsonArray("carDetails")) {
            if (str(e.getAsJsonObject(), "carTypeId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray locations(JsonObject b) {
        return b.getAsJsonObject("locationJson").getAsJsonArray("locations");
    }

    private JsonObject nearestFreeDriver(JsonObject b) {
        JsonObject pickup = locations(b).get(0).getAsJsonObject();
        String kind = str(b, "bookingFlag").equals("1") ? "rental" : str(b, "bookingFlag").equals("2") ? "outstation" : "daily";
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject d : drivers.values()) {
            double dist = km(num(pickup, "locationLat"), num(pickup, "locationLng"), d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
            if (str(d, "carTypeId").equals(str(b, "carTypeId")) && serves(d, kind) && !busy(d) && dist < bestKm) {
                best = d;
                bestKm = dist;
            }
        }
        return best;
    }

    private void moveDriver(JsonObject d, JsonObject location) {
        d.addProperty("prevLat", d.get("lat").getAsDouble());
        d.addProperty("prevLng", d.get("lng").getAsDouble());
        d.addProperty("lat", num(location, "locationLat"));
        d.addProperty("lng", num(location, "locationLng"));
    }

    /**
     * Ends a trip: a daily metered ride is priced from its car type's rates (day or night by the
     * pickup hour), the great-circle distance over its stops and the set speed; other rides keep their
     * estimate. Then coupon discount and taxes; a cash ride takes what it can from the wallet.
     */
    private void complete(JsonObject b) {
        double kmTravelled = 0;
        JsonObject last = null;
        int points = 0;
        for (JsonElement e : locations(b)) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "locationLat").isEmpty()) {
                continue;
            }
            if (last != null) {
                kmTravelled += km(num(last, "locationLat"), num(last, "locationLng"), num(l, "locationLat"), num(l, "locationLng"));
            }
            last = l;
            points++;
        }
        int mins = minutes(kmTravelled);
        b.addProperty("actualKm", String.format(Locale.US, "%.2f", kmTravelled));
        b.addProperty("totalActualTime", String.valueOf(mins));
        b.addProperty("ridesMin", String.valueOf(mins));
        JsonObject user = users.get(str(b, "userId"));
        double total;
        if (str(b, "bookingFlag").isEmpty() && !str(b, "tarrif").equals("Custom")) {
            JsonObject car = carType(str(b, "carTypeId"));
            String hour = str(b, "pickupTime").length() >= 16 ? str(b, "pickupTime").substring(11, 16) : companyNow().substring(11, 16);
            boolean day = hour.compareTo(str(settings, "dayStartTime")) >= 0 && hour.compareTo(str(settings, "dayEndTime")) < 0;
            String n = day ? "" : "Night";
            double base = num(car, "car" + n + "InitialRate");
            double distancePrice = Math.max(0, kmTravelled - num(car, "car" + n + "InitialKm")) * num(car, "car" + n + "FromInitialRate");
            double timePrice = mins * num(car, "car" + n + "RideTimeRate");
            double stopPrice = points > 2 ? num(car, "carStopPrice") : 0;
            double fare = base + distancePrice + timePrice + stopPrice;
            if (num(b, "multiplier") > 1) {
                fare *= num(b, "multiplier");
            }
            fare = Math.max(fare, num(car, day ? "carMinimumFare" : "carNightMinimumFare"));
            double discount = 0;
            JsonObject coupon = coupon(str(b, "couponCode"));
            if (coupon != null) {
                discount = str(coupon, "couponDiscountType").equals("1")
                        ? Math.min(fare * num(coupon, "couponAmount") / 100, num(coupon, "couponMaxDiscount"))
                        : Math.min(num(coupon, "couponAmount"), fare);
            }
            double tax = 0;
            JsonArray taxes = new JsonArray();
            for (JsonElement e : company.getAsJsonArray("companyActiveTax")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                double amount = str(t, "companyTaxType").equals("1") ? (fare - discount) * num(t, "companyTaxAmount") / 100 : num(t, "companyTaxAmount");
                t.addProperty("taxAmount", money(amount));
                taxes.add(t);
                tax += amount;
            }
            total = fare - discount + tax;
            b.addProperty("baseFare", money(base));
            b.addProperty("tripDistancePrice", money(distancePrice));
            b.addProperty("tripTimePrice", money(timePrice));
            b.addProperty("stopPrice", money(stopPrice));
            b.addProperty("beforeDiscountTotalAmount", money(fare));
            b.addProperty("discountAmount", money(discount));
            b.addProperty("tax", money(tax));
            b.add("taxJson", taxes);
        } else {
            total = num(b, "afterDiscountTotalAmount");
        }
        b.addProperty("afterDiscountTotalAmount", money(total));
        double fromWallet = 0;
        if (str(b, "paymentType").equals("0") && Math.min(total, user.get("balance").getAsDouble()) > 0) {
            fromWallet = Math.min(total, user.get("balance").getAsDouble());
            addTransaction(user, -fromWallet, "2", "deduction from wallet", "wallet", "", str(b, "bookingId"));
        }
        b.addProperty("deductionFromWallet", money(fromWallet));
        b.addProperty("paymentStatus", str(b, "paymentType").equals("1") && !chargeTrip(user, total) ? "0" : "1");
        creditReferral(user);
    }

    private boolean chargeTrip(JsonObject user, double amount) {
        JsonObject customer = customers.get(str(user, "userCustId"));
        String card = user.has("cardToken") ? str(user, "cardToken") : str(customer, "default_source");
        return !card.isEmpty() && chargeApproved(str(customer, "id"), card, (int) Math.round(amount * 100), str(settings, "stripeCurrency"));
    }

    private void creditReferral(JsonObject user) {
        JsonObject referrer = users.get(str(user, "referredBy"));
        if (referrer != null && str(user, "isReferralCredited").equals("0")) {
            user.addProperty("isReferralCredited", "1");
            user.addProperty("referralCredit", num(settings, "referredAmount"));
            addTransaction(referrer, num(settings, "referredAmount"), "1", "referral bonus", "referral", "", "");
            addTransaction(user, num(settings, "referringAmount"), "1", "referral bonus", "referral", "", "");
        }
    }

    private JsonObject ownBooking(JsonObject me, JsonObject p) {
        JsonObject b = bookings.get(str(p, "bookingId"));
        return b != null && me != null && str(b, "userId").equals(str(me, "userId")) ? b : null;
    }

    private JsonObject checkBookingStatus(JsonObject me, JsonObject p) {
        JsonObject b = ownBooking(me, p);
        if (b == null) {
            return fail("false", "15", "Booking not found");
        }
        if (str(b, "status").equals("1")) {
            b.addProperty("status", "6");
        }
        if (isOneOf(str(b, "status"), "3", "7", "8", "9")) {
            JsonObject o = ok("");
            o.add("bookings", row(b));
            return o;
        }
        return fail("false", str(b, "status").equals("6") ? "18" : "23", "No driver available");
    }

    private JsonObject bookingDetails(JsonObject me, JsonObject p) {
        JsonObject b = ownBooking(me, p);
        if (b == null) {
            return fail("false", "15", "Booking not found");
        }
        JsonObject o = ok("");
        o.add("bookings", row(b));
        return o;
    }

    private JsonObject cancelBooking(JsonObject me, JsonObject p) {
        JsonObject b = ownBooking(me, p);
        if (b == null) {
            return fail("false", "15", "Booking not found");
        }
        if (!str(p, "status").equals("4") || !isOneOf(str(b, "status"), "1", "3", "7")) {
            return fail("failed", "23", "This booking cannot be cancelled");
        }
        b.addProperty("status", "4");
        b.addProperty("cancelReason", str(p, "reason"));
        b.addProperty("statusTime", companyNow());
        return ok("Booking cancelled");
    }

    private JsonObject checkPreBooking(JsonObject me) {
        JsonObject found = null;
        for (JsonObject b : bookings.values()) {
            if (me != null && str(b, "userId").equals(str(me, "userId"))
                    && (isOneOf(str(b, "status"), "3", "7", "8") || (str(b, "status").equals("9") && str(b, "isUserReviewGave").equals("0")))) {
                found = b;
            }
        }
        if (found == null) {
            return fail("false", "16", "No data found");
        }
        JsonObject o = ok("");
        o.add("bookings", row(found));
        return o;
    }

    private List<JsonObject> userBookings(JsonObject me, String... statuses) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : bookings.values()) {
            if (me != null && str(b, "userId").equals(str(me, "userId")) && isOneOf(str(b, "status"), statuses)) {
                list.add(row(b));
            }
        }
        return list;
    }

    /**
     * The statuses a list holds, narrowed to those of the app's filter (filterIds "1,3,9") when it
     * sends one.
     */
    private static String[] shown(JsonObject p, String... statuses) {
        List<String> kept = new ArrayList<>();
        for (String s : statuses) {
            if (str(p, "filterIds").isEmpty() || isOneOf(s, str(p, "filterIds").split(","))) {
                kept.add(s);
            }
        }
        return kept.toArray(new String[0]);
    }

    private JsonObject history(JsonObject me, JsonObject p) {
        List<JsonObject> list = userBookings(me, shown(p, "2", "4", "5", "6", "9"));
        Collections.reverse(list);
        return pageOf(list, (int) num(p, "offset"), "bookings", false);
    }

    private JsonObject upcoming(JsonObject me, JsonObject p) {
        List<JsonObject> list = userBookings(me, shown(p, "1", "3", "7", "8"));
        list.sort(new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "pickupTime").compareTo(str(b, "pickupTime"));
            }
        });
        int offset = (int) num(p, "offSet");
        if (offset > 0 && offset >= list.size()) {
            return fail("failed", "15", "No more bookings");
        }
        return pageOf(list, offset, "data", false);
    }

    /**
     * The booking as the app's lists read it: its fields, the driver's flat fields, and driverInfo.
     */
    private JsonObject row(JsonObject b) {
        JsonObject r = b.deepCopy();
        JsonObject d = drivers.get(str(b, "driverId"));
        JsonObject car = carType(str(b, "carTypeId"));
        r.addProperty("carIcon", str(car, "carIcon"));
        r.addProperty("carActiveSideIcon", str(car, "carActiveSideIcon"));
        if (d != null) {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"driverId", "driverCompanyId", "driverName", "driverImage", "driverPhone", "driverAddress", "driverEmail",
                    "driverLicenceNo", "driverCarType", "driverCarNo", "driverLicencePlate", "callSign", "driverCarModel", "driverCarMake", "driverCarColor"}) {
                info.addProperty(key, str(d, key));
                r.addProperty(key, str(d, key));
            }
            info.addProperty("driverAvgRate", driverAverage(str(d, "driverId")));
            r.addProperty("driverAvgRate", driverAverage(str(d, "driverId")));
            info.addProperty("driverLat", d.get("lat").getAsDouble());
            info.addProperty("driverLng", d.get("lng").getAsDouble());
            info.addProperty("carTypeId", str(car, "carTypeId"));
            info.addProperty("carType", str(car, "carType"));
            info.addProperty("carIcon", str(car, "carIcon"));
            info.addProperty("carActiveSideIcon", str(car, "carActiveSideIcon"));
            r.add("driverInfo", info);
        }
        return r;
    }

    // ---------------------------------------------------------------- coupons

    private JsonObject coupon(String code) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            if (!code.isEmpty() && str(e.getAsJsonObject(), "couponCode").equalsIgnoreCase(code.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int uses(JsonObject coupon, String userId) {
        int n = 0;
        for (JsonObject use : couponUses) {
            if (str(use, "couponId").equals(str(coupon, "couponId")) && (userId == null || str(use, "userId").equals(userId))) {
                n++;
            }
        }
        return n;
    }

    /**
     * null when the user may use the coupon now; else "15" unknown, "24" expired or not started,
     * "25" no uses left, "26" another user's coupon, "27" already used by this user.
     */
    private String couponError(JsonObject c, JsonObject user) {
        if (c == null || user == null) {
            return "15";
        }
        String today = companyNow().substring(0, 10);
        if (today.compareTo(str(c, "couponStartDate").substring(0, 10)) < 0 || today.compareTo(str(c, "couponEndDate").substring(0, 10)) > 0) {
            return "24";
        }
        if (num(c, "couponUserId") > 0 && !str(c, "couponUserId").equals(str(user, "userId"))) {
            return "26";
        }
        if (uses(c, str(user, "userId")) >= num(c, "couponPerUserLimit")) {
            return "27";
        }
        if (uses(c, null) >= num(c, "couponNoOfTimes")) {
            return "25";
        }
        return null;
    }

    private JsonObject validCoupon(JsonObject me, JsonObject p) {
        JsonObject c = coupon(str(p, "couponCode"));
        String error = couponError(c, me);
        if (error != null) {
            return fail("false", error, "Enter a valid coupon");
        }
        JsonObject o = ok("");
        o.add("couponData", c.deepCopy());
        return o;
    }

    private List<JsonObject> usableCoupons(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (couponError(c, user) == null && num(c, "couponIsVisibleInApp") == 1) {
                JsonObject item = c.deepCopy();
                item.addProperty("leftCoupons", (int) num(c, "couponNoOfTimes") - uses(c, null));
                list.add(item);
            }
        }
        return list;
    }

    private void addCouponTotals(JsonObject o, JsonObject user) {
        int value = 0, worth = 0;
        List<JsonObject> coupons = usableCoupons(user);
        for (JsonObject c : coupons) {
            value += (int) num(c, "couponAmount");
            worth += (int) (str(c, "couponDiscountType").equals("1") ? num(c, "couponMaxDiscount") : num(c, "couponAmount"));
        }
        o.addProperty("totalCoupon", coupons.size());
        o.addProperty("totalCouponVal", value);
        o.addProperty("totalCouponFinalVal", worth);
    }

    private JsonObject applyCouponList(JsonObject me) {
        JsonArray personal = new JsonArray();
        JsonArray global = new JsonArray();
        if (me != null) {
            for (JsonObject c : usableCoupons(me)) {
                (num(c, "couponUserId") > 0 ? personal : global).add(c);
            }
        }
        JsonObject o = personal.size() + global.size() > 0 ? ok("") : fail("false", "16", "No coupons");
        o.add("personalCoupons", personal);
        o.add("globalCoupons", global);
        return o;
    }

    // ---------------------------------------------------------------- wallet

    private void addTransaction(JsonObject user, double amount, String type, String description, String comment, String transactionId, String bookingId) {
        double balance = user.get("balance").getAsDouble() + amount;
        user.addProperty("balance", balance);
        JsonObject t = new JsonObject();
        t.addProperty("utransactionId", nextId());
        t.addProperty("userId", str(user, "userId"));
        t.addProperty("utransactionTransactionId", transactionId);
        t.addProperty("utransactionBookingId", bookingId);
        t.addProperty("utransactionCurrentBalance", money(balance));
        t.addProperty("utransactionAmount", money(amount));
        t.addProperty("utransactionDescription", description);
        t.addProperty("utransactionComment", comment);
        t.addProperty("utransactionTransactionType", type);
        t.addProperty("utransactionPaymentMethod", comment);
        t.addProperty("utransactionCreateDate", companyNow());
        t.addProperty("utransactionUpdateDate", companyNow());
        transactions.add(t);
    }

    private JsonObject balance(JsonObject me) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        JsonObject o = ok("");
        o.addProperty("CurrentBalance", money(me.get("balance").getAsDouble()));
        return o;
    }

    /**
     * What the payment of this id paid the rider, not yet credited: a Stripe charge of their
     * customer, or a captured Razorpay payment; 0 for any other.
     */
    private double paid(JsonObject me, String txn) {
        JsonObject payment = txn.startsWith("ch_") ? paidCharges.get(txn) : razorpayPayments.get(txn);
        boolean duplicate = false;
        for (JsonObject t : transactions) {
            duplicate |= str(t, "utransactionTransactionId").equals(txn);
        }
        if (me == null || payment == null || duplicate || !(txn.startsWith("ch_") ? str(payment, "customer").equals(str(me, "userCustId"))
                : str(payment, "status").equals("captured"))) {
            return 0;
        }
        return num(payment, "amount") / 100;
    }

    private JsonObject addToWallet(JsonObject me, JsonObject p) {
        String txn = str(p, "transactionId");
        double amount = paid(me, txn);
        if (amount <= 0) {
            return fail("false", "23", "Payment not verified");
        }
        addTransaction(me, amount, "1", "added to wallet", txn.startsWith("ch_") ? "card" : "razorpay", txn, "");
        for (JsonObject b : bookings.values()) {
            double due = num(b, "afterDiscountTotalAmount") - num(b, "deductionFromWallet");
            if (str(b, "userId").equals(str(me, "userId")) && str(b, "status").equals("9") && str(b, "paymentStatus").equals("0")
                    && me.get("balance").getAsDouble() >= due) {
                addTransaction(me, -due, "2", "deduction from wallet", "wallet", "", str(b, "bookingId"));
                b.addProperty("paymentStatus", "1");
            }
        }
        JsonObject o = ok("Money added to wallet");
        o.addProperty("current_balance", money(me.get("balance").getAsDouble()));
        return o;
    }

    private JsonObject userTransactions(JsonObject me, JsonObject p) {
        String type = str(p, "transactionType");
        String from = str(p, "startDate").length() >= 10 ? str(p, "startDate").substring(0, 10) : "";
        String to = str(p, "endDate").length() >= 10 ? str(p, "endDate").substring(0, 10) : "";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : transactions) {
            String tt = str(t, "utransactionTransactionType");
            String date = str(t, "utransactionCreateDate").substring(0, 10);
            if (me != null && str(t, "userId").equals(str(me, "userId"))
                    && (type.isEmpty() || tt.equals(type) || (type.equals("2") && tt.equals("22")))
                    && (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                rows.add(0, t);
            }
        }
        if (rows.isEmpty()) {
            return fail("false", "15", "No transactions");
        }
        return pageOf(rows, (int) num(p, "offset"), "transactions", false);
    }

    private JsonObject addTip(JsonObject me, JsonObject p) {
        JsonObject b = ownBooking(me, p);
        double amount = num(p, "amount");
        if (b == null || !str(b, "status").equals("9")) {
            return fail("false", "23", "Tip can be given only for your completed trip");
        }
        if (b.get("isTipGiven").getAsDouble() > 0 || amount <= 0) {
            return fail("false", "23", "Tip already given");
        }
        double charged = paid(me, str(p, "transactionId"));
        if (charged > 0) {
            addTransaction(me, charged, "1", "added to wallet", "razorpay", str(p, "transactionId"), str(b, "bookingId"));
        }
        double missing = amount - me.get("balance").getAsDouble();
        if (missing > 0 && chargeTrip(me, missing)) {
            addTransaction(me, missing, "1", "added to wallet", "card", "", str(b, "bookingId"));
        }
        if (me.get("balance").getAsDouble() < amount) {
            return fail("false", "23", "Insufficient wallet balance");
        }
        addTransaction(me, -amount, "22", "tip paid", "tip", "", str(b, "bookingId"));
        b.addProperty("isTipGiven", amount);
        JsonObject o = ok("Tip added");
        o.addProperty("userBalance", money(me.get("balance").getAsDouble()));
        return o;
    }

    private JsonObject updateCardToken(JsonObject me, JsonObject p) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        me.addProperty("cardToken", str(p, "cardToken"));
        return ok("");
    }

    // ---------------------------------------------------------------- reviews

    private String driverAverage(String driverId) {
        double sum = 0;
        int n = 0;
        for (JsonObject r : driverRatings) {
            if (str(r, "driverRateDriverId").equals(driverId)) {
                sum += num(r, "driverRateRating");
                n++;
            }
        }
        return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
    }

    private JsonObject addUserRating(JsonObject me, JsonObject p) {
        JsonObject b = ownBooking(me, p);
        double rating = num(p, "rating");
        if (b == null || !str(b, "status").equals("9") || !str(b, "driverId").equals(str(p, "driverId")) || rating < 1 || rating > 5) {
            return fail("false", "23", "Rating not saved");
        }
        if (str(b, "isUserReviewGave").equals("1")) {
            return fail("false", "23", "Already rated");
        }
        JsonObject r = new JsonObject();
        r.addProperty("driverRateId", nextId());
        r.addProperty("driverRateDriverId", str(b, "driverId"));
        r.addProperty("driverRateUserId", str(me, "userId"));
        r.addProperty("driverRateBookingId", str(b, "bookingId"));
        r.addProperty("driverRateUserComment", str(p, "comment"));
        r.addProperty("driverRateRating", str(p, "rating"));
        r.addProperty("time", companyNow());
        driverRatings.add(r);
        b.addProperty("isUserReviewGave", "1");
        return ok("Thanks for your rating");
    }

    private JsonObject myReview(JsonObject me, JsonObject p) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0;
        for (JsonObject r : userRatings) {
            if (str(r, "userRateUserId").equals(str(me, "userId"))) {
                JsonObject row = r.deepCopy();
                JsonObject d = drivers.get(str(r, "userRateDriverId"));
                row.addProperty("driverName", str(d, "driverName"));
                row.addProperty("driverImage", str(d, "driverImage"));
                row.addProperty("time", since(str(r, "time")));
                rows.add(0, row);
                sum += num(r, "userRateRating");
            }
        }
        JsonObject o = pageOf(rows, (int) num(p, "offset"), "user_rate_detail", true);
        o.addProperty("user_successful_trips", String.valueOf(userBookings(me, "9").size()));
        o.addProperty("user_cancelled_trips", String.valueOf(userBookings(me, "4").size()));
        o.addProperty("rating_avrage", rows.isEmpty() ? "" : String.format(Locale.US, "%.1f", sum / rows.size()));
        return o;
    }

    private JsonObject driverReview(JsonObject p) {
        JsonObject d = drivers.get(str(p, "driverId"));
        if (d == null) {
            return fail("failed", "16", "No data found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : driverRatings) {
            if (str(r, "driverRateDriverId").equals(str(d, "driverId"))) {
                JsonObject row = r.deepCopy();
                JsonObject u = users.get(str(r, "driverRateUserId"));
                row.addProperty("userName", str(u, "userName"));
                row.addProperty("userImage", str(u, "userImage"));
                row.addProperty("time", since(str(r, "time")));
                rows.add(0, row);
            }
        }
        int done = 0, cancelled = 0;
        for (JsonObject b : bookings.values()) {
            if (str(b, "driverId").equals(str(d, "driverId"))) {
                done += str(b, "status").equals("9") ? 1 : 0;
                cancelled += isOneOf(str(b, "status"), "4", "5") ? 1 : 0;
            }
        }
        JsonObject o = pageOf(rows, (int) num(p, "offset"), "driver_rate_detail", true);
        o.addProperty("status", "success");
        o.addProperty("driver_successful_trips", String.valueOf(done));
        o.addProperty("driver_cancelled_trips", String.valueOf(cancelled));
        o.addProperty("rating_average", driverAverage(str(d, "driverId")));
        return o;
    }

    // ---------------------------------------------------------------- emergency contacts, SOS, chat

    private JsonObject contactList(JsonObject me, String message) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : contacts) {
            if (str(c, "userId").equals(str(me, "userId"))) {
                list.add(c.deepCopy());
            }
        }
        JsonObject o = ok(message == null ? "" : message);
        o.add("data", list);
        return o;
    }

    private JsonObject contact(JsonObject me, JsonObject p) {
        for (JsonObject c : contacts) {
            if (me != null && str(c, "id").equals(str(p, "id")) && str(c, "userId").equals(str(me, "userId"))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject addContact(JsonObject me, JsonObject p) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        if (str(p, "name").trim().isEmpty() || digits(str(p, "number")).length() < 6) {
            return fail("false", "Enter a name and a valid number", "Enter a name and a valid number");
        }
        int count = 0;
        for (JsonObject c : contacts) {
            if (str(c, "userId").equals(str(me, "userId"))) {
                count++;
                if (digits(str(c, "contactNumber")).equals(digits(str(p, "number")))) {
                    return fail("false", "This contact is already added", "This contact is already added");
                }
            }
        }
        if (count >= 3) {
            return fail("false", "You can add up to 3 contacts", "You can add up to 3 contacts");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId());
        c.addProperty("userId", str(me, "userId"));
        c.addProperty("companyId", str(company, "companyId"));
        c.addProperty("contactName", str(p, "name").trim());
        c.addProperty("contactNumber", str(p, "number"));
        c.addProperty("isActive", "1");
        c.addProperty("createdAt", companyNow());
        contacts.add(c);
        return contactList(me, "Contact added");
    }

    private JsonObject deleteContact(JsonObject me, JsonObject p) {
        JsonObject c = contact(me, p);
        if (c == null) {
            return fail("false", "15", "Contact not found");
        }
        contacts.remove(c);
        return contactList(me, "Contact deleted");
    }

    private JsonObject toggleContact(JsonObject me, JsonObject p) {
        JsonObject c = contact(me, p);
        if (c == null || !isOneOf(str(p, "flag"), "0", "1")) {
            return fail("false", "15", "Contact not found");
        }
        c.addProperty("isActive", str(p, "flag"));
        return contactList(me, "");
    }

    private JsonObject sosAlert(JsonObject me, JsonObject p) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        int sent = 0;
        for (JsonObject c : contacts) {
            if (str(c, "userId").equals(str(me, "userId")) && str(c, "isActive").equals("1")) {
                send("SOS to " + str(c, "contactNumber") + ": " + str(me, "userName") + " needs help at https://maps.google.com/?q="
                        + str(p, "lat") + "," + str(p, "lng") + (str(p, "bookingId").isEmpty() ? "" : " (booking " + str(p, "bookingId") + ")"));
                sent++;
            }
        }
        return sent == 0 ? fail("false", "16", "Add an active emergency contact first") : ok("Alert sent to " + sent + " contact(s)");
    }

    private JsonObject addChat(JsonObject b, String driverId, String message, int sendBy) {
        JsonObject m = new JsonObject();
        m.addProperty("chatId", nextId());
        m.addProperty("driverId", driverId);
        m.addProperty("userId", str(b, "userId"));
        m.addProperty("bookingId", str(b, "bookingId"));
        m.addProperty("companyId", str(company, "companyId"));
        m.addProperty("message", message);
        m.addProperty("createdAt", companyNow());
        m.addProperty("driverName", str(drivers.get(driverId), "driverName"));
        m.addProperty("userName", str(users.get(str(b, "userId")), "userName"));
        m.addProperty("sendBy", sendBy);
        chats.add(m);
        return m;
    }

    private JsonObject sendChat(JsonObject me, JsonObject p) {
        JsonObject b = ownBooking(me, p);
        if (b == null || str(b, "driverId").isEmpty() || str(p, "message").trim().isEmpty()) {
            return fail("false", "23", "Message not sent");
        }
        JsonObject o = ok("Message sent");
        o.add("data", addChat(b, str(b, "driverId"), str(p, "message"), 0).deepCopy());
        return o;
    }

    private JsonObject chatList(JsonObject me, JsonObject p) {
        JsonObject b = ownBooking(me, p);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : chats) {
            if (b != null && str(m, "bookingId").equals(str(b, "bookingId"))) {
                rows.add(0, m.deepCopy());
            }
        }
        return pageOf(rows, (int) num(p, "offset"), "data", false);
    }

    // ---------------------------------------------------------------- favourites, referrals

    private JsonObject favouriteList(JsonObject me) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : favourites) {
            if (str(f, "userId").equals(str(me, "userId"))) {
                list.add(f.deepCopy());
            }
        }
        JsonObject o = ok("");
        o.add("data", list);
        return o;
    }

    private JsonObject addFavourite(JsonObject me, JsonObject p) {
        if (me == null) {
            return fail("false", "18", "No user");
        }
        if (str(p, "favType").trim().isEmpty() || str(p, "favLat").isEmpty() || str(p, "favLng").isEmpty()) {
            return fail("failed", "23", "Enter a place");
        }
        JsonObject fav = null;
        for (JsonObject f : favourites) {
            if (str(f, "userId").equals(str(me, "userId")) && str(f, "favType").equalsIgnoreCase(str(p, "favType").trim())) {
                fav = f;
            }
        }
        if (fav == null) {
            fav = new JsonObject();
            fav.addProperty("favId", nextId());
            fav.addProperty("userId", str(me, "userId"));
            favourites.add(fav);
        }
        for (String key : new String[]{"favLat", "favLng", "favPlace", "favAddress", "favType"}) {
            fav.addProperty(key, str(p, key).trim());
        }
        JsonObject o = ok("Saved");
        o.add("data", fav.deepCopy());
        return o;
    }

    private JsonObject deleteFavourite(JsonObject me, JsonObject p) {
        for (JsonObject f : favourites) {
            if (str(f, "favId").equals(str(p, "favId")) && (me == null || str(f, "userId").equals(str(me, "userId")))) {
                favourites.remove(f);
                return ok("Deleted");
            }
        }
        return fail("false", "15", "Place not found");
    }

    private JsonObject earnedList(JsonObject me, JsonObject p) {
        JsonArray rows = new JsonArray();
        int page = (int) num(p, "page");
        int index = 0;
        for (JsonObject u : users.values()) {
            if (me != null && str(u, "referredBy").equals(str(me, "userId")) && str(u, "isReferralCredited").equals(str(p, "referralFlag"))) {
                if (index >= page * PAGE_SIZE && index < (page + 1) * PAGE_SIZE) {
                    JsonObject r = new JsonObject();
                    for (String key : new String[]{"userName", "userMobile", "userCreateDate"}) {
                        r.addProperty(key, str(u, key));
                    }
                    // the amount credited to the referrer for this friend
                    r.addProperty("isReferralCredited", money(num(u, "referralCredit")));
                    rows.add(r);
                }
                index++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", me != null);
        o.add("earnedReferral", rows);
        return o;
    }

    // ---------------------------------------------------------------- OTP service, maps, places

    private JsonObject otpService(Req r, String action) {
        String mobile = digits(str(r.params, "country_code")) + digits(str(r.params, "phone_number"));
        JsonObject o = new JsonObject();
        if (action.equals("start")) {
            boolean valid = digits(str(r.params, "phone_number")).length() >= 6 && !digits(str(r.params, "country_code")).isEmpty();
            if (valid) {
                // Twilio's phone verification delivers the code to the phone by SMS or voice call.
                // Here a random code from 1000 to 9999 is only written to the log and kept in
                // outbox and otps, where a test reads it with lastOtp.
                deliverOtp(mobile, String.valueOf(1000 + random.nextInt(9000)), str(r.params, "via"));
            }
            o.addProperty("success", valid);
            o.addProperty("message", valid ? "Text message sent to " + str(r.params, "phone_number") : "Phone number is invalid");
        } else {
            boolean valid = !str(r.params, "verification_code").isEmpty() && str(r.params, "verification_code").equals(otps.get(mobile));
            if (valid) {
                otps.remove(mobile);
            }
            o.addProperty("success", valid);
            o.addProperty("message", valid ? "Verification code is correct." : "Verification code is incorrect");
        }
        return o;
    }

    private JsonObject distanceMatrix(Req r) {
        JsonObject o = new JsonObject();
        JsonArray rows = new JsonArray();
        for (String origin : str(r.params, "origins").split("\\|")) {
            JsonArray elements = new JsonArray();
            for (String destination : str(r.params, "destinations").split("\\|")) {
                double[] a = latLng(origin);
                double[] b = latLng(destination);
                JsonObject element = new JsonObject();
                if (a == null || b == null) {
                    // Google's distance matrix also takes addresses and place ids as origins and
                    // destinations. Here only "lat,lng" text is understood, and anything else
                    // gives NOT_FOUND for that element; the top-level status stays "OK".
                    element.addProperty("status", "NOT_FOUND");
                } else {
                    // Google gives the road distance and a driving time. Here both come from the
                    // great-circle distance and the company's fixed speedKmh. For example, 12 km
                    // at a speedKmh of 40 gives distance value 12000 m with text "12.0 km", and
                    // duration 12 / 40 * 60 = 18, so "18 mins" with value 1080 s.
                    double dist = km(a[0], a[1], b[0], b[1]);
                    element.addProperty("status", "OK");
                    element.add("distance", valueText(Math.round(dist * 1000), String.format(Locale.US, "%.1f km", dist)));
                    element.add("duration", valueText(minutes(dist) * 60L, minutes(dist) + " mins"));
                }
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        o.addProperty("status", "OK");
        o.add("rows", rows);
        return o;
    }

    private JsonObject routeDriving(String coords) {
        double metres = 0;
        double[] last = null;
        int points = 0;
        for (String point : coords.split(";")) {
            double[] lngLat = latLng(point);
            if (lngLat != null) {
                if (last != null) {
                    metres += km(last[1], last[0], lngLat[1], lngLat[0]) * 1000;
                }
                last = lngLat;
                points++;
            }
        }
        JsonObject o = new JsonObject();
        JsonArray routes = new JsonArray();
        if (points >= 2) {
            JsonObject route = new JsonObject();
            route.addProperty("distance", (double) Math.round(metres));
            route.addProperty("duration", (double) minutes(metres / 1000) * 60);
            routes.add(route);
        }
        o.addProperty("code", points >= 2 ? "Ok" : "NoRoute");
        o.add("routes", routes);
        return o;
    }

    private JsonObject geocode(Req r) {
        double[] at = latLng(str(r.params, "latlng"));
        JsonArray results = new JsonArray();
        JsonObject nearest = null;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            // Google's reverse geocoding describes the given point itself. Here the answer is
            // always the nearest seeded place, however far away it is, named by its own name and
            // address. ZERO_RESULTS comes only when latlng is not a "lat,lng" pair or there are no
            // places.
            if (at != null && (nearest == null || distanceTo(place, at) < distanceTo(nearest, at))) {
                nearest = place;
            }
        }
        if (nearest != null) {
            JsonObject result = googlePlace(nearest);
            result.addProperty("formatted_address", str(nearest, "name") + ", " + str(nearest, "address"));
            results.add(result);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        o.add("results", results);
        return o;
    }

    private JsonObject googlePlaces(Req r, String service) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        if (service.equals("autocomplete")) {
            // Google ranks autocomplete predictions from its whole map. Here the input is matched
            // as a lowercase substring of each seeded place's name and address, in data order. At
            // most PAGE_SIZE predictions come back, and none for blank input.
            for (JsonObject place : matchingPlaces(str(r.params, "input"))) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", str(place, "name") + ", " + str(place, "address"));
                prediction.addProperty("place_id", str(place, "placeId"));
                JsonObject format = new JsonObject();
                format.addProperty("main_text", str(place, "name"));
                format.addProperty("secondary_text", str(place, "address"));
                prediction.add("structured_formatting", format);
                list.add(prediction);
            }
            o.add("predictions", list);
        } else if (service.equals("details")) {
            for (JsonElement e : data.getAsJsonArray("places")) {
                if (str(e.getAsJsonObject(), "placeId").equals(str(r.params, "placeid"))) {
                    JsonObject result = googlePlace(e.getAsJsonObject());
                    // Google's details result carries many more fields, such as address components
                    // and types. Here it holds only place_id, name, geometry.location and
                    // formatted_address, and NOT_FOUND is returned when no seeded place has the
                    // placeid.
                    result.addProperty("formatted_address", str(e.getAsJsonObject(), "address"));
                    o.add("result", result);
                }
            }
            o.addProperty("status", o.has("result") ? "OK" : "NOT_FOUND");
            return o;
        } else {
            o.addProperty("status", "INVALID_REQUEST");
            return o;
        }
        o.addProperty("status", list.size() > 0 ? "OK" : "ZERO_RESULTS");
        return o;
    }

    private JsonObject googlePlace(JsonObject place) {
        JsonObject result = new JsonObject();
        result.addProperty("place_id", str(place, "placeId"));
        result.addProperty("name", str(place, "name"));
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.get("lat").getAsDouble());
        location.addProperty("lng", place.get("lng").getAsDouble());
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        return result;
    }

    private List<JsonObject> matchingPlaces(String query) {
        List<JsonObject> list = new ArrayList<>();
        String q = query.trim().toLowerCase(Locale.US);
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (!q.isEmpty() && list.size() < PAGE_SIZE && (str(place, "name") + " " + str(place, "address")).toLowerCase(Locale.US).contains(q)) {
                list.add(place);
            }
        }
        return list;
    }

    private JsonObject placeSearch(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject place : matchingPlaces(str(r.params, "query"))) {
            JsonObject s = new JsonObject();
            s.addProperty("placeName", str(place, "name"));
            s.addProperty("placeAddress", str(place, "address"));
            s.addProperty("latitude", place.get("lat").getAsDouble());
            s.addProperty("longitude", place.get("lng").getAsDouble());
            list.add(s);
        }
        JsonObject o = new JsonObject();
        o.add("suggestedLocations", list);
        return o;
    }

    // ---------------------------------------------------------------- Stripe

    private Reply stripeError(int code, String message) {
        JsonObject error = new JsonObject();
        // Stripe's error object can also carry fields such as code, decline_code and param. Here
        // it has only type and message, with type "card_error" for 402 and "invalid_request_error"
        // for every other code.
        error.addProperty("type", code == 402 ? "card_error" : "invalid_request_error");
        error.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", error);
        Reply reply = json(o);
        reply.code = code;
        return reply;
    }

    private JsonObject card(JsonObject customer, String cardId) {
        for (JsonElement e : customer.getAsJsonArray("cards")) {
            if (str(e.getAsJsonObject(), "id").equals(cardId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject customerView(JsonObject customer) {
        JsonObject o = customer.deepCopy();
        o.remove("cards");
        JsonObject sources = new JsonObject();
        sources.addProperty("object", "list");
        sources.add("data", customer.get("cards").deepCopy());
        o.add("sources", sources);
        return o;
    }

    private Reply stripe(Req r, String path) {
        JsonObject p = r.params;
        String[] parts = path.split("/");
        if (path.equals("tokens") && r.method.equals("POST")) {
            String number = digits(str(p, "card[number]"));
            int month = (int) num(p, "card[exp_month]");
            int year = (int) num(p, "card[exp_year]");
            year = year < 100 ? year + 2000 : year;
            String ym = String.format(Locale.US, "%04d-%02d", year, month);
            if (number.length() < 12 || number.length() > 19 || !luhn(number)) {
                return stripeError(402, "Your card number is incorrect.");
            }
            if (month < 1 || month > 12 || ym.compareTo(companyNow().substring(0, 7)) < 0) {
                return stripeError(402, "Your card's expiration date is invalid.");
            }
            if (!str(p, "card[cvc]").matches("\\d{3,4}")) {
                return stripeError(402, "Your card's security code is invalid.");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", "card_" + nextId());
            card.addProperty("object", "card");
            // Stripe also recognises brands such as Discover, JCB, Diners Club and UnionPay. Here
            // the brand comes from the first digit alone, so any number starting with 3 is
            // reported as American Express, and any starting with 6 is "Unknown".
            card.addProperty("brand", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard" : number.startsWith("3") ? "American Express" : "Unknown");
            card.addProperty("exp_month", month);
            card.addProperty("exp_year", year);
            card.addProperty("fingerprint", Integer.toHexString(number.hashCode()));
            // Stripe reports a card's funding as credit, debit, prepaid or unknown from its
            // number. Here every card is "credit".
            card.addProperty("funding", "credit");
            card.addProperty("last4", number.substring(number.length() - 4));
            card.addProperty("name", str(p, "card[name]"));
            for (String key : new String[]{"address_city", "address_country", "address_line1", "address_line2", "address_state", "address_zip"}) {
                // Stripe keeps the billing address sent with a card. Here any card[address_*]
                // parameters are ignored, and all six fields are always null.
                card.add(key, null);
            }
            JsonObject token = new JsonObject();
            token.addProperty("id", "tok_" + nextId());
            token.addProperty("object", "token");
            token.addProperty("used", false);
            token.add("card", card);
            cardTokens.put(str(token, "id"), token);
            return json(token);
        }
        if (path.equals("charges") && r.method.equals("POST")) {
            JsonObject customer = customers.get(str(p, "customer"));
            JsonObject card = customer == null ? null : card(customer, str(p, "source"));
            int amount = (int) num(p, "amount");
            // Stripe can also charge a token (tok_) or a card without naming a customer. Here a
            // charge needs a customer from customers and one of that customer's saved card ids. A
            // token, an unknown card, or a zero or negative amount answers 400 "No such source".
            if (card == null || amount <= 0) {
                return stripeError(400, "No such source: '" + str(p, "source") + "'");
            }
            if (!chargeApproved(str(customer, "id"), str(card, "id"), amount, str(p, "currency"))) {
                return stripeError(402, "Your card was declined.");
            }
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + nextId());
            charge.addProperty("object", "charge");
            charge.addProperty("amount", amount);
            charge.addProperty("currency", str(p, "currency"));
            charge.addProperty("customer", str(customer, "id"));
            charge.addProperty("description", str(p, "description"));
            charge.addProperty("paid", true);
            charge.addProperty("status", "succeeded");
            charge.add("source", card.deepCopy());
            paidCharges.put(str(charge, "id"), charge);
            return json(charge);
        }
        JsonObject customer = parts.length >= 2 && parts[0].equals("customers") ? customers.get(parts[1]) : null;
        if (customer == null) {
            // Stripe creates customers with POST customers. Here customers exist only as the
            // cus_<userId> records made for each user in addUser. A bare "customers" path or an
            // unknown id answers 404 with the id, or empty text, in the message.
            return stripeError(404, "No such customer: '" + (parts.length >= 2 ? parts[1] : "") + "'");
        }
        if (parts.length == 2 && r.method.equals("GET")) {
            return json(customerView(customer));
        }
        if (parts.length == 2 && r.method.equals("POST")) {
            if (card(customer, str(p, "default_source")) == null) {
                return stripeError(400, "No such source: '" + str(p, "default_source") + "'");
            }
            customer.addProperty("default_source", str(p, "default_source"));
            return json(customerView(customer));
        }
        if (parts.length == 3 && parts[2].equals("sources") && r.method.equals("POST")) {
            JsonObject token = cardTokens.get(str(p, "source"));
            if (token == null || token.get("used").getAsBoolean()) {
                return stripeError(400, "No such token: '" + str(p, "source") + "'");
            }
            token.addProperty("used", true);
            JsonObject card = token.getAsJsonObject("card").deepCopy();
            card.addProperty("customer", str(customer, "id"));
            JsonObject metadata = new JsonObject();
            metadata.addProperty("DateAdded", str(p, "metadata[DateAdded]"));
            card.add("metadata", metadata);
            customer.getAsJsonArray("cards").add(card);
            if (customer.get("default_source").isJsonNull()) {
                customer.addProperty("default_source", str(card, "id"));
            }
            return json(card);
        }
        JsonObject card = parts.length == 4 && parts[2].equals("sources") ? card(customer, parts[3]) : null;
        if (card == null) {
            return stripeError(404, "No such source: '" + (parts.length == 4 ? parts[3] : "") + "'");
        }
        if (r.method.equals("DELETE")) {
            customer.getAsJsonArray("cards").remove(card);
            if (str(customer, "default_source").equals(str(card, "id"))) {
                JsonArray cards = customer.getAsJsonArray("cards");
                customer.add("default_source", cards.size() == 0 ? null : cards.get(0).getAsJsonObject().get("id"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(card, "id"));
            o.addProperty("object", "card");
            o.addProperty("deleted", true);
            return json(o);
        }
        int month = (int) num(p, "exp_month");
        int year = (int) num(p, "exp_year");
        year = year < 100 ? year + 2000 : year;
        // Stripe's card update changes only the fields that are sent. Here exp_month, exp_year and
        // name are always taken from the request. An update that omits the expiry fails with 402,
        // and one that omits name sets it to "". A two-digit year such as 27 is read as 2027
        // before the comparison with the company's current year-month.
        if (month < 1 || month > 12 || String.format(Locale.US, "%04d-%02d", year, month).compareTo(companyNow().substring(0, 7)) < 0) {
            return stripeError(402, "Your card's expiration date is invalid.");
        }
        card.addProperty("exp_month", month);
        card.addProperty("exp_year", year);
        card.addProperty("name", str(p, "name"));
        return json(card);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // ---------------------------------------------------------------- Razorpay

    /**
     * A checkout's payment (POST payments: amount in paise, currency), authorized when billing
     * approves it; fetched by id, and captured for its whole amount once.
     */
    private Reply razorpay(Req r, String path) {
        JsonObject p = r.params;
        String[] parts = path.split("/");
        if (path.equals("payments") && r.method.equals("POST")) {
            int amount = (int) Math.round(num(p, "amount"));
            if (amount <= 0 || !paymentApproved(amount, str(p, "currency"))) {
                return razorpayError("Payment failed");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("id", "pay_" + nextId());
            payment.addProperty("amount", amount);
            payment.addProperty("currency", str(p, "currency"));
            payment.addProperty("status", "authorized");
            razorpayPayments.put(str(payment, "id"), payment);
            return json(payment);
        }
        JsonObject payment = parts.length >= 2 && parts[0].equals("payments") ? razorpayPayments.get(parts[1]) : null;
        if (payment == null) {
            // Razorpay's error object also carries a code such as BAD_REQUEST_ERROR. Here only
            // description is set, and every error answers HTTP 400.
            return razorpayError("The id provided does not exist");
        }
        if (parts.length == 3 && parts[2].equals("capture") && r.method.equals("POST")) {
            if (!str(payment, "status").equals("authorized") || num(p, "amount") != num(payment, "amount")) {
                return razorpayError("Only an authorized payment can be captured, for its amount");
            }
            payment.addProperty("status", "captured");
        }
        return json(payment);
    }

    private Reply razorpayError(String description) {
        JsonObject error = new JsonObject();
        error.addProperty("description", description);
        JsonObject o = new JsonObject();
        o.add("error", error);
        Reply reply = json(o);
        reply.code = 400;
        return reply;
    }

    // ---------------------------------------------------------------- images and pages

    private Reply image(Req r, String path) throws IOException {
        if (r.method.equals("PUT")) {
            images.put(path, r.body);
            return json(ok("Stored"));
        }
        if (r.method.equals("DELETE")) {
            images.remove(path);
            return json(ok("Deleted"));
        }
        byte[] stored = images.get(path);
        if (stored == null) {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String lower = path.toLowerCase(Locale.US);
        return new Reply(200, lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg", stored);
    }

    private Reply page(String name) {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(name);
        if (page == null) {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(page, "title") + "</title></head><body><h1>"
                + str(page, "title") + "</h1><p>" + str(page, "body") + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject pageOf(List<JsonObject> rows, int offset, String key, boolean emptyIsTrue) {
        offset = Math.max(0, offset);
        if (rows.size() <= offset && offset == 0 && !emptyIsTrue) {
            return fail("false", "16", "No data found");
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        JsonObject o = ok("");
        o.add(key, list);
        o.addProperty("offset", offset + list.size());
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "true");
        o.addProperty("message", message);
        return o;
    }

    /**
     * A failure body; the code goes under all three spellings the app reads.
     */
    private static JsonObject fail(String status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("error", code);
        o.addProperty("error code", code);
        o.addProperty("error_code", code);
        o.addProperty("message", message);
        return o;
    }

    private static Reply json(JsonObject o) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isOneOf(String value, String... options) {
        for (String option : options) {
            if (option.equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Great-circle distance in km.
     */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private double toKm(double distance) {
        return str(settings, "distanceVariant").equals("0") ? distance : distance * 1.609344;
    }

    private int minutes(double km) {
        return (int) Math.round(km / company.get("speedKmh").getAsDouble() * 60);
    }

    private static double distanceTo(JsonObject place, double[] at) {
        return km(place.get("lat").getAsDouble(), place.get("lng").getAsDouble(), at[0], at[1]);
    }

    /**
     * "a,b" as two numbers, or null.
     */
    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray coords(double lat, double lng) {
        JsonArray a = new JsonArray();
        a.add(lat);
        a.add(lng);
        return a;
    }

    private static JsonObject valueText(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    private String now(String zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date());
    }

    private String companyNow() {
        return now(str(settings, "timeZone"));
    }

    /**
     * How long ago a company time was, as the review lists show it before "ago": "5 minutes",
     * "2 hours", "3 days".
     */
    private String since(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(str(settings, "timeZone")));
        try {
            long minutes = Math.max(0, System.currentTimeMillis() - format.parse(time).getTime()) / 60000;
            return minutes < 60 ? minutes + " minutes" : minutes < 1440 ? minutes / 60 + " hours" : minutes / 1440 + " days";
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    private static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private static final class Reply {
        int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * One request: its query, form or JSON body parameters together in params.
     */
    private static final class Req {
        final String method;
        final String path;
        final byte[] body;
        final JsonObject params = new JsonObject();
        private final HttpExchange exchange;

        Req(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            body = buffer.toByteArray();
            addForm(ex.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type.contains("json") && body.length > 0) {
                JsonElement parsed = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                addForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void addForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value.trim();
        }
    }
}
