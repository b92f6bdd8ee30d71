package emoji

/** The emoji of the system's own font: EmojiSpanHelper draws them as text. */
class DefaultEmojiProvider : EmojiProvider
