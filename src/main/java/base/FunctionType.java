package base;

/** Marker of every function type. */
public interface FunctionType {
}
