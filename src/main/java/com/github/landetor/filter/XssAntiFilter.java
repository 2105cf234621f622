/*
 * Wraps each incoming request in an XssHttpServletRequestWrapper and passes that wrapper, not the
 * original request, down the filter chain, so later filters and servlets read the request through
 * it; init and destroy do nothing.
 */
package com.github.landetor.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于防治XSS攻击的Filter
 */
public class XssAntiFilter implements Filter {
    private static final Logger log = LoggerFactory.getLogger(XssAntiFilter.class);
    //标签是否允许
    private static boolean IS_INCLUDE_RICH_TEXT = true;

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
        // The cast assumes an HTTP request, so a plain ServletRequest throws ClassCastException
        // here; the static rich-text flag, true as declared, goes to every wrapper.
        XssHttpServletRequestWrapper xssRequest = new XssHttpServletRequestWrapper(
                (HttpServletRequest) request, IS_INCLUDE_RICH_TEXT);

        filterChain.doFilter(xssRequest, response);
    }

    @Override
    public void init(FilterConfig filterConfig) {
    }

    @Override
    public void destroy() {
    }
}
