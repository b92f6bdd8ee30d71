package app.res.card;

import com.pelvinix.ixradex.R;

/** The card layouts under the names their bindings inflate. */
public final class ItemLayoutIds {
    private ItemLayoutIds() {
    }

    public static final int avatarCard = R.layout.avatar_card;
}
