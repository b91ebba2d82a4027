/*
 * Stand-in for Xamarin's Mono runtime (mono.android), the host that loads the generated wrappers.
 * It creates no managed peer: it only logs each activation under the tag "mono".
 */
package mono.android;

import android.util.Log;

public class TypeManager {

    public static void Activate(String typeName, String signature, Object instance, Object[] parameters) {
        Log.i("mono", "activate " + typeName + " " + instance.getClass().getName());
    }
}
