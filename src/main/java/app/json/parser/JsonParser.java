package app.json.parser;

import app.json.JsonHelper;

/**
 * Parses JSON text into model objects.
 */
public class JsonParser {

    public <T> T fromJson(String json, Class<T> cls) {
        return JsonHelper.getInstance().fromJson(json, cls);
    }
}
