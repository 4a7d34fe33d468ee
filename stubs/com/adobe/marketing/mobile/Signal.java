// Stand-in for the Adobe Experience Platform Mobile SDK: the Signal extension, which registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class Signal {
    public static void registerExtension() {
        MobileCore.registerExtension("Signal");
    }
}
