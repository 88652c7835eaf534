// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn.api), not served here.
// The person the consultation is for: id and a JSON array of {key, value} details.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
