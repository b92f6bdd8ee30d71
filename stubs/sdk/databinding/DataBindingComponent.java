// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served by the
// registry), in the package the code imports it from. The component that binding adapters may
// take; this app's bindings use none, so it has no members.
package databinding;

public interface DataBindingComponent {
}
