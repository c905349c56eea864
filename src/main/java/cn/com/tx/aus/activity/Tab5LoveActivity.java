/*
 * A plain titled screen that behaves the same as SendPhoneMoneyActivity under another class name.
 */
package cn.com.tx.aus.activity;

public class Tab5LoveActivity extends SendPhoneMoneyActivity {
}
