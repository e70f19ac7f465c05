package com.wellarel.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the vendor's support pages postSupport.jsp (FastSupportDialog's messages) and
 * postError.jsp (ErrorCollectionUtil's error reports). It keeps every post in memory, by page.
 */
public class SupportEndpoint implements Endpoint {

    /** a field of a support message: a line "Name: value Name: " (the value may span lines) */
    private static final Pattern FIELD = Pattern.compile("(?ms)^(\\w+): (.*?) \\1: $");

    private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();

    public SupportEndpoint(StandInServer server) {
    }

    public String[] paths() {
        return new String[] {"/postSupport.jsp", "/postError.jsp"};
    }

    public Object handle(Call call) throws Exception {
        String page = call.getPath().substring(1);
        if (!"POST".equals(call.getMethod())) {
            throw new Refusal(405, page + " takes posts only");
        }
        Map<String, String> post = new LinkedHashMap<>();
        String body = new String(call.getBody(), StandardCharsets.UTF_8);
        post.put("body", body);
        Matcher field = FIELD.matcher(body);
        while (field.find()) {
            post.put(field.group(1), field.group(2));
        }
        posts.computeIfAbsent(page, p -> Collections.synchronizedList(new ArrayList<>())).add(post);
        return null;
    }

    /**
     * @param page "postSupport.jsp" or "postError.jsp"
     * @return the posts to that page, oldest first: each holds the whole text under "body" and, for
     * each line "Name: value Name: " of a support message, the value under its name
     */
    public List<Map<String, String>> getPosts(String page) {
        return posts.getOrDefault(page, Collections.emptyList());
    }
}
