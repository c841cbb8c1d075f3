/*
 * Builds the fully qualified names that generated router classes are looked up by. Bridge classes
 * live in one fixed package, while query injectors share the package of the class they serve.
 */
package androidx.arch.router.service;

/**
 * Names of the classes a router processor generates.
 */
public class NamingPool {

    public static final String BRIDGE_PACKAGE = "androidx.arch.router.generate";

    /**
     * "App" gives androidx.arch.router.generate.App_BridgeImpl.
     */
    public static String getBridgeQualifiedName(String className) {
        return BRIDGE_PACKAGE + "." + className + "_BridgeImpl";
    }

    /**
     * The query injector of a class sits beside it: com.x.Page gives com.x.Page_QueryInjector.
     */
    public static String getLinkQueryInjectorName(Class<?> clazz) {
        return clazz.getName() + "_QueryInjector";
    }
}
