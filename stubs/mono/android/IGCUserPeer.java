/*
 * Stand-in for Xamarin's Mono runtime (mono.android), the host that loads the generated wrappers
 * under src/main/java/mono. It can't run here; this keeps only what the wrappers call.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
