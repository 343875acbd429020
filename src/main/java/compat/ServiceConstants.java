package compat;

public final class ServiceConstants {
    public static final Object lock = new Object();
}
