package com.telrovik.mmbc.droicatpad.wxapi

/**
 * WeChat's pay results come here.
 */
class WXPayEntryActivity : WXEntryActivity()
