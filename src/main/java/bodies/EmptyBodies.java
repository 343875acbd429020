package bodies;

import http.ResponsePayload;

public final class EmptyBodies {
    private EmptyBodies() {
    }

    public static final ResponsePayload EMPTY_RESPONSE = new ResponsePayload() {
        @Override
        public long contentLength() {
            return 0;
        }

        @Override
        public String string() {
            return "";
        }
    };
}
