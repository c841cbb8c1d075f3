/*
 * Registers five activity routes under the inner authority. None of them has a host, because every
 * target is an activity that is started directly. Each path constant is both the lookup key and
 * the string callers build their links from, so changing one breaks the links that use the old
 * path.
 */
package androidx.arch.router.generate;

import androidx.arch.router.service.Address;
import androidx.arch.router.service.AddressAuthenticator;
import androidx.arch.router.service.Bridge;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;

import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.ui.ExplorerActivity;
import com.file.explorer.ui.FileStoreActivity;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;

/**
 * The app's route table, in the form a router processor generates it.
 */
public class App_BridgeImpl implements Bridge {

    public static final String PATH_DASHBOARD = "/dashboard";
    public static final String PATH_UNINSTALL = "/notification/uninstall";
    public static final String PATH_CHARGING = "/notification/charging";
    /**
     * A media store; query "store" (images, videos, album, downloads) and "id" (bucket or album)
     */
    public static final String PATH_MEDIA = "/explorer/media";
    /**
     * The folder browser; query "path", or a content uri as the intent data
     */
    public static final String PATH_FILES = "/explorer/files";

    /**
     * Runs once for each AddressAuthenticator it is handed to through registerBridge. Calling it
     * again only overwrites the same five entries.
     */
    @Override
    public void register(AddressAuthenticator authenticator) {
        // The table key is authority plus path, so another bridge that registers one of these
        // paths later replaces the target.
        authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, PATH_DASHBOARD,
                Router.TYPE_ACTIVITY, DashBoard.class, null));
        authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, PATH_UNINSTALL,
                Router.TYPE_ACTIVITY, NotifyUninstallActivity.class, null));
        authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, PATH_CHARGING,
                Router.TYPE_ACTIVITY, ChargingImproverActivity.class, null));
        authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, PATH_MEDIA,
                Router.TYPE_ACTIVITY, FileStoreActivity.class, null));
        authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, PATH_FILES,
                Router.TYPE_ACTIVITY, ExplorerActivity.class, null));
    }
}
