package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service SDK's ConsultSource (com.qiyukf.unicorn.api), which is not
 * served: where a consultation comes from (page address, title, custom text).
 */
public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
