package databinding;

import F2.e_2;

/** The data binding component under its readable name: the same as F2.e_2. */
public interface DataBindingComponent extends e_2 {
}
