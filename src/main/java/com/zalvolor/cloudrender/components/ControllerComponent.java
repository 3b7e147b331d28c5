package com.zalvolor.cloudrender.components;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

@Component
public class ControllerComponent {

    /**
     * The client's address: the first hop of X-Forwarded-For when a proxy set it, else the peer.
     */
    public String getIpByRequest(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && !forwarded.isEmpty()) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
