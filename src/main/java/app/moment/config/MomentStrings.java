/*
 * String resource ids for the moment comment input: its hint, the send success and failure
 * messages, and the empty content and empty moment id messages.
 */
package app.moment.config;

import com.pelvinix.ixradex.R;

/** The moment input's texts. */
public final class MomentStrings {
    private MomentStrings() {
    }

    public static final int commentHint = R.string.moment_comment_hint;
    public static final int commentSendSuccess = R.string.moment_comment_send_success;
    public static final int commentSendFailed = R.string.moment_comment_send_failed;
    public static final int commentContentEmpty = R.string.moment_comment_content_empty;
    public static final int momentIdEmpty = R.string.moment_id_empty;
}
