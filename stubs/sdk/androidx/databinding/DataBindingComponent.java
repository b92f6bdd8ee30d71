// Stand-in for the AndroidX data binding runtime (androidx.databinding:databinding-runtime, not
// served by the registry at any version tried): the component handed to bindings, the same as the
// app's data binding runtime's F2.e_2. The app declares no binding adapters, so it has no members.
package androidx.databinding;

import F2.e_2;

public interface DataBindingComponent extends e_2 {
}
