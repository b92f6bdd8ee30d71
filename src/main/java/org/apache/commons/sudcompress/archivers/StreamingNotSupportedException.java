/*
 * ArchiveException raised when a format cannot stream; the message embeds the format name, which
 * getFormat also returns unchanged.
 */
package org.apache.commons.sudcompress.archivers;

import util.StringConcat;

public class StreamingNotSupportedException extends ArchiveException {
    private static final long serialVersionUID = 1L;
    private final String format;

    public StreamingNotSupportedException(final String format) {
        super(StringConcat.concat("The ", format, " doesn't support streaming."));
        // Stored exactly as passed, with no null check.
        this.format = format;
    }

    public String getFormat() {
        return this.format;
    }
}
