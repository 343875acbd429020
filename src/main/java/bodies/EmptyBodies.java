package bodies;

import http.ResponsePayload;
import http.StreamBody;

import java.io.ByteArrayInputStream;

import streams.BufferedInput;
import streams.DataSource;

public final class EmptyBodies {
    public static final ResponsePayload EMPTY_RESPONSE =
            new StreamBody(null, 0, new BufferedInput(new DataSource(new ByteArrayInputStream(new byte[0]))));
}
