// Stand-in for the HMS API client (never created here: no Huawei Mobile Services).
package com.huawei.hms.api;

public class HuaweiApiClient {
}
