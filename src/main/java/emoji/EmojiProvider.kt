package emoji

/** Where the moment screens take their emoji from (AppConfigs holds the one in use). */
interface EmojiProvider
