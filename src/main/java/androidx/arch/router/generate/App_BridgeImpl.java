package androidx.arch.router.generate;

import androidx.arch.router.service.Address;
import androidx.arch.router.service.AddressAuthenticator;
import androidx.arch.router.service.Bridge;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;

import com.file.explorer.manager.space.clean.home.DashBoard;

/**
 * The app's route table, in the form a router processor generates it.
 */
public class App_BridgeImpl implements Bridge {

    public static final String PATH_DASHBOARD = "/dashboard";

    @Override
    public void register(AddressAuthenticator authenticator) {
        authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, PATH_DASHBOARD,
                Router.TYPE_ACTIVITY, DashBoard.class, null));
    }
}
