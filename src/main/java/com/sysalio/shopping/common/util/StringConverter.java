/*
 * Gson adapter for String values. Reading returns a JSON primitive as its text. Writing turns a
 * null String into an empty JSON string, so a null written this way comes out as "".
 */
package com.sysalio.shopping.common.util;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Json自动转换
 */
public class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {

    /**
     * getAsJsonPrimitive throws for objects and arrays, so only primitives can be read. Numbers
     * and booleans come back as their text; for example, 12.5 becomes "12.5".
     */
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (typeOfT.toString().equals("double")) {
        }
        return json.getAsJsonPrimitive().getAsString();
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        // For a null src this produces "" rather than JSON null.
        return src == null ? new JsonPrimitive("") : new JsonPrimitive(src.toString());
    }
}
