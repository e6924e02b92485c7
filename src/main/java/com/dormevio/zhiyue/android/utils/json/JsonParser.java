/*
 * Parses JSON into typed objects with one shared Jackson ObjectMapper, either by class or by
 * TypeReference for generic types. Any IOException from Jackson, including malformed JSON and type
 * mismatches, is rethrown as DataParserException carrying the input text.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * 把服务端的 JSON 读成 meta 类：JSON 的字段名即 meta 的字段名
 */
public class JsonParser {
    /**
     * Only fields are bound, whatever their access modifier; getters, setters and creators are
     * ignored, and unknown JSON properties are skipped instead of failing. A configured
     * ObjectMapper is thread-safe, so this one static instance serves every call.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T parse(String json, Class<T> clazz) throws DataParserException {
        try {
            return mapper.readValue(json, clazz);
        } catch (IOException e) {
            // Keeps both the raw json and the Jackson cause.
            throw new DataParserException(json, e);
        }
    }

    /**
     * For generic targets such as List<T>, which a Class cannot express.
     */
    public static <T> T parse(String json, TypeReference<T> type) throws DataParserException {
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            throw new DataParserException(json, e);
        }
    }

    public static <T> T getValueEx(String json, Class<T> clazz) throws Exception {
        // Same as parse(json, clazz) but declared with the broader Exception.
        return parse(json, clazz);
    }
}
