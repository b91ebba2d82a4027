package mono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilio.dataman.sdk.DataManSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class XamarinWrappersTest {

    /**
     * ShadowLog keeps every line, so callers call this again to see lines logged since.
     */
    private static List<String> monoLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mono")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void eachWrapperRegistersItsMethodsAndActivatesItsExactClassOnly() throws Exception {
        Path sources = Paths.get("src/main/java");
        List<String> wrappers;
        try (Stream<Path> files = Files.walk(sources.resolve("mono"))) {
            // For example, src/main/java/mono/a/B.java is relativized to mono/a/B.java and becomes
            // the class name mono.a.B.
            wrappers = files.filter(f -> f.toString().endsWith(".java"))
                    .map(f -> sources.relativize(f).toString().replace(".java", "").replace('/', '.'))
                    .collect(Collectors.toList());
        }
        // This count has to change whenever a wrapper is added or removed.
        assertEquals(22, wrappers.size());

        for (String name : wrappers) {
            // Class.forName initializes the class, so any registration it logs while loading is in
            // the log before the check below.
            Class<?> wrapper = Class.forName(name);
            String methods = (String) wrapper.getField("__md_methods").get(null);
            assertTrue(name, methods.startsWith("n_on"));
            assertTrue(name, monoLog().stream().anyMatch(
                    line -> line.startsWith("register ") && line.endsWith(" " + name + " " + methods)));

            Object peer = wrapper.getConstructor().newInstance();
            assertTrue(name, peer instanceof IGCUserPeer);
            // The dots are escaped so that they match only literal dots in the class name that
            // TypeManager logs.
            assertTrue(name, monoLog().get(monoLog().size() - 1).matches("activate .* " + name.replace(".", "\\.")));
        }

        int logged = monoLog().size();
        // The instance's class is the anonymous subclass, not the wrapper, so the constructor must
        // not activate it and the log size must stay the same.
        new mono.com.solvilio.dataman.sdk.DataManSystem_OnSystemWentOnlineListenerImplementor() {
        };
        assertEquals("a subclass activates itself", logged, monoLog().size());
    }
}
