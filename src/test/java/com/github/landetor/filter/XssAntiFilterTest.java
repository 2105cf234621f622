/*
 * Drives XssAntiFilter through Spring's mock request and chain, then checks the request passed
 * downstream. Parameters come back cleaned, a JSON body of unknown length parses twice, and the
 * parameter lookup falls back to headers and then to cookies.
 */
package com.github.landetor.filter;

import static com.github.landetor.utils.RequestContentUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.core.type.TypeReference;

import java.time.LocalDate;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class XssAntiFilterTest {
    static class Item {
        public LocalDate day;
    }

    private static HttpServletRequest filter(MockHttpServletRequest request) throws Exception {
        MockFilterChain chain = new MockFilterChain();
        new XssAntiFilter().doFilter(request, new MockHttpServletResponse(), chain);
        return (HttpServletRequest) chain.getRequest();
    }

    @Test
    void cleansParameters() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("n", "<script>x</script><b>hi</b>", "<p onclick=\"x()\">t</p>");
        HttpServletRequest wrapped = filter(request);
        // getParameter yields only the first value. The relaxed list drops the script along with
        // its text but keeps b, and in the second value it keeps p while removing onclick.
        assertEquals("<b>hi</b>", wrapped.getParameter("n"));
        assertArrayEquals(new String[] {"<b>hi</b>", "<p>t</p>"}, wrapped.getParameterValues("n"));
        // With rich text off, the first value loses every tag and the script's text, leaving hi.
        assertEquals("hi", new XssHttpServletRequestWrapper(request, false).getParameter("n"));
    }

    @Test
    void readsChunkedJsonBodyAgain() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest() {
            @Override
            public int getContentLength() {
                // A length of -1 mimics a chunked upload whose size is not known in advance.
                return -1;
            }
        };
        request.setContent("{\"day\":\"2026-12-12\",\"x\":1}".getBytes());
        HttpServletRequest wrapped = filter(request);
        // Parsing the date needs a Java time module on the mapper, and the unknown field x is
        // ignored. The next assertion reads the same body again.
        assertEquals(LocalDate.of(2026, 12, 12), getRequestBody(wrapped, Item.class).day);
        assertNotNull(getRequestBody(wrapped, new TypeReference<Item>() {}));
        // An empty body and a truncated one both give null rather than an exception.
        assertNull(getRequestBody(filter(new MockHttpServletRequest()), Item.class));
        request.setContent("{".getBytes());
        assertNull(getRequestBody(filter(request), new TypeReference<Item>() {}));
    }

    @Test
    void findsParameterThenHeaderThenCookie() throws Exception {
        MockHttpServletRequest mock = new MockHttpServletRequest();
        HttpServletRequest request = filter(mock);
        assertNull(findParamValue(request, "k"));
        mock.setCookies(new Cookie("other", "o"));
        // When a cookie exists but none matches, the lookup returns an empty string instead of
        // null.
        assertEquals("", findParamValue(request, "k"));
        mock.setCookies(new Cookie("K", "c"));
        // Cookie K matches key k.
        assertEquals("c", findParamValue(request, "k"));
        mock.addHeader("k", "h");
        assertEquals("h", findParamValue(request, "k"));
        mock.addParameter("k", "p");
        assertEquals("p", findParamValue(request, "k"));
    }
}
