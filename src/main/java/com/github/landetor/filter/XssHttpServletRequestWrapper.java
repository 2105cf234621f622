/*
 * Returns request parameters passed through Jsoup with the chosen safelist, and inherits the
 * cached, re-readable body from its parent. The body itself is not cleaned here.
 */
package com.github.landetor.filter;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

/**
 * 对请求参数进行XSS清理的Request包装类
 */
public class XssHttpServletRequestWrapper extends RepeatReadRequestWrapper {
    private final Safelist safelist;

    public XssHttpServletRequestWrapper(HttpServletRequest request, boolean isIncludeRichText) {
        super(request);
        // Rich text keeps Jsoup's relaxed tags such as b and p. Otherwise every tag is stripped
        // and only text remains.
        safelist = isIncludeRichText ? Safelist.relaxed() : Safelist.none();
    }

    @Override
    public String getParameter(String name) {
        return clean(super.getParameter(name));
    }

    @Override
    public String[] getParameterValues(String name) {
        String[] values = super.getParameterValues(name);
        return values == null ? null : Arrays.stream(values).map(this::clean).toArray(String[]::new);
    }

    private String clean(String value) {
        return value == null ? null : Jsoup.clean(value, safelist);
    }
}
