// Stand-in for the Android-AlertView library's AlertView (not served by any reachable registry): the app
// only declares a field of this type, so the class is empty.
package com.bigkoo.alertview;

public class AlertView {
}
