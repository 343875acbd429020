/*
 * Holds one shared response body over an input stream that is empty from the start, for responses
 * that carry no content.
 */
package bodies;

import http.ResponsePayload;
import http.StreamBody;

import java.io.InputStream;

import streams.BufferedInput;
import streams.DataSource;

public final class EmptyBodies {
    public static final ResponsePayload EMPTY_RESPONSE =
            new StreamBody(null, 0, new BufferedInput(new DataSource(InputStream.nullInputStream())));
}
