// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn.api), not served here.
// Where a consultation was opened from: page uri, page title, custom info.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
