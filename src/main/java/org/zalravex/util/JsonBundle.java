/*
 * Converts a flat JSON object string into an Android Bundle, copying each top-level entry whose
 * value is a string, number or boolean under the same key.
 */
package org.zalravex.util;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBundle {
    public static Bundle toBundle(String json) throws JSONException {
        Bundle bundle = new Bundle();
        // Malformed JSON throws here, so no partial bundle is returned.
        JSONObject jsonObj = new JSONObject(json);
        Iterator<String> keys = jsonObj.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObj.get(key);
            // Values of other types, such as nested objects, arrays or JSON null, match no branch
            // and are left out of the bundle.
            if(value instanceof String) {
                bundle.putString(key, (String)value);
            } else if(value instanceof Integer) {
                bundle.putInt(key, (Integer)value);
            } else if(value instanceof Long) {
                bundle.putLong(key, (Long)value);
            } else if(value instanceof Float) {
                bundle.putFloat(key, (Float)value);
            } else if(value instanceof Double) {
                bundle.putDouble(key, (Double)value);
            } else if(value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean)value);
            }
        }
        return bundle;
    }
}
