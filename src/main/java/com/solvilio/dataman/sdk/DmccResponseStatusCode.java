package com.solvilio.dataman.sdk;

/**
 * The status number in the brackets of a DMCC frame.
 */
public enum DmccResponseStatusCode {
    NO_ERROR(0),
    /**
     * 1 to 4 head results rather than replies; DataManSystem sorts frames by them.
     */
    READ_STRING(1),
    XML_RESULT(2),
    XML_STATISTICS(3),
    IMAGE(4),
    INVALID_COMMAND(101),
    INVALID_PARAM_OR_MISSING_FEATURE(102);

    private final int value;

    DmccResponseStatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
