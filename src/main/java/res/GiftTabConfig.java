package res;

import com.pelvinix.ixradex.R;

/** String ids the birthday picker shows. */
public final class GiftTabConfig {
    /** Shown when the picked birthday is under the minimum age. */
    public static final int sensorTag = R.string.member_edit_age_limit;

    private GiftTabConfig() {}
}
