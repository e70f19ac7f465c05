package com.wellarel.standin;

/**
 * STAND-IN: one service of the stand-in server (see {@link StandInServer}).
 */
public interface Endpoint {

    /**
     * @return the path prefixes this endpoint serves, e.g. "/profile"
     */
    String[] paths();

    /**
     * Serves one call.
     *
     * @return the reply: null (empty), a String, a byte[], or an xml bean written with simple-xml
     * @throws Refusal to answer with an error status
     */
    Object handle(Call call) throws Exception;
}
