/*
 * Robolectric tests of the Router: links built into activity intents, results by request code and
 * by callback, URI scheme checks and transformers, interceptors, forward transformers, fragment
 * transactions, fragments attached inside host activities, and query injection along InjectParent.
 * Every test uses the shared Router.getDefault(), whose schemas, interceptors and transformers
 * setUp clears, and whose global and relegation handlers record into sCalls so the order of calls
 * can be asserted. Three inner addresses map /made/detail to Detail, /made/page to Page hosted by
 * Host, and /made/platform to PlatformPage hosted by Host.
 */
package androidx.arch.router.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.annotation.IgnoreInject;
import androidx.arch.router.annotation.InjectParent;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Target of /made/detail; routed intents are inspected through the caller's shadow rather than
     * by running it.
     */
    public static class Detail extends AppCompatActivity {
    }

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Attaching here places the routed fragment named by the starting intent into this
            // activity, as routedFragmentIsAttachedInItsHost checks.
            Router.getDefault().attachFragmentActivity(this, 0);
        }
    }

    public static class Page extends Fragment {
    }

    public static class PlatformPage extends android.app.Fragment {
    }

    /**
     * Static so that the static nested injectors can log into it too; setUp clears it after
     * registration.
     */
    static final List<String> sCalls = new ArrayList<>();

    /**
     * The router is a shared singleton, so state left by one test would reach the next unless
     * setUp resets it.
     */
    private final Router router = Router.getDefault();
    private Activity caller;

    @Before
    public void setUp() {
        router.mSchemas.clear();
        router.mDefaultSchema = null;
        router.mInterceptors.clear();
        router.mTransformers.clear();
        router.mGlobalHandler = (authenticator, url, type) -> sCalls.add(type + " " + url);
        // Routes that do not complete, such as one an interceptor stops, hand their address here,
        // logged with its path.
        router.mRelegationHandler = (address, extra) -> sCalls.add("relegated " + address.mPath);
        // Router.link paths resolve against these inner-authority addresses.
        router.registerRouterBridge(authenticator -> {
            authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, "/made/detail",
                    Router.TYPE_ACTIVITY, Detail.class, null));
            // Fragment addresses name their host activity as the last argument; Page is an
            // androidx fragment, PlatformPage a platform one.
            authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, "/made/page",
                    Router.TYPE_FRAGMENT_ANDROIDX, Page.class, Host.class));
            authenticator.registerAddress(new Address(PathLinker.AUTHORITY_INNER, "/made/platform",
                    Router.TYPE_FRAGMENT, PlatformPage.class, Host.class));
        });
        sCalls.clear();
        // A FragmentActivity, because goForResultApi and transactions cast the caller to it.
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Gives the next intent the caller started, with its request code and options; null when
     * nothing was started.
     */
    private ShadowActivity.IntentForResult nextStarted() {
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    @Test
    public void linkStartsActivityWithQueryAndExtras() {
        Uri data = Uri.parse("content://made/1");
        Object memory = new Object();
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(data));
        View hero = new View(caller);
        // Queries become string extras, with adds typed extras, fragment(3) sets the page index
        // read back below, withMemoryData passes only an int key, and shareElement produces launch
        // options.
        Router.link("/made/detail").addQuery("q", "1").fragment(3)
                .with("n", 5).withData(data).withType("text/plain")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withParcelableArray("uris", uris)
                .withMemoryData("memory", memory).shareElement("hero", hero)
                .go(caller);

        ShadowActivity.IntentForResult started = nextStarted();
        Intent intent = started.intent;
        assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("q"));
        assertEquals(5, intent.getIntExtra("n", 0));
        assertEquals(data, intent.getData());
        assertEquals("text/plain", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(uris, intent.getParcelableArrayListExtra("uris"));
        // The memory object travels by int key, and DataStore hands back the same instance, not a
        // copy.
        assertSame(memory, DataStore.takeMemoryQuery(intent.getIntExtra("memory", -1)));
        assertNotNull(started.options);
        // The router's own keys for shared elements and intent data must not remain in the started
        // intent.
        assertFalse(intent.hasExtra(Router.KEY_SHARE_ELEMENTS) || intent.hasExtra(Router.KEY_INTENT_DATA));

        // Creating Detail from the routed intent lets the router read back page index 3; a plain
        // activity link reports TYPE_IGNORE.
        Detail detail = Robolectric.buildActivity(Detail.class, intent).create().get();
        assertEquals(3, router.getRouterPageIndex(detail));
        assertEquals(Router.TYPE_IGNORE, router.queryLinkType(detail));
    }

    @Test
    public void appRouteTableReachesDashBoardFromTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering by the name "App" loads the App_BridgeImpl route table, whose PATH_DASHBOARD
        // leads to DashBoard.
        router.registerRouterBridge("App");
        // Entering from the Application, which is not an Activity, must add FLAG_ACTIVITY_NEW_TASK
        // to the intent.
        router.enter(app, "://" + PathLinker.AUTHORITY_INNER + App_BridgeImpl.PATH_DASHBOARD);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void routesForResultByCodeAndByCallback() {
        // The given code is passed through as the request code.
        Router.link("/made/detail").goForResult(caller, 7);
        assertEquals(7, nextStarted().requestCode);

        List<ActivityResult> results = new ArrayList<>();
        // The callback form needs a FragmentActivity; a result delivered for the started intent
        // reaches the callback exactly once with the reply's extras.
        Router.link("/made/detail").goForResultApi((FragmentActivity) caller, results::add);
        Intent started = nextStarted().intent;
        Intent reply = new Intent().putExtra("answer", 42);
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, reply);
        assertEquals(1, results.size());
        assertEquals(Activity.RESULT_OK, results.get(0).getResultCode());
        assertEquals(42, results.get(0).getData().getIntExtra("answer", 0));
    }

    @Test
    public void enterChecksSchemesAndRelegatesFailures() {
        // With "made" as default scheme, enter rejects other schemes; the transformer rewrites
        // "legacy" to "made" first, so the legacy URI still routes and keeps its query q=2.
        router.enableDefaultSchema("made");
        router.addUriTransformer(uri -> "legacy".equals(uri.getScheme())
                ? uri.buildUpon().scheme("made").build() : uri);

        router.enter(caller, "legacy://androidx.arch.router/made/detail?q=2");
        assertEquals("2", nextStarted().intent.getStringExtra("q"));
        // A link given only a path still routes while a default scheme is set.
        Router.link("/made/detail").go(caller);
        assertEquals(Detail.class.getName(), nextStarted().intent.getComponent().getClassName());

        // Each failure calls the global handler instead of starting anything: a null URI, a
        // foreign scheme, an unregistered path, and a caller that is not a context.
        router.enter(caller, (String) null);
        router.enter(caller, "other://androidx.arch.router/made/detail");
        router.enter(caller, "made://androidx.arch.router/made/none");
        router.enter(new Object(), "made://androidx.arch.router/made/detail");
        assertEquals(Arrays.asList("INVALIDATE_URI null",
                "INVALIDATE_SCHEMA other://androidx.arch.router/made/detail",
                "IP_NOT_FOUND made://androidx.arch.router/made/none",
                "INVALIDATE_CONTEXT made://androidx.arch.router/made/detail"), sCalls);
        // None of the four entries started an activity.
        assertNull(nextStarted());
    }

    @Test
    public void interceptorsRunInOrderAndMayStopARoute() {
        // Interceptors run in the order added; proceeding passes the possibly changed extra on,
        // and its values end up in the started intent.
        router.addRouterInterceptor((chain, address, extra, callback, code) -> {
            sCalls.add("first");
            extra.putString("seen", "first");
            return chain.proceed(address, extra, callback, code);
        });
        router.addRouterInterceptor((chain, address, extra, callback, code) -> {
            sCalls.add("second " + extra.getString("seen"));
            // Returning null instead of proceeding stops the route, which the router then
            // relegates.
            return "stop".equals(extra.getString("q")) ? null : chain.proceed(address, extra, callback, code);
        });
        Router.link("/made/detail").addQuery("q", "go").go(caller);
        assertEquals("first", nextStarted().intent.getStringExtra("seen"));

        Router.link("/made/detail").addQuery("q", "stop").go(caller);
        // Trace: the "go" link logs first and second; the "stop" link logs both again, then the
        // relegation of /made/detail.
        assertEquals(Arrays.asList("first", "second first", "first", "second first",
                "relegated /made/detail"), sCalls);
        assertNull(nextStarted());
    }

    @Test
    public void firstFittingForwardTransformerForwards() {
        // Logs which transformer forwarded; fit decides whether a transformer takes the route
        // instead of the router starting the activity.
        class Recording implements ForwardTransformer {
            final boolean fits;

            Recording(boolean fits) {
                this.fits = fits;
            }

            @Override
            public boolean fit(Channel channel) {
                return fits;
            }

            @Override
            public void forward(Channel channel, androidx.activity.result.ActivityResultCallback<ActivityResult> callback, int code) {
                sCalls.add("forward " + fits + " " + channel.getTargetClassName());
            }
        }
        // Registered in this order, the non-fitting transformer is passed over and the fitting one
        // forwards, so only "forward true" is logged and no activity starts.
        router.registerForwardTransformer(Detail.class, new Recording(false));
        router.registerForwardTransformer(Detail.class, new Recording(true));
        Router.link("/made/detail").go(caller);
        assertEquals(Arrays.asList("forward true " + Detail.class.getName()), sCalls);
        assertNull(nextStarted());

        // After Recording is unregistered from Detail, no transformer takes the route and Detail
        // starts normally.
        router.unregisterForwardTransformer(Detail.class, Recording.class);
        router.unregisterForwardTransformer(Detail.class, Recording.class);
        Router.link("/made/detail").go(caller);
        assertEquals(Detail.class.getName(), nextStarted().intent.getComponent().getClassName());
    }

    @Test
    public void transactionAddsFragmentsWithBothManagers() {
        FragmentActivity activity = (FragmentActivity) caller;
        FragmentManager manager = activity.getSupportFragmentManager();
        // fragmentTag sets the tag the fragment is found by; the query becomes an argument, while
        // the router's tag key is not left in the arguments.
        Router.transaction("/made/page").addQuery("q", "1").fragmentTag("first").go(activity);
        // Commits are asynchronous, so pending transactions are run before looking fragments up.
        manager.executePendingTransactions();
        Fragment first = manager.findFragmentByTag("first");
        assertTrue(first instanceof Page);
        assertEquals("1", first.getArguments().getString("q"));
        assertFalse(first.getArguments().containsKey(Router.KEY_FRAGMENT_TAG));

        // Replacing into android.R.id.content with a back-stack name hides and removes first; the
        // new Page, given no tag, is tagged with its class name.
        Router.transaction("/made/page").isReplace(true).addToBack("back").hide(first)
                .container(android.R.id.content).go(activity);
        manager.executePendingTransactions();
        assertEquals(1, manager.getBackStackEntryCount());
        assertEquals("back", manager.getBackStackEntryAt(0).getName());
        assertTrue(first.isHidden());
        assertFalse(first.isAdded());
        assertTrue(manager.findFragmentByTag(Page.class.getName()) instanceof Page);

        // support(false) uses the platform FragmentManager, which PlatformPage needs; it too is
        // tagged with its class name.
        Router.transaction("/made/platform").support(false).go(activity);
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentByTag(PlatformPage.class.getName()) instanceof PlatformPage);
    }

    @Test
    public void routedFragmentIsAttachedInItsHost() {
        // Linking to a fragment address starts its host activity, carrying the page string and the
        // extras in the intent.
        Router.link("/made/page").fragment("2").with("n", 4).go(caller);
        Intent intent = nextStarted().intent;
        assertEquals(Host.class.getName(), intent.getComponent().getClassName());

        // Creating Host from that intent attaches Page: the extras become its arguments, the page
        // is stored under KEY_PAGE, and KEY_FRAGMENT is removed.
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        Fragment page = host.getSupportFragmentManager().findFragmentByTag(Page.class.getName());
        assertEquals(4, page.getArguments().getInt("n"));
        assertEquals("2", page.getArguments().getString(Router.KEY_PAGE));
        assertFalse(page.getArguments().containsKey(Router.KEY_FRAGMENT));
        // The router reads the page back from the host and reports the androidx fragment link
        // type.
        assertEquals("2", router.getRouterFragment(host));
        assertEquals(Router.TYPE_FRAGMENT_ANDROIDX, router.queryLinkType(host));
    }

    /**
     * Root of the injection chain: Parent is marked IgnoreInject and has no injector, Child's
     * InjectParent lets injection continue to Grand, and Orphan names Parent explicitly.
     */
    public static class Grand extends AppCompatActivity {
        String name;
    }

    @IgnoreInject
    public static class Parent extends Grand {
    }

    @InjectParent
    public static class Child extends Parent {
    }

    @InjectParent(Parent.class)
    public static class Orphan extends Parent {
    }

    /**
     * Paired with its target by name, the target's class name followed by _QueryInjector, as with
     * the Child and Orphan injectors below.
     */
    public static class Grand_QueryInjector extends QueryBinder {
        @Override
        public void inject(Object target) {
            sCalls.add("grand");
            ((Grand) target).name = ((Grand) target).getIntent().getStringExtra("name");
        }

        @Override
        public void unInject(Object target) {
            ((Grand) target).name = null;
        }
    }

    public static class Child_QueryInjector extends QueryBinder {
        @Override
        public void inject(Object target) {
            sCalls.add("child");
        }

        @Override
        public void unInject(Object target) {
            sCalls.add("child out");
        }
    }

    /**
     * Orphan has an injector of its own; injection still fails because the Parent it names has
     * none.
     */
    public static class Orphan_QueryInjector extends Child_QueryInjector {
    }

    @Test
    public void queryDataIsInjectedAlongInjectParent() {
        Intent intent = new Intent().putExtra("name", "made");
        Child child = Robolectric.buildActivity(Child.class, intent).create().get();
        // Child's injector runs first, then, through InjectParent, Grand's, skipping the ignored
        // Parent, so the log reads child then grand.
        router.injectQueryData(child);
        assertEquals("made", child.name);
        assertEquals(Arrays.asList("child", "grand"), sCalls);
        // Uninjecting also reaches Grand's injector, so name is null again.
        router.unInjectQueryData(child);
        assertNull(child.name);

        Orphan orphan = Robolectric.buildActivity(Orphan.class).create().get();
        // Orphan points injection at Parent, which has no injector, so an IllegalStateException is
        // expected.
        try {
            router.injectQueryData(orphan);
            fail("Parent has no injector");
        } catch (IllegalStateException expected) {
        }
    }
}
