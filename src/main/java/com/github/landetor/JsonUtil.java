/*
 * Turns JSON text into objects through one shared Jackson mapper. The mapper registers any modules
 * found on the classpath and ignores unknown properties. Both overloads log a parse failure and
 * return null instead of throwing.
 */
package com.github.landetor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON字符串转换为对象的工具类
 */
public class JsonUtil {
    private static final Logger log = LoggerFactory.getLogger(JsonUtil.class);
    private static ObjectMapper mapper = new ObjectMapper().findAndRegisterModules()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (JsonProcessingException e) {
            log.error("JSON转对象失败！", e);
            return null;
        }
    }

    /**
     * Takes a TypeReference so that generic targets such as lists keep their element type, which a
     * Class argument cannot carry.
     */
    public static <T> T fromJson(String json, TypeReference<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (JsonProcessingException e) {
            log.error("JSON转对象失败！", e);
            return null;
        }
    }
}
