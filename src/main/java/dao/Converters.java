package dao;

import androidx.room.ProvidedTypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.tinkoff.events.kit.storage.UserPropertyCategory;

/**
 * The analytics database's type converters: an event's parameters as a JSON object, a property's category as its
 * text. The caller gives the database an instance (the builder's addTypeConverter), as the database requires.
 */
@ProvidedTypeConverter
public final class Converters {
    public String fromParams(Map<String, String> params) {
        return new JSONObject(params).toString();
    }

    public Map<String, String> toParams(String json) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Stored event parameters are no JSON object: " + json, e);
        }
        return params;
    }

    public String fromCategory(UserPropertyCategory category) {
        return category.getTextRepresentation();
    }

    public UserPropertyCategory toCategory(String text) {
        for (UserPropertyCategory category : UserPropertyCategory.values()) {
            if (category.getTextRepresentation().equals(text)) {
                return category;
            }
        }
        return UserPropertyCategory.DEFAULT;
    }
}
