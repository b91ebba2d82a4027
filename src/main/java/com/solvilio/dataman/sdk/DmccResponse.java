package com.solvilio.dataman.sdk;

/**
 * A reader's reply to one DMCC command: the command's id, its status and its text.
 */
public class DmccResponse {
    private final int responseId;
    private final DmccResponseStatusCode statusCode;
    private final String payload;

    /**
     * The id is -1 when the reply head carried none; the payload is the reply's text without its
     * CRLF.
     */
    DmccResponse(int responseId, DmccResponseStatusCode statusCode, String payload) {
        this.responseId = responseId;
        this.statusCode = statusCode;
        this.payload = payload;
    }

    public int getResponseId() {
        return responseId;
    }

    /** Null for a status number that DmccResponseStatusCode does not hold. */
    public DmccResponseStatusCode getStatusCode() {
        return statusCode;
    }

    public String getPayload() {
        return payload;
    }
}
