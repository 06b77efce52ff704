/*
 * Keeps one static ICYParametersProxy, built by reflection from the first class registered. Once
 * it is set, later registrations are ignored, and getProxy returns null until a registration
 * succeeds.
 */
package cc.ixvaVia.childCloud.core;

public class CYParametersProxyFactory {

    private static ICYParametersProxy paramsProxy;

    public static void registerProxyClass(Class proxyClass) {
        if (paramsProxy == null) {
            // newInstance needs an accessible no-argument constructor. Any failure, including a
            // failed cast, is only printed, which leaves the field null so a later call can try
            // again.
            try {
                paramsProxy = (ICYParametersProxy) proxyClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ICYParametersProxy getProxy() {
        return paramsProxy;
    }
}
