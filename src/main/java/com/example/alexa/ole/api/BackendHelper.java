/*
 * Builds request signatures and parses bilingual text for the backend API. Each sign method joins
 * its fields in a fixed order, appends the token and the current Unix time in seconds, and takes a
 * lowercase hex MD5 of the result. It returns {timestamp, sign}, and the cart and order variants
 * also return the JSON list that was signed. The caller should send that exact timestamp and list
 * text, because both went into the digest. The two language helpers pick the Chinese or the other
 * half of a combined string by the default locale.
 */
package com.example.alexa.ole.api;

import com.example.alexa.ole.model.cart.ListC;
import com.example.alexa.ole.model.order.get.GoodGet;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendHelper {

    public static final int CARTLIST = 1;
    public static final int UPDATECART = 2;
    /**
     * A flag value that makes signRenewRebateCart sign an empty list whatever cart is passed.
     */
    private static final String LIST_EMPTY = "empty";
    private static final String LIST_FULL = "full";

    private BackendHelper() {
    }

    /**
     * Splits on "/" and picks by locale: "A/B" gives A when Locale.toString() contains "zh" (as in
     * "zh_CN"), B otherwise; in "A/B/C", parts after the second are ignored.
     */
    public static String getNameInLanguaje(String name) {
        if (name.contains("/")) {
            Locale locale = Locale.getDefault();
            String lang = locale.toString();
            String[] split = name.split("/");
            if (lang.contains("zh")) {
                return split[0];
            }

            return split[1];
        }
        return name;
    }

    public static String getCommentInLanguaje(String comment) {
        Locale locale = Locale.getDefault();
        String lang = locale.toString();

        if (comment.contains("@@")) {
            String[] split = comment.split("@@");
            if (lang.contains("zh")) {
                return split[0];
            }

            return split[1];
        } else {
            return comment;
        }
    }

    /**
     * Signs "name=" + name + token + timestamp with no separator before the token, e.g. name "Li",
     * token "t", timestamp 100 gives the digest of "name=Lit100".
     */
    public static String[] signName(String name, String token) {
        Long timestamp = getCurrentTime();
        String data = "name=" + name + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signFeedback(String question, String telnum, String token) {
        Long timestamp = getCurrentTime();
        // The phone number is signed under the key "title" and the question under "content".
        String data = "content=" + question + "&title=" + telnum + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] singOrderComment(String content, String orderId, String star, String token) {
        Long timestamp = getCurrentTime();
        String data = "content=" + content + "&orderId=" + orderId + "&star=" + star + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    /**
     * Adds up the quantities of all cart lines sharing the given spuId, so lines with num "2" and
     * "3" give 5 and no match gives 0. A non-numeric num throws NumberFormatException.
     */
    public static Integer getUdsProduct(List<ListC> cartList, String spuId) {
        Integer units = 0;
        for (ListC list : cartList) {
            if (list.getSpuId().equals(spuId)) {
                units += Integer.valueOf(list.getNum());
            }
        }
        return units;
    }

    public static String[] signAdd(String skuId, String token) {

        Long timestamp = getCurrentTime();
        // This overload always signs a quantity of 1; use the three-argument form for other
        // quantities.
        String data = "num=1" + "&skuId=" + skuId + token + timestamp;
        String md5 = md5(data);
        return new String[]{timestamp.toString(), md5};
    }

    /**
     * Whole seconds, so calls in the same second produce the same timestamp.
     */
    private static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String[] signAdd(String qty, String skuId, String token) {

        Long timestamp = getCurrentTime();
        String data = "num=" + qty + "&skuId=" + skuId + token + timestamp;
        String md5 = md5(data);
        return new String[]{timestamp.toString(), md5};
    }
    public static String[] signPhoto(String token) {

        Long timestamp = getCurrentTime();
        // The signed text is the fixed field "avatar=avatar", not the image data.
        String data = "avatar=avatar" + token + timestamp;
        String md5 = md5(data);
        return new String[]{timestamp.toString(), md5};
    }

    /**
     * Hashes the default-charset bytes of the text into 32 lowercase hex digits, or returns "" if
     * hashing throws.
     */
    private static String md5(String dataStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(dataStr.getBytes());
            String hexStr = "";
            for (byte b : digest) {
                // Masking with 0xFF turns a negative byte into 0 to 255, e.g. -1 becomes 255,
                // written "ff"; a byte 10 gives "a", padded below to "0a", so every byte takes two
                // digits.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                hexStr += hex;
            }
            return hexStr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String[] signNewAddress(String address, String countryId, String defaultFlag, String man, String phone, String postcode, String provinceId, String token) {
        Long timestamp = getCurrentTime();
        // Keys appear in alphabetical order; a change to any key name, its order or the "&"
        // separators changes the digest.
        String data = "address=" + address
                + "&country_id=" + countryId
                + "&default_flag=" + defaultFlag
                + "&man=" + man
                + "&phone=" + phone
                + "&postcode=" + postcode
                + "&province_id=" + provinceId + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    /**
     * Parameters arrive in a different order (countryId first) than the fields are signed, which
     * stay alphabetical starting with address.
     */
    public static String[] signUpdateAddress(String countryId, String address, String addressId, String city_name, String default_flag, String man, String phone, String postcode,String province_id, String token) {
        Long timestamp = getCurrentTime();
        String data = "address=" + address
                + "&address_id=" + addressId
                + "&city_name="+city_name
                + "&country_id=" + countryId
                + "&default_flag=" + default_flag
                + "&man=" + man
                + "&phone=" + phone
                + "&postcode=" + postcode
                + "&province_id=" + province_id + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signPreparePayC(String couponUserId, String addressId, String listCart, String token) {
        Long timestamp = getCurrentTime();
        // The coupon field is signed last because the keys stay in alphabetical order.
        String data = "addressId=" + addressId
                + "&carts=" + listCart
                + "&couponUserId=" + couponUserId + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signSearch(String keyword, String token) {
        Long timestamp = getCurrentTime();
        // Page 1 and a limit of 20 are fixed into the signature, so the request has to carry those
        // same values.
        String data = "keyword=" + keyword
                + "&page=1"
                + "&pageLimit=20" + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signPreparePay(String addressId, String listCart, String token) {
        Long timestamp = getCurrentTime();
        String data = "addressId=" + addressId
                + "&carts=" + listCart + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    /**
     * Variant that also signs the payment method; the two-argument overload signs the order id
     * alone.
     */
    public static String[] signorderPay(String orderId, String token, String payMode) {
        Long timestamp = getCurrentTime();
        String data = "orderId=" + orderId + "&payment_method=" + payMode + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signorderPay(String orderId, String token) {
        Long timestamp = getCurrentTime();
        String data = "orderId=" + orderId + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    /**
     * An empty flag signs paging only, "0" signs paging plus "refoundFlag=refound", and any other
     * value is signed as a leading flag field, e.g. "2" gives "flag=2&page=1&pageLimit=20" + token
     * + timestamp.
     */
    public static String[] signPendingPay(String flag, String token) {
        Long timestamp = getCurrentTime();
        String data="";
        String sign;
        if (flag.equals("")){
            data = "page=1&pageLimit=20" + token + timestamp;
        }else if (flag.equals("0")){
            data = "page=1&pageLimit=20"+"&refoundFlag=refound" +  token + timestamp;
        }else{
            data = "flag=" + flag +
                    "&page=1&pageLimit=20"  + token + timestamp;
        }
        sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signCancelPendingPay(String orderId, String token) {
        Long timestamp = getCurrentTime();
        String data="";
        String sign;
        // This call signs the key as "order_id", while the other order signers use "orderId".
        data = "order_id=" + orderId +
                token + timestamp;
        sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signAddressPrepare(String addressId, String carts, String token) {
        Long timestamp = getCurrentTime();
        String data="";
        String sign;
        data = "addressId=" + addressId +
                "&carts=" + carts + token + timestamp;
        sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signCartList(String token) {
        Long timestamp = getCurrentTime();
        // No fields, only the token and timestamp are hashed.
        String data = token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    /**
     * Builds the cart with one unit taken off every line whose skuId matches, leaving out lines
     * that reach 0. With A num 2 and B num 1, removing B gives [{A, 2}]. The third element is the
     * signed JSON text for the request body.
     */
    public static String[] signUpdateCart(String token, List<ListC> listC, String skuId) {
        JSONArray jsonArray = new JSONArray();

        for (ListC list : listC) {
            Integer num = Integer.valueOf(list.getNum());

            if (list.getSkuId().equals(skuId)){
                num--;
            }
            if (num != 0){
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("cart_id", list.getCartId());
                    // Quantity goes into the JSON as a string, not a number.
                    jsonObject.put("num", num.toString());
                    jsonObject.put("sku_id", list.getSkuId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(jsonObject);
            }
        }

        Long timestamp = getCurrentTime();
        String listString = jsonArray.toString();
        String data = "data=" + listString + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign, listString};
    }

    /**
     * Re-signs the cart lines as given, with no quantity changes; flag "empty" signs the JSON text
     * "[]" instead.
     */
    public static String[] signRenewRebateCart(String token, List<ListC> listC, String flag) {
        JSONArray jsonArray = new JSONArray();

        // Working on a copy lets the "empty" case clear it without emptying the caller's list.
        List<ListC> data = new ArrayList<>();
        data.addAll(listC);

        if (flag.equals(LIST_EMPTY)) {
            data.clear();
        }

        for (ListC list : data) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("cart_id", list.getCartId());
                jsonObject.put("num", list.getNum());
                // The "sku_id" field is filled from the line's spuId.
                jsonObject.put("sku_id", list.getSpuId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
        }

        Long timestamp = getCurrentTime();
        String listString = jsonArray.toString();
        String data1 = "data=" + listString + token + timestamp;
        String sign = md5(data1);
        return new String[]{timestamp.toString(), sign, listString};
    }

    /**
     * Signs the goods list as a JSON array of skuId and num objects, followed by the order id, and
     * returns that JSON text as the third element.
     */
    public static String[] signModifyOrder(String token, List<GoodGet> listGood, String orderId) {
        JSONArray jsonArray = new JSONArray();

        List<GoodGet> data = new ArrayList<>();
        data.addAll(listGood);

        for (GoodGet list : data) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("skuId", list.getSkuId());
                jsonObject.put("num", list.getNum());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
        }

        Long timestamp = getCurrentTime();
        String listString = jsonArray.toString();
        // The goods field comes before orderId, in alphabetical order like the other signers.
        String data1 = "goods=" + listString + "&orderId=" + orderId + token + timestamp;
        String sign = md5(data1);
        return new String[]{timestamp.toString(), sign,listString};
    }

    public static String[] signAreaList(String parent_id, String token) {
        Long timestamp = getCurrentTime();
        // The parameter is signed under the key "parent_id".
        String data = "parent_id=" + parent_id + token + timestamp;
        String sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signDeleteAddress(String address_id, String token) {
        Long timestamp = getCurrentTime();
        String data="";
        String sign;
        // The parameter named address_id is signed under the key "addressId".
        data = "addressId=" + address_id + token + timestamp;
        sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signGenre(String genre, String token) {
        Long timestamp = getCurrentTime();
        String data="";
        String sign;
        // The value is signed under the key "gender".
        data = "gender=" + genre + token + timestamp;
        sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signAge(String age, String token) {
        Long timestamp = getCurrentTime();
        String data="";
        String sign;
        data = "age=" + age + token + timestamp;
        sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }

    public static String[] signGetOrder(String orderId, String token) {
        Long timestamp = getCurrentTime();
        String data="";
        String sign;
        data = "orderId=" + orderId + token + timestamp;
        sign = md5(data);
        return new String[]{timestamp.toString(), sign};
    }
}
