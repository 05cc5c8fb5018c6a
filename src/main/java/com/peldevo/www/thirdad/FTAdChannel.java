package com.peldevo.www.thirdad;

/**
 * Attribution source, sent as the "channel" of the attribution report.
 */
public enum FTAdChannel {
    /**
     * The text sent is getValue, not name(). APPFLYER sends "appsflyer".
     */
    ADJUST("adjust"),
    APPFLYER("appsflyer");

    private String value;

    FTAdChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
