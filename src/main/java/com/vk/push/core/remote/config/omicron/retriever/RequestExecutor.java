package com.vk.push.core.remote.config.omicron.retriever;

import httpclient.Request;
import httpclient.Response;

/**
 * Sends one request and returns its response.
 */
public interface RequestExecutor {
    Response execute(Request request);
}
