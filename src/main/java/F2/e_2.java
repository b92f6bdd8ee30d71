package F2;

/**
 * The component a data binding is created with. Bindings hand it on to the bindings of their
 * included layouts; it carries nothing of its own here.
 */
public interface e_2 {
}
