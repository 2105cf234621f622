/*
 * Reads a request body as UTF-8 text and turns it into an object through JsonUtil, and looks up a
 * named value in parameters, then headers, then cookies. Body reading pulls the bytes from a
 * RepeatReadRequestWrapper found in the request's wrapper chain, so the request passed in must be
 * or wrap one.
 */
package com.github.landetor.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;
import com.github.landetor.JsonUtil;
import com.github.landetor.filter.RepeatReadRequestWrapper;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.util.WebUtils;

@SuppressWarnings({"unchecked"})
public class RequestContentUtil {

    private static final Logger log = LoggerFactory.getLogger(RequestContentUtil.class);
    private static ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
                //当存在属性不存在属性时是否抛出异常
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .registerModule(new ParameterNamesModule())
                .registerModule(new Jdk8Module())
                .registerModule(new JavaTimeModule());
    }

    // A body that is blank, zero-length or failed to read returns null without parsing.
    public static <T> T getRequestBody(HttpServletRequest request, Class<T> type) {
        String content = convertRequestBody2JsonStr(request);
        return StringUtils.isBlank(content) ? null : JsonUtil.fromJson(content, type);
    }

    // Unlike the Class overload, there is no blank check, so even an empty body string goes to
    // JsonUtil.
    public static <T> T getRequestBody(HttpServletRequest request, TypeReference type) {
        String content = convertRequestBody2JsonStr(request);
        return (T) JsonUtil.fromJson(content, type);
    }

    // Read errors are logged and give an empty string, so callers cannot tell a failed read from
    // an absent body.
    private static String convertRequestBody2JsonStr(HttpServletRequest request) {
        try {
            // A zero length skips reading and yields an empty string.
            if (request.getContentLength() == 0) {
                return "";
            }
            // getNativeRequest walks the wrapper chain for the given type; a content length of -1
            // (unknown) still reaches this read.
            RepeatReadRequestWrapper requestWrapper = WebUtils.getNativeRequest(request, RepeatReadRequestWrapper.class);
            byte[] array = IOUtils.toByteArray(requestWrapper.getInputStream());
            return new String(array, Charsets.UTF_8);
        } catch (IOException e) {
            log.error("request转JsonString失败！", e);
            return "";
        }
    }

    // Blank values fall through to the next source, so a parameter of "  " with header "abc"
    // returns "abc".
    public static String findParamValue(HttpServletRequest request, String paramName) {
        String parameter = request.getParameter(paramName);
        if (StringUtils.isNotBlank(parameter)) {
            return parameter;
        }
        parameter = request.getHeader(paramName);
        if (StringUtils.isNotBlank(parameter)) {
            return parameter;
        }
        // Null comes back only when the parameter and header are blank and the request has no
        // cookies at all.
        if (request.getCookies() != null && request.getCookies().length > 0) {
            // Cookie names match ignoring case; with cookies present but none matching, the
            // fallback cookie makes the result an empty string.
            return Arrays.stream(request.getCookies()).filter(cookie -> StringUtils.equalsIgnoreCase(cookie.getName(),
                    paramName)).findFirst().orElse(new Cookie(paramName, "")).getValue();
        }
        return null;
    }
}
