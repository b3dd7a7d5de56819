package ru.mail.mrgservice;

import org.json.JSONObject;

/**
 * Stand-in for the MRGS SDK's map: the keys and values of a JSON object.
 */
public class MRGSMap {

    private final JSONObject json;

    MRGSMap(JSONObject json) {
        this.json = json;
    }

    /**
     * @return the value under the key, or null when the key is missing
     */
    public Object valueForKey(String key) {
        return json.opt(key);
    }
}
