// Stand-in for the Adobe Experience Platform Mobile SDK: the Identity extension, which registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class Identity {
    public static void registerExtension() {
        MobileCore.registerExtension("Identity");
    }
}
