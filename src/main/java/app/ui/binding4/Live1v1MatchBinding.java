package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;

import com.pelvinix.ixradex.R;

/** Binds the 1v1 match screen (layout live_1v1_match): a container for the match fragment. */
public final class Live1v1MatchBinding {
  public final View root;

  private Live1v1MatchBinding(View root) {
    this.root = root;
  }

  public View getRoot() {
    return root;
  }

  public static Live1v1MatchBinding inflate(LayoutInflater inflater) {
    return new Live1v1MatchBinding(inflater.inflate(R.layout.live_1v1_match, null, false));
  }
}
