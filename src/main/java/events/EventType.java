/*
 * Names travel as text in TunnelService broadcasts, so renaming a constant breaks
 * EventType.valueOf in the receiver.
 */
package events;

/** The state of the VPN service. */
public enum EventType {
    Stopped, Starting, Started, Stopping
}
