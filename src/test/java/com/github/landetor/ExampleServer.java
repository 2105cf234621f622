/*
 * Starts an embedded Jetty server on port 8080 that sends every request through XssAntiFilter. It
 * answers with the name value and the JSON body parsed as a map.
 */
package com.github.landetor;

import com.github.landetor.filter.XssAntiFilter;
import com.github.landetor.utils.RequestContentUtil;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * 示例：内嵌Jetty中使用本库
 */
public class ExampleServer {
    public static void main(String[] args) throws Exception {
        Server server = new Server(8080);
        ServletContextHandler context = new ServletContextHandler(server, "/");
        context.addFilter(XssAntiFilter.class, "/*", null);
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                response.setContentType("text/plain;charset=UTF-8");
                response.getWriter().println("name: " + RequestContentUtil.findParamValue(request, "name"));
                response.getWriter().println("body: " + RequestContentUtil.getRequestBody(request, Map.class));
            }
        }), "/");
        server.start();
        // join blocks the main thread until the server stops, which keeps the process alive.
        server.join();
    }
}
