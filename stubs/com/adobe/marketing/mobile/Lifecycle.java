// Stand-in for the Adobe Experience Platform Mobile SDK: the Lifecycle extension, which registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class Lifecycle {
    public static void registerExtension() {
        MobileCore.registerExtension("Lifecycle");
    }
}
