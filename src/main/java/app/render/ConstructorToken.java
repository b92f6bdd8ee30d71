package app.render;

/**
 * Parameter type of the executor's token constructor.
 */
public final class ConstructorToken {

}
