package jp.talveren.rpgplus.game.activities.profile;

import java.util.Vector;

/**
 * Vector synchronizes each call on its own, but sequences such as clearUnneededAnimations are not
 * atomic.
 */
public class AnimationQueue {
    protected Vector<Animation> mQueue = null;

    public AnimationQueue() {
        mQueue = new Vector<Animation>();
    }

    /**
     * Is the animation queue empty?
     */
    public boolean isEmpty() {
        return mQueue.isEmpty();
    }

    /**
     * Enqueue an animation
     * @param animation -- The new animation to append
     */
    public void add(Animation animation) {
        mQueue.add(animation);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when i is outside the queue.
     */
    public Animation remove(int i) {
        return mQueue.remove(i);
    }

    /**
     * Get the oldest Animation
     */
    public Animation firstElement() {
        // firstElement, lastElement and deQueue throw NoSuchElementException on an empty queue, so
        // check isEmpty first.
        return mQueue.firstElement();
    }

    /**
     * Get a reference to the newest animation
     */
    public Animation lastElement() {
        return mQueue.lastElement();
    }

    /**
     * Get the last element without removing it.
     */
    public Animation deQueue() {
        // Returns the newest animation, the same as lastElement.
        return mQueue.lastElement();
    }

    /**
     * Remove animations up to and including the first one equal to the given animation.
     * @param completedAnimation The first equal animation to stop at.
     */
    public void clearUnneededAnimations(Animation completedAnimation) {
        // Matching uses equals. If no element matches, the loop empties the queue and firstElement
        // then throws NoSuchElementException. An empty queue throws at once.
        while (!mQueue.firstElement().equals(completedAnimation)) {
            mQueue.remove(0);
        }
        if (mQueue.firstElement().equals(completedAnimation)) {
            mQueue.remove(0);
        }
    }
}
