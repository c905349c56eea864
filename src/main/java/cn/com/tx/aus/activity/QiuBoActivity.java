/*
 * Adds nothing to SendPhoneMoneyActivity, so it opens the same title-bar screen.
 */
package cn.com.tx.aus.activity;

public class QiuBoActivity extends SendPhoneMoneyActivity {
}
