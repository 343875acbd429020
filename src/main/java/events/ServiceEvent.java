/*
 * Event kinds that MainActivity.sendEvent shows as a dialog title.
 */
package events;

public enum ServiceEvent {
    RequestVPNPermission
}
