/*
 * Callback that FrameHandler invokes with each message code other than -1.
 */
package app.render;

public interface FrameListener {
	public void onFrame(int position);
}
