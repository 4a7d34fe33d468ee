// Stand-in for the Adobe Experience Platform Mobile SDK: the Analytics extension, which registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class Analytics {
    public static void registerExtension() {
        MobileCore.registerExtension("Analytics");
    }
}
