/*
 * Pulls the three fields out of the map returned by an Alipay call and can strip one pair of outer
 * braces from result. A null map leaves every field null.
 */
package com.yr.fiction.bean;

import java.util.Map;

/**
 * The answer of an Alipay payment. Result status "9000" means paid.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // The braces are removed only when both are present, and only once: "{a}" becomes "a",
        // "{{a}}" becomes "{a}", "{}" becomes "", and "{a" stays as it is.
        if (removeBrackets && result != null && result.startsWith("{") && result.endsWith("}")) {
            result = result.substring(1, result.length() - 1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
