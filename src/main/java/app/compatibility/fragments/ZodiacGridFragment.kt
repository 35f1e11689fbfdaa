/*
 * Shows a grid of twelve sign buttons and reports the tapped index through a callback the host
 * supplies. The callback must be set before onCreateView, because a "ZodiacPos" argument makes
 * that method call it at once. The top and bottom margins of the root view depend on screen
 * density and on premium status.
 */
package app.compatibility.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.core.AdState
import com.dalvora.compatibility.R

class ZodiacGridFragment : Fragment() {

  /**
   * Must be set via setOnClickCallback before the view is created, or a click or the argument
   * handling throws UninitializedPropertyAccessException.
   */
  private lateinit var onClickCallback: (Int) -> Unit

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    val density = requireContext().resources.displayMetrics.density

    val view = inflater.inflate(R.layout.fragment_horoscope_main, container, false)
    // The root gets layout params only when inflated with a container, and the cast requires them
    // to be FrameLayout params.
    val params = view.layoutParams as FrameLayout.LayoutParams
    // Both margins default to _16sdp when density is 2 or less; for example, premium at density 3
    // gets _72sdp, and non-premium at 2.5 gets _24sdp.
    var res = R.dimen._16sdp
    if (AdState.premiumPurchased) {
      if (density > 2.75) {
        res = R.dimen._72sdp
      } else if (density > 2) {
        res = R.dimen._32sdp
      }
    } else {
      if (density > 2.75) {
        res = R.dimen._40sdp
      } else if (density > 2) {
        res = R.dimen._24sdp
      }
    }
    val margin = resources.getDimension(res).toInt()
    params.topMargin = margin
    params.bottomMargin = margin
    view.layoutParams = params

    val zodiacGrid = arrayListOf<ImageButton>(
      view.findViewById(R.id.aries_image_button),
      view.findViewById(R.id.taurus_image_button),
      view.findViewById(R.id.gemini_image_button),
      view.findViewById(R.id.cancer_image_button),
      view.findViewById(R.id.leo_image_button),
      view.findViewById(R.id.virgo_image_button),
      view.findViewById(R.id.libra_image_button),
      view.findViewById(R.id.scorpio_image_button),
      view.findViewById(R.id.sagittarius_image_button),
      view.findViewById(R.id.capricorn_image_button),
      view.findViewById(R.id.aquarius_image_button),
      view.findViewById(R.id.pisces_image_button),
    )

    // Each button reports its position in the list above, from 0 for aries to 11 for pisces.
    for (i in 0 until zodiacGrid.size) {
      val zodiacPos = i
      zodiacGrid[i].setOnClickListener {
        onClickCallback(zodiacPos)
      }
    }

    // A missing "ZodiacPos" key yields 0 from getInt; the arguments are cleared afterwards so a
    // recreated view does not fire the same preselection again.
    val args = arguments
    if (args != null) {
      val pos = args.getInt("ZodiacPos")
      onClickCallback(pos)
      args.clear()
    }

    return view
  }

  fun setOnClickCallback(f: (Int) -> Unit) {
    onClickCallback = f
  }
}
