/*
 * Creates platform managers by reflection from each AdPlatform's manager class, and keeps a static
 * list of registered classes.
 */
package unnamed;

import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import java.util.ArrayList;
import java.util.List;

public class ManagerFactory {

    private static List<Class<?>> registeredClasses = new ArrayList<>();

    public static void registerClass(Class<?> cls) {
        registeredClasses.add(cls);
    }

    public static PlatformManager createManager(AdPlatform platform) {
        PlatformManager manager = null;
        try {
            // Needs a public no-argument constructor; any failure, including a class that is not a
            // PlatformManager, is printed and yields null.
            manager = (PlatformManager) platform.getManagerCls().newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return manager;
    }
}
