/*
 * Lets a request body be read more than once. The first getInputStream call drains the underlying
 * stream into a byte array, and each call returns a fresh stream over those bytes, starting from
 * the beginning.
 */
package com.github.landetor.filter;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * 可重复读取请求体的Request包装类
 */
public class RepeatReadRequestWrapper extends HttpServletRequestWrapper {
    private byte[] body;

    public RepeatReadRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        // The body is read only when first needed, and later calls reuse the cached bytes.
        if (body == null) {
            body = IOUtils.toByteArray(super.getInputStream());
        }
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public boolean isFinished() {
                // Finished once every cached byte has been read, so an empty body is finished at
                // once.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
