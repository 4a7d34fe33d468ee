package app.core;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all default to nothing; override only the ones needed.
 */
public abstract class AnimatorListener extends AnimatorListenerAdapter {
}
