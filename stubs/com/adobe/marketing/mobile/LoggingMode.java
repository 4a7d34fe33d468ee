// Stand-in for the Adobe Experience Platform Mobile SDK: how much the SDK logs.
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR, WARNING, DEBUG, VERBOSE
}
