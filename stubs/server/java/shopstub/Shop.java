// Stands in for the shop backend (no real backend can be reached here): its state and rules.
// State lives in memory, seeded from stubs/server/seed.json; every /api/<path> call is answered
// from that state as {status: "SUCCESSS" | "fail", code, msg, data}. Signatures are not checked.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Shop {

    /** A refusal: answered as status "fail" with this code. */
    static final class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final String base;
    private final JsonObject seed;
    private final Map<String, JsonObject> spus = new LinkedHashMap<>();
    private final Map<String, JsonObject> skus = new HashMap<>();
    private final Map<String, JsonObject> couponKinds = new HashMap<>();
    private final Map<String, JsonObject> areas = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String[]> registrations = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10000;

    Shop(File seedFile, String base) {
        this.base = base;
        try {
            String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
            seed = new Gson().fromJson(text.replace("{base}", base), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seedFile, e);
        }
        for (JsonElement e : arr(seed, "goods")) {
            JsonObject spu = o(e);
            spus.put(s(spu, "spuId"), spu);
            for (JsonElement k : arr(spu, "skus")) {
                o(k).addProperty("spuId", s(spu, "spuId"));
                skus.put(s(o(k), "skuId"), o(k));
            }
        }
        for (JsonElement e : arr(seed, "couponKinds")) {
            couponKinds.put(s(o(e), "kindId"), o(e));
        }
        indexAreas(arr(seed, "areas"), "0");
        for (JsonElement e : arr(seed, "users")) {
            users.add(o(e));
        }
        for (JsonElement e : arr(seed, "orders")) {
            JsonObject o = o(e);
            JsonObject u = userById(s(o, "userId"));
            price(o, u, arr(o, "lines"), address(u, s(o, "addressId")), s(o, "couponUserId"));
            o.addProperty("sn", "O" + s(o, "createTime").replaceAll("\\D", "") + s(o, "orderId"));
            orders.add(o);
        }
    }

    // ---------------------------------------------------------------- dispatch

    /** The JSON answer (non-ASCII as \\u escapes) to /api/{path}, or null for an unknown path. */
    synchronized String call(String path, Map<String, String> p) {
        JsonObject r = new JsonObject();
        try {
            JsonElement data = route(path, p);
            if (data == NOT_FOUND) {
                return null;
            }
            r.addProperty("status", "SUCCESSS");
            r.addProperty("code", 0);
            r.addProperty("msg", "");
            if (data != null) {
                r.add("data", data);
            }
        } catch (Refuse e) {
            r.addProperty("status", "fail");
            r.addProperty("code", e.code);
            r.addProperty("msg", e.getMessage());
            if (path.equals("cart/list")) {
                r.add("data", cartJson(new JsonArray()));
            }
        }
        StringBuilder b = new StringBuilder();
        for (char c : r.toString().toCharArray()) {
            b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    private static final JsonElement NOT_FOUND = new JsonArray();
    private static final List<String> SIGNED = Arrays.asList("cart/list", "cart/add", "cart/renew", "address/list",
            "address/getDefault", "address/update", "address/delete", "coupon/list", "user/getInfo", "user/update",
            "feedback/add", "share/create", "order/prepare", "order/create", "order/list", "order/get", "order/getqorder",
            "order/cancel", "order/finish", "order/delo", "order/addComment", "order/readyToPay");

    private JsonElement route(String path, Map<String, String> p) {
        switch (path) {
            case "ad/get": return filter(arr(seed, "ads"), "type", p.getOrDefault("type", "index"));
            case "category/list": return seed.get("categories");
            case "index/recommend": return recommend(p);
            case "goods_spu/list": return goodsList(p);
            case "goods_spu/search": return search(p);
            case "goods_spu/get": return goodsGet(p);
            case "article/list": return articles(p);
            case "article/get": return article(p);
            case "article/getAboutUs": return seed.get("about");
            case "area/list": return seed.get("areas");
            case "main/registerByEmail": return register(p);
            case "main/verifyEmailCode": return verify(p);
            case "main/loginByEmail": return login(p);
            case "main/getEmailCode": return emailCode(p);
            case "main/resetpwd": return resetPassword(p);
            default: break;
        }
        if (!SIGNED.contains(path)) {
            return NOT_FOUND;
        }
        JsonObject u = sessions.get(p.get("token"));
        if (u == null) {
            throw new Refuse(302001, "Sesión caducada, inicie sesión de nuevo");
        }
        switch (path) {
            case "cart/list": return cartJson(arr(u, "cart"));
            case "cart/add": return cartAdd(u, p);
            case "cart/renew": return cartRenew(u, p);
            case "address/list": return addressList(u);
            case "address/getDefault": return defaultAddress(u) == null ? null : addressJson(defaultAddress(u));
            case "address/update": return addressUpdate(u, p);
            case "address/delete": return addressDelete(u, p);
            case "coupon/list": return couponList(u);
            case "user/getInfo": return userJson(u);
            case "user/update": return userUpdate(u, p);
            case "feedback/add": return feedbackAdd(u, p);
            case "share/create": return share(u);
            case "order/prepare": return prepare(u, p, false);
            case "order/create": return prepare(u, p, true);
            case "order/list": return orderList(u, p);
            case "order/get": return orderJson(order(u, p.get("orderId")), true);
            case "order/getqorder": return orderCounts(u);
            case "order/cancel": return orderMove(u, p.get("order_id"), "-1", "1");
            case "order/finish": return orderMove(u, p.get("order_id"), "4", "3");
            case "order/delo": return orderDelete(u, p.get("order_id"));
            case "order/addComment": return orderComment(u, p);
            default: return readyToPay(u, p);
        }
    }

    // ---------------------------------------------------------------- catalogue

    private JsonElement recommend(Map<String, String> p) {
        JsonArray all = filter(arr(seed, "recommend"), "label", p.getOrDefault("label", "5"));
        String limit = p.getOrDefault("limit", "all");
        if (limit.matches("\\d+")) {
            JsonArray out = new JsonArray();
            for (int i = 0; i < all.size() && i < Integer.parseInt(limit); i++) {
                out.add(all.get(i));
            }
            return out;
        }
        return all;
    }

    private JsonElement goodsList(Map<String, String> p) {
        String cat = p.getOrDefault("categoryId", "");
        String label = p.getOrDefault("labelId", "");
        List<String> cats = new ArrayList<>();
        if (!cat.isEmpty()) {
            collectCategories(arr(seed, "categories"), cat, false, cats);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject spu : spus.values()) {
            boolean inCat = cat.isEmpty() || cats.contains(s(spu, "categoryId"));
            boolean hasLabel = label.isEmpty() || contains(arr(spu, "labels"), label);
            if (inCat && hasLabel) {
                found.add(spu);
            }
        }
        Comparator<JsonObject> byPrice = Comparator.comparingLong(this::spuPrice);
        Comparator<JsonObject> byOnsale = Comparator.comparing(o -> s(o, "onsale"));
        switch (p.getOrDefault("order", "")) {
            case "priceAsc": found.sort(byPrice); break;
            case "priceDesc": found.sort(byPrice.reversed()); break;
            case "onsaleAsc": found.sort(byOnsale); break;
            case "onsaleDesc": found.sort(byOnsale.reversed()); break;
            default: break;
        }
        return goodsPage(found, p);
    }

    private JsonElement search(Map<String, String> p) {
        String kw = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject spu : spus.values()) {
            if (!kw.isEmpty() && s(spu, "spuName").toLowerCase(Locale.ROOT).contains(kw)) {
                found.add(spu);
            }
        }
        return goodsPage(found, p);
    }

    private JsonObject goodsPage(List<JsonObject> found, Map<String, String> p) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject spu : found) {
            JsonObject g = spuSummary(spu);
            g.addProperty("stock", String.valueOf(spuStock(spu)));
            JsonArray ids = new JsonArray();
            for (JsonElement k : arr(spu, "skus")) {
                ids.add(obj("skuId", s(o(k), "skuId")));
            }
            g.add("skus", ids);
            g.add("labels", labels(spu));
            items.add(g);
        }
        return page(items, p);
    }

    private JsonObject spuSummary(JsonObject spu) {
        JsonObject cheapest = cheapestSku(spu);
        return obj("spuId", s(spu, "spuId"), "spuName", s(spu, "spuName"), "cover", s(spu, "cover"),
                "price", s(cheapest, "price"), "originPrice", s(cheapest, "originPrice"));
    }

    private JsonElement goodsGet(Map<String, String> p) {
        JsonObject spu = spus.get(p.get("spuId"));
        if (spu == null) {
            throw new Refuse(305001, "Producto no disponible");
        }
        JsonObject d = spuSummary(spu);
        d.addProperty("sn", "SN000" + s(spu, "spuId"));
        d.add("pics", spu.get("pics"));
        d.addProperty("stock", String.valueOf(spuStock(spu)));
        d.addProperty("video", s(spu, "video"));
        d.addProperty("content", s(spu, "content"));
        d.addProperty("categoryId", s(spu, "categoryId"));
        JsonArray list = new JsonArray();
        for (JsonElement k : arr(spu, "skus")) {
            JsonObject sku = o(k);
            list.add(obj("skuId", s(sku, "skuId"), "specIds", s(sku, "specIds"), "price", s(sku, "price"),
                    "originPrice", s(sku, "originPrice"), "stock", String.valueOf(n(sku, "stock")),
                    "specInfo", specInfo(sku)));
        }
        d.add("skus", list);
        d.add("specs", spu.get("specs"));
        d.add("labels", labels(spu));
        JsonArray rec = new JsonArray();
        for (JsonElement id : arr(spu, "recommend")) {
            JsonObject other = spus.get(id.getAsString());
            if (other != null) {
                rec.add(spuSummary(other));
            }
        }
        d.add("recommendSpus", rec);
        return d;
    }

    private JsonArray labels(JsonObject spu) {
        JsonArray out = new JsonArray();
        for (JsonElement l : arr(seed, "labels")) {
            if (contains(arr(spu, "labels"), s(o(l), "labelId"))) {
                out.add(l);
            }
        }
        return out;
    }

    private JsonObject cheapestSku(JsonObject spu) {
        JsonObject best = null;
        for (JsonElement k : arr(spu, "skus")) {
            if (best == null || cents(s(o(k), "price")) < cents(s(best, "price"))) {
                best = o(k);
            }
        }
        return best;
    }

    private long spuPrice(JsonObject spu) {
        return cents(s(cheapestSku(spu), "price"));
    }

    private int spuStock(JsonObject spu) {
        int total = 0;
        for (JsonElement k : arr(spu, "skus")) {
            total += n(o(k), "stock");
        }
        return total;
    }

    /** The chosen spec items of a SKU, Spanish part, e.g. "1 L Natural". */
    private String specInfo(JsonObject sku) {
        StringBuilder b = new StringBuilder();
        JsonObject spu = spus.get(s(sku, "spuId"));
        for (String item : s(sku, "specIds").split(",")) {
            for (JsonElement g : arr(spu, "specs")) {
                for (JsonElement i : arr(o(g), "specs")) {
                    if (s(o(i), "itemId").equals(item)) {
                        String n = s(o(i), "itemName");
                        b.append(b.length() > 0 ? " " : "").append(n.substring(n.indexOf('/') + 1));
                    }
                }
            }
        }
        return b.toString();
    }

    private void collectCategories(JsonArray tree, String id, boolean inside, List<String> out) {
        for (JsonElement e : tree) {
            JsonObject c = o(e);
            boolean in = inside || s(c, "categoryId").equals(id);
            if (in) {
                out.add(s(c, "categoryId"));
            }
            if (c.has("sons")) {
                collectCategories(arr(c, "sons"), id, in, out);
            }
        }
    }

    private JsonElement articles(Map<String, String> p) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement a : arr(seed, "articles")) {
            items.add(obj("articleId", s(o(a), "articleId"), "title", s(o(a), "title")));
        }
        return page(items, p);
    }

    private JsonElement article(Map<String, String> p) {
        for (JsonElement a : arr(seed, "articles")) {
            if (s(o(a), "articleId").equals(p.get("articleId"))) {
                return a;
            }
        }
        throw new Refuse(0, "No existe el artículo " + p.get("articleId"));
    }

    // ---------------------------------------------------------------- accounts

    private JsonElement register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        String pwd = p.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refuse(304002, "Correo no válido");
        }
        if (userByEmail(email) != null) {
            throw new Refuse(303001, "Este correo ya está registrado");
        }
        if (pwd.isEmpty() || !pwd.equals(p.get("rePassword"))) {
            throw new Refuse(303002, "Las contraseñas no coinciden");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        registrations.put(email, new String[]{pwd, code});
        System.out.println("mail to " + email + ": code " + code);
        return null;
    }

    private JsonElement verify(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        String[] r = registrations.get(email);
        if (r == null) {
            throw new Refuse(304002, "No hay ningún registro pendiente con este correo");
        }
        if (!r[1].equals(p.getOrDefault("code", "").trim())) {
            throw new Refuse(303003, "El código de verificación no es correcto");
        }
        registrations.remove(email);
        JsonObject u = obj("userId", String.valueOf(++nextId), "email", email, "password", r[0], "name", "",
                "age", "", "gender", "", "avatar", base + "img/avatar.png");
        u.add("cart", new JsonArray());
        u.add("addresses", new JsonArray());
        u.add("coupons", new JsonArray());
        JsonObject welcome = obj("couponUserId", String.valueOf(++nextId), "kindId", "1");
        welcome.addProperty("used", false);
        arr(u, "coupons").add(welcome);
        users.add(u);
        return session(u);
    }

    private JsonElement login(Map<String, String> p) {
        JsonObject u = userByEmail(p.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT));
        if (u == null) {
            throw new Refuse(304002, "No existe ninguna cuenta con este correo");
        }
        if (!s(u, "password").equals(p.get("password"))) {
            throw new Refuse(304001, "Correo o contraseña incorrectos");
        }
        return session(u);
    }

    private JsonObject session(JsonObject u) {
        String token = hex(16);
        String key = hex(16);
        u.addProperty("token", token);
        u.addProperty("secretKey", key);
        sessions.put(token, u);
        return obj("email", s(u, "email"), "token", token, "secretKey", key);
    }

    private JsonElement emailCode(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        if (userByEmail(email) == null) {
            throw new Refuse(304002, "No existe ninguna cuenta con este correo");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        resetCodes.put(email, code);
        System.out.println("mail to " + email + ": code " + code);
        return null;
    }

    private JsonElement resetPassword(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        JsonObject u = userByEmail(email);
        if (u == null) {
            throw new Refuse(304002, "No existe ninguna cuenta con este correo");
        }
        String code = resetCodes.get(email);
        if (code == null || !code.equals(p.getOrDefault("code", "").trim())) {
            throw new Refuse(303003, "El código de verificación no es correcto");
        }
        String pwd = p.getOrDefault("pwd", "");
        if (pwd.isEmpty() || !pwd.equals(p.get("newPwd"))) {
            throw new Refuse(303002, "Las contraseñas no coinciden");
        }
        u.addProperty("password", pwd);
        resetCodes.remove(email);
        return null;
    }

    private JsonObject userJson(JsonObject u) {
        return obj("name", s(u, "name"), "gender", s(u, "gender").isEmpty() ? null : s(u, "gender"), "age", s(u, "age"),
                "avatar", s(u, "avatar"), "email", s(u, "email"));
    }

    private JsonElement userUpdate(JsonObject u, Map<String, String> p) {
        for (String k : new String[]{"name", "age", "gender"}) {
            if (p.containsKey(k)) {
                String v = p.get(k).trim();
                if (k.equals("age") && !v.matches("\\d{1,3}") || k.equals("gender") && !v.matches("[12]")) {
                    throw new Refuse(0, "Valor no válido: " + k);
                }
                u.addProperty(k, v);
            }
        }
        return userJson(u);
    }

    private JsonElement feedbackAdd(JsonObject u, Map<String, String> p) {
        String f = s(u, "email") + " | " + p.getOrDefault("title", "") + " | " + p.getOrDefault("content", "");
        feedback.add(f);
        System.out.println("feedback from " + f);
        return null;
    }

    private JsonElement share(JsonObject u) {
        if (!u.has("invite")) {
            u.addProperty("invite", hex(4));
        }
        String code = s(u, "invite");
        return obj("url", base + "invite/" + code, "qrcode", base + "img/qr-" + code + ".png");
    }

    // ---------------------------------------------------------------- cart

    private JsonObject cartJson(JsonArray cart) {
        JsonArray list = new JsonArray();
        long total = 0, rebate = 0;
        for (JsonElement e : cart) {
            JsonObject line = o(e);
            JsonObject sku = skus.get(s(line, "skuId"));
            JsonObject spu = spus.get(s(sku, "spuId"));
            int num = n(line, "num");
            total += num * cents(s(sku, "price"));
            long origin = cents(s(sku, "originPrice"));
            rebate += origin > cents(s(sku, "price")) ? num * (origin - cents(s(sku, "price"))) : 0;
            list.add(obj("cartId", s(line, "cartId"), "spuId", s(spu, "spuId"), "skuId", s(sku, "skuId"),
                    "spuName", s(spu, "spuName"), "cover", s(spu, "cover"), "price", s(sku, "price"),
                    "originPrice", s(sku, "originPrice"), "num", String.valueOf(num), "specInfo", specInfo(sku),
                    "stock", String.valueOf(n(sku, "stock"))));
        }
        JsonObject d = obj("totalAmount", money(total), "totalRebate", money(rebate),
                "minOrderAmount", s(seed, "minOrderAmount"));
        d.addProperty("total", list.size());
        d.add("list", list);
        return d;
    }

    private JsonElement cartAdd(JsonObject u, Map<String, String> p) {
        JsonObject sku = skus.get(p.get("skuId"));
        int num = parseInt(p.get("num"), 1);
        if (sku == null || num < 1) {
            throw new Refuse(305001, "Producto no disponible");
        }
        JsonArray cart = arr(u, "cart");
        JsonObject line = null;
        for (JsonElement e : cart) {
            if (s(o(e), "skuId").equals(s(sku, "skuId"))) {
                line = o(e);
            }
        }
        int have = line == null ? 0 : n(line, "num");
        if (have + num > n(sku, "stock")) {
            throw new Refuse(305001, "No hay stock suficiente de este producto");
        }
        if (line == null) {
            line = obj("cartId", String.valueOf(++nextId), "skuId", s(sku, "skuId"));
            cart.add(line);
        }
        line.addProperty("num", have + num);
        int units = 0, spuUnits = 0;
        for (JsonElement e : cart) {
            int k = n(o(e), "num");
            units += k;
            spuUnits += s(skus.get(s(o(e), "skuId")), "spuId").equals(s(sku, "spuId")) ? k : 0;
        }
        return obj("total", String.valueOf(units), "spuTotal", String.valueOf(spuUnits));
    }

    /** data = the whole new cart, [{cart_id, num, sku_id}]: lines are matched by cart_id (sku_id holds a spuId). */
    private JsonElement cartRenew(JsonObject u, Map<String, String> p) {
        JsonArray sent;
        try {
            sent = new Gson().fromJson(p.getOrDefault("data", "[]"), JsonArray.class);
        } catch (RuntimeException e) {
            throw new Refuse(0, "data no válido");
        }
        JsonArray cart = new JsonArray();
        for (JsonElement e : sent == null ? new JsonArray() : sent) {
            int num = parseInt(s(o(e), "num"), 0);
            for (JsonElement l : arr(u, "cart")) {
                if (s(o(l), "cartId").equals(s(o(e), "cart_id")) && num > 0) {
                    if (num > n(skus.get(s(o(l), "skuId")), "stock")) {
                        throw new Refuse(305001, "No hay stock suficiente de este producto");
                    }
                    JsonObject line = o(l).deepCopy();
                    line.addProperty("num", num);
                    cart.add(line);
                }
            }
        }
        u.add("cart", cart);
        return cartJson(cart);
    }

    // ---------------------------------------------------------------- addresses and coupons

    private JsonElement addressList(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement a : arr(u, "addresses")) {
            out.add(addressJson(o(a)));
        }
        return out;
    }

    private JsonObject addressJson(JsonObject a) {
        JsonObject out = a.deepCopy();
        out.addProperty("countryName", areaName(s(a, "countryId")));
        out.addProperty("provinceName", areaName(s(a, "provinceId")));
        return out;
    }

    private JsonObject defaultAddress(JsonObject u) {
        for (JsonElement a : arr(u, "addresses")) {
            if ("1".equals(s(o(a), "defaultFlag"))) {
                return o(a);
            }
        }
        return null;
    }

    private JsonObject address(JsonObject u, String id) {
        for (JsonElement a : arr(u, "addresses")) {
            if (s(o(a), "addressId").equals(id)) {
                return o(a);
            }
        }
        return null;
    }

    private JsonElement addressUpdate(JsonObject u, Map<String, String> p) {
        JsonArray list = arr(u, "addresses");
        String id = p.get("address_id");
        JsonObject a;
        if (id != null && !id.isEmpty()) {
            a = address(u, id);
            if (a == null) {
                throw new Refuse(305004, "La dirección no existe");
            }
        } else {
            a = obj("addressId", String.valueOf(++nextId));
            list.add(a);
        }
        for (String[] k : new String[][]{{"man", "man"}, {"phone", "phone"}, {"address", "address"},
                {"postcode", "postcode"}, {"country_id", "countryId"}, {"province_id", "provinceId"},
                {"city_name", "cityName"}}) {
            if (p.containsKey(k[0])) {
                a.addProperty(k[1], p.get(k[0]));
            }
        }
        String area = p.getOrDefault("areaId", p.get("area_id"));
        if (area == null || area.isEmpty()) {
            area = findCity(s(a, "provinceId"), s(a, "cityName"));
        }
        a.addProperty("areaId", area == null ? s(a, "provinceId") : area);
        a.addProperty("cityId", area != null && areas.containsKey(area)
                && s(areas.get(area), "parent").equals(s(a, "provinceId")) ? area : null);
        boolean makeDefault = "1".equals(p.get("default_flag")) || list.size() == 1;
        if (makeDefault) {
            for (JsonElement x : list) {
                o(x).addProperty("defaultFlag", "0");
            }
        }
        a.addProperty("defaultFlag", makeDefault ? "1" : "0");
        return obj("addressId", s(a, "addressId"));
    }

    private JsonElement addressDelete(JsonObject u, Map<String, String> p) {
        JsonObject a = address(u, p.get("addressId"));
        if (a == null) {
            throw new Refuse(305004, "La dirección no existe");
        }
        JsonArray list = arr(u, "addresses");
        list.remove(a);
        if (defaultAddress(u) == null && list.size() > 0) {
            o(list.get(0)).addProperty("defaultFlag", "1");
        }
        return null;
    }

    private void indexAreas(JsonArray tree, String parent) {
        for (JsonElement e : tree) {
            JsonObject a = o(e);
            areas.put(s(a, "areaId"), obj("name", s(a, "name"), "parent", parent));
            if (a.has("sons")) {
                indexAreas(arr(a, "sons"), s(a, "areaId"));
            }
        }
    }

    private String areaName(String id) {
        return areas.containsKey(id) ? s(areas.get(id), "name") : "";
    }

    private String findCity(String province, String name) {
        for (Map.Entry<String, JsonObject> e : areas.entrySet()) {
            if (s(e.getValue(), "parent").equals(province) && s(e.getValue(), "name").equals(name)) {
                return e.getKey();
            }
        }
        return null;
    }

    private JsonObject couponJson(JsonObject c) {
        JsonObject out = couponKinds.get(s(c, "kindId")).deepCopy();
        out.remove("kindId");
        out.addProperty("couponUserId", s(c, "couponUserId"));
        return out;
    }

    private JsonElement couponList(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement c : arr(u, "coupons")) {
            if (!o(c).get("used").getAsBoolean()) {
                list.add(couponJson(o(c)));
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** Discount in cents of the user's coupon on goods worth {@code goods} cents; -1 when not usable. */
    private long discount(JsonObject u, String couponUserId, long goods, boolean evenUsed) {
        for (JsonElement e : arr(u, "coupons")) {
            JsonObject c = o(e);
            if (s(c, "couponUserId").equals(couponUserId) && (evenUsed || !c.get("used").getAsBoolean())) {
                JsonObject k = couponKinds.get(s(c, "kindId"));
                if (goods < cents(s(k, "minLimit"))) {
                    return -1;
                }
                long off = "1".equals(s(k, "isPercentage"))
                        ? Math.round(goods * Double.parseDouble(s(k, "amount")) / 100) : cents(s(k, "amount"));
                return Math.min(off, goods);
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- orders

    /** Fills the money and receiver fields of an order (or a prepare reply) from its lines. */
    private void price(JsonObject o, JsonObject u, JsonArray lines, JsonObject addr, String couponUserId) {
        long goods = 0;
        JsonArray out = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = o(e);
            JsonObject sku = skus.get(s(l, "skuId"));
            JsonObject spu = spus.get(s(sku, "spuId"));
            int num = n(l, "num");
            goods += num * cents(s(sku, "price"));
            out.add(obj("skuId", s(sku, "skuId"), "spuId", s(spu, "spuId"), "spuName", s(spu, "spuName"),
                    "cover", s(spu, "cover"), "amount", s(sku, "price"), "num", String.valueOf(num),
                    "specInfo", specInfo(sku)));
        }
        long express = goods >= cents(s(seed, "freeExpressFrom")) ? 0 : cents(s(seed, "expressFee"));
        long off = couponUserId == null || couponUserId.isEmpty() ? -1 : discount(u, couponUserId, goods, o.has("orderId"));
        o.add("goods", out);
        o.addProperty("goodsAmount", money(goods));
        o.addProperty("expressFee", money(express));
        o.addProperty("totalRebate", money(Math.max(off, 0)));
        o.addProperty("totalAmount", money(goods + express - Math.max(off, 0)));
        o.addProperty("couponUserId", off >= 0 ? couponUserId : "");
        if (addr != null) {
            o.addProperty("addressId", s(addr, "addressId"));
            o.addProperty("receiveMan", s(addr, "man"));
            o.addProperty("receivePhone", s(addr, "phone"));
            o.addProperty("receiveAddress", s(addr, "address"));
            o.addProperty("receivePostcode", s(addr, "postcode"));
            o.addProperty("receiveCountryName", areaName(s(addr, "countryId")));
            o.addProperty("receiveProvinceName", areaName(s(addr, "provinceId")));
            o.addProperty("receiveCityName", s(addr, "cityName"));
        }
    }

    private JsonElement prepare(JsonObject u, Map<String, String> p, boolean create) {
        String addrId = p.get("addressId");
        JsonObject addr = addrId == null || addrId.isEmpty() ? defaultAddress(u) : address(u, addrId);
        if (addr == null) {
            throw new Refuse(305004, "La dirección no existe");
        }
        List<String> ids = new ArrayList<>();
        try {
            JsonArray a = new Gson().fromJson(p.getOrDefault("carts", "[]"), JsonArray.class);
            for (JsonElement e : a == null ? new JsonArray() : a) {
                ids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            throw new Refuse(0, "carts no válido");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : arr(u, "cart")) {
            if (ids.contains(s(o(e), "cartId"))) {
                lines.add(e);
            }
        }
        JsonObject o = new JsonObject();
        price(o, u, lines, addr, p.get("couponUserId"));
        long goods = cents(s(o, "goodsAmount"));
        if (!create) {
            JsonArray usable = new JsonArray();
            for (JsonElement c : arr(u, "coupons")) {
                if (discount(u, s(o(c), "couponUserId"), goods, false) >= 0) {
                    usable.add(couponJson(o(c)));
                }
            }
            o.add("coupons", usable);
            o.add("carts", new Gson().toJsonTree(ids));
            return o;
        }
        if (lines.size() == 0 || goods < cents(s(seed, "minOrderAmount"))) {
            throw new Refuse(305002, "El pedido no llega al importe mínimo de " + s(seed, "minOrderAmount") + " €");
        }
        for (JsonElement e : lines) {
            JsonObject sku = skus.get(s(o(e), "skuId"));
            if (n(o(e), "num") > n(sku, "stock")) {
                throw new Refuse(305001, "No hay stock suficiente de este producto");
            }
        }
        for (JsonElement e : lines) {
            JsonObject sku = skus.get(s(o(e), "skuId"));
            sku.addProperty("stock", n(sku, "stock") - n(o(e), "num"));
            arr(u, "cart").remove(e);
        }
        for (JsonElement c : arr(u, "coupons")) {
            if (s(o(c), "couponUserId").equals(s(o, "couponUserId"))) {
                o(c).addProperty("used", true);
            }
        }
        o.addProperty("orderId", String.valueOf(++nextId));
        o.addProperty("userId", s(u, "userId"));
        o.addProperty("flag", "1");
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("sn", "O" + s(o, "createTime").replaceAll("\\D", "") + s(o, "orderId"));
        o.add("lines", lines);
        orders.add(o);
        System.out.println("order " + s(o, "orderId") + " created for " + s(u, "email") + ": " + s(o, "totalAmount") + " €");
        return obj("orderId", s(o, "orderId"), "sn", s(o, "sn"), "totalAmount", s(o, "totalAmount"));
    }

    private JsonObject order(JsonObject u, String id) {
        for (JsonObject o : orders) {
            if (s(o, "orderId").equals(id) && s(o, "userId").equals(s(u, "userId"))) {
                return o;
            }
        }
        throw new Refuse(305003, "El pedido no existe");
    }

    private JsonObject orderJson(JsonObject o, boolean full) {
        JsonObject out = obj("orderId", s(o, "orderId"), "sn", s(o, "sn"), "flag", s(o, "flag"),
                "createTime", s(o, "createTime"), "totalAmount", s(o, "totalAmount"));
        out.add("goods", o.get("goods"));
        if (o.has("refound")) {
            out.addProperty("refoundFlag", "refound");
        }
        if (full) {
            for (String k : new String[]{"goodsAmount", "expressFee", "totalRebate", "couponUserId", "receiveMan",
                    "receivePhone", "receivePostcode", "receiveCountryName", "receiveProvinceName", "receiveCityName",
                    "receiveAddress", "star", "comment"}) {
                if (o.has(k)) {
                    out.add(k, o.get(k));
                }
            }
        }
        return out;
    }

    private JsonElement orderList(JsonObject u, Map<String, String> p) {
        String flag = p.get("flag");
        boolean refound = "refound".equals(p.get("refoundFlag"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if (s(o, "userId").equals(s(u, "userId")) && (flag == null || flag.isEmpty() || flag.equals(s(o, "flag")))
                    && (!refound || o.has("refound"))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject o : mine) {
            items.add(orderJson(o, false));
        }
        return page(items, p);
    }

    /** Counts per state: all, refunded, finished or commented, cancelled, then flags 1, 2, 3. */
    private JsonElement orderCounts(JsonObject u) {
        int[] n = new int[7];
        for (JsonObject o : orders) {
            if (!s(o, "userId").equals(s(u, "userId"))) {
                continue;
            }
            String f = s(o, "flag");
            n[0]++;
            if (o.has("refound")) {
                n[1]++;
            } else if (f.equals("4") || f.equals("5")) {
                n[2]++;
            } else if (f.equals("-1")) {
                n[3]++;
            } else {
                n[3 + Integer.parseInt(f)]++;
            }
        }
        return obj("totalOfAll", "" + n[0], "totalOfRefound", "" + n[1], "totalOfSuccess", "" + n[2],
                "totalOfClose", "" + n[3], "totalUnpaid", "" + n[4], "totalOfWaitingSend", "" + n[5],
                "totalOfSent", "" + n[6], "totalOfNew", "0", "totalProcessing", "0");
    }

    private JsonElement orderMove(JsonObject u, String id, String to, String from) {
        JsonObject o = order(u, id);
        if (!s(o, "flag").equals(from)) {
            throw new Refuse(305003, "El estado del pedido no lo permite");
        }
        o.addProperty("flag", to);
        if (to.equals("-1")) {
            for (JsonElement e : arr(o, "lines")) {
                JsonObject sku = skus.get(s(o(e), "skuId"));
                sku.addProperty("stock", n(sku, "stock") + n(o(e), "num"));
            }
            for (JsonElement c : arr(u, "coupons")) {
                if (s(o(c), "couponUserId").equals(s(o, "couponUserId"))) {
                    o(c).addProperty("used", false);
                }
            }
        }
        return null;
    }

    private JsonElement orderDelete(JsonObject u, String id) {
        JsonObject o = order(u, id);
        if (!s(o, "flag").matches("-1|4|5")) {
            throw new Refuse(305003, "El estado del pedido no lo permite");
        }
        orders.remove(o);
        return null;
    }

    private JsonElement orderComment(JsonObject u, Map<String, String> p) {
        JsonObject o = order(u, p.get("orderId"));
        if (!s(o, "flag").equals("4")) {
            throw new Refuse(305003, "El estado del pedido no lo permite");
        }
        o.addProperty("flag", "5");
        o.addProperty("star", p.getOrDefault("star", "0"));
        o.addProperty("comment", p.getOrDefault("content", ""));
        return null;
    }

    private JsonElement readyToPay(JsonObject u, Map<String, String> p) {
        JsonObject o = order(u, p.get("orderId"));
        if (!s(o, "flag").equals("1")) {
            throw new Refuse(305003, "El estado del pedido no lo permite");
        }
        JsonObject params = obj("DS_MERCHANT_AMOUNT", String.valueOf(cents(s(o, "totalAmount"))),
                "DS_MERCHANT_ORDER", s(o, "orderId"), "DS_MERCHANT_CURRENCY", "978",
                "DS_MERCHANT_TRANSACTIONTYPE", "0", "DS_MERCHANT_TERMINAL", "1",
                "DS_MERCHANT_URLKO", base + "gateway/redsys/fail?order=" + s(o, "orderId"));
        String merchant = Base64.getEncoder().encodeToString(params.toString().getBytes(StandardCharsets.UTF_8));
        String signature;
        try {
            // This signature is a plain SHA-256 digest of the Base64 parameters with no key,
            // whereas Redsys's HMAC_SHA256_V1 signature is an HMAC-SHA256 keyed with a per-order
            // key derived from the merchant's secret, so the real gateway would not accept it.
            signature = Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-256")
                    .digest(merchant.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        JsonObject redsys = obj("form_action", base + "gateway/redsys", "Ds_MerchantParameters", merchant,
                "Ds_Signature", signature, "Ds_SignatureVersion", "HMAC_SHA256_V1");
        JsonObject d = obj("orderId", s(o, "orderId"), "sn", s(o, "sn"), "amount", s(o, "totalAmount"));
        d.add("redsys", redsys);
        return d;
    }

    /** The order id named in the gateway's Ds_MerchantParameters, or "?" */
    synchronized String orderOfPayment(String merchantParameters) {
        try {
            String json = new String(Base64.getDecoder().decode(merchantParameters), StandardCharsets.UTF_8);
            return s(new Gson().fromJson(json, JsonObject.class), "DS_MERCHANT_ORDER");
        } catch (RuntimeException e) {
            return "?";
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users) {
            if (s(u, "email").equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userById(String id) {
        for (JsonObject u : users) {
            if (s(u, "userId").equals(id)) {
                return u;
            }
        }
        throw new IllegalStateException("seed: no user " + id);
    }

    private static JsonObject page(List<JsonElement> items, Map<String, String> p) {
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int limit = Math.max(1, parseInt(p.get("pageLimit"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < items.size() && i < page * limit; i++) {
            list.add(items.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("pageLimit", limit);
        d.addProperty("totalPages", (items.size() + limit - 1) / limit);
        d.addProperty("total", items.size());
        d.add("list", list);
        return d;
    }

    private static JsonArray filter(JsonArray a, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            if (s(o(e), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A JSON object from key, value pairs (String values; null gives JSON null). */
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) {
                o.add(kv[i], JsonNull.INSTANCE);
            } else {
                o.addProperty(kv[i], kv[i + 1]);
            }
        }
        return o;
    }

    static JsonObject o(JsonElement e) {
        return e.getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o.getAsJsonArray(key);
    }

    static int n(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int parseInt(String s, int dflt) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static long cents(String money) {
        return money == null || money.isEmpty() ? 0 : new BigDecimal(money).movePointRight(2).longValue();
    }

    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
