/*
 * Stand-in for Xamarin's Mono runtime (mono.android), the host that loads the generated wrappers.
 * It binds nothing: it only logs each registration under the tag "mono".
 */
package mono.android;

import android.util.Log;

public class Runtime {

    public static void register(String managedType, Class<?> javaClass, String methods) {
        Log.i("mono", "register " + managedType + " " + javaClass.getName() + " " + methods);
    }
}
