// Stand-in for the AndroidX data binding runtime (androidx.databinding:databinding-runtime, not
// served by the registry at any version tried): the component handed to bindings. The app declares
// no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
