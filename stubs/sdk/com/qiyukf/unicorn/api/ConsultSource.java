// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn.api), not served here.
// Where a consultation was opened from: the page uri (its title and custom info are read by nothing here).
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
    }
}
