/*
 * Only exactly GET and HEAD are body-less; matching is case-sensitive.
 */
package methods;

public final class MethodRules {
    public static boolean permitsBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
