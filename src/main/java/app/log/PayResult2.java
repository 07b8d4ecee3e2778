/*
 * Holds the resultStatus, result and memo strings from a payment result map, and extracts
 * out_trade_no from the JSON in result. The constructor copies only those three keys and ignores
 * any others. A null map leaves all three fields null.
 */
package app.log;

import android.text.TextUtils;

import com.google.gson.JsonParser;

import java.util.Map;

/**
 * 支付宝支付返回的支付结果。
 *
 */
public class PayResult2 {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult2(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys are matched exactly. A key missing from the map leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getOutTradeNo() {
        try {
            // The value is read from result's top-level object, then the nested response object,
            // then out_trade_no. A null or malformed result, or a missing key, throws inside the
            // try, and the exception is logged and turned into an empty string.
            return JsonParser.parseString(result).getAsJsonObject()
                    .getAsJsonObject("alipay_trade_app_pay_response").get("out_trade_no").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            return  "";
        }
    }

    @Override
	public String toString() {
        return new StringBuilder().append("resultStatus={").append(resultStatus).append("};memo={")
                .append(memo).append("};result={").append(result).append("}").toString();
    }
}
