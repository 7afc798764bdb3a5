package app.net.http;

import com.parse.http.ParseHttpRequest;

import java.io.IOException;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {

    /**
     * Gives access to the current request and performs requests.
     */
   interface RequestExecutor {
        /**
         * Returns the current {@link ParseHttpRequest}
         */
        ParseHttpRequest getRequest();

        /**
         * Performs the given request and returns its response.
         */
        HttpResponse performRequest(ParseHttpRequest request) throws IOException;
    }

    /**
     * Executes a request through the given executor.
     */
     HttpResponse execute(RequestExecutor executor) throws IOException;
}
