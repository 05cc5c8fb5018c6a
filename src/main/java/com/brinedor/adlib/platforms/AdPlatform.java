package com.brinedor.adlib.platforms;

/**
 * 广告平台，each with its manager class under com.brinedor.adlib.platforms.
 */
public enum AdPlatform {
    /**
     * The names are the config's "platform" values and part of ad and task keys, so renaming one
     * breaks matching.
     */
    admob("admob.AdMobPlatformManager"),
    facebook("facebook.FBPlatformManager"),
    amazon("amazon.AmazonPlatformManager"),
    adcolony("adcolony.AdColonyPlatformManager"),
    ironsrc("ironsrc.IronSrcPlatformManager"),
    unity3d("unity3d.UnityPlatformManager"),
    vungle("vungle.VunglePlatformManager"),
    tapjoy("tapjoy.TapjoyPlatformManager"),
    fgmob("fgmob.FgPlatformManager");

    private final String managerCls;

    AdPlatform(String managerCls) {
        this.managerCls = managerCls;
    }

    public String getName() {
        return name();
    }

    /**
     * @return the platform's PlatformManager class, or null when it is not in the build
     */
    public Class<?> getManagerCls() {
        try {
            // Looked up by name, so a platform's SDK module can be left out of the build; class
            // names are relative to this package.
            return Class.forName("com.brinedor.adlib.platforms." + managerCls);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
