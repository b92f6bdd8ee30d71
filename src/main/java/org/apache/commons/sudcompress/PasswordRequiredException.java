/*
 * IOException reporting that encrypted content was unreadable without a password, naming the given
 * source in its message.
 */
package org.apache.commons.sudcompress;

import util.StringConcat;

import java.io.IOException;

public class PasswordRequiredException extends IOException {
    private static final long serialVersionUID = 1391070005491684483L;

    public PasswordRequiredException(final String name) {
        super(StringConcat.concat("Cannot read encrypted content from ", name, " without a password."));
    }
}
