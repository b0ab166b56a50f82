package com.lanvatra.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): one request as a handler sees it — query,
 * form and path parameters, and the user of the token the app sends ("Authorization: Bearer t").
 */
public final class Call {

    public final BackendState state;
    private final String token;
    private final Map<String, String> params = new LinkedHashMap<>();

    Call(BackendState state, String authorization, String rawQuery, String formBody, Map<String, String> pathParams) {
        this.state = state;
        this.token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()) : null;
        parse(rawQuery);
        parse(formBody);
        params.putAll(pathParams);
    }

    /** A parameter, or null when the request does not carry it. */
    public String param(String name) {
        return params.get(name);
    }

    /** A parameter that must be there and not empty, else a 422 failure. */
    public String required(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new BackendServer.Failure(422, name + " 不能为空");
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        String value = params.get(name);
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure(422, name + " 格式错误");
        }
    }

    /** The user of the token, or a 401 failure when there is none or it is unknown. */
    public BackendState.User user() {
        BackendState.User user = token == null ? null : state.userByToken(token);
        if (user == null) {
            throw new BackendServer.Failure(401, "请先登录");
        }
        return user;
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
