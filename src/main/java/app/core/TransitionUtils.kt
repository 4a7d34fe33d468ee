/*
 * Helpers for shared-element activity transitions. They postpone the enter transition, start an
 * activity whose shared elements include the system bar backgrounds, and run a callback when the
 * shared-element enter transition ends. removeActivityFromTransition detaches an activity's decor
 * view from TransitionManager's internal map of running transitions. It reaches that map by
 * reflection and logs, rather than throws, when the state is missing or shaped differently.
 */
package app.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.transition.Transition
import android.transition.Transition.TransitionListener
import android.transition.TransitionManager
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import java.lang.ref.WeakReference
import plus.spar.si.AppLogger

object TransitionUtils {

    /**
     * The postponed transition starts only after supportStartPostponedEnterTransition, which
     * runAfterSharedElementEnter calls.
     */
    @JvmStatic
    fun postponeSharedElementTransition(activity: AppCompatActivity) =
        activity.supportPostponeEnterTransition()

    @JvmStatic
    @SuppressLint("NewApi")
    fun removeActivityFromTransition(activity: Activity) {
        // Removes the activity's decor view from the framework's running-transition map
        // once its transitions are done
        try {
            val transitionManager = TransitionManager::class.java

            // The casts below read this field as a ThreadLocal holding a weak reference to a map
            // from scene root to its running transitions. Passing the class to get works for a
            // static field, whose receiver argument is ignored.
            val runningTransitions = transitionManager.getDeclaredField("sRunningTransitions")
            runningTransitions.isAccessible = true

            val threadLocal = runningTransitions.get(transitionManager)
                    as ThreadLocal<*>

            // Either level can be empty: this thread may have no value yet, or the weak reference
            // may have been cleared. In both cases there is nothing to remove.
            if (threadLocal.get() != null) {
                @Suppress("UNCHECKED_CAST")
                val weakReference =
                        threadLocal.get() as WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>?
                if (weakReference?.get() != null) {
                    val runningTransitionsMap =
                            (threadLocal.get() as WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>?)!!.get()!!

                    val currentTransitions =
                            runningTransitionsMap[activity.window.decorView]

                    if (currentTransitions != null) {
                        for (transition in currentTransitions) {
                            // Each listener removes the decor view's entry only if the list is
                            // empty when its transition ends. The listener detaches itself either
                            // way, so it runs once.
                            transition.addListener(object : TransitionListener {
                                override fun onTransitionStart(transition: Transition) {}
                                override fun onTransitionEnd(transition: Transition) {
                                    if (currentTransitions.isEmpty()) {
                                        runningTransitionsMap.remove(activity.window.decorView)
                                    }

                                    transition.removeListener(this)
                                }

                                override fun onTransitionCancel(transition: Transition) {}
                                override fun onTransitionPause(transition: Transition) {}
                                override fun onTransitionResume(transition: Transition) {}
                            })
                        }

                        // With nothing running, the entry is dropped at once instead of waiting
                        // for a transition to end.
                        if (currentTransitions.isEmpty()) {
                            runningTransitionsMap.remove(activity.window.decorView)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable covers a missing field, a denied access and a failed cast, so
            // this method does not throw to its caller.
            AppLogger.logException(
                "TransitionUtils.removeActivityFromTransition() failed:",
                e
            )
        }
    }

    @JvmStatic
    @SuppressLint("NewApi")
    fun setTransitionName(imgPicture: View, transitionName: String) {
        // Shared elements are paired across activities by this name, so the matching view in the
        // started activity needs the same one.
        imgPicture.transitionName = transitionName
    }

    @JvmStatic
    @SuppressLint("NewApi")
    fun startActivityWithSharedElements(
        activity: Activity,
        intent: Intent,
        sharedElement: Pair<View, String>
    ) {
        // Either bar background may be absent, and an absent one is skipped. A present one is
        // shared under the name the window uses for it.
        val statusBar = activity.findViewById<View?>(android.R.id.statusBarBackground)
        val navigationBar = activity.findViewById<View?>(android.R.id.navigationBarBackground)

        val participants = mutableListOf<Pair<View, String>>()
        if (statusBar != null) {
            participants.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME))
        }

        if (navigationBar != null) {
            participants.add(Pair.create(navigationBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME))
        }

        // The caller's element always goes last, after zero, one or two bar backgrounds. The
        // vararg call below needs an array.
        participants.add(sharedElement)

        val sharedElements = participants.toTypedArray()
        val transitionOptions: ActivityOptionsCompat =
            ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *sharedElements)

        // The transition is carried only by the options bundle passed with the intent.
        ContextCompat.startActivity(activity, intent, transitionOptions.toBundle())
    }

    @JvmStatic
    @SuppressLint("NewApi")
    fun runAfterSharedElementEnter(
        activity: AppCompatActivity,
        listener: SharedElementEndCallback
    ) {
        // The listener removes itself when the transition ends, so the callback runs once per
        // registration. A cancelled transition does not call it.
        activity.window.sharedElementEnterTransition.addListener(object : TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                activity.window.sharedElementEnterTransition.removeListener(this)
                listener.onSharedElementEnd()
            }

            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        // This also releases an enter transition postponed through
        // postponeSharedElementTransition, after the listener is already registered.
        activity.supportStartPostponedEnterTransition()
    }

    /**
     * Receives the single notification from runAfterSharedElementEnter when the shared-element
     * enter transition ends.
     */
    interface SharedElementEndCallback {
        fun onSharedElementEnd()
    }
}
