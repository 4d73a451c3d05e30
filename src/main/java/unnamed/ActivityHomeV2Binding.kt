/*
 * Inflates activity_home_v2 and looks up its views at once, keeping them in fields grouped into
 * small nested holders. Each holder searches the same root, so the ids must be unique across the
 * whole layout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldara.home.R
import com.weldara.home.home.view.dialogs.ConsentDialog

/** The views of activity_home_v2, grouped as the screen uses them. */
class ActivityHomeV2Binding private constructor(val root: CoordinatorLayout) {

    class ToolbarLayout(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    }

    class AppBar(view: View) {
        val appBarLayout: AppBarLayout = view.findViewById(R.id.appBarLayout)
        val toolbarLayout = ToolbarLayout(view)
    }

    class Header(view: View) {
        val headerContainer: LinearLayout = view.findViewById(R.id.headerContainer)
    }

    class Onboarding(view: View) {
        val doneButton: Button = view.findViewById(R.id.doneButton)
    }

    /**
     * These run in declaration order during construction, after root is set; a missing id makes
     * findViewById return null, which fails the non-null types.
     */
    val appBar = AppBar(root)
    val header = Header(root)
    val onboarding = Onboarding(root)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val policyAndTermsView: ConsentDialog = root.findViewById(R.id.policyAndTermsView)
    val bottomNavigationViewContainer: LinearLayout = root.findViewById(R.id.bottomNavigationViewContainer)
    val bottomNavigationView: BottomNavigationView = root.findViewById(R.id.bottomNavigationView)
    private val blueBar: TextView = root.findViewById(R.id.blueBar)

    var lifecycleOwner: LifecycleOwner? = null

    /** The message bar shows the state's message while the state is visible. */
    fun setBlueBarState(state: BlueBarState) {
        blueBar.text = state.message
        // GONE rather than INVISIBLE, so the hidden bar takes no space.
        blueBar.visibility = if (state.visible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Inflated with no parent and attachToRoot false, so the root's layout_ attributes are not
         * turned into layout params.
         */
        fun inflate(inflater: LayoutInflater): ActivityHomeV2Binding =
            ActivityHomeV2Binding(inflater.inflate(R.layout.activity_home_v2, null, false) as CoordinatorLayout)
    }
}
