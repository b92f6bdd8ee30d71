package rn;

import com.pelvinix.ixradex.R;

/** The bound layouts of the message base module, as its data binding mapper reads them. */
public final class MessageBaseBR {
  private MessageBaseBR() {
  }

  public static final int viewEmpty = R.layout.view_empty;
}
