/*
 * Checks the pure helpers in BackendHelper and BackendCode against values rebuilt in the test.
 * Each sign* method returns an array whose first element is a time value and whose second is the
 * MD5 of the request fields as key=value pairs. The pairs are sorted by name and joined with '&',
 * then followed by the key and that time. Other tests cover splitting bilingual names and comments
 * by locale, summing cart units per product, and mapping backend codes to string resources.
 * restoreLocale undoes any change to the default Locale.
 */
package com.example.alexa.ole.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.example.alexa.ole.R;
import com.example.alexa.ole.model.cart.ListC;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The data layer's rules: signatures, localized names, cart counts and the backend's refusal codes. */
@RunWith(RobolectricTestRunner.class)
public class BackendHelperTest {

    /**
     * Captured when the instance is created, before the test body runs. This lets restoreLocale
     * put back the JVM default after namesAndCommentsFollowTheLocale switches it.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    /**
     * Signum 1 makes BigInteger read the digest as positive, and %032x pads with leading zeros. A
     * digest that begins with a zero byte therefore still gives 32 hex digits.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes());
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * Two lines of product 1: SKU 11 with 2 units and SKU 12 with 1 unit, so the product totals 3.
     * A new list is built on each call, so no test sees entries left by another.
     */
    private static List<ListC> cart() {
        Gson gson = new Gson();
        return Arrays.asList(
                gson.fromJson("{\"cartId\":\"c1\",\"spuId\":\"1\",\"skuId\":\"11\",\"num\":\"2\"}", ListC.class),
                gson.fromJson("{\"cartId\":\"c2\",\"spuId\":\"1\",\"skuId\":\"12\",\"num\":\"1\"}", ListC.class));
    }

    @Test
    public void signaturesHashTheListedFieldsThenKeyThenTime() throws Exception {
        String[] name = BackendHelper.signName("Ana", "KEY");
        assertEquals(md5("name=AnaKEY" + name[0]), name[1]);

        String[] add = BackendHelper.signAdd("3", "77", "KEY");
        assertEquals(md5("num=3&skuId=77KEY" + add[0]), add[1]);

        String[] prepare = BackendHelper.signPreparePayC("5", "9", "[1]", "KEY");
        assertEquals(md5("addressId=9&carts=[1]&couponUserId=5KEY" + prepare[0]), prepare[1]);

        // With no request fields the hash covers only the key and the time, and the array holds
        // just those two elements.
        String[] cartList = BackendHelper.signCartList("KEY");
        assertEquals(2, cartList.length);
        assertEquals(md5("KEY" + cartList[0]), cartList[1]);
    }

    @Test
    public void pendingPaySignsOneOfThreeForms() throws Exception {
        // An empty flag lists everything. "0" switches to the refund listing with
        // refoundFlag=refound in place of a flag field. Another value, such as "3", is sent as
        // flag. page=1 and pageLimit=20 appear in each of the three forms.
        String[] all = BackendHelper.signPendingPay("", "KEY");
        assertEquals(md5("page=1&pageLimit=20KEY" + all[0]), all[1]);
        String[] refund = BackendHelper.signPendingPay("0", "KEY");
        assertEquals(md5("page=1&pageLimit=20&refoundFlag=refoundKEY" + refund[0]), refund[1]);
        String[] byFlag = BackendHelper.signPendingPay("3", "KEY");
        assertEquals(md5("flag=3&page=1&pageLimit=20KEY" + byFlag[0]), byFlag[1]);
    }

    @Test
    public void updateCartTakesOneOffTheSkuAndDropsItAtZero() throws Exception {
        // Taking one off SKU 11 turns its num from 2 to 1. The third element is the JSON sent as
        // data, with keys cart_id, num and sku_id, and that exact text is what is signed as
        // data=<json>.
        String[] less = BackendHelper.signUpdateCart("KEY", cart(), "11");
        assertEquals(3, less.length);
        assertEquals("[{\"cart_id\":\"c1\",\"num\":\"1\",\"sku_id\":\"11\"},{\"cart_id\":\"c2\",\"num\":\"1\",\"sku_id\":\"12\"}]", less[2]);
        assertEquals(md5("data=" + less[2] + "KEY" + less[0]), less[1]);

        // SKU 12 starts at 1, so one less is 0 and its line is left out of the data instead of
        // being sent with num 0.
        String[] dropped = BackendHelper.signUpdateCart("KEY", cart(), "12");
        assertEquals("[{\"cart_id\":\"c1\",\"num\":\"2\",\"sku_id\":\"11\"}]", dropped[2]);
    }

    @Test
    public void namesAndCommentsFollowTheLocale() {
        // Names split on '/' and comments on '@@'. The Chinese locale takes the first part and the
        // Spanish locale the second. Text without the separator comes back whole.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("苹果", BackendHelper.getNameInLanguaje("苹果/Manzana"));
        assertEquals("好", BackendHelper.getCommentInLanguaje("好@@Bueno"));
        Locale.setDefault(new Locale("es", "ES"));
        assertEquals("Manzana", BackendHelper.getNameInLanguaje("苹果/Manzana"));
        assertEquals("Bueno", BackendHelper.getCommentInLanguaje("好@@Bueno"));
        assertEquals("Pan", BackendHelper.getNameInLanguaje("Pan"));
        assertEquals("Sin idioma", BackendHelper.getCommentInLanguaje("Sin idioma"));
    }

    @Test
    public void unitsInCartAddEveryLineOfThatProductOrZero() {
        // Product 1 adds both of its SKUs, 2 + 1 = 3. A product with no cart line gives 0, not
        // null.
        assertEquals(Integer.valueOf(3), BackendHelper.getUdsProduct(cart(), "1"));
        assertEquals(Integer.valueOf(0), BackendHelper.getUdsProduct(cart(), "99"));
    }

    @Test
    public void backendCodesMapToTheirMessages() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.code_303001), BackendCode.verifyCode(context, 303001));
        assertEquals(context.getString(R.string.code_305004), BackendCode.verifyCode(context, 305004));
        // A code with no mapping, such as 0, gives an empty string rather than a message.
        assertEquals("", BackendCode.verifyCode(context, 0));
    }
}
