/*
 * Three content kinds, with ordinals 0 to 2 in declaration order.
 */
package app.content;

public enum ContentType {
    LINK_TYPE,
    MENTION_TYPE,
    SELF;
}
