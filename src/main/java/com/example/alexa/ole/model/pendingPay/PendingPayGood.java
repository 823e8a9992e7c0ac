package com.example.alexa.ole.model.pendingPay;

import com.example.alexa.ole.model.order.get.GoodGet;

/**
 * One line of an order in an order/list page: the same keys as an order/get line.
 */
public class PendingPayGood extends GoodGet {
}
