// Stand-in for the Adobe Experience Platform Mobile SDK: the UserProfile extension, which registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class UserProfile {
    public static void registerExtension() {
        MobileCore.registerExtension("UserProfile");
    }
}
