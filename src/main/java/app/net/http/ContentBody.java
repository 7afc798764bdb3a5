package app.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A body for a request.
 */
public abstract class ContentBody {
    /**
     * Both values are final and fixed at construction, so a subclass must know its type and length
     * before writeTo is called.
     */
    public final String contentType;
    public final long length;

    public ContentBody(String contentType, long length) {
        this.contentType = contentType;
        this.length = length;
    }

    /**
     * The Content-Type for this body.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * The length of the body.
     */
    public long getLength() {
        return length;
    }

    /**
     * Writes the body to the given OutputStream.
     */
    public abstract void writeTo(OutputStream out) throws IOException;
}
