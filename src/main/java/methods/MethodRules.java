package methods;

public final class MethodRules {
    private MethodRules() {
    }

    public static boolean permitsBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
