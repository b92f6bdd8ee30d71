package app.settings;

import com.pelvinix.ixradex.R;

/** The audio seat row's layouts under the names its bindings read. */
public final class JalraLorIds {
  private JalraLorIds() {
  }

  public static final int effectQueue = R.layout.jalra_lor_seats;
  public static final int quadeLio = R.layout.jalra_lor_seat;
}
