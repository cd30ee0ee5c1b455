package com.tallator.wxapi;

/** WeChat starts this activity with its pay answers; they are handled as WXEntryActivity handles all. */
public class WXPayEntryActivity extends WXEntryActivity {
}
