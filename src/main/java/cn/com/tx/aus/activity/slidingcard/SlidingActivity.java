/*
 * Shows SendPhoneMoneyActivity's title bar under this activity's own label, adding nothing.
 */
package cn.com.tx.aus.activity.slidingcard;

import cn.com.tx.aus.activity.SendPhoneMoneyActivity;

public class SlidingActivity extends SendPhoneMoneyActivity {
}
