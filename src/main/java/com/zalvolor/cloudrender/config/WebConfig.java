/*
 * Adjusts Spring MVC in two ways. An interceptor stores each request's client address, taken from
 * ControllerComponent, under the request attribute ipaddress-zalvolor that BehaviorLogAspect
 * reads. The XML converter is narrowed to text/xml and moved to the end of the list.
 */
package com.zalvolor.cloudrender.config;

import com.zalvolor.cloudrender.components.ControllerComponent;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.xml.MappingJackson2XmlHttpMessageConverter;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Autowired
    private ControllerComponent controllerComponent;

    /**
     * Every request carries the client's address as the attribute the services read.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registered with no path patterns, so it runs before every handler.
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
                request.setAttribute("ipaddress-zalvolor", controllerComponent.getIpByRequest(request));
                // Returning true lets the request go on to its handler.
                return true;
            }
        });
    }

    /**
     * JSON answers by default; XML only where text/xml is asked for (the WeChat pay callback).
     */
    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Loops over a copy because the list itself changes inside the loop.
        for (HttpMessageConverter<?> converter : converters.toArray(new HttpMessageConverter<?>[0])) {
            if (converter instanceof MappingJackson2XmlHttpMessageConverter) {
                ((MappingJackson2XmlHttpMessageConverter) converter).setSupportedMediaTypes(Collections.singletonList(MediaType.TEXT_XML));
                // Spring uses the first converter that can write the chosen type, so moving XML
                // after the JSON converter keeps JSON when the Accept header is absent or a
                // wildcard.
                converters.remove(converter);
                converters.add(converter);
            }
        }
    }
}
