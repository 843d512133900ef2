/*
 * Parses the Data object of a check-in answer. Missing keys read as 0, and checkedInToday is true
 * only for HasCheckIn 1. A null Data leaves every number at 0 and the flag false, but the message
 * is still kept.
 */
package com.jaltelio.QDReader.components.api;

import org.json.JSONObject;

/** The server's answer about the user's check-in. */
public class CheckInInfo {
    public boolean checkedInToday;
    public int continuousDays;
    public int reward;
    public int recheckInDays;
    public int recheckInCost;
    public int balance;
    public String message;

    CheckInInfo(JSONObject data, String message) {
        this.message = message;
        if (data != null) {
            checkedInToday = data.optInt("HasCheckIn") == 1;
            continuousDays = data.optInt("ContinuousDays");
            reward = data.optInt("Reward");
            recheckInDays = data.optInt("ReCheckInDays");
            recheckInCost = data.optInt("ReCheckInCost");
            balance = data.optInt("Balance");
        }
    }
}
