package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment
import dagger.android.HasAndroidInjector

/** Injects the SDK's screens and workers from the SDK's own component, once initialize has run. */
object AndroidInjectorHolder {
    var callback: AndroidInjectorCallback? = null

    /**
     * Throws IllegalStateException until a callback is set.
     */
    fun injectActivity(activity: Activity) {
        check(inject(activity)) { "The toolbar SDK is not initialized" }
    }

    fun injectFragment(fragment: Fragment) {
        check(inject(fragment)) { "The toolbar SDK is not initialized" }
    }

    /** False when no component has been built yet. */
    fun inject(target: Any): Boolean = callback?.inject(target) != null
}

class AndroidInjectorCallback(private val root: HasAndroidInjector) {
    /**
     * dagger-android throws if no injector is bound for the target's class.
     */
    fun inject(target: Any) = root.androidInjector().inject(target)
}
