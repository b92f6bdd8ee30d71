package com.telriren.tdbehavior.event;

/**
 * Describes one text edit: the action, the inserted and prior text, the kind of character, length
 * and cursor position. The timestamp is BaseEvent's creation time, as this class does not override
 * getTimestamp; text and previousText can be set but are not read here.
 */
public class TextInputEvent extends BaseEvent {

    /**
     * Defaults of INSERT_ONE and OTHER mean both getters return a value even if the setters are
     * never called.
     */
    private EditAction editAction = EditAction.INSERT_ONE;
    private String text;
    private CharType charType = CharType.OTHER;
    private String previousText;
    private int length;
    private int cursorPosition;

    public TextInputEvent() {
        super(EventType.TEXT_INPUT);
    }

    public void setLength(int length) {
        this.length = length;
    }

    public CharType getCharType() {
        return charType;
    }

    public EditAction getEditAction() {
        return editAction;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public int getLength() {
        return length;
    }

    @Override
    public EventType getType() {
        return EventType.TEXT_INPUT;
    }

    public void setCursorPosition(int cursorPosition) {
        this.cursorPosition = cursorPosition;
    }

    public void setEditAction(EditAction editAction) {
        this.editAction = editAction;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCharType(CharType charType) {
        this.charType = charType;
    }

    public void setPreviousText(String previousText) {
        this.previousText = previousText;
    }

    public enum EditAction {
        INSERT_ONE, DELETE_ONE, REMOVE_ALL, CUT, COPY, PASTE, INSERT_FROM_PASTE;

        /**
         * Returns a clone of values(), so the caller owns the array it gets.
         */
        public static EditAction[] copyValues() {
            return values().clone();
        }
    }

    public enum CharType {
        LOWER_LETTER, UPPER_LETTER, NUMBER, SYMBOL, SPACE, OTHER
    }
}
