// Stand-in for the synthetic view properties of fragment_horoscope_signs_list that the retired Kotlin Android Extensions plugin generated: each finds its view in the fragment's view.
package kotlinx.android.synthetic.main.fragment_horoscope_signs_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.weldara.base.presentation.screens.base.view.RetryContentLayout
import com.weldara.impala.R

val Fragment.retryContentRoot: RetryContentLayout
    get() = requireView().findViewById(R.id.retryContentRoot)

val Fragment.shimmerContainer: ShimmerFrameLayout
    get() = requireView().findViewById(R.id.shimmerContainer)

val Fragment.recyclerView: RecyclerView
    get() = requireView().findViewById(R.id.recyclerView)
