package ru.mail.mrgservice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the MRGS SDK's JSON reader: hands on to Android's org.json.
 */
public class MRGSJson {

    /**
     * @return the JSON object in the text, or null for text that is not a JSON object
     */
    public static MRGSMap mapWithString(String text) {
        try {
            return new MRGSMap(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
