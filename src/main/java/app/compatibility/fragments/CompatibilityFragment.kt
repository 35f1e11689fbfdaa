/*
 * Lets the user pick two zodiac signs from two arc menus, then fetches a compatibility text over
 * HTTP and shows it as HTML. Each menu item's listener records its sign in one of two slots. Once
 * both slots are filled, it may show an interstitial, runs the request on the view's lifecycle
 * scope behind a progress dialog, and posts the result to the view model's text LiveData. The
 * observer registered in onCreateView renders non-empty text and shows a toast on empty text. The
 * share and speak buttons read the rendered text, and speech is stopped in onPause.
 */
package app.compatibility.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.arcmenu.ArcMenuClickListener
import app.core.AdState
import app.core.Analytics
import app.core.NetworkService
import app.core.ShareHelper
import app.core.SpeechManager
import app.core.ZodiacData
import app.viewmodel.TextViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalvora.arcmenu.ArcMenu
import com.dalvora.compatibility.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import java.util.Locale
import java.util.concurrent.TimeUnit

class CompatibilityFragment : Fragment() {

  /**
   * Each flag is set once a sign is picked in its slot, and nothing here clears it, so after both
   * are set every later pick in either menu fetches again.
   */
  private var hasZodiac1 = false
  private var hasZodiac2 = false

  /**
   * Slot ids handed to each menu listener; onClick treats slot1 as the first sign and any other
   * value as the second.
   */
  private val slot1 = 1
  private val slot2 = 2

