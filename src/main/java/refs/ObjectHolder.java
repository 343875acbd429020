package refs;

public final class ObjectHolder {
    public Object value;
}
