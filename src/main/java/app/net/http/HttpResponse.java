package app.net.http;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP response.
 * <p>
 * HttpResponses are built using an {@link app.net.http.HttpResponse.Builder}.
 */
public final class HttpResponse {

    /**
     * The response holds the same body stream object the builder had, not a copy, so every holder
     * reads from one stream.
     */
    public final int statusCode;
    public final InputStream body;
    public final long contentLength;
    public final String contentType;
    public final Map<String, String> headers;
    public final String reasonPhrase;

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns a single header if present. Otherwise, {@code null}.
     */
    public String getHeader(String name) {
        // The lookup uses the exact stored key, so letter case must match.
        return headers.get(name);
    }

    public InputStream getBody() {
        return body;
    }
    public String getContentType() {
        return contentType;
    }
    public long getContentLength() {
        return contentLength;
    }

    public HttpResponse(Builder builder) {
        this.statusCode = Builder.getStatusCode(builder);
        this.body = Builder.getBody(builder);
        this.contentLength = Builder.getContentLength(builder);
        this.contentType = Builder.getContentType(builder);
        // Copying into a new map and wrapping it keeps later builder changes out of this response
        // and stops callers from modifying it.
        this.headers = Collections.unmodifiableMap(new HashMap<>(Builder.getHeaders(builder)));
        this.reasonPhrase = Builder.getReasonPhrase(builder);
    }

    /**
     * HttpResponse.Builder for building an HttpResponse.
     */
    public static final class Builder {
        public String reasonPhrase;
        /**
         * The value -1 remains when setContentLength is never called; statusCode defaults to 0 and
         * the other fields to null.
         */
        public long contentLength = -1;
        public int statusCode;
        public InputStream body;
        public String contentType;
        public Map<String, String> headers = new HashMap<>();

        /**
         * Sets the length of the HTTP response body
         */
        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        /**
         * Sets the HTTP status code of the response
         */
        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * Sets the HTTP reason phrase of the response
         */
        public Builder setReasonPhrase(String reasonPhrase) {
            this.reasonPhrase = reasonPhrase;
            return this;
        }

        /**
         * Sets the Content-Type of the response
         */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Sets the InputStream body of the response
         */
        public Builder setBody(InputStream body) {
            this.body = body;
            return this;
        }

        /**
         * Sets the {@link HttpResponse} headers.
         */
        public Builder setHeaders(Map<String, String> headers) {
            // The map is copied so later changes to the caller's map don't reach the builder; a
            // null map throws NullPointerException.
            this.headers = new HashMap<>(headers);
            return this;
        }

        /**
         * Builds a {@link HttpResponse} from this builder.
         */
        public HttpResponse build() {
            // Each call builds a separate response with its own header copy, but all of them share
            // one body stream.
            return new HttpResponse(this);
        }

        /**
         * Returns a new HttpResponse.Builder
         */
        public Builder() {
        }

        /**
         * Returns a new HttpResponse.Builder initialized with the same state as
         * for the {@link HttpResponse} provided.
         */
        public Builder(HttpResponse response) {
            // Every field is copied, including the same body stream, so the old and new responses
            // read from one stream.
            setStatusCode(response.getStatusCode());
            setBody(response.getBody());
            setContentLength(response.getContentLength());
            setReasonPhrase(response.getReasonPhrase());
            setHeaders(response.getHeaders());
            setContentType(response.getContentType());
        }

        public static int getStatusCode(Builder builder) {
            return builder.statusCode;
        }

        public static InputStream getBody(Builder builder) {
            return builder.body;
        }

        public static long getContentLength(Builder builder) {
            return builder.contentLength;
        }

        public static String getContentType(Builder builder) {
            return builder.contentType;
        }

        public static Map getHeaders(Builder builder) {
            return builder.headers;
        }

        public static String getReasonPhrase(Builder builder) {
            return builder.reasonPhrase;
        }
    }
}
