package valrarix._engine20;

/**
 * Plays the frames startFrame..endFrame over lengthSeconds, looping or holding the last frame.
 */
public class AnimPlayer {
	private final int startFrame, endFrame;
	private final float lengthSeconds;
	private final boolean loop;
	private float time;
	private int count;

	public AnimPlayer(int startFrame, int endFrame, float lengthSeconds, boolean loop) {
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.lengthSeconds = lengthSeconds;
		this.loop = loop;
	}

	public void update(float timeDelta) {
		if (!loop && count > 0) return;
		time += timeDelta;
		while (time >= lengthSeconds) {
			count++;
			if (!loop) {
				time = lengthSeconds;
				return;
			}
			time -= lengthSeconds;
		}
	}

	/** Frames played so far, as a fraction; the last frame once a play that does not loop ends. */
	private float position() {
		int frames = endFrame - startFrame + 1;
		float position = time / lengthSeconds * frames;
		return loop ? position : Math.min(position, frames - 1);
	}

	public int getCurrentFrame() {
		return startFrame + (int) position();
	}

	/** The frame the current one blends toward: the next, the first after the last when looping. */
	public int getBlendFrame() {
		int next = getCurrentFrame() + 1;
		if (next > endFrame) return loop ? startFrame : endFrame;
		return next;
	}

	public float getBlendFrameAmount() {
		float position = position();
		return position - (int) position;
	}

	/** How many times the animation has played to its end. */
	public int getCount() {
		return count;
	}

	public void reset() {
		time = 0f;
		count = 0;
	}

	public void randomizeCurrentFrame() {
		time = GlobalRand.floatRange(0f, lengthSeconds);
	}
}
