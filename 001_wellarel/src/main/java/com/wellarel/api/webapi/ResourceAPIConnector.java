/*
 * Builds request URLs for resources: the parent supplies the base URL, and for a
 * ResourceRequestObject the path template is expanded by replacing each $name with the URL-encoded
 * bean property of that name, read with PropertyUtils. Other request objects get the base URL
 * unchanged.
 */
package com.wellarel.api.webapi;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Connector for {@link ResourceRequestObject}s: the path of the resource is built from its template.
 */
public class ResourceAPIConnector extends AbstractAPIConnector {

    /**
     * A variable is '$' followed by word characters, so in "$frameId.json" the name is frameId and
     * ".json" stays literal.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\$(\\w+)");

    public ResourceAPIConnector(ServerConnector server) {
        super(server);
    }

    @Override
    public String composeURL(RequestObject ro) throws APIException {
        return super.composeURL(ro);
    }

    @Override
    protected StringBuilder composeBaseURL(RequestObject ro) throws APIException {
        StringBuilder url = super.composeBaseURL(ro);
        if (ro instanceof ResourceRequestObject) {
            Matcher matcher = VARIABLE.matcher(((ResourceRequestObject) ro).getResourceTemplate());
            StringBuffer path = new StringBuffer();
            while (matcher.find()) {
                Object value;
                try {
                    value = PropertyUtils.getProperty(ro, matcher.group(1));
                } catch (Exception e) {
                    throw new APIException("Cannot resolve " + matcher.group(), e);
                }
                if (value == null) {
                    throw new APIException("No value for " + matcher.group());
                }
                // Example: template /frame/$frameId/$resource with frameId 42 and resource "a b"
                // gives /frame/42/a+b; a '/' inside a value becomes %2F and stays in one segment.
                matcher.appendReplacement(path, Matcher.quoteReplacement(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8)));
            }
            matcher.appendTail(path);
            url.append(path);
        }
        return url;
    }
}