  private lateinit var viewModel: TextViewModel
  private lateinit var compatibilityTextView: TextView
  private lateinit var zodiacTextView1: TextView
  private lateinit var zodiacTextView2: TextView
  private lateinit var shareButton: FloatingActionButton
  private lateinit var speakButton: ImageButton

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_compatibility, container, false)
    zodiacTextView1 = view.findViewById(R.id.zodiacTextView1)
    zodiacTextView2 = view.findViewById(R.id.zodiacTextView2)
    compatibilityTextView = view.findViewById(R.id.compatibilityTextView)
    speakButton = view.findViewById(R.id.zodiac_details_voice_button)

    //TextToSpeech
    val mSpeechManager = SpeechManager.getInstance(requireContext())
    if (!mSpeechManager.speechReady) {
      speakButton.visibility = View.INVISIBLE
    }

    // The observer is tied to the view lifecycle, so it goes away with the view and is registered
    // afresh when the view is recreated.
    viewModel = ViewModelProvider(this).get(TextViewModel::class.java)
    viewModel.text.observe(
      getViewLifecycleOwner()
    ) { newText ->
      if (newText.isEmpty()) {
        // For some reason http request failed return empty string
        Toast.makeText(requireContext(), R.string.too_long_loading_msg, Toast.LENGTH_LONG).show()
      } else {
        // The service text is HTML, so it is parsed into a styled Spanned before display.
        compatibilityTextView.text = HtmlCompat.fromHtml(newText, HtmlCompat.FROM_HTML_MODE_LEGACY)
      }
    }

    //ArcMenus
    val arcMenu1 = view.findViewById<com.dalvora.arcmenu.ArcMenu>(R.id.arc_menu_1)
    // This must run after viewModel is assigned, because each item listener captures it.
    setupArcMenu(arcMenu1, slot1)
    val arcMenu2 = view.findViewById<com.dalvora.arcmenu.ArcMenu>(R.id.arc_menu_2)
    setupArcMenu(arcMenu2, slot2)

    //Share Button
    shareButton = view.findViewById(R.id.compatibilityShareButton)
    // The shown text is read back as a plain string and parsed as HTML once more in compact mode,
    // so the shared string is plain text.
    shareButton.setOnClickListener(View.OnClickListener { view1: View? ->
      val strShare = HtmlCompat.fromHtml(
        compatibilityTextView.text.toString(),
        HtmlCompat.FROM_HTML_MODE_COMPACT
      ).toString()
      ShareHelper.share(requireContext(), strShare)
    })

    // Toggles speech: a tap while speaking stops it and restores the idle color, and otherwise it
    // colors the button and speaks the current text.
    speakButton.setOnClickListener(View.OnClickListener { view1: View? ->
      if (mSpeechManager.isSpeaking()) {
        resetSpeakButtonColor()
        mSpeechManager.stopSpeaking()
      } else {
        speakButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.darkSeaGreen))
        mSpeechManager.speak(compatibilityTextView.text.toString(), speakButton)
      }
    })

    Analytics.trackScreenView("Compatibility Activity")

    return view
  }

  /**
   * Speech is stopped when the fragment leaves the foreground, and the color is reset here because
   * the toggle in the click listener won't run.
   */
  override fun onPause() {
    super.onPause()
    val speechManager = SpeechManager.getInstance(requireContext())
    speechManager.stopSpeaking()
    resetSpeakButtonColor()
  }

  /**
   * Item size and radius are picked in dp by density band and then converted to px; for example,
   * density 3 gives 33 dp to 99 px and 30 dp to 90 px, while density 1 gives 24 px and 19 px.
   */
  private fun setupArcMenu(arcMenu: com.dalvora.arcmenu.ArcMenu, slot: Int) {
    arcMenu.setButtonImage(R.drawable.ic_zodiac_choose)

    var size = 30f
    var menuButtonRadius = 30f
    if (requireContext().resources.displayMetrics.density > 2) {
      size = 33f
      menuButtonRadius = 30f
    } else if (requireContext().resources.displayMetrics.density < 1.5) {
      size = 24f
      menuButtonRadius = 19f
    } else {
      size = 30f
      menuButtonRadius = 27f
    }
    size = dpToPx(size).toFloat()
    menuButtonRadius = dpToPx(menuButtonRadius).toFloat()
    arcMenu.setRotate(0f, 330f)
    arcMenu.setChildSize(size.toInt())
    arcMenu.setMinRadius(menuButtonRadius.toInt())

    // Index i picks both the image here and, in the listener, the name from ZodiacData, so both
    // lists must share order and hold at least 12 entries.
    for (i in 0 until 12) {
      val imageView = ImageView(requireContext())
      imageView.setImageResource(ZodiacData.zodiacSmallImageIds.get(i))
      val listener: View.OnClickListener =
        ArcMenuItemOnClickListener(
          arcMenu,
          slot,
          i,
          viewModel
        )
      arcMenu.addItem(imageView)
      imageView.setOnClickListener(ArcMenuClickListener(arcMenu, listener))
    }
  }

  /**
   * The fractional part is dropped: 33 dp at density 2.625 is 86.6, which becomes 86 px.
   */
  private fun dpToPx(dp: Float): Int {
    val displayMetrics = requireContext().resources.displayMetrics
    return (dp * displayMetrics.density).toInt()
  }

  /**
   * Declared inner so that onClick can write the fragment's text views and slot flags.
   */
  private inner class ArcMenuItemOnClickListener constructor(
    arcMenu: ArcMenu, slot: Int, zodiacIndex: Int,
    viewModel: TextViewModel
  ) : View.OnClickListener {
    private val arcMenu: ArcMenu = arcMenu
    private val slot: Int
    private val zodiacIndex: Int
    private val viewModel: TextViewModel

    override fun onClick(view: View) {
      arcMenu.setButtonImage(ZodiacData.zodiacSmallImageIds.get(zodiacIndex))
      if (slot == slot1) {
        zodiacTextView1.text = ZodiacData.instance.getName(zodiacIndex)
        hasZodiac1 = true
      } else {
        zodiacTextView2.text = ZodiacData.instance.getName(zodiacIndex)
        hasZodiac2 = true
      }
      if (hasZodiac1 && hasZodiac2) {
        val net =
          NetworkService.getInstance(requireContext())

        // Starting from shownCount 0, the first complete pair shows an ad and sets the count to 1;
        // it then goes to 2 and 3, and at 4 it wraps to 1 and shows again, so ads appear on pairs
        // 1, 4, 7 and so on. Premium users skip the counting.
        var showInterstitial = false
        if (!AdState.premiumPurchased) {
          showInterstitial = AdState.shownCount == 0
          AdState.shownCount += 1
          if (AdState.shownCount == 4) {
            AdState.shownCount = 1
            showInterstitial = true
          }
        }
        if (showInterstitial) {
          val activity = activity
          if (activity != null) {
            AdState.interstitial?.show(activity)
          }
        }

        // The coroutine starts on Main so the dialog and the final LiveData write happen on the UI
        // thread, and it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
          val progressDialog = AlertDialog.Builder(requireContext())
            .setView(R.layout.progress_bar)
            .create()
          progressDialog.show()
          val res = withContext(Dispatchers.IO) {
            // When 5000 ms pass, withTimeoutOrNull yields null, and the elvis below turns that
            // into an empty string, which the observer reports with a toast.
            withTimeoutOrNull(5000) {
              // The query uses the lowercased sign names that onClick wrote into the two text
              // views.
              val s1 = zodiacTextView1.text.toString().lowercase(Locale.getDefault())
              val s2 = zodiacTextView2.text.toString().lowercase(Locale.getDefault())
              val r =
                net.buildUrl(
                  "https://compatibility-service.example/love/local/getcomp",
                  "https://compatibility-service.example/love/getcomp.php",
                  "?sign1=$s1&sign2=$s2"
                )
              var result = ""
              val request: Request = Request.Builder()
                .url(r)
                .build()
              try {
                // The blocking call can't be cancelled by the timeout above, so it gets the same
                // limit as its own.
                val call = net.client.newCall(request)
                call.timeout().timeout(5000, TimeUnit.MILLISECONDS)
                val response = call.execute()
                // A non-success status also yields an empty string, and use closes the response in
                // both cases.
                result = response.use { if (!it.isSuccessful) "" else it.body!!.string() }
              } catch (e: Exception) {
                e.printStackTrace()
                Log.d(
                  "NetworkService",
                  "Can't execute okHttp request for GetCompatibility func, error: $e"
                )
              }
              result
            }
          } ?: ""

          if (progressDialog.isShowing) {
            progressDialog.dismiss()
          }
          // Setting the value triggers the observer, which renders the text or toasts when it is
          // empty.
          viewModel.text.value = res
        }
      }
    }

    /**
     * The constructor parameters are copied into the properties here; arcMenu is assigned in its
     * declaration instead.
     */
    init {
      this.slot = slot
      this.zodiacIndex = zodiacIndex
      this.viewModel = viewModel
    }
  }

  /**
   * Light gray is the idle color, restored both by the speak toggle and by onPause.
   */
  private fun resetSpeakButtonColor() {
    speakButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.lightGray))
  }
}
