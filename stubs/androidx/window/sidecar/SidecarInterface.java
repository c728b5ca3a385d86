/* Stand-in for the device maker's androidx.window.sidecar.SidecarInterface. */
package androidx.window.sidecar;

public interface SidecarInterface {
}
