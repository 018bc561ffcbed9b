/*
 * Wraps a JSONObject and reads each field on demand with optString, so an absent key gives ""
 * instead of throwing. masked() builds a separate object by serialising and reparsing, so the
 * original keeps its real balance.
 */
package com.exlusoft.otoreport.library;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in member's account as the server sends it (fields named in the README). A field
 * that is missing reads as an empty string, so a new AccountInfo() holds empty strings only.
 */
public class AccountInfo {

    /**
     * Kept as given; the getters never write to it, and masked() writes only to its own copy.
     */
    private final JSONObject fields;

    public AccountInfo() {
        this(new JSONObject());
    }

    public AccountInfo(JSONObject fields) {
        this.fields = fields;
    }

    /** A copy whose balance reads "******". */
    public AccountInfo masked() {
        try {
            // Round-tripping through toString makes a deep copy. put replaces "saldo", or adds it
            // when absent, and returns the same copy so it can be wrapped directly.
            return new AccountInfo(new JSONObject(fields.toString()).put("saldo", "******"));
        } catch (JSONException e) {
            // Reparsing the object's own text is not expected to fail; if it does, the error is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public String getMemberId() {
        return fields.optString("idmember");
    }

    public String getLevel() {
        return fields.optString("level");
    }

    public String getName() {
        return fields.optString("nama");
    }

    public String getBalance() {
        return fields.optString("saldo");
    }

    public String getEwalletBalance() {
        return fields.optString("saldoewallet");
    }

    public String getEwalletBalance2() {
        return fields.optString("saldoewallet2");
    }

    public String getEwalletBalance3() {
        return fields.optString("saldoewallet3");
    }

    public String getEwalletBalance4() {
        return fields.optString("saldoewallet4");
    }

    public String getEwalletBalance5() {
        return fields.optString("saldoewallet5");
    }

    public String getCommission() {
        return fields.optString("komisi");
    }

    public String getPoints() {
        return fields.optString("poin");
    }

    public String getRunningText() {
        return fields.optString("runningtext");
    }

    public boolean canHideBalance() {
        // optBoolean gives false when the key is missing or not a boolean, and it also accepts the
        // strings "true" and "false".
        return fields.optBoolean("bisasembunyi");
    }
}
