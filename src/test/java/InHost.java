import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Test runner: starts WMidlet in MicroEmulator's headless host, once a JVM, and runs the test class
 * as the host's MIDlet class loader loads it, beside the game's own classes and resources.
 */
public final class InHost extends BlockJUnit4ClassRunner {

    // Names that the tests share with JUnit and the host instead of getting their own copies.
    private static final String[] SHARED = {"org.junit.Test", "org.junit.Assert", "org.junit.runner.RunWith",
        "InHost", "org.microemu.MIDletBridge"};

    public InHost(Class test) throws Exception {
        super(load(test));
    }

    /**
     * Synchronized so that two test classes cannot start two hosts.
     */
    private static synchronized Class load(Class test) throws Exception {
        // One host per JVM; later test classes reuse the MIDlet already running.
        if (MIDletBridge.getCurrentMIDlet() == null) {
            Headless.main(new String[] {"--resizableDevice", "240", "320", "WMidlet"});
        }
        MIDletClassLoader loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        for (int i = 0; i < SHARED.length; i++) {
            loader.disableClassPreporcessing(SHARED[i]);
        }
        // The test class loaded here sees World, WMidlet and their statics as the game does.
        return loader.loadClass(test.getName());
    }
}
