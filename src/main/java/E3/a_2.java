package E3;

/** A generated view binding: getRoot() gives the inflated layout's root view. */
public interface a_2 extends androidx.viewbinding.ViewBinding {
}
